// Stand-in for Google Maps' Marker (play-services-maps, whose renderer can't run here): a marker the
// GoogleMap stand-in keeps until remove() is called.
package com.google.android.gms.maps.model;

public final class Marker {

    /**
     * Called by the map that owns the marker when it is removed.
     */
    public interface Owner {
        void onRemove(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Stand-in only: the icon the marker was added with, or null for the default marker.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        owner.onRemove(this);
    }
}

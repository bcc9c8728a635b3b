// Stand-in for Google Maps' Polygon (play-services-maps, whose renderer can't run here): a polygon the
// GoogleMap stand-in keeps until remove() is called.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polygon {

    /**
     * Called by the map that owns the polygon when it is removed.
     */
    public interface Owner {
        void onRemove(Polygon polygon);
    }

    private final Owner owner;
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private final boolean clickable;

    public Polygon(Owner owner, PolygonOptions options) {
        this.owner = owner;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
        this.clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        owner.onRemove(this);
    }
}

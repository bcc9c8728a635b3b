/*
 * Marker data for the Maps clustering library: each item carries an id, a title, a position and a
 * bitmap descriptor that a renderer can use as its icon. The cluster manager reads getPosition to
 * group items, and id is the only field that can change after construction.
 */
package ge.msda.parking.ui.utils.map;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class ZoneClusterItem implements ClusterItem {

    private LatLng position;
    private String title;
    private String snippet;
    private Long id;
    /**
     * Bitmap descriptor supplied at construction and handed back unchanged by getZone.
     */
    private BitmapDescriptor zone;


    public ZoneClusterItem(Long id, String title, LatLng p, BitmapDescriptor zone) {
        this.id = id;
        this.title = title;
        position = p;
        this.zone = zone;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }


    public BitmapDescriptor getZone() {
        return zone;
    }
}

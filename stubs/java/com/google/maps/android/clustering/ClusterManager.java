// Stand-in for android-maps-utils' ClusterManager (works only on a real GoogleMap, so it is replaced here):
// keeps the added items; cluster() groups them with the library's grid algorithm (cells of 100 dp at the
// camera's zoom) and hands the clusters to the renderer, which puts markers on the GoogleMap stand-in.
// Marker clicks are routed to the item or cluster click listener. Clustering runs synchronously here.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Buckets the items into grid cells on each cluster() call and hands every filled cell to the
 * renderer as one cluster; the library's ClusterManager uses a distance-based algorithm by default
 * rather than this grid, so its groupings can differ.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {

    private static final int GRID_SIZE_DP = 100;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /**
     * Removes the markers of the previous renderer and clusters again with the new one.
     */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.onRemove();
        this.renderer = renderer;
        cluster();
    }

    public boolean addItems(Collection<T> newItems) {
        return items.addAll(newItems);
    }

    /**
     * Stand-in only: the items added so far.
     */
    public Collection<T> getItems() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public void cluster() {
        double numCells = Math.ceil(256 * Math.pow(2, (int) map.getCameraPosition().zoom) / GRID_SIZE_DP);
        Map<String, GridCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            double x = (p.longitude / 360.0 + 0.5) * numCells;
            double sin = Math.sin(Math.toRadians(p.latitude));
            double y = (0.5 * Math.log((1 + sin) / (1 - sin)) / -(2 * Math.PI) + 0.5) * numCells;
            long cellX = (long) Math.floor(x);
            long cellY = (long) Math.floor(y);
            String key = cellX + ":" + cellY;
            GridCluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new GridCluster<>(cellCenter(cellX, cellY, numCells));
                cells.put(key, cluster);
            }
            cluster.items.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<Cluster<T>>(cells.values()));
    }

    private static LatLng cellCenter(long cellX, long cellY, double numCells) {
        double x = (cellX + 0.5) / numCells;
        double y = (cellY + 0.5) / numCells;
        double lng = (x - 0.5) * 360.0;
        double lat = 90.0 - Math.toDegrees(Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) * 2);
        return new LatLng(lat, lng);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        }
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        return false;
    }

    private static final class GridCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> items = new ArrayList<>();

        GridCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}

// Stand-in for Google Maps' Projection (play-services-maps, whose renderer can't run here): the visible
// region worked out from the camera and the map's size in the Web Mercator projection (256 dp tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final VisibleRegion visibleRegion;

    /**
     * Only the camera's target and zoom are used; tilt and bearing are ignored, so the region is
     * always an axis-aligned rectangle, unlike the real map, where a tilted view gives a
     * trapezoid.
     */
    Projection(CameraPosition camera, float widthDp, float heightDp) {
        double worldSize = 256.0 * Math.pow(2.0, camera.zoom);
        double lat = Math.toRadians(camera.target.latitude);
        double centerX = (camera.target.longitude + 180.0) / 360.0 * worldSize;
        double centerY = (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * worldSize;
        double west = toLongitude(centerX - widthDp / 2.0, worldSize);
        double east = toLongitude(centerX + widthDp / 2.0, worldSize);
        double north = toLatitude(centerY - heightDp / 2.0, worldSize);
        double south = toLatitude(centerY + heightDp / 2.0, worldSize);
        LatLng nearLeft = new LatLng(south, west);
        LatLng nearRight = new LatLng(south, east);
        LatLng farLeft = new LatLng(north, west);
        LatLng farRight = new LatLng(north, east);
        visibleRegion = new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    private static double toLongitude(double x, double worldSize) {
        return x / worldSize * 360.0 - 180.0;
    }

    private static double toLatitude(double y, double worldSize) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / worldSize))));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}

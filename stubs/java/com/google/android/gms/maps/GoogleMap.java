// Stand-in for Google Maps' GoogleMap (play-services-maps, whose renderer can't run here): nothing is
// drawn; the map keeps what the app adds (polygons, markers), the camera position, zoom preferences,
// my-location state and listeners, and calls the camera-idle listener on the main looper after the
// camera moves (once for moves made in a row, as the real map does). The get...Listener, getPolygons,
// getMarkers and get...ZoomPreference getters exist only in this stand-in, so a test can read them.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Context context;
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cameraIdle = this::dispatchCameraIdle;
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    private float minZoomPreference = 2f;
    private float maxZoomPreference = 21f;
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), minZoomPreference);
    private boolean myLocationEnabled;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(cameraPosition);
        float zoom = Math.max(minZoomPreference, Math.min(maxZoomPreference, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        handler.removeCallbacks(cameraIdle);
        handler.post(cameraIdle);
    }

    private void dispatchCameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    /**
     * A minimum above the maximum raises the maximum too. A camera outside the new range is moved
     * into it.
     */
    public final void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
        if (maxZoomPreference < minZoomPreference) {
            maxZoomPreference = minZoomPreference;
        }
        clampCamera();
    }

    public final void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
        if (minZoomPreference > maxZoomPreference) {
            minZoomPreference = maxZoomPreference;
        }
        clampCamera();
    }

    private void clampCamera() {
        if (cameraPosition.zoom < minZoomPreference || cameraPosition.zoom > maxZoomPreference) {
            moveCamera(new CameraUpdate(current -> current));
        }
    }

    public final float getMinZoomPreference() {
        return minZoomPreference;
    }

    public final float getMaxZoomPreference() {
        return maxZoomPreference;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(polygons::remove, options);
        polygons.add(polygon);
        return polygon;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers::remove, options);
        markers.add(marker);
        return marker;
    }

    /**
     * The polygons on the map now, in the order they were added.
     */
    public final List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<>(polygons));
    }

    /**
     * The markers on the map now, in the order they were added.
     */
    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /**
     * Like the real map, needs a location permission to enable the layer.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Worked out from the camera and the map view's size (the screen's size while the view has not
     * been laid out).
     */
    public final Projection getProjection() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new Projection(cameraPosition, width / metrics.density, height / metrics.density);
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final OnCameraIdleListener getOnCameraIdleListener() {
        return onCameraIdleListener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }
}

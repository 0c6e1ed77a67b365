// Stand-in for the map library's map (a renderer not served here): it draws nothing and keeps
// what it was given, so that it can be read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores what it is given in public fields and draws nothing, unlike the map library.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final UiSettings uiSettings = new UiSettings();
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    public final List<CircleOptions> circles = new ArrayList<CircleOptions>();
    public CameraUpdate camera;
    public int mapType = MAP_TYPE_NORMAL;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    /**
     * Returns void, unlike the library's Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}

package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the route overlay base of AMap's route overlays (sample code that ships with the AMap SDK,
 * not in any served jar): puts a route's line, start and end markers and node markers on the map and takes
 * them off again. Subclasses choose the icons and the line colour.
 */
public class RouteOverlay {
    private static final float LINE_WIDTH = 18;

    protected final Context mContext;
    protected final AMap mAMap;
    private final Path path;
    private final LatLng start;
    private final LatLng end;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;
    private boolean nodeIconVisible = true;

    RouteOverlay(Context context, AMap amap, Path path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        this.path = path;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    /** Colour of the line. */
    int lineColor() {
        return getDriveColor();
    }

    /** Whether the points where the route turns get a marker each. */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (LatLonPoint point : path.getPolyline()) {
            points.add(toLatLng(point));
        }
        line = mAMap.addPolyline(new PolylineOptions().addAll(points).width(LINE_WIDTH).color(lineColor()));
        markers.add(mAMap.addMarker(new MarkerOptions().position(start).icon(getStartBitmapDescriptor())));
        markers.add(mAMap.addMarker(new MarkerOptions().position(end).icon(getEndBitmapDescriptor())));
        if (nodeIconVisible) {
            for (int i = 1; i < points.size() - 1; i++) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(points.get(i)).anchor(0.5f, 0.5f)));
            }
        }
        addExtraMarkers(markers);
    }

    void addExtraMarkers(List<Marker> markers) {
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /** Moves the camera so that the whole route shows. */
    public void zoomToSpan() {
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(start).include(end);
        for (LatLonPoint point : path.getPolyline()) {
            bounds.include(toLatLng(point));
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
    }

    static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}

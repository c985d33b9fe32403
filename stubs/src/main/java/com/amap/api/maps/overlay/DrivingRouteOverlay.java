package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * Stand-in for AMap's DrivingRouteOverlay (sample code that ships with the AMap SDK, not in any served jar):
 * draws a driving route, with a marker at each through point the route was asked to pass.
 */
public class DrivingRouteOverlay extends RouteOverlay {
    private final List<LatLonPoint> throughPoints;
    private boolean throughPointIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this(context, amap, path, start, end, null);
    }

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(context, amap, path, start, end);
        this.throughPoints = throughPoints;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        throughPointIconVisible = visible;
    }

    @Override
    void addExtraMarkers(List<Marker> markers) {
        if (throughPointIconVisible && throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(point))));
            }
        }
    }
}

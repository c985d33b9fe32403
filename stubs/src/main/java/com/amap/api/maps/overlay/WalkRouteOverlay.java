package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * Stand-in for AMap's WalkRouteOverlay (sample code that ships with the AMap SDK, not in any served jar):
 * draws a walking route. Its line takes the walk colour, which is the drive colour unless a subclass sets
 * its own.
 */
public class WalkRouteOverlay extends RouteOverlay {
    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, path, start, end);
    }

    protected int getWalkColor() {
        return getDriveColor();
    }

    @Override
    int lineColor() {
        return getWalkColor();
    }
}

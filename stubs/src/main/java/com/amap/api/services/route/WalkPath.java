package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for AMap's WalkPath (search SDK): a walking route.
 */
public class WalkPath extends Path {
    WalkPath(List<LatLonPoint> polyline, float distance, long duration) {
        super(polyline, distance, duration);
    }
}

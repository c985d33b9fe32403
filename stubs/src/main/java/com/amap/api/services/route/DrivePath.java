package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Stand-in for AMap's DrivePath (search SDK): a driving route.
 */
public class DrivePath extends Path {
    DrivePath(List<LatLonPoint> polyline, float distance, long duration) {
        super(polyline, distance, duration);
    }
}

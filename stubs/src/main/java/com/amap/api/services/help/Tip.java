package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's Tip (search SDK): one suggestion of an input tip search, a place
 * name and its point. Plain fields, so the app can keep tips as JSON.
 */
public class Tip {
    private String name;
    private LatLonPoint point;

    public Tip() {
    }

    Tip(String name, LatLonPoint point) {
        this.name = name;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}

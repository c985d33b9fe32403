package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

/**
 * Stand-in for AMap's Tip (search SDK): one suggestion of an input tip search ({@link Inputtips}), a place
 * name and its point. Plain fields, so the app can keep tips as JSON.
 */
public class Tip {
    private String name;
    private LatLonPoint point;

    Tip(PlaceList.Place place) {
        name = place.name;
        point = new LatLonPoint(place.latitude, place.longitude);
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}

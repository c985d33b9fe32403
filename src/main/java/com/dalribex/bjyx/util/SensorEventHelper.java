package com.dalribex.bjyx.util;

import com.amap.api.maps.model.Marker;

/**
 * 记录地图上当前的定位图标
 */
public class SensorEventHelper {

    private Marker mMarker;

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }
}

package com.dalribex.bjyx.view;

import com.amap.api.maps.model.LatLng;

/**
 * 电子钥匙相关的坐标工具
 */
public class ElectronickeyView {

    /**
     * 经纬度转成地图坐标点（用于AMapUtils计算两点距离）
     */
    public static LatLng Gps2AMapPoint(double lat, double lng) {
        return new LatLng(lat, lng);
    }
}

package com.dalribex.bjyx.util;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * 首页选中的地点：坐标和它的逆地理编码地址；还没有选中地点时都为null
 */
public class GeocoderUtil {

    private static GeocoderUtil mGeocoderUtil;

    private LatLonPoint latlon;

    private RegeocodeAddress address;

    private GeocoderUtil() {
    }

    public static synchronized GeocoderUtil getInstance(Context context) {
        if (mGeocoderUtil == null) {
            mGeocoderUtil = new GeocoderUtil();
        }
        return mGeocoderUtil;
    }

    public LatLonPoint getLatlon() {
        return latlon;
    }

    public RegeocodeAddress getAddress() {
        return address;
    }
}

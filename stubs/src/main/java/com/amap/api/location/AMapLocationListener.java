package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener (location SDK): hears each fix of an {@link AMapLocationClient}.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle (map SDK): how the map shows the device's own position.
 */
public class MyLocationStyle {
    long interval = 1000;
    int myLocationType;
    float strokeWidth;
    int strokeColor;
    int radiusFillColor;
    BitmapDescriptor myLocationIcon;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }
}

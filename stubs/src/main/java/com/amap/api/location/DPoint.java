package com.amap.api.location;

/**
 * Stand-in for AMap's DPoint (location SDK): a point in degrees, as the coordinate converter takes and gives it.
 */
public class DPoint {
    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

package com.dalribex.bjyx.model;

public class DalriBexLatLng {
    private double lat;
    private double lng;

    public DalriBexLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

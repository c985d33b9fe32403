package com.amap.api.maps.model;

/**
 * Stand-in for AMap's Circle (map SDK): a circle the map holds.
 */
public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}

package com.amap.api.maps.model;

/**
 * Stand-in for AMap's Polygon (map SDK): a filled area the map holds.
 */
public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}

package com.amap.api.maps.model;

/**
 * Stand-in for AMap's CameraPosition (map SDK): where the map camera looks (centre, zoom level, tilt, bearing).
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}

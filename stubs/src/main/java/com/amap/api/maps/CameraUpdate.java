package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for AMap's CameraUpdate (map SDK): a camera move, applied by the map to its current camera.
 */
public final class CameraUpdate {
    interface Change {
        CameraPosition apply(AMap map, CameraPosition from);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}

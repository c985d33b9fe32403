package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings (map SDK): which controls and gestures the map offers. There are no
 * on-screen controls here; the switches are kept.
 */
public class UiSettings {
    boolean zoomControls = true, myLocationButton, scrollGestures = true, zoomGestures = true,
            rotateGestures = true, tiltGestures = true, scaleByMapCenter;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        scaleByMapCenter = enabled;
    }
}

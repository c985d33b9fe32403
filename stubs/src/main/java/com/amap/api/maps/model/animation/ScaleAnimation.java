package com.amap.api.maps.model.animation;

/**
 * Stand-in for AMap's marker ScaleAnimation (map SDK): grows or shrinks a marker. There is no renderer,
 * so it only keeps its start and end scales.
 */
public class ScaleAnimation {
    final float fromX, toX, fromY, toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
}

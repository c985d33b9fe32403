package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.ScaleAnimation;

import java.util.ArrayList;

/**
 * Stand-in for AMap's Marker (map SDK): a marker the map holds. It keeps its position (or a fixed screen
 * point, whose position then follows the camera), title, icons, the object the app attaches, and shows its
 * info window through the map.
 */
public final class Marker {
    private final AMap map;
    private LatLng position;
    private Point pixels;
    private String title;
    private ArrayList<BitmapDescriptor> icons;
    private int period;
    private float zIndex;
    private final float anchorU;
    private final float anchorV;
    private boolean visible = true;
    private Object object;
    private ScaleAnimation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        icons = options.icons;
        period = options.period;
        zIndex = options.zIndex;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    /** Which point of the icon sits on the position: 0..1 across (U) and down (V). */
    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public LatLng getPosition() {
        return pixels != null ? map.fromScreenLocation(pixels) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixels = null;
    }

    /** Pins the marker to a point of the map view; its position is then whatever lies under that point. */
    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons = new ArrayList<BitmapDescriptor>();
        icons.add(icon);
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(ScaleAnimation animation) {
        this.animation = animation;
    }

    /** There is no renderer: the animation is over as soon as it starts. */
    public void startAnimation() {
    }

    /** Draws this marker above all others. */
    public void setToTop() {
        for (Marker other : map.getMapScreenMarkers()) {
            if (other != this) {
                zIndex = Math.max(zIndex, other.zIndex + 1);
            }
        }
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }
}

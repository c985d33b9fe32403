package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap's MapView (map SDK). The real view draws the map with its own GL engine; this one is a
 * plain FrameLayout holding an {@link AMap}. It tells the map when it has first been laid out (map loaded),
 * hands its touches to the map's touch listener and shows the open info window.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private boolean loaded;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Pending map callbacks are dropped with the view. */
    public void onDestroy() {
        getMap().handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            getMap().handler.post(new Runnable() {
                @Override
                public void run() {
                    getMap().loaded();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getMap().touched(event);
        return super.dispatchTouchEvent(event);
    }

    /** The map takes every gesture on it, as a map view does. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    void showInfoWindow(View window) {
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}

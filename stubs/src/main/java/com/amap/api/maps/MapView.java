package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for AMap's MapView (map SDK). The real view draws the map with its own GL engine; this one is a
 * plain FrameLayout holding an {@link AMap}. It tells the map when it has first been laid out (map loaded),
 * hands its touches to the map's touch listener (a tap to its marker or map click listener) and shows the open
 * info window. It draws no map tiles: a plain ground with the markers' icons where the camera puts them, lowest
 * z-index first.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private boolean loaded;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The real map's drawing surface fills the room it is given, so a map in a wrap_content parent still shows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEB, 0xE3));
        List<Marker> markers = new ArrayList<Marker>(getMap().getMapScreenMarkers());
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Marker marker : markers) {
            if (marker.getIcons() == null || marker.getIcons().isEmpty() || marker.getIcons().get(0) == null) {
                continue;
            }
            Bitmap icon = marker.getIcons().get(0).getBitmap();
            Point p = getMap().toScreenLocation(marker.getPosition());
            canvas.drawBitmap(icon, p.x - marker.getAnchorU() * icon.getWidth(), p.y - marker.getAnchorV() * icon.getHeight(), null);
        }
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

    /** The map takes every gesture on it, as a map view does: a finger lifted on a marker's icon taps it, elsewhere the map. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Point at = new Point((int) event.getX(), (int) event.getY());
            for (Marker marker : getMap().getMapScreenMarkers()) {
                Point p = getMap().toScreenLocation(marker.getPosition());
                Bitmap icon = marker.getIcons() == null || marker.getIcons().isEmpty() || marker.getIcons().get(0) == null
                        ? null : marker.getIcons().get(0).getBitmap();
                if (icon != null && new android.graphics.Rect(0, 0, icon.getWidth(), icon.getHeight()).contains(
                        (int) (at.x - p.x + marker.getAnchorU() * icon.getWidth()), (int) (at.y - p.y + marker.getAnchorV() * icon.getHeight()))) {
                    getMap().performMarkerClick(marker);
                    return true;
                }
            }
            getMap().performMapClick(getMap().fromScreenLocation(at));
        }
        return true;
    }

    void showInfoWindow(View window) {
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}

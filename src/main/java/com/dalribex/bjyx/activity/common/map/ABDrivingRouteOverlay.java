/*
 * Draws a driving route on the AMap map, using the app's own start and end marker drawables and a
 * fixed green line colour. All route drawing is inherited from the library's DrivingRouteOverlay;
 * only the marker and colour hooks are overridden.
 */
package com.dalribex.bjyx.activity.common.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.dalribex.bjyx.R;
import com.amap.api.maps.overlay.DrivingRouteOverlay;

public class ABDrivingRouteOverlay extends DrivingRouteOverlay {
    public ABDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, amap, drivePath, startPoint, endPoint, null);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_dalribex_start);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_dalribex_end);
    }

    @Override
    protected int getDriveColor() {
        // Color.parseColor turns the "#RRGGBB" string into an opaque ARGB int, and the string is
        // parsed again on each call.
        return Color.parseColor("#5fa437");
    }
}

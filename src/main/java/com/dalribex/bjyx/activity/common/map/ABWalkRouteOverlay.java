/*
 * Draws a walking route on the AMap map with one fixed line colour, and uses the same map_alpha
 * drawable for both the start and end markers. Route drawing is inherited from WalkRouteOverlay;
 * only the marker and colour hooks are overridden.
 */
package com.dalribex.bjyx.activity.common.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.dalribex.bjyx.R;
import com.amap.api.maps.overlay.WalkRouteOverlay;

public class ABWalkRouteOverlay extends WalkRouteOverlay {
    public ABWalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
        super(context, amap, walkPath, startPoint, endPoint);
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_alpha);
    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.map_alpha);
    }

    /**
     * Returns the same colour as getWalkColor, so both hooks draw their lines in one colour.
     */
    @Override
    protected int getDriveColor() {
        return Color.parseColor("#28BCDC");
    }

    @Override
    protected int getWalkColor() {
        return Color.parseColor("#28BCDC");
    }
}

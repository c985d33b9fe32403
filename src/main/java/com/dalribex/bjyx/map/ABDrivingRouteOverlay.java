/*
 * Customises the AMap driving-route overlay so that app drawables mark the route's start and end
 * and the route line is drawn in a fixed green.
 */
package com.dalribex.bjyx.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.dalribex.bjyx.R;

public class ABDrivingRouteOverlay extends DrivingRouteOverlay {

	public ABDrivingRouteOverlay(Context context, AMap amap,
			DrivePath drivePath, LatLonPoint latLonPoint,
			LatLonPoint latLonPoint2) {
		super(context, amap, drivePath, latLonPoint, latLonPoint2);
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		// The start and end markers come from two different app drawables, unlike the walking
		// overlay, which uses one drawable for both.
		return BitmapDescriptorFactory
				.fromResource(R.drawable.map_dalribex_start);
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.drawable.map_dalribex_end);
	}

	@Override
	protected int getDriveColor() {
		// Color.parseColor turns the #RRGGBB string into an opaque ARGB int, which the overlay
		// library reads for the drive line.
		return Color.parseColor("#5fa437");
	}

}

/*
 * Customises the AMap walking-route overlay with a single app drawable for both end markers and a
 * fixed blue route line.
 */
package com.dalribex.bjyx.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.dalribex.bjyx.R;

public class ABWalkRouteOverlay extends WalkRouteOverlay {

	public ABWalkRouteOverlay(Context context, AMap amap, WalkPath walkPath,
			LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
		super(context, amap, walkPath, latLonPoint, latLonPoint2);
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		// Start and end return the same drawable, so both ends of the walk look identical.
		return BitmapDescriptorFactory.fromResource(R.drawable.map_alpha);
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.drawable.map_alpha);
	}

	@Override
	protected int getDriveColor() {
		// The walking overlay still reads its line colour through getDriveColor; this blue keeps
		// it distinct from the green driving route.
		return Color.parseColor("#0098ff");
	}

}

/*
 * Keeps the airport row in step with its checkbox on the Songche location screen: when checked,
 * the airport price field can take touch focus and five views turn c_666; when unchecked, the
 * field loses focus and the same views turn c_aaa.
 */
package com.dalribex.bjyx.activity.common.publish;

import android.widget.CompoundButton;

import com.dalribex.bjyx.R;

class SetSongcheLocationAirportCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SetSongcheLocationActivity activity;

	SetSongcheLocationAirportCheckChangeListener(SetSongcheLocationActivity setSongcheLocationActivity) {
		activity = setSongcheLocationActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			// setFocusableInTouchMode(true) also makes the view focusable, so one call is enough
			// when checking.
			activity.price_air.setFocusableInTouchMode(true);
			activity.airPort.setTextColor(activity.getResources().getColorStateList(R.color.c_666));
			activity.price_air.setTextColor( activity.getResources().getColorStateList(R.color.c_666));
			activity.airPort_location.setTextColor(activity.getResources().getColorStateList(R.color.c_666));
			activity.air_name.setTextColor(activity.getResources().getColorStateList(R.color.c_666));
			activity.yuan_item.setTextColor(activity.getResources().getColorStateList(R.color.c_666));	
		} else {
			// Clearing touch-mode focus leaves plain focusability on, so setFocusable(false)
			// follows to remove it as well.
			activity.price_air.setFocusableInTouchMode(false);
			activity.price_air.setFocusable(false);
			activity.airPort.setTextColor(activity.getResources().getColorStateList(R.color.c_aaa));
			activity.price_air.setTextColor( activity.getResources().getColorStateList(R.color.c_aaa));
			activity.airPort_location.setTextColor(activity.getResources().getColorStateList(R.color.c_aaa));
			activity.air_name.setTextColor(activity.getResources().getColorStateList(R.color.c_aaa));
			activity.yuan_item.setTextColor(activity.getResources().getColorStateList(R.color.c_aaa));
		}
	}
}

package com.dalribex.bjyx.activity.common.publish;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SetSongcheLocationAirportRowClickListener implements View.OnClickListener {
	final SetSongcheLocationActivity activity;

	SetSongcheLocationAirportRowClickListener(SetSongcheLocationActivity setSongcheLocationActivity) {
		activity = setSongcheLocationActivity;
	}

	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Toggles the checkbox by hand. setChecked fires SetSongcheLocationAirportCheckChangeListener, which
		// repeats the focus change and updates the colours. The focus flags are set here before
		// setChecked.
		if (activity.airPort_location.isChecked()) {
			activity.price_air.setFocusableInTouchMode(false);
			activity.price_air.setFocusable(false);
			activity.airPort_location.setChecked(false);
		} else {
			activity.price_air.setFocusableInTouchMode(true);
			activity.airPort_location.setChecked(true);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}

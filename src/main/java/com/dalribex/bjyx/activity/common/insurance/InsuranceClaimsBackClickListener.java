/*
 * Handles the back control on the claim photo screen. When the save control is hidden, no photo is
 * under review, so the screen closes. When the save control is shown, the captured preview is
 * discarded and the screen returns to live capture. Each view it changes is set back to the state
 * it had before the picture callback swapped it, so the two classes must list the same views.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsBackClickListener implements View.OnClickListener {
    final InsuranceClaimsActivity activity;

    InsuranceClaimsBackClickListener(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.activity = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The save control's visibility is the only marker of review mode; if it is GONE, neither
        // branch matches and the click does nothing.
        if (this.activity.saveImageView.getVisibility() == View.INVISIBLE) {
            ActivityManager.finishCurrent();
        } else if (this.activity.saveImageView.getVisibility() == View.VISIBLE) {
            this.activity.saveImageView.setVisibility(View.INVISIBLE);
            this.activity.playImageView.setVisibility(View.VISIBLE);
            this.activity.opeRelativeLayout.setVisibility(View.VISIBLE);
            this.activity.imageRelativeLayout.setVisibility(View.VISIBLE);
            this.activity.surfaceView.setVisibility(View.VISIBLE);
            this.activity.previewImageView.setVisibility(View.INVISIBLE);
            // Clearing previewBitmap drops the rotated preview, but imageData still holds the last
            // captured bytes.
            this.activity.previewBitmap = null;
            // Reapplies the current camera position; any value other than 1 is passed on as 0.
            if (this.activity.cameraPosition == 1) {
                this.activity.switchCameraStatus(1);
            } else {
                this.activity.switchCameraStatus(0);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

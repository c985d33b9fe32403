/*
 * Handles the claim click on PickPhotoActivity by branching on the activity's index field. A value
 * of -1 runs the activity's own photo-pick action. Any other value opens InsuranceClaimsActivity
 * with that index and waits for a result.
 */
package com.dalribex.bjyx.activity.common;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.activity.common.insurance.InsuranceClaimsActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * PickPhotoActivity ClaimListener
 */
 class PickPhotoClaimListener implements View.OnClickListener {
     private final PickPhotoActivity activity;
     PickPhotoClaimListener(PickPhotoActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (activity.index==-1){
            activity.doPickPhotoAction();
        }else {
            Intent intent = new Intent(activity,InsuranceClaimsActivity.class);
            intent.putExtra("index", activity.index);
            // Request code 3023 lets the activity tell this result apart from others in
            // onActivityResult.
            activity.startActivityForResult(intent, 3023);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

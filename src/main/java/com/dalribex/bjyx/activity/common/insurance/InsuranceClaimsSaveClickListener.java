/*
 * Returns the captured photo to the calling screen. It writes imageData to a file through the
 * activity, puts the returned path in the result intent under "PATH" with RESULT_OK, and closes
 * the screen. It acts only after the picture callback has stored bytes and reset isClicking, so a
 * tap before any capture, or while a capture is pending, does nothing.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsSaveClickListener implements View.OnClickListener {
    final InsuranceClaimsActivity activity;

    InsuranceClaimsSaveClickListener(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.activity = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.activity.imageData != null && this.activity.isClicking) {
            this.activity.isClicking = false;
            String path = this.activity.saveFile(this.activity.imageData);
            LogUtil.i("InsuranceClaimsActivity", "file path = " + path);
            // The returned path is sent back as the "PATH" extra.
            Intent intent = new Intent(this.activity, this.activity.getIntent().getClass());
            intent.putExtra("PATH", path);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.isClicking = true;
            ActivityManager.finishCurrent();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

package com.dalribex.bjyx.activity.common.insurance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InsuranceClaimsActivity$3 implements View.OnClickListener {
    final InsuranceClaimsActivity this$0;

    InsuranceClaimsActivity$3(InsuranceClaimsActivity insuranceClaimsActivity) {
        this.this$0 = insuranceClaimsActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Saves only when picture bytes exist and isClicking is set. The flag is cleared during
        // the save and set again before finishing.
        if (this.this$0.imageData != null && this.this$0.isClicking) {
            this.this$0.isClicking = false;
            String path = this.this$0.saveFile(this.this$0.imageData);
            LogUtil.i("InsuranceClaimsActivity", "file path = " + path);
            Intent intent = new Intent(this.this$0, this.this$0.getIntent().getClass());
            intent.putExtra("PATH", path);
            // -1 is Activity.RESULT_OK. The caller reads the saved file location from the "PATH"
            // extra.
            this.this$0.setResult(Activity.RESULT_OK, intent);
            this.this$0.isClicking = true;
            ActivityManager.finishCurrent();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

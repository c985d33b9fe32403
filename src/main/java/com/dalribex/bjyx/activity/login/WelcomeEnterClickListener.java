/*
 * Handles the enter tap on WelcomeActivity. When the activity's type is 0, it first starts
 * MainActivity. For every type it then calls ActivityManager.finishCurrent, so a non-zero type
 * only closes the welcome screen. The work sits between click-trace enter and exit calls.
 */
package com.dalribex.bjyx.activity.login;

import android.content.Intent;
import android.view.View;

import com.dalribex.bjyx.MainActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WelcomeEnterClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeEnterClickListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (this.activity.type == 0) {
            Intent intent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(intent);
        }

        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}

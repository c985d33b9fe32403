/*
 * Handles the close button of UrlIntentActivity by closing the current screen through
 * ActivityManager at once, skipping any page history the WebView holds, unlike the back listener.
 */
package com.dalribex.bjyx.activity.common.webview;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

 @NBSInstrumented
class UrlIntentCloseClickListener implements View.OnClickListener {
    final UrlIntentActivity activity;

    UrlIntentCloseClickListener(UrlIntentActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        // Tracing enter and exit calls wrap the close.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ActivityManager.finishCurrent();
        NBSEventTraceEngine.onClickEventExit();
    }
}

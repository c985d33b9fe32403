/*
 * Handles the back button of UrlIntentActivity's web screen: it walks back through the page
 * history of its WebView, and closes the screen only once no earlier page is left.
 */
package com.dalribex.bjyx.activity.common.webview;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UrlIntentBackClickListener implements View.OnClickListener {
    final UrlIntentActivity activity;

    UrlIntentBackClickListener(UrlIntentActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // On the first page canGoBack is false, so back closes the screen.
        if (activity.wv.canGoBack()) {
            activity.wv.goBack();
        } else {
            ActivityManager.finishCurrent();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

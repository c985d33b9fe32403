/*
 * Handles the back button of UrlIntentDefaultActivity: it goes back one page in mWebView while
 * history exists, and otherwise closes the screen through ActivityManager.
 */
package com.dalribex.bjyx.activity.common.webview;

import android.view.View;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UrlIntentDefaultBackClickListener implements View.OnClickListener {
    final UrlIntentDefaultActivity activity;

    UrlIntentDefaultBackClickListener(UrlIntentDefaultActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Pages the web client loads through mWebView.loadUrl add to this history, so each one is
        // one back step.
        if (activity.mWebView.canGoBack()) {
            activity. mWebView.goBack();
        } else {
            ActivityManager.finishCurrent();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

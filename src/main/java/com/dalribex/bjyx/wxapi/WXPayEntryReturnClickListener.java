/*
 * Click listener for a view on WXPayEntryActivity. It calls that activity's returnBtnOnClick,
 * wrapped between NBSEventTraceEngine enter and exit calls so the click is traced.
 */
package com.dalribex.bjyx.wxapi;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
   class WXPayEntryReturnClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;
    
     WXPayEntryReturnClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        activity.returnBtnOnClick();
        // The exit call is reached only when returnBtnOnClick returns normally.
        NBSEventTraceEngine.onClickEventExit();
    }
}

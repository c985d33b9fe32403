package com.dalribex.bjyx.activity.user.system;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FeedBackRecordActivity$1
        implements View.OnClickListener
{
    final FeedBackRecordActivity activity;

    FeedBackRecordActivity$1(FeedBackRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.activity.goBack();
        NBSEventTraceEngine.onClickEventExit();
    }
}

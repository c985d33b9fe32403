/*
 * Click handler for the feedback-record screen's back control: each click calls the screen's
 * goBack, wrapped in the tracing engine's enter and exit hooks so the click is recorded.
 */
package com.dalribex.bjyx.activity.user.system;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FeedBackRecordBackClickListener
        implements View.OnClickListener
{
    final FeedBackRecordActivity activity;

    FeedBackRecordBackClickListener(FeedBackRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // If goBack throws, the exit hook below is skipped, because no finally block surrounds the
        // call.
        this.activity.goBack();
        NBSEventTraceEngine.onClickEventExit();
    }
}

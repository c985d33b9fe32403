/*
 * Opens InvoiceApplyActivity for the orders selected in InvoiceOrderActivity.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class InvoiceOrderSubmitClickListener implements View.OnClickListener {
    final InvoiceOrderActivity activity;

    InvoiceOrderSubmitClickListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // setOrderIds is called before mAmount and mOrderIds are read for the intent, which also
        // carries the "userName" extra this screen was started with.
        this.activity.setOrderIds();
        Intent intent = InvoiceApplyActivity.getInstance(this.activity, this.activity.mAmount,
                this.activity.mOrderIds, this.activity.getIntent().getStringExtra("userName"));
        this.activity.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}

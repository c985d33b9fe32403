/*
 * Handles a tap on the balance screen's retry control by showing the owning fragment's loading
 * dialog and asking it to fetch its data again, wrapped in NBS click tracing.
 */
package com.dalribex.bjyx.fragment.user;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BalanceAccountClickListener implements View.OnClickListener {
    final BalanceAccountFragment fragment;

    BalanceAccountClickListener(BalanceAccountFragment balanceAccountFragment) {
        this.fragment = balanceAccountFragment;

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The dialog is shown first, so it is visible for the whole request that getHttpData
        // starts.
        fragment.loadDialog.show();
        fragment.getHttpData();
        NBSEventTraceEngine.onClickEventExit();
    }
}

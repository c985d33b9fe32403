/*
 * Retry action for the loading view, with the same steps as the header refresh: the full list when
 * checkAllItem is set, otherwise page 1 with Flag 0, followed by clearing FALGMORE.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.bjyx.view.MLoadingView;

class InvoiceOrderRetryListener implements MLoadingView.againInter {
    final InvoiceOrderActivity activity;

    InvoiceOrderRetryListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void againHttp(int position) {
        if (this.activity.checkAllItem) {
            this.activity.getAllInvoiceOrderList();
            return;
        }
        this.activity.currentPage = 1;
        this.activity.Flag = 0;
        this.activity.getInvoiceOrderList(this.activity.Flag, "0");
        this.activity.FALGMORE = false;
    }
}

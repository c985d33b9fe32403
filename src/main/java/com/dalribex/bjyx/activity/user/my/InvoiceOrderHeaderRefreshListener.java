/*
 * Handles pull-down refresh. With checkAllItem set it reloads the full list; otherwise it resets
 * currentPage to 1 and Flag to 0, requests the first page and then clears FALGMORE.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class InvoiceOrderHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
    final InvoiceOrderActivity activity;

    InvoiceOrderHeaderRefreshListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void onHeaderRefresh(PullToRefreshView view) {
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

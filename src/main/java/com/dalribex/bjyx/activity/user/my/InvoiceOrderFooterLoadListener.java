/*
 * Handles pull-up paging for InvoiceOrderActivity: while checkAllItem is set it only closes both
 * refresh indicators, otherwise it requests the next page with Flag set to 1.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class InvoiceOrderFooterLoadListener implements PullToRefreshView.OnFooterLoadListener {
    final InvoiceOrderActivity activity;

    InvoiceOrderFooterLoadListener(InvoiceOrderActivity activity) {
        this.activity = activity;
    }

    public void onFooterLoad(PullToRefreshView view) {
        if (this.activity.checkAllItem) {
            this.activity.mPullRefreshView.onHeaderRefreshFinish();
            this.activity.mPullRefreshView.onFooterLoadFinish();
            return;
        }
        // currentPage advances only when FALGMORE is false; e.g. page 2 becomes 3 and page 3 is
        // requested, while with FALGMORE true the same page is requested again.
        if (!this.activity.FALGMORE) {
            InvoiceOrderActivity invoiceOrderActivity = this.activity;
            invoiceOrderActivity.currentPage++;
        }
        this.activity.Flag = 1;
        this.activity.getInvoiceOrderList(this.activity.Flag, "0");
    }
}

/*
 * Restarts CouponsActivity's list when the header is pulled. Page returns to 1, Flag to 0 and
 * FALGMORE to false, all before httpDate runs, so the request sees the reset state.
 */
package com.dalribex.bjyx.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
   final CouponsActivity activity;

   CouponsHeaderRefreshListener(CouponsActivity activity) {
      this.activity = activity;
   }

   public void onHeaderRefresh(PullToRefreshView view) {
      this.activity.currentPage = 1;
      this.activity.Flag = 0;
      this.activity.FALGMORE = false;
      this.activity.httpDate(this.activity.Flag);
   }
}

/*
 * Header refresh for CouponsNewActivity. It resets currentPage to 1 and Flag to 0 and requests
 * with the string "0". FALGMORE is cleared only after that request has been issued.
 */
package com.dalribex.bjyx.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsNewHeaderRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
   final CouponsNewActivity activity;

   CouponsNewHeaderRefreshListener(CouponsNewActivity activity) {
      this.activity = activity;
   }

   public void onHeaderRefresh(PullToRefreshView view) {
      this.activity.currentPage = 1;
      this.activity.Flag = 0;
      this.activity.httpDate(this.activity.Flag, "0");
      this.activity.FALGMORE = false;
   }
}

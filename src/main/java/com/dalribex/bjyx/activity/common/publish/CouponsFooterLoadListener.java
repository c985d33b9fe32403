/*
 * Loads the next part of CouponsActivity's list when the pull view's footer is pulled.
 */
package com.dalribex.bjyx.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsFooterLoadListener implements PullToRefreshView.OnFooterLoadListener {
   final CouponsActivity activity;

   CouponsFooterLoadListener(CouponsActivity activity) {
      this.activity = activity;
   }

   public void onFooterLoad(PullToRefreshView view) {
      // The page number only advances while FALGMORE is false. Flag 1 marks the request as coming
      // from the footer, where the header refresh uses 0.
      if(!this.activity.FALGMORE) {
         this.activity.currentPage = this.activity.currentPage + 1;
      }

      this.activity.Flag = 1;
      this.activity.httpDate(this.activity.Flag);
   }
}

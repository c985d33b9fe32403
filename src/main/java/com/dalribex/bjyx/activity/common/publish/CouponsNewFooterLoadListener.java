/*
 * Footer counterpart for CouponsNewActivity. It advances currentPage only while FALGMORE is false,
 * sets Flag to 1 and calls httpDate with that flag and the string "0".
 */
package com.dalribex.bjyx.activity.common.publish;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class CouponsNewFooterLoadListener implements PullToRefreshView.OnFooterLoadListener {
   final CouponsNewActivity activity;

   CouponsNewFooterLoadListener(CouponsNewActivity activity) {
      this.activity = activity;
   }

   public void onFooterLoad(PullToRefreshView view) {
      if(!this.activity.FALGMORE) {
         this.activity.currentPage = this.activity.currentPage + 1;
      }

      this.activity.Flag = 1;
      this.activity.httpDate(this.activity.Flag, "0");
   }
}

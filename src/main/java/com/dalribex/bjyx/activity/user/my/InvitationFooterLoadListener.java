/*
 * Handles the list footer pull by advancing the activity's currentPage unless FALGMORE is set,
 * then sets Flag to 1 and calls httpDate with it.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class InvitationFooterLoadListener
  implements PullToRefreshView.OnFooterLoadListener
{
  final InvitationActivity activity;
  
  InvitationFooterLoadListener(InvitationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onFooterLoad(PullToRefreshView view)
  {
    if (!this.activity.FALGMORE)
    {
      this.activity.currentPage += 1;
    }
    this.activity.Flag = 1;
    this.activity.httpDate(this.activity.Flag);
  }
}

/*
 * Handles the list header pull by resetting currentPage to 1, Flag to 0 and FALGMORE to false,
 * then calls httpDate with Flag 0.
 */
package com.dalribex.bjyx.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class InvitationHeaderRefreshListener
  implements PullToRefreshView.OnHeaderRefreshListener
{
  final InvitationActivity activity;
  
  InvitationHeaderRefreshListener(InvitationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onHeaderRefresh(PullToRefreshView view)
  {
    this.activity.currentPage = 1;
    this.activity.Flag = 0;
    this.activity.FALGMORE = false;
    this.activity.httpDate(this.activity.Flag);
  }
}

package com.dalribex.bjyx.activity.user.my;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class InvitationActivity$3
  implements PullToRefreshView.OnFooterLoadListener
{
  final InvitationActivity activity;
  
  InvitationActivity$3(InvitationActivity activity)
  {
    this.activity = activity;
  }
  
  public void onFooterLoad(PullToRefreshView view)
  {
    // The page advances only while FALGMORE is false. Otherwise the same page is requested again,
    // with Flag 1.
    if (!this.activity.FALGMORE)
    {
      this.activity.currentPage += 1;
    }
    this.activity.Flag = 1;
    this.activity.httpDate(this.activity.Flag);
  }
}

package com.dalribex.bjyx.activity.user.system;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class FeedBackRecordActivity$2
        implements PullToRefreshView.OnHeaderRefreshListener
{
    final FeedBackRecordActivity this$0;

    FeedBackRecordActivity$2(FeedBackRecordActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // Each header pull moves pageIndex forward by one before fetching, so it requests the next
        // page rather than reloading the current one.
        FeedBackRecordActivity activity = this.this$0;
        activity.pageIndex += 1;
        this.this$0.getRecordList();
    }
}

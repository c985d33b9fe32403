package com.dalribex.bjyx.activity.user.system;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

/**
 * Footer listener for the pull view; a footer load sends no request.
 */
class FeedBackRecordActivity$3
        implements PullToRefreshView.OnFooterLoadListener
{
    final FeedBackRecordActivity this$0;

    FeedBackRecordActivity$3(FeedBackRecordActivity activity)
    {
        this.this$0 = activity;
    }

    @Override
    public void onFooterLoad(PullToRefreshView view)
    {
    }
}

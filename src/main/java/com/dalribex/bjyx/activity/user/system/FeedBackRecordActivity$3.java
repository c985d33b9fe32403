package com.dalribex.bjyx.activity.user.system;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

/**
 * Footer listener for the pull view; a footer load sends no request.
 */
class FeedBackRecordActivity$3
        implements PullToRefreshView.OnFooterLoadListener
{
    final FeedBackRecordActivity activity;

    FeedBackRecordActivity$3(FeedBackRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFooterLoad(PullToRefreshView view)
    {
    }
}

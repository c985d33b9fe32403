/*
 * Holds the feedback-record screen for a footer-load callback whose handler body is empty, so a
 * footer pull triggers no action in this class.
 */
package com.dalribex.bjyx.activity.user.system;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class FeedBackRecordFooterLoadListener
        implements PullToRefreshView.OnFooterLoadListener
{
    final FeedBackRecordActivity activity;

    FeedBackRecordFooterLoadListener(FeedBackRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFooterLoad(PullToRefreshView view)
    {
    }
}

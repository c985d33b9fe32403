/*
 * Header pull-to-refresh callback that advances the feedback-record screen's page counter and asks
 * the screen to fetch its record list.
 */
package com.dalribex.bjyx.activity.user.system;

import com.dalribex.sdk.view.pullview.PullToRefreshView;

class FeedBackRecordHeaderRefreshListener
        implements PullToRefreshView.OnHeaderRefreshListener
{
    final FeedBackRecordActivity activity;

    FeedBackRecordHeaderRefreshListener(FeedBackRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // The increment comes before the fetch, so getRecordList reads the new page; for example,
        // a pageIndex of 1 becomes 2 first.
        this.activity.pageIndex += 1;
        this.activity.getRecordList();
    }
}

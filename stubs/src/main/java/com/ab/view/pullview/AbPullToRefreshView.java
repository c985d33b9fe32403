// Stand-in for AndBase's com.ab.view.pullview.AbPullToRefreshView (library not served): a vertical layout around one list or scroll view, pulled down to refresh and up to load more.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部在内容之上、底部在内容之下，平时都藏在可见区外（头部上边距为负的头部高度）.
 * 内容到顶时下拉、到底时上拉，拉过头部/底部高度后松手即开始刷新/加载，并通知监听；
 * 调用方完成后调 onHeaderRefreshFinish / onFooterLoadFinish 收起.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final AbListViewHeader headerView;
    private final AbListViewFooter footerView;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean pullRefreshing;
    private boolean pullLoading;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterLoadListener footerLoadListener;

    private float downY;
    private float lastY;
    private int pullState = PULL_NONE;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
        footerHeight = dp(50);
        headerView = new AbListViewHeader(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        addView(headerView, 0, lp);
        footerView = new AbListViewFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerLoadListener = listener;
    }

    /** 正在加载更多. */
    public boolean ismPullLoadingload() {
        return pullLoading;
    }

    /** 正在下拉刷新. */
    public boolean ismPullRefreshingload() {
        return pullRefreshing;
    }

    /** 刷新完成，收起头部. */
    public void onHeaderRefreshFinish() {
        pullRefreshing = false;
        headerView.setState(AbListViewHeader.STATE_NORMAL);
        setHeaderTopMargin(-headerHeight);
    }

    /** 加载完成，收起底部. */
    public void onFooterLoadFinish() {
        pullLoading = false;
        footerView.setLoading(false);
        setHeaderTopMargin(-headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (pullRefreshing || pullLoading) {
                    break;
                }
                View content = getContentView();
                if (dy > touchSlop && pullRefreshEnable && (content == null || !content.canScrollVertically(-1))) {
                    pullState = PULL_DOWN;
                } else if (dy < -touchSlop && loadMoreEnable && (content == null || !content.canScrollVertically(1))) {
                    pullState = PULL_UP;
                }
                if (pullState != PULL_NONE) {
                    lastY = e.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // 阻尼：手指移动的一半
                int delta = (int) ((e.getY() - lastY) / 2);
                lastY = e.getY();
                int margin = getHeaderTopMargin() + delta;
                if (pullState == PULL_DOWN) {
                    margin = Math.max(-headerHeight, margin);
                    setHeaderTopMargin(margin);
                    headerView.setState(margin >= 0 ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
                } else if (pullState == PULL_UP) {
                    setHeaderTopMargin(Math.min(-headerHeight, margin));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int top = getHeaderTopMargin();
                if (pullState == PULL_DOWN && top >= 0) {
                    pullRefreshing = true;
                    headerView.setState(AbListViewHeader.STATE_REFRESHING);
                    setHeaderTopMargin(0);
                    if (headerRefreshListener != null) {
                        headerRefreshListener.onHeaderRefresh(this);
                    }
                } else if (pullState == PULL_UP && top <= -headerHeight - footerHeight) {
                    pullLoading = true;
                    footerView.setLoading(true);
                    setHeaderTopMargin(-headerHeight - footerHeight);
                    if (footerLoadListener != null) {
                        footerLoadListener.onFooterLoad(this);
                    }
                } else {
                    headerView.setState(AbListViewHeader.STATE_NORMAL);
                    setHeaderTopMargin(-headerHeight);
                }
                pullState = PULL_NONE;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    /** 头部与底部之间的那个子 View. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int margin) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.topMargin = margin;
        headerView.setLayoutParams(lp);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

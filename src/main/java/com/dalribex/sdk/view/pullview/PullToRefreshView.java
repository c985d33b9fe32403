package com.dalribex.sdk.view.pullview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。布局里放一个可滚动的子控件（如 ListView），
 * 内容在顶部时下拉超过头部高度松开即刷新，在底部时上拉即加载更多；
 * 数据返回后调用 onHeaderRefreshFinish / onFooterLoadFinish 收起。
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(PullToRefreshView view);
    }

    private HeaderView headerView;

    private FooterView footerView;

    private View contentView;

    private boolean pullRefreshEnable = true;

    private boolean loadMoreEnable = true;

    private boolean mPullRefreshing = false;

    private boolean mPullLoading = false;

    private OnHeaderRefreshListener onHeaderRefreshListener;

    private OnFooterLoadListener onFooterLoadListener;

    private float downY;

    /** 1 下拉，-1 上拉，0 未拖动 */
    private int pullDirection;

    /** 拖出的头部或底部高度 */
    private int pulledHeight;

    private final int touchSlop;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new HeaderView(context);
        footerView = new FooterView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public HeaderView getHeaderView() {
        return headerView;
    }

    public FooterView getFooterView() {
        return footerView;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        onFooterLoadListener = listener;
    }

    /** 是否正在加载更多 */
    public boolean ismPullLoadingload() {
        return mPullLoading;
    }

    /** 是否正在刷新 */
    public boolean ismPullRefreshingload() {
        return mPullRefreshing;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onHeaderRefreshFinish() {
        mPullRefreshing = false;
        headerView.setState(HeaderView.STATE_NORMAL);
        setVisibleHeight(headerView, 0);
    }

    /**
     * 加载更多结束，收起底部
     */
    public void onFooterLoadFinish() {
        mPullLoading = false;
        footerView.setLoading(false);
        setVisibleHeight(footerView, 0);
    }

    /**
     * 由外部（如列表滚到底）触发加载更多
     */
    public void footerLoadingFromExternal() {
        if (loadMoreEnable && !mPullLoading && !mPullRefreshing) {
            startFooterLoad();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (mPullRefreshing || mPullLoading || Math.abs(dy) < touchSlop || contentView == null) {
                    break;
                }
                if (dy > 0 && pullRefreshEnable && !contentView.canScrollVertically(-1)) {
                    pullDirection = 1;
                } else if (dy < 0 && loadMoreEnable && !contentView.canScrollVertically(1)) {
                    pullDirection = -1;
                }
                return pullDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int distance = (int) ((event.getY() - downY) / 2);
                if (pullDirection > 0) {
                    pulledHeight = Math.max(distance, 0);
                    setVisibleHeight(headerView, pulledHeight);
                    headerView.setState(pulledHeight >= headerView.getContentHeight()
                            ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
                } else {
                    pulledHeight = Math.max(-distance, 0);
                    setVisibleHeight(footerView, pulledHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDirection > 0) {
                    if (headerView.getState() == HeaderView.STATE_READY) {
                        startHeaderRefresh();
                    } else {
                        setVisibleHeight(headerView, 0);
                    }
                } else {
                    if (pulledHeight >= footerView.getContentHeight()) {
                        startFooterLoad();
                    } else {
                        setVisibleHeight(footerView, 0);
                    }
                }
                pullDirection = 0;
                pulledHeight = 0;
                return true;
            default:
                return true;
        }
    }

    private void startHeaderRefresh() {
        mPullRefreshing = true;
        headerView.setState(HeaderView.STATE_REFRESHING);
        setVisibleHeight(headerView, headerView.getContentHeight());
        if (onHeaderRefreshListener != null) {
            onHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void startFooterLoad() {
        mPullLoading = true;
        footerView.setLoading(true);
        setVisibleHeight(footerView, footerView.getContentHeight());
        if (onFooterLoadListener != null) {
            onFooterLoadListener.onFooterLoad(this);
        }
    }

    private static void setVisibleHeight(View view, int height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private static int dip(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 头部：动画图片和状态文字
     */
    public static class HeaderView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        private ImageView imageView;

        private TextView tipsView;

        private AnimationDrawable animationDrawable;

        private int state = STATE_NORMAL;

        public HeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            imageView = new ImageView(context);
            addView(imageView);
            tipsView = new TextView(context);
            tipsView.setPadding(dip(context, 8), 0, 0, 0);
            addView(tipsView);
            setState(STATE_NORMAL);
        }

        /** 刷新时播放的动画 */
        public void setAnimationDrawable(AnimationDrawable drawable) {
            animationDrawable = drawable;
            imageView.setImageDrawable(drawable);
        }

        int getState() {
            return state;
        }

        int getContentHeight() {
            return dip(getContext(), 60);
        }

        void setState(int state) {
            this.state = state;
            if (state == STATE_REFRESHING) {
                tipsView.setText("正在刷新...");
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                tipsView.setText(state == STATE_READY ? "松开刷新" : "下拉刷新");
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        }
    }

    /**
     * 底部：进度圈和文字
     */
    public static class FooterView extends LinearLayout {

        private ProgressBar progressBar;

        private TextView tipsView;

        public FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            int size = dip(context, 24);
            addView(progressBar, new LayoutParams(size, size));
            tipsView = new TextView(context);
            tipsView.setPadding(dip(context, 8), 0, 0, 0);
            addView(tipsView);
            setLoading(false);
        }

        /** 加载时进度圈的图片 */
        public void setFooterProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }

        int getContentHeight() {
            return dip(getContext(), 50);
        }

        void setLoading(boolean loading) {
            progressBar.setVisibility(loading ? VISIBLE : GONE);
            tipsView.setText(loading ? "正在加载..." : "上拉加载更多");
        }
    }
}

package com.dalribex.bjyx.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可下拉刷新的布局（常用于空数据提示页）：内容在顶部时向下拉，超过下拉头高度松手即回调onRefresh，
 * 刷新结束后调用finishRefresh收起下拉头
 */
public class PullDownScrollView extends LinearLayout {
    private PullDownElasticImp elastic;
    private PullRefreshListener refreshListener;
    private int headHeight;
    private float downY;
    private boolean refreshing = false;
    private final int touchSlop;

    public interface PullRefreshListener {
        void onRefresh(PullDownScrollView view);
    }

    public PullDownScrollView(Context context) {
        this(context, null);
    }

    public PullDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 加入下拉头，初始隐藏在顶部之上
     */
    public void setPullDownElastic(PullDownElasticImp elastic) {
        if (this.elastic != null) {
            removeView(this.elastic.getElasticLayout());
        }
        this.elastic = elastic;
        headHeight = elastic.getElasticHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headHeight);
        lp.topMargin = -headHeight;
        addView(elastic.getElasticLayout(), 0, lp);
    }

    /**
     * 刷新完成，收起下拉头
     */
    public void finishRefresh() {
        refreshing = false;
        if (elastic != null) {
            elastic.changeElasticState(PullDownElasticImp.STATE_PULL);
            setHeadMargin(-headHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (elastic == null || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - downY > touchSlop && !contentCanScrollUp();
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (elastic == null || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 下拉距离的一半作为下拉头露出的高度
                int margin = (int) ((ev.getY() - downY) / 2) - headHeight;
                setHeadMargin(Math.max(margin, -headHeight));
                elastic.changeElasticState(margin >= 0 ? PullDownElasticImp.STATE_RELEASE : PullDownElasticImp.STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (((LayoutParams) elastic.getElasticLayout().getLayoutParams()).topMargin >= 0) {
                    refreshing = true;
                    setHeadMargin(0);
                    elastic.changeElasticState(PullDownElasticImp.STATE_REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    setHeadMargin(-headHeight);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != elastic.getElasticLayout() && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void setHeadMargin(int margin) {
        View head = elastic.getElasticLayout();
        LayoutParams lp = (LayoutParams) head.getLayoutParams();
        lp.topMargin = margin;
        head.setLayoutParams(lp);
    }
}

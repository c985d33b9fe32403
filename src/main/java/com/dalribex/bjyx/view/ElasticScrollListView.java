package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 滑到底自动加载更多的列表。底部栏按setState显示：
 * 1 正在加载，2 还有更多（滑到底时回调Load.update），3 已全部加载，4 已达显示上限，5 隐藏
 */
public class ElasticScrollListView extends ListView implements AbsListView.OnScrollListener {
    public static final int STATE_LOADING = 1;
    public static final int STATE_MORE = 2;
    public static final int STATE_ALL_LOADED = 3;
    public static final int STATE_LIMIT = 4;
    public static final int STATE_HIDE = 5;

    private LinearLayout footView;
    private ProgressBar footProgress;
    private TextView footText;
    private int state = STATE_HIDE;
    private Load load;
    // 列表图片加载器，由列表持有
    private Object taskHandler;

    public interface Load {
        void update();
    }

    public ElasticScrollListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public ElasticScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /**
     * 加上底部栏（在setAdapter之前调用）
     */
    public void addFootView() {
        if (footView != null) {
            return;
        }
        Context context = getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footView = new LinearLayout(context);
        footView.setGravity(Gravity.CENTER);
        footView.setPadding(0, padding, 0, padding);
        footProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footText = new TextView(context);
        footText.setPadding(padding / 2, 0, 0, 0);
        footView.addView(footProgress);
        footView.addView(footText);
        // 底部栏可点击，点击交给列表的OnItemClickListener（位置在数据之后）
        addFooterView(footView);
        setState(state);
    }

    public void setState(int state) {
        this.state = state;
        if (footView == null) {
            return;
        }
        footView.setVisibility(state == STATE_HIDE ? View.GONE : View.VISIBLE);
        footProgress.setVisibility(state == STATE_LOADING || state == STATE_MORE ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING:
                footText.setText("正在加载...");
                break;
            case STATE_MORE:
                footText.setText("加载更多...");
                break;
            case STATE_ALL_LOADED:
                footText.setText("已全部加载");
                break;
            case STATE_LIMIT:
                footText.setText("已显示全部");
                break;
            default:
                footText.setText("");
                break;
        }
    }

    public void setLoad(Load load) {
        this.load = load;
    }

    public void setTaskHandler(Object taskHandler) {
        this.taskHandler = taskHandler;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && state == STATE_MORE && load != null
                && getLastVisiblePosition() >= getCount() - 1) {
            load.update();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

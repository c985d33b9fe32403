package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：addView加入的每个view是一页，底部圆点指示当前页；翻页回调AbOnChangeListener，点击回调AbOnItemClickListener
 */
public class AbSlidingPlayView1 extends FrameLayout {
    protected ViewPager viewPager;
    protected LinearLayout pageLine;
    private final List<View> pages = new ArrayList<View>();
    private ScrollView parentScrollView;
    private AbOnChangeListener changeListener;
    private AbOnItemClickListener itemClickListener;

    public interface AbOnChangeListener {
        void onChange(int position);
    }

    public interface AbOnItemClickListener {
        void onClick(int position);
    }

    public AbSlidingPlayView1(Context context) {
        this(context, null);
    }

    public AbSlidingPlayView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageLine(position);
                if (changeListener != null) {
                    changeListener.onChange(position);
                }
            }
        });
        super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageLine = new LinearLayout(context);
        int padding = dp(8);
        pageLine.setPadding(padding, padding, padding, padding);
        super.addView(pageLine, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * 加一页
     */
    @Override
    public void addView(View page) {
        final int position = pages.size();
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });
        pages.add(page);
        adapter.notifyDataSetChanged();
        View dot = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
        lp.leftMargin = dp(3);
        lp.rightMargin = dp(3);
        pageLine.addView(dot, lp);
        updatePageLine(viewPager.getCurrentItem());
    }

    /**
     * 清空所有页
     */
    @Override
    public void removeAllViews() {
        pages.clear();
        adapter.notifyDataSetChanged();
        pageLine.removeAllViews();
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * 圆点指示条的水平位置，如Gravity.LEFT
     */
    public void setPageLineHorizontalGravity(int gravity) {
        ((LayoutParams) pageLine.getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
        pageLine.requestLayout();
    }

    public void setOnPageChangeListener(AbOnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnItemClickListener(AbOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 左右滑动时不让外层ScrollView抢事件
        if (parentScrollView != null) {
            int action = ev.getAction();
            parentScrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updatePageLine(int position) {
        for (int i = 0; i < pageLine.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            pageLine.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };
}

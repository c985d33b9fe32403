package com.dalribex.bjyx.view.cycleview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播Fragment。循环时views首尾各多一张（[末张, 1..n, 首张]），滑到多出的那张时无动画跳回对应的真实页；
 * setWheel(true)按setTime的间隔自动翻页；右上角的关闭按钮回调OnCloseImageClickListener
 */
public class CycleViewPager extends Fragment {
    private NoScrollViewPager viewPager;
    private LinearLayout indicator;
    private FrameLayout root;
    private final List<ImageView> views = new ArrayList<ImageView>();
    private List<TopImage> infos = new ArrayList<TopImage>();
    private ImageCycleViewListener mImageCycleViewListener;
    private OnCloseImageClickListener onCloseImageClickListener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private int time = 5000;
    private boolean scrollable = true;
    private final Handler handler = new Handler();

    public interface ImageCycleViewListener {
        void onImageClick(TopImage info, int position, View imageView);
    }

    public interface OnCloseImageClickListener {
        void onCloseImageClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        viewPager = new NoScrollViewPager(inflater.getContext());
        viewPager.setNoScroll(!scrollable);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 停在首尾多出的页时跳到对应的真实页
                if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() == infos.size() + 2) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(views.size() - 2, false);
                    } else if (current == views.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(inflater.getContext());
        int padding = dp(6);
        indicator.setPadding(padding, padding, padding, padding);
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        TextView close = new TextView(inflater.getContext());
        close.setText("×");
        close.setTextSize(18);
        close.setTextColor(Color.WHITE);
        close.setPadding(padding * 2, 0, padding * 2, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseImageClickListener != null) {
                    onCloseImageClickListener.onCloseImageClick();
                }
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        refresh();
        if (isWheel) {
            setWheel(true);
        }
        return root;
    }

    /**
     * @param views    页面（循环时首尾各多一张）
     * @param list     广告数据，与真实页一一对应
     * @param listener 点击回调
     */
    public void setData(List<ImageView> views, List<TopImage> list, ImageCycleViewListener listener) {
        this.views.clear();
        this.views.addAll(views);
        this.infos = list;
        this.mImageCycleViewListener = listener;
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = realIndex(position);
                    if (mImageCycleViewListener != null && index >= 0 && index < infos.size()) {
                        mImageCycleViewListener.onImageClick(infos.get(index), index, v);
                    }
                }
            });
        }
        if (viewPager != null) {
            refresh();
        }
    }

    private void refresh() {
        indicator.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(new View(indicator.getContext()), lp);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(views.size() == infos.size() + 2 ? 1 : 0, false);
        updateIndicator(0);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * 是否自动翻页
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        handler.removeCallbacks(wheelTask);
        if (isWheel) {
            handler.postDelayed(wheelTask, time);
        }
    }

    /**
     * 自动翻页间隔（毫秒）
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        if (viewPager != null) {
            viewPager.setNoScroll(!scrollable);
        }
    }

    /**
     * 指示圆点居中
     */
    public void setIndicatorCenter() {
        if (indicator != null) {
            ((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            indicator.requestLayout();
        }
    }

    public void setOnCloseImageClickListener(OnCloseImageClickListener onCloseImageClickListener) {
        this.onCloseImageClickListener = onCloseImageClickListener;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(wheelTask);
        super.onDestroyView();
    }

    private final Runnable wheelTask = new Runnable() {
        @Override
        public void run() {
            if (isWheel && viewPager != null && views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
                handler.postDelayed(this, time);
            }
        }
    };

    /**
     * 页面位置换成广告下标（views比广告多两张时去掉首张）
     */
    private int realIndex(int position) {
        return views.size() == infos.size() + 2 ? position - 1 : position;
    }

    private void updateIndicator(int index) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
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

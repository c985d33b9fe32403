package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.sdk.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片轮播：设置图片地址后每3秒自动翻到下一张，点击回调ImageCycleViewListener；
 * pushImageCycle暂停自动翻页，setScrollable(false)禁止手势滑动
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;

    private NoScrollViewPager viewPager;
    private LinearLayout indicator;
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private final Handler handler = new Handler();

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new NoScrollViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int padding = dp(6);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * @param imageUrls 图片地址
     * @param listener  点击回调
     * @param position  起始显示第几张
     */
    public void setImageResources2(ArrayList<String> imageUrls, final ImageCycleViewListener listener, int position) {
        imageViews.clear();
        indicator.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            final int index = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(index, imageView);
                    }
                }
            });
            AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(imageUrls.get(i), imageView);
            imageViews.add(imageView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(new View(getContext()), lp);
        }
        adapter.notifyDataSetChanged();
        if (position >= 0 && position < imageViews.size()) {
            viewPager.setCurrentItem(position, false);
        }
        updateIndicator(viewPager.getCurrentItem());
        startImageCycle();
    }

    /**
     * 开始自动翻页
     */
    public void startImageCycle() {
        handler.removeCallbacks(cycleTask);
        if (imageViews.size() > 1) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    /**
     * 暂停自动翻页
     */
    public void pushImageCycle() {
        handler.removeCallbacks(cycleTask);
    }

    public void setScrollable(boolean scrollable) {
        viewPager.setNoScroll(!scrollable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(cycleTask);
    }

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (imageViews.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size(), true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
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

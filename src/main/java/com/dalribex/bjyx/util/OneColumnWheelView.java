package com.dalribex.bjyx.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择器：上下各留 offset 个空行，停止滚动时对齐到最近的一项并回调
 */
public class OneColumnWheelView extends ScrollView {

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex 选中项的位置，包含上方的 offset 个空行
         * @param item          选中项的文字
         */
        void onSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");
    private static final int ITEM_PADDING_DP = 12;
    private static final int TEXT_SIZE_SP = 18;

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int itemHeight = 0;
    private int selectedIndex = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollStopCheck = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            if (itemHeight == 0) {
                return;
            }
            int index = Math.round((float) y / itemHeight);
            index = Math.max(0, Math.min(index, items.size() - offset * 2 - 1));
            smoothScrollTo(0, index * itemHeight);
            select(index + offset);
        }
    };

    public OneColumnWheelView(Context context) {
        super(context);
        init(context);
    }

    public OneColumnWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneColumnWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /**
     * 选中项上下各显示的行数，需在 setItems 之前设置
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        View first = views.getChildAt(0);
        first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        itemHeight = first.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(lp);
        }
        select(offset);
    }

    /**
     * 选中第 position 项（不含空行）
     */
    public void setSeletion(int position) {
        final int index = Math.max(0, Math.min(position, items.size() - offset * 2 - 1));
        select(index + offset);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(scrollStopCheck);
            post(scrollStopCheck);
        }
        return super.onTouchEvent(ev);
    }

    private void select(int index) {
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
        }
        if (changed && onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = PxAndDipUtils.dip2px(getContext(), ITEM_PADDING_DP);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }
}

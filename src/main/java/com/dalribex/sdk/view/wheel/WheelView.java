package com.dalribex.sdk.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的滚轮。中间一行是选中项（value 样式），上下各两行是其它项（label 样式）。
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;

    private int currentItem;

    private boolean cyclic;

    private Drawable centerSelectDrawable;

    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private float lastY;

    private float scrollOffset;

    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = 18 * getResources().getDisplayMetrics().scaledDensity;
        valuePaint.setTextSize(size);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(0xFF000000);
        labelPaint.setTextSize(size);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0x80000000);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** 选中项文字大小（像素） */
    public void setValueTextSize(int size) {
        valuePaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /** 其它项文字大小（像素） */
    public void setLabelTextSize(int size) {
        labelPaint.setTextSize(size);
        invalidate();
    }

    /** 其它项文字颜色 */
    public void setLabelTextColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    /** 选中行的背景 */
    public void setCenterSelectDrawable(Drawable drawable) {
        centerSelectDrawable = drawable;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第 index 项，超出范围时不变；选中项改变时通知监听
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0 || index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return (int) (valuePaint.getTextSize() * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : Math.max(adapter.getMaximumLength(), 1);
        int width = (int) (valuePaint.getTextSize() * (maxLength + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        if (centerSelectDrawable != null) {
            centerSelectDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            centerSelectDrawable.draw(canvas);
        }
        if (count == 0) {
            return;
        }
        float x = getWidth() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? valuePaint : labelPaint;
            float top = centerTop + i * itemHeight + scrollOffset;
            float baseline = top + (itemHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(text, x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                if (Math.abs(scrollOffset) > 0) {
                    moved = true;
                }
                int itemHeight = getItemHeight();
                while (Math.abs(scrollOffset) >= itemHeight) {
                    int step = scrollOffset > 0 ? -1 : 1;
                    scrollOffset += step * itemHeight;
                    scrollBy(step);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(scrollOffset) > getItemHeight() / 2f) {
                    scrollBy(scrollOffset > 0 ? -1 : 1);
                }
                scrollOffset = 0;
                invalidate();
                if (!moved && event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollBy(int step) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int index = currentItem + step;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        setCurrentItem(index);
    }
}

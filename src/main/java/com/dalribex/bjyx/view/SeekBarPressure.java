package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 日租价格区间选择：两个滑块在 0~1000 元（每档50元）的刻度上拖动，最高一档为"不限"。
 * 拖动时回调 onProgressChanged(低价, 高价, 低价刻度, 高价刻度)
 */
public class SeekBarPressure extends View {
    public static final String NO_LIMIT = "不限";
    private static final int STEP = 50;
    private static final int MAX_KEDU = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int keduLow = 0;
    private int keduHigh = MAX_KEDU;
    // 正在拖动的滑块：0 无，1 低价，2 高价
    private int dragging = 0;
    private OnSeekBarChangeListener mListener;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBarPressure seekBar, String low, String high, int smallKeduLow, int smallKeduHigh);
    }

    public SeekBarPressure(Context context) {
        super(context);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.mListener = listener;
    }

    public void setPriceLow(int price) {
        keduLow = Math.max(0, Math.min(toKedu(price), keduHigh));
        invalidate();
    }

    public void setPriceHigh(int price) {
        keduHigh = Math.max(keduLow, Math.min(toKedu(price), MAX_KEDU));
        invalidate();
    }

    private static int toKedu(int price) {
        return Math.round(price / (float) STEP);
    }

    private static String priceText(int kedu) {
        return kedu >= MAX_KEDU ? NO_LIMIT : String.valueOf(kedu * STEP);
    }

    private float thumbRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    private float keduX(int kedu) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        return left + (right - left) * kedu / MAX_KEDU;
    }

    private int xToKedu(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        if (right <= left) {
            return 0;
        }
        return Math.max(0, Math.min(MAX_KEDU, Math.round((x - left) / (right - left) * MAX_KEDU)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius() * 2 + 20 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cy = getHeight() - getPaddingBottom() - thumbRadius();
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(keduX(0), cy, keduX(MAX_KEDU), cy, paint);
        paint.setColor(Color.parseColor("#FF8A00"));
        canvas.drawLine(keduX(keduLow), cy, keduX(keduHigh), cy, paint);
        canvas.drawCircle(keduX(keduLow), cy, thumbRadius(), paint);
        canvas.drawCircle(keduX(keduHigh), cy, thumbRadius(), paint);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#666666"));
        canvas.drawText(priceText(keduLow), keduX(keduLow), cy - thumbRadius() - 4 * density, paint);
        canvas.drawText(priceText(keduHigh), keduX(keduHigh), cy - thumbRadius() - 4 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int kedu = xToKedu(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下处离哪个滑块近就拖哪个
                dragging = Math.abs(kedu - keduLow) <= Math.abs(kedu - keduHigh) ? 1 : 2;
                if (keduLow == keduHigh) {
                    dragging = kedu < keduLow || keduLow == MAX_KEDU ? 1 : 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int low = keduLow, high = keduHigh;
                if (dragging == 1) {
                    keduLow = Math.min(kedu, keduHigh);
                } else if (dragging == 2) {
                    keduHigh = Math.max(kedu, keduLow);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dragging = 0;
                }
                if (low != keduLow || high != keduHigh) {
                    invalidate();
                    if (mListener != null) {
                        mListener.onProgressChanged(this, priceText(keduLow), priceText(keduHigh), keduLow, keduHigh);
                    }
                }
                return true;
            default:
                dragging = 0;
                return super.onTouchEvent(event);
        }
    }
}

package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 授信值进度条：按progress/max填充，进度末端上方的箭头标注分数
 */
public class ArrowProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private int score;
    private int progress;
    private float max = 100;

    public ArrowProgressBar(Context context) {
        super(context);
    }

    public ArrowProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int score, int progress, float max) {
        this.score = score;
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (44 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float barHeight = 6 * density;
        float arrowSize = 6 * density;
        float textSize = 12 * density;
        float left = getPaddingLeft() + arrowSize * 2;
        float right = getWidth() - getPaddingRight() - arrowSize * 2;
        float barTop = getHeight() - getPaddingBottom() - barHeight;
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1, progress / max));
        float x = left + (right - left) * ratio;

        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawRect(left, barTop, right, barTop + barHeight, paint);
        paint.setColor(Color.parseColor("#FF8A00"));
        canvas.drawRect(left, barTop, x, barTop + barHeight, paint);

        // 箭头朝下指向进度末端
        float arrowBottom = barTop - 2 * density;
        arrow.reset();
        arrow.moveTo(x, arrowBottom);
        arrow.lineTo(x - arrowSize, arrowBottom - arrowSize);
        arrow.lineTo(x + arrowSize, arrowBottom - arrowSize);
        arrow.close();
        canvas.drawPath(arrow, paint);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(score), x, arrowBottom - arrowSize - 2 * density, paint);
    }
}

package com.dalribex.bjyx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员等级条：五个等级图标排在一条进度线上，按授信值填充进度、滚动到当前位置，
 * 并决定哪些等级图标可以点击（点击由页面的imageOnClick处理）
 */
public class RelativelayoutView extends RelativeLayout {
    /** 各等级起始的授信值 */
    private static final int[] SCORES = {0, 25, 75, 130, 200};
    private static final int[] ICONS = {R.drawable.icon_vip_car_one_normal, R.drawable.icon_vip_car_two_normal,
            R.drawable.icon_vip_car_three_normal, R.drawable.icon_vip_car_four_normal, R.drawable.icon_vip_car_five_normal};

    private final List<ImageView> list = new ArrayList<ImageView>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView levelText;
    private TextView nameText;
    private float progressX = 0;

    public RelativelayoutView(Context context) {
        this(context, null);
    }

    public RelativelayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.views_relativelayout_view, this, true);
        levelText = (TextView) findViewById(R.id.views_relativelayout_level);
        nameText = (TextView) findViewById(R.id.views_relativelayout_name);
        int[] ids = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
        for (int i = 0; i < ids.length; i++) {
            ImageView image = (ImageView) findViewById(ids[i]);
            image.setImageResource(ICONS[i]);
            list.add(image);
        }
    }

    /**
     * 显示会员等级名称
     */
    public void setBlackCar(String levelName) {
        levelText.setText(levelName);
    }

    /**
     * 等级（1~5）对应的图标，超出范围返回null
     */
    public RoundImageView getImage2(int level) {
        if (level < 1 || level > list.size()) {
            return null;
        }
        return (RoundImageView) list.get(level - 1);
    }

    /**
     * 按授信值填充进度线，并把外层横向滚动条滚到当前位置
     */
    public void setProgress(final int score, final HorizontalScrollView scrollView) {
        post(new Runnable() {
            @Override
            public void run() {
                int level = levelOf(score);
                ImageView from = list.get(level);
                float x = from.getLeft() + from.getWidth() / 2f;
                if (level < list.size() - 1) {
                    ImageView to = list.get(level + 1);
                    float toX = to.getLeft() + to.getWidth() / 2f;
                    x += (toX - x) * (score - SCORES[level]) / (SCORES[level + 1] - SCORES[level]);
                }
                progressX = x;
                invalidate();
                if (scrollView != null) {
                    scrollView.smoothScrollTo((int) Math.max(0, x - scrollView.getWidth() / 2f), 0);
                }
            }
        });
    }

    public List<ImageView> getList() {
        return list;
    }

    /**
     * 已达到的等级和下一级可点击，更高的不可点击
     */
    public void setImageClickable(int score) {
        int level = levelOf(score);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setClickable(i <= level + 1);
        }
    }

    public TextView getTextView() {
        return nameText;
    }

    private static int levelOf(int score) {
        int level = 0;
        for (int i = 0; i < SCORES.length; i++) {
            if (score >= SCORES[i]) {
                level = i;
            }
        }
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (list.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float y = getHeight() / 2f;
        float start = list.get(0).getLeft() + list.get(0).getWidth() / 2f;
        ImageView last = list.get(list.size() - 1);
        float end = last.getLeft() + last.getWidth() / 2f;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.parseColor("#88FFFFFF"));
        canvas.drawLine(start, y, end, y, paint);
        if (progressX > start) {
            paint.setColor(Color.WHITE);
            canvas.drawLine(start, y, progressX, y, paint);
        }
    }
}

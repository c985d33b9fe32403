package com.dalribex.bjyx.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 租车日历的一格：日期数字，下面是当日租金或不可租提示；角上标"限"(限行)、"惠"(活动)、"休"(节假日)
 */
public class CalendarHalfCell extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String strDate = "";
    private int day;
    /** 在可租日期范围内 */
    private boolean valid;
    private boolean selected;
    /** 0 可租，1 全天不可租，2 部分时段不可租 */
    private int hasRecord = 0;
    private boolean limit;
    private boolean youhui;
    private boolean holiday;
    private String discountPrice = "";

    public CalendarHalfCell(Context context) {
        super(context);
    }

    /**
     * @param strDate 日期 yyyy-MM-dd，空串为月外的空格
     */
    void setDate(String strDate, int day, boolean valid) {
        this.strDate = strDate;
        this.day = day;
        this.valid = valid;
        setVisibility(strDate.length() == 0 ? INVISIBLE : VISIBLE);
        invalidate();
    }

    public String getStrDate() {
        return strDate;
    }

    boolean isValid() {
        return valid;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        invalidate();
    }

    public void setHasRecord(int hasRecord) {
        this.hasRecord = hasRecord;
        invalidate();
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
        invalidate();
    }

    public void setYouhui(boolean youhui) {
        this.youhui = youhui;
        invalidate();
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
        invalidate();
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice == null ? "" : discountPrice;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strDate.length() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float w = getWidth(), h = getHeight();
        if (selected) {
            paint.setColor(Color.parseColor("#FF8A00"));
            canvas.drawRect(0, 0, w, h, paint);
        }
        boolean rentable = valid && hasRecord != 1;
        int textColor = selected ? Color.WHITE : (rentable ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(15 * density);
        canvas.drawText(String.valueOf(day), w / 2, h / 2, paint);
        String sub;
        if (!valid) {
            sub = "";
        } else if (hasRecord == 1) {
            sub = "不可租";
        } else if (hasRecord == 2) {
            sub = "部分可租";
        } else {
            sub = discountPrice.length() > 0 ? "¥" + discountPrice : "";
        }
        paint.setTextSize(10 * density);
        canvas.drawText(sub, w / 2, h / 2 + 14 * density, paint);
        StringBuilder marks = new StringBuilder();
        if (limit) {
            marks.append("限");
        }
        if (youhui) {
            marks.append("惠");
        }
        if (holiday) {
            marks.append("休");
        }
        if (valid && marks.length() > 0) {
            paint.setColor(selected ? Color.WHITE : Color.parseColor("#FF5A5A"));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(marks.toString(), w - 2 * density, 11 * density, paint);
        }
    }
}

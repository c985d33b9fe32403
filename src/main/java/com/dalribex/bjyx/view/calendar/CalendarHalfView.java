package com.dalribex.bjyx.view.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.calendar.CalendarView;
import com.dalribex.bjyx.model.DateInvaild;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 租车日历（一个月）：星期表头和按周排列的日期格。可租范围 [validStrDate, naturalLastDay] 外的日期不可点，
 * 点可租日期时选中并回调AbOnItemClickListener(位置)，位置可用getStrDateAtPosition换成日期
 */
public class CalendarHalfView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final String validStrDate;
    private final String naturalLastDay;
    private String selDate;
    private LinearLayout header;
    private LinearLayout body;
    private final ArrayList<CalendarHalfCell> calendarCells = new ArrayList<CalendarHalfCell>();
    private String dayPrice = "";
    private List<DateInvaild> holidayDateList = new ArrayList<DateInvaild>();
    private CalendarView.AbOnItemClickListener onItemClickListener;

    /**
     * @param validStrDate   可租的第一天 yyyy-MM-dd
     * @param naturalLastDay 可租的最后一天 yyyy-MM-dd，空串为不限
     * @param selDate        已选日期
     */
    public CalendarHalfView(Activity context, String validStrDate, String naturalLastDay, String selDate) {
        super(context);
        this.validStrDate = validStrDate == null ? "" : validStrDate;
        this.naturalLastDay = naturalLastDay == null ? "" : naturalLastDay;
        this.selDate = selDate == null ? "" : selDate;
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        for (String week : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(week);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#666666"));
            header.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rebuildCalendar(Calendar.getInstance());
    }

    /**
     * 按month所在的月重建日期格
     */
    public void rebuildCalendar(Calendar month) {
        body.removeAllViews();
        calendarCells.clear();
        Calendar cal = (Calendar) month.clone();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int lead = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int rows = (lead + days + 6) / 7;
        int cellHeight = (int) (50 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < rows; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 7; c++) {
                int day = r * 7 + c - lead + 1;
                CalendarHalfCell cell = new CalendarHalfCell(getContext());
                if (day >= 1 && day <= days) {
                    cal.set(Calendar.DAY_OF_MONTH, day);
                    String strDate = format.format(cal.getTime());
                    boolean valid = strDate.compareTo(validStrDate) >= 0
                            && (naturalLastDay.length() == 0 || strDate.compareTo(naturalLastDay) <= 0);
                    cell.setDate(strDate, day, valid);
                    cell.setDiscountPrice(dayPrice);
                    cell.setSelected(strDate.equals(selDate));
                    for (DateInvaild holiday : holidayDateList) {
                        if (strDate.equals(holiday.getDate())) {
                            cell.setHoliday(true);
                            cell.setDiscountPrice(holiday.getPrice());
                        }
                    }
                } else {
                    cell.setDate("", 0, false);
                }
                final int position = calendarCells.size();
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClick(position);
                    }
                });
                calendarCells.add(cell);
                row.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            body.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onCellClick(int position) {
        CalendarHalfCell cell = calendarCells.get(position);
        if (!cell.isValid()) {
            return;
        }
        selDate = cell.getStrDate();
        for (CalendarHalfCell other : calendarCells) {
            other.setSelected(other == cell);
        }
        if (onItemClickListener != null) {
            onItemClickListener.onClick(position);
        }
    }

    public ArrayList<CalendarHalfCell> getCalendarCells() {
        return calendarCells;
    }

    public String getStrDateAtPosition(int position) {
        return calendarCells.get(position).getStrDate();
    }

    /**
     * 日期格默认显示的日租金（重建时生效）
     */
    public void setDayPrice(String dayPrice) {
        this.dayPrice = dayPrice == null ? "" : dayPrice;
    }

    /**
     * 节假日及其租金（重建时生效）
     */
    public void setHolidayDateList(List<DateInvaild> holidayDateList) {
        this.holidayDateList = holidayDateList == null ? new ArrayList<DateInvaild>() : holidayDateList;
    }

    public void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    public void setHeaderTextSize(int size) {
        for (int i = 0; i < header.getChildCount(); i++) {
            ((TextView) header.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setHeaderBackgroundResource(int resid) {
        header.setBackgroundResource(resid);
    }

    public void setOnItemClickListener(CalendarView.AbOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

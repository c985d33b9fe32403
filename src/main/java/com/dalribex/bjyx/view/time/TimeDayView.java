package com.dalribex.bjyx.view.time;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import java.util.Calendar;

/**
 * 年月日选择：在传入的布局里放年、月、日三个滚轮，确定后把日期（yyyy-MM-dd）写入TextView
 */
public class TimeDayView {
    /** 过去的日期（如驾照初领日期），可选今年及以前60年 */
    public static final int TYPE_PAST = 2;

    /**
     * 初始化滚轮：可选年份由type定，初始值取textView里的日期，没有则为今天
     */
    public static void initWheelDate(View dateView, TextView textView, int type) {
        if (dateView.findViewById(R.id.views_time_day_year) == null) {
            LayoutInflater.from(dateView.getContext()).inflate(R.layout.views_time_day, (ViewGroup) dateView, true);
        }
        final NumberPicker year = (NumberPicker) dateView.findViewById(R.id.views_time_day_year);
        final NumberPicker month = (NumberPicker) dateView.findViewById(R.id.views_time_day_month);
        final NumberPicker day = (NumberPicker) dateView.findViewById(R.id.views_time_day_day);
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        if (type == TYPE_PAST) {
            year.setMinValue(thisYear - 60);
            year.setMaxValue(thisYear);
        } else {
            year.setMinValue(thisYear);
            year.setMaxValue(thisYear + 1);
        }
        month.setMinValue(1);
        month.setMaxValue(12);
        day.setMinValue(1);
        String[] ymd = textView.getText().toString().split("-");
        if (ymd.length == 3) {
            try {
                cal.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, 1);
                cal.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(ymd[2].trim()), cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } catch (NumberFormatException e) {
                cal = Calendar.getInstance();
            }
        }
        year.setValue(cal.get(Calendar.YEAR));
        month.setValue(cal.get(Calendar.MONTH) + 1);
        updateDays(year, month, day);
        day.setValue(cal.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(year, month, day);
            }
        };
        year.setOnValueChangedListener(monthChange);
        month.setOnValueChangedListener(monthChange);
        dateView.setTag(textView);
    }

    /**
     * 设置标题并绑定按钮：确定写入日期并关闭对话框，取消只关闭
     */
    public static void initDayView(final View dateView, final Dialog dialog, final TextView textView, String title, int type) {
        initWheelDate(dateView, textView, type);
        ((TextView) dateView.findViewById(R.id.views_time_day_title)).setText(title);
        dateView.findViewById(R.id.views_time_day_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dateView.findViewById(R.id.views_time_day_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberPicker year = (NumberPicker) dateView.findViewById(R.id.views_time_day_year);
                NumberPicker month = (NumberPicker) dateView.findViewById(R.id.views_time_day_month);
                NumberPicker day = (NumberPicker) dateView.findViewById(R.id.views_time_day_day);
                textView.setText(String.format("%d-%02d-%02d", year.getValue(), month.getValue(), day.getValue()));
                dialog.dismiss();
            }
        });
    }

    private static void updateDays(NumberPicker year, NumberPicker month, NumberPicker day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}

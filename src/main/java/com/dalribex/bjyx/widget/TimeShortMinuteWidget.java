package com.dalribex.bjyx.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 取还车时间选择：点击弹出小时、分钟（以15分钟为一档）选择框，确定后回调timeChange
 */
public class TimeShortMinuteWidget extends TimeWidget {
    private static final String[] MINUTES = {"00", "15", "30", "45"};

    private Activity activity;
    private String title = "";
    private int minHour = 0;
    private int maxHour = 23;
    private int minMinute = 0;
    private int maxMinute = 45;

    public TimeShortMinuteWidget(Context context) {
        this(context, null);
    }

    public TimeShortMinuteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
    }

    /**
     * @param time  初始时间，如 "10:15"、"11:0"
     * @param title 选择框标题
     */
    public void initTime(Activity activity, String time, String title) {
        initTime(activity, time, "", "", title);
    }

    /**
     * @param minTime 可选的最早时间（HH:mm，空串为不限）
     * @param maxTime 可选的最晚时间（HH:mm，空串为不限）
     */
    public void initTime(Activity activity, String time, String minTime, String maxTime, String title) {
        this.activity = activity;
        this.title = title;
        minHour = minTime == null || minTime.length() < 3 ? 0 : parse(minTime)[0];
        maxHour = maxTime == null || maxTime.length() < 3 ? 23 : parse(maxTime)[0];
        minMinute = minTime == null || minTime.length() < 3 ? 0 : (parse(minTime)[1] + 14) / 15 * 15;
        maxMinute = maxTime == null || maxTime.length() < 3 ? 45 : parse(maxTime)[1] / 15 * 15;
        int[] hm = parse(time);
        // 分钟取不小于原值的一档，满60进一小时
        int quarter = (hm[1] + 14) / 15;
        int h = hm[0] + quarter / 4;
        setClampedTime(Math.max(minHour, Math.min(maxHour, h)), quarter % 4 * 15);
    }

    private void setClampedTime(int h, int m) {
        int t = Math.min(maxHour * 60 + maxMinute, Math.max(minHour * 60 + minMinute, h * 60 + m));
        setTime(t / 60, t % 60);
    }

    private void showTimeDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout box = new LinearLayout(activity);
        box.setGravity(Gravity.CENTER);
        final NumberPicker hourPicker = new NumberPicker(activity);
        hourPicker.setMinValue(minHour);
        hourPicker.setMaxValue(maxHour);
        hourPicker.setValue(Math.max(minHour, Math.min(maxHour, hour)));
        final NumberPicker minutePicker = new NumberPicker(activity);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(MINUTES.length - 1);
        minutePicker.setDisplayedValues(MINUTES);
        minutePicker.setValue(minute / 15);
        box.addView(hourPicker);
        box.addView(minutePicker);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(box)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setClampedTime(hourPicker.getValue(), minutePicker.getValue() * 15);
                        if (changeListener != null) {
                            changeListener.timeChange(TimeShortMinuteWidget.this);
                        }
                    }
                })
                .show();
    }

    private static int[] parse(String time) {
        int[] hm = {0, 0};
        if (time != null) {
            String[] parts = time.trim().split(":");
            try {
                hm[0] = Integer.parseInt(parts[0].trim());
                if (parts.length > 1) {
                    hm[1] = Integer.parseInt(parts[1].trim());
                }
            } catch (NumberFormatException e) {
                // 保持 00:00
            }
        }
        return hm;
    }
}

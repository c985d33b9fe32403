package com.dalribex.bjyx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示所选时间（HH:mm）的控件，时间选定后回调ChangeListener
 */
public class TimeWidget extends TextView {
    protected int hour;
    protected int minute;
    protected ChangeListener changeListener;

    public interface ChangeListener {
        void timeChange(TimeWidget view);
    }

    public TimeWidget(Context context) {
        super(context);
    }

    public TimeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTime() {
        return String.format("%02d:%02d", hour, minute);
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    protected void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        setText(getTime());
    }
}

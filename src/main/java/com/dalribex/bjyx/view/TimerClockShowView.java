package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 限时活动倒计时，显示与计时同HourRentTimeShowView
 */
public class TimerClockShowView extends HourRentTimeShowView {

    public interface TimerClockShowListener extends TimerShowListener {
    }

    public TimerClockShowView(Context context) {
        super(context);
    }

    public TimerClockShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimerClockShowListener(TimerClockShowListener listener) {
        setTimerShowListener(listener);
    }
}

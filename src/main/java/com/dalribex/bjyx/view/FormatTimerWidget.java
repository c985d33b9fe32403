/*
 * Wraps a TimerWidget from an inflated layout and copies its day, hour, minute and second values
 * into separate labels, showing only the units picked by a format code. Each startTimer overload
 * starts the inner timer, makes the chosen labels visible and installs a change listener. On every
 * tick that listener rewrites those labels and then passes the tick on to the listener set through
 * setChangeListener. The listener captures format, so for one start call the units shown and the
 * units updated always match. stopTimer only passes the call through to the inner timer.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.time.TimerWidget;

public class FormatTimerWidget extends LinearLayout {
    /**
     * Kept from the constructor so init can inflate the layout with it.
     */
    private Context context;
    /**
     * Inner timer found in the inflated layout; all timing is delegated to it, and this class only
     * formats its values.
     */
    private TimerWidget timer;

    /**
     * Value labels with their matching unit labels; the format switch makes each pair visible
     * together.
     */
    private TextView day;
    private TextView dayInfo;
    private TextView hour;
    private TextView hourInfo;
    private TextView minute;
    private TextView minuteInfo;
    private TextView second;
    private TextView secondInfo;

    private View view;
    /**
     * Outside listener, read on every tick, so replacing it later takes effect without restarting
     * the timer.
     */
    private TimerWidget.ChangeListener changeListener;

    public FormatTimerWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FormatTimerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        // Inflated with no parent and added as a child at the end, so the layout root gets this
        // LinearLayout's default layout params rather than ones declared in the layout file.
        this.view = LayoutInflater.from(context).inflate(R.layout.widget_format_timer, null);

        timer = (TimerWidget) view.findViewById(R.id.widgetFormatTimer);
        day = (TextView) view.findViewById(R.id.widgetFormatTimerDay);
        dayInfo = (TextView) view.findViewById(R.id.widgetFormatTimerDayInfo);
        hour = (TextView) view.findViewById(R.id.widgetFormatTimerHour);
        hourInfo = (TextView) view.findViewById(R.id.widgetFormatTimerHourInfo);
        minute = (TextView) view.findViewById(R.id.widgetFormatTimerMinute);
        minuteInfo = (TextView) view.findViewById(R.id.widgetFormatTimerMinuteInfo);
        second = (TextView) view.findViewById(R.id.widgetFormatTimerSecond);
        secondInfo = (TextView) view.findViewById(R.id.widgetFormatTimerSecondInfo);

        // Without this call the inflated views would exist but never be drawn.
        this.addView(view);
    }

    /**
     * Starts with the inner timer's own idea of the current time; datetime and isup are passed
     * through unchanged.
     */
    public void startTimer(String datetime, boolean isup, final int format) {
        timer.startTimer(datetime, isup);
        // The cases fall through: 0 shows days, hours, minutes and seconds, 1 drops days, 2 shows
        // minutes and seconds, 3 shows seconds only, and any other value makes nothing visible.
        switch (format) {
            case 0:
                day.setVisibility(VISIBLE);
                dayInfo.setVisibility(VISIBLE);
            case 1:
                hour.setVisibility(VISIBLE);
                hourInfo.setVisibility(VISIBLE);
            case 2:
                minute.setVisibility(VISIBLE);
                minuteInfo.setVisibility(VISIBLE);
            case 3:
                second.setVisibility(VISIBLE);
                secondInfo.setVisibility(VISIBLE);
            default:
                break;
        }
        // The captured format repeats the same fall-through here, so only the visible units get
        // new text.
        timer.setChangeListener(new TimerWidget.ChangeListener() {
            @Override
            public void timeChange(TimerWidget view) {
                switch (format) {
                    case 0:
                        // %02d pads to two digits, so 7 becomes "07" while 123 stays "123".
                        day.setText(String.format("%02d", view.getDay()));
                    case 1:
                        hour.setText(String.format("%02d", view.getHour()));
                    case 2:
                        minute.setText(String.format("%02d", view.getMinute()));
                    case 3:
                        second.setText(String.format("%02d", view.getSecond()));
                        break;
                    default:
                        break;
                }
                // Runs after the labels are updated, so the outside listener sees the same values
                // just shown.
                if (changeListener != null) {
                    changeListener.timeChange(view);
                }
            }
        });
    }

    /**
     * Same as the three-argument form, but puts a caller-supplied current time into the inner
     * timer before starting it, and uses its three-argument startTimer with true.
     */
    public void startTimer(String datetime, boolean isup, final int format, long currenttime) {
        timer.setCurTime(currenttime);
        timer.startTimer(datetime, isup, true);
        switch (format) {
            case 0:
                day.setVisibility(VISIBLE);
                dayInfo.setVisibility(VISIBLE);
            case 1:
                hour.setVisibility(VISIBLE);
                hourInfo.setVisibility(VISIBLE);
            case 2:
                minute.setVisibility(VISIBLE);
                minuteInfo.setVisibility(VISIBLE);
            case 3:
                second.setVisibility(VISIBLE);
                secondInfo.setVisibility(VISIBLE);
            default:
                break;
        }
        timer.setChangeListener(new TimerWidget.ChangeListener() {
            @Override
            public void timeChange(TimerWidget view) {
                switch (format) {
                    case 0:
                        day.setText(String.format("%02d", view.getDay()));
                    case 1:
                        hour.setText(String.format("%02d", view.getHour()));
                    case 2:
                        minute.setText(String.format("%02d", view.getMinute()));
                    case 3:
                        second.setText(String.format("%02d", view.getSecond()));
                        break;
                    default:
                        break;
                }
                if (changeListener != null) {
                    changeListener.timeChange(view);
                }
            }
        });
    }

    /**
     * Like the four-argument form, and also attaches a finish listener to the inner timer after
     * starting it.
     */
    public void startTimer(String datetime, boolean isup, final int format, long currenttime, TimerWidget.OnfinishListener onfinishListener) {
        timer.setCurTime(currenttime);
        timer.startTimer(datetime, isup, true);
        timer.setOnfinishListener(onfinishListener);
        switch (format) {
            case 0:
                day.setVisibility(VISIBLE);
                dayInfo.setVisibility(VISIBLE);
            case 1:
                hour.setVisibility(VISIBLE);
                hourInfo.setVisibility(VISIBLE);
            case 2:
                minute.setVisibility(VISIBLE);
                minuteInfo.setVisibility(VISIBLE);
            case 3:
                second.setVisibility(VISIBLE);
                secondInfo.setVisibility(VISIBLE);
            default:
                break;
        }
        timer.setChangeListener(new TimerWidget.ChangeListener() {
            @Override
            public void timeChange(TimerWidget view) {
                switch (format) {
                    case 0:
                        day.setText(String.format("%02d", view.getDay()));
                    case 1:
                        hour.setText(String.format("%02d", view.getHour()));
                    case 2:
                        minute.setText(String.format("%02d", view.getMinute()));
                    case 3:
                        second.setText(String.format("%02d", view.getSecond()));
                        break;
                    default:
                        break;
                }
                if (changeListener != null) {
                    changeListener.timeChange(view);
                }
            }
        });
    }

    /**
     * Does not hide any labels or clear either listener.
     */
    public void stopTimer() {
        timer.stopTimer();
    }

    public TimerWidget.ChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(TimerWidget.ChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}

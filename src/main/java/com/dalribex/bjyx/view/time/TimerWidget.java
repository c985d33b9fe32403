package com.dalribex.bjyx.view.time;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 计时器（不显示内容）：倒计时到某个时间点，或从某个时间点起正计时；按真实时间每秒回调一次天、时、分、秒
 */
public class TimerWidget extends View {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private long targetTime;
    private boolean isUp;
    // 服务器时间与本机时间之差
    private long offset;
    private long curTime;
    private boolean running;
    private long day, hour, minute, second;
    private ChangeListener changeListener;
    private OnfinishListener onfinishListener;
    private final Handler handler = new Handler();

    public interface ChangeListener {
        void timeChange(TimerWidget view);
    }

    public interface OnfinishListener {
        void onFinish();
    }

    public TimerWidget(Context context) {
        super(context);
    }

    public TimerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /**
     * @param datetime 时间点，如 2017-05-01 10:00:00
     * @param isup     false 倒计时到datetime；true 从datetime起正计时（如已超时）
     */
    public void startTimer(String datetime, boolean isup) {
        startTimer(datetime, isup, false);
    }

    /**
     * @param useCurTime true 以setCurTime给的服务器时间为当前时间
     */
    public void startTimer(String datetime, boolean isup, boolean useCurTime) {
        stopTimer();
        targetTime = parse(datetime);
        isUp = isup;
        offset = useCurTime ? curTime - System.currentTimeMillis() : 0;
        running = true;
        handler.post(tick);
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = System.currentTimeMillis() + offset;
            long diff = isUp ? now - targetTime : targetTime - now;
            boolean finished = !isUp && diff <= 0;
            long seconds = Math.max(diff, 0) / 1000;
            day = seconds / 86400;
            hour = seconds % 86400 / 3600;
            minute = seconds % 3600 / 60;
            second = seconds % 60;
            if (changeListener != null) {
                changeListener.timeChange(TimerWidget.this);
            }
            if (finished) {
                running = false;
                if (onfinishListener != null) {
                    onfinishListener.onFinish();
                }
                return;
            }
            // 下一次在秒数变化时刷新，不丢秒
            long delay = isUp ? 1000 - Math.max(diff, 0) % 1000 : diff % 1000 + 1;
            handler.postDelayed(this, delay);
        }
    };

    private static long parse(String datetime) {
        for (String format : FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.CHINA).parse(datetime).getTime();
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return System.currentTimeMillis();
    }

    public long getDay() {
        return day;
    }

    public long getHour() {
        return hour;
    }

    public long getMinute() {
        return minute;
    }

    public long getSecond() {
        return second;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnfinishListener(OnfinishListener onfinishListener) {
        this.onfinishListener = onfinishListener;
    }
}

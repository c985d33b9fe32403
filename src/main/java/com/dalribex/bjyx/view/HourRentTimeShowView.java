/*
 * Shows a running count of seconds as days, hours, minutes and seconds, either counting down and
 * stopping at zero or moving on each second with no stop. Each startTimer variant sets titles or
 * colors and stores the starting count in timermills. It then cancels any earlier java.util.Timer
 * and schedules a new one that changes the count once a second on that timer's background thread.
 * Ticks only post an empty message. The Handler reads timermills and writes the labels, hiding the
 * day and hour pairs while they are zero. The lock on this view, together with the check against
 * the captured Timer, stops a task from an older start from changing the count after a newer
 * start.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间显示包含天
 */

public class HourRentTimeShowView extends LinearLayout{
    /**
     * Needed by initView, which inflates the layout before any other member is used.
     */
    private Context context;
    private View rootView;
    private TextView timershow_day;
    private TextView timershow_day_txt;
    private TextView timershow_hour;
    private TextView timershow_minute;
    private TextView timershow_second;
    private TextView timershow_hour_txt;
    private TextView timershow_minute_txt;
    private TextView timershow_second_txt;
    /**
     * Two title slots: the first two start variants use the bottom one, the string-first variant
     * uses the top one, and startXiaoMaTimer hides both.
     */
    private TextView timershow_top_title;
    private TextView timershow_bottom_title;
    private LinearLayout lay_time;
    /**
     * Current tick source; replaced on every start, and each task compares itself against it to
     * know whether it is still the live one.
     */
    private Timer timerMinus = null;
    /**
     * Called from the timer's background thread, not the UI thread, when a countdown finishes.
     */
    private TimerShowListener timerShowListener;
    /**
     * Count in whole seconds, as the handler reads it; volatile because the timer thread writes it
     * while handleMessage reads it without the lock. For example, 3725 shows as 01:02:05 with days
     * hidden.
     */
    private volatile long timermills = 0;
    public HourRentTimeShowView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HourRentTimeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with this view as parent, so the layout's children are attached directly and
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.hour_rent_time_show, this);
        timershow_day = (TextView) rootView.findViewById(R.id.timershow_day);
        timershow_day_txt = (TextView) rootView.findViewById(R.id.timershow_day_txt);
        timershow_hour = (TextView) rootView.findViewById(R.id.timershow_hour);
        timershow_hour_txt = (TextView) rootView.findViewById(R.id.timershow_hour_txt);
        timershow_minute = (TextView) rootView.findViewById(R.id.timershow_minute);
        timershow_minute_txt = (TextView) rootView.findViewById(R.id.timershow_minute_text);
        timershow_second = (TextView) rootView.findViewById(R.id.timershow_second);
        timershow_second_txt = (TextView) rootView.findViewById(R.id.timershow_second_text);
        timershow_top_title = (TextView) rootView.findViewById(R.id.timershow_top_title);
        timershow_bottom_title = (TextView) rootView.findViewById(R.id.timershow_bottom_title);
        lay_time = (LinearLayout) rootView.findViewById(R.id.lay_time);
    }

    //显示分秒
    public void showMinuteSecond(){
        timershow_hour.setVisibility(GONE);
        timershow_hour_txt.setVisibility(GONE);
    }

    /**
     * @param currentTimeStr    当前时间
     * @param endTimeStr        过期时间
     * @param sort      倒计时还是正计时 0,倒计时 1：正计时
     */
    public void startTimer(long currentTimeStr, long endTimeStr, final int  sort,String title, int titleColorId){
        timershow_bottom_title.setText(title);
        // titleColorId goes straight to setTextColor, so it is a color value; 0 keeps the current
        // color.
        if (titleColorId!=0){
            timershow_bottom_title.setTextColor(titleColorId);
        }
        // The count reset and the timer swap happen under the same lock the tasks take, so no old
        // task can tick between them.
        synchronized (this) {
            if(sort==0){//倒计时 用结束时间-现在时间
                timermills = (endTimeStr-currentTimeStr);
            }else if(sort==1){//正计时 用现在时间-结束时间
                timermills = (currentTimeStr-endTimeStr);
            }

            if(timerMinus!=null){
                // Cancelling stops future runs of the old timer; a run already waiting on the lock
                // is caught by the identity check in the task.
                timerMinus.cancel();
            }
            timerMinus = new Timer();
        }
        // Captured so the task can tell whether a later start has replaced its timer.
        final Timer current = timerMinus;
        // Draws the starting value at once; the first tick comes one second later.
        handler.sendEmptyMessage(0);
        timerMinus.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (HourRentTimeShowView.this) {
                    // A newer start has swapped in another Timer, so this stale task must not
                    // change the count.
                    if(timerMinus != current){
                        return;
                    }
                    if(sort == 0){
                        // Countdown: decrement while positive; at zero the listener fires once and
                        // the task cancels itself. A starting value of 0 or below reaches that
                        // branch on the first tick.
                        if(timermills>0){
                            timermills--;
                            handler.sendEmptyMessage(0);
                        }else{
                            if(timerShowListener!=null){
                                timerShowListener.onStop();
                            }
                            cancel();
                        }
                    }else {
                        // Counting up has no end; only a new start or timerCancel stops it.
                        timermills++;
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }, 1000,1000);
    }
    /**
     * @param timeMinus    时间差
     * @param sort      倒计时还是正计时 0,倒计时 1：正计时
     */
    public void startTimer(long timeMinus, final int  sort,String title, int titleColorId){
        timershow_bottom_title.setText(title);
        if (titleColorId!=0){
            timershow_bottom_title.setTextColor(titleColorId);
        }
        synchronized (this) {
            timermills = timeMinus;

            if(timerMinus!=null){
                timerMinus.cancel();
            }
            timerMinus = new Timer();
        }
        final Timer current = timerMinus;
        handler.sendEmptyMessage(0);
        timerMinus.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (HourRentTimeShowView.this) {
                    if(timerMinus != current){
                        return;
                    }
                    if(sort == 0){
                        if(timermills>0){
                            timermills--;
                            handler.sendEmptyMessage(0);
                        }else{
                            if(timerShowListener!=null){
                                timerShowListener.onStop();
                            }
                            cancel();
                        }
                    }else {
                        timermills++;
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }, 1000,1000);
    }

    /**
     * @param timeMinus    时间差
     * @param sort      倒计时还是正计时 0,倒计时 1：正计时
     */
    public void startTimer(String toptilte,long timeMinus, final int  sort, int titleColorId){
        timershow_bottom_title.setVisibility(GONE);
        timershow_top_title.setVisibility(VISIBLE);
        timershow_top_title.setText(toptilte);
        // The text is set first, then the title is hidden again if that text is null or empty.
        if(TextUtils.isEmpty(toptilte)){
            timershow_top_title.setVisibility(GONE);
        }
        if (titleColorId!=0){
            timershow_day.setTextColor(titleColorId);
            timershow_day_txt.setTextColor(titleColorId);
            timershow_hour.setTextColor(titleColorId);
            timershow_hour_txt.setTextColor(titleColorId);
            timershow_minute.setTextColor(titleColorId);
            timershow_second.setTextColor(titleColorId);
            timershow_minute_txt.setTextColor(titleColorId);
            timershow_second_txt.setTextColor(titleColorId);
        }
        synchronized (this) {
            timermills = timeMinus;

            if(timerMinus!=null){
                timerMinus.cancel();
            }
            timerMinus = new Timer();
        }
        final Timer current = timerMinus;
        handler.sendEmptyMessage(0);
        timerMinus.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (HourRentTimeShowView.this) {
                    if(timerMinus != current){
                        return;
                    }
                    if(sort == 0){
                        if(timermills>0){
                            timermills--;
                            handler.sendEmptyMessage(0);
                        }else{
                            if(timerShowListener!=null){
                                timerShowListener.onStop();
                            }
                            cancel();
                        }
                    }else {
                        timermills--;
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }, 1000,1000);
    }

    /**
     * @param timeMinus    时间差
     * @param sort      倒计时还是正计时 0,倒计时 1：正计时
     */
    public void startXiaoMaTimer(long timeMinus, final int  sort,int titleColorId,int TextSize,int BgColor){
        lay_time.setBackgroundColor(BgColor);
        timershow_bottom_title.setVisibility(GONE);
        timershow_top_title.setVisibility(GONE);
        if (titleColorId!=0){
            // The handler shows the day and hour pairs again once either value is nonzero, so this
            // compact form lasts only for counts under one hour.
            timershow_day.setVisibility(GONE);
            timershow_day_txt.setVisibility(GONE);
            timershow_hour.setVisibility(GONE);
            timershow_hour_txt.setVisibility(GONE);
            timershow_minute.setTextColor(titleColorId);
            timershow_second.setTextColor(titleColorId);
            timershow_minute_txt.setTextColor(titleColorId);
            timershow_minute_txt.setText(":");
            timershow_second_txt.setText("");
            timershow_second_txt.setTextColor(titleColorId);

            // The one-argument setTextSize takes scaled pixels.
            timershow_minute.setTextSize(TextSize);
            timershow_second.setTextSize(TextSize);
            timershow_minute_txt.setTextSize(TextSize);
            timershow_second_txt.setTextSize(TextSize);

        }
        synchronized (this) {
            timermills = timeMinus;

            if(timerMinus!=null){
                timerMinus.cancel();
            }
            timerMinus = new Timer();
        }
        final Timer current = timerMinus;
        handler.sendEmptyMessage(0);
        timerMinus.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                synchronized (HourRentTimeShowView.this) {
                    if(timerMinus != current){
                        return;
                    }
                    if(sort == 0){
                        if(timermills>0){
                            timermills--;
                            handler.sendEmptyMessage(0);
                        }else{
                            if(timerShowListener!=null){
                                timerShowListener.onStop();
                            }
                            cancel();
                        }
                    }else {
                        timermills--;
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        }, 1000,1000);
    }

    public HourRentTimeShowView.TimerShowListener getTimerShowListener() {
        return timerShowListener;
    }

    public void setTimerShowListener(HourRentTimeShowView.TimerShowListener timerShowListener) {
        this.timerShowListener = timerShowListener;
    }

    public interface TimerShowListener {
        void onStop();
    }

    /**
     * Created with the view, so it handles messages on that thread's looper; all label changes
     * after a start happen in this method.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Read once into a local so every unit is cut from the same value even if a tick
            // changes the field meanwhile.
            long timermills = HourRentTimeShowView.this.timermills;
            // Splits whole seconds into units; for example 90061 gives 1 day, 1 hour, 1 minute and
            // 1 second.
            int day = (int) (timermills/(24*60*60));
            int hour = (int) ((timermills - day*24*60*60)/(60*60));
            int minute = (int) (((timermills - day*24*60*60) - hour*60*60)/60);
            int second = (int) (timermills - day*24*60*60 - hour*60*60 - minute*60);
            // Integer division rounds toward zero, so a negative count gives parts that are all
            // zero or negative, and flipping their signs shows its size. For -3725 the parts are
            // 0, -1, -2 and -5, which show as 01:02:05.
            if(day<0||hour<0||minute<0||second<0){
                day = 0 - day;
                hour = 0 - hour;
                minute = 0 - minute;
                second = 0 - second;
            }

            // Zero days or zero hours hide their pairs; minutes and seconds are always shown,
            // padded to two digits.
            if(day==0){
                timershow_day.setVisibility(GONE);
                timershow_day_txt.setVisibility(GONE);
            }else{
                timershow_day.setVisibility(VISIBLE);
                timershow_day_txt.setVisibility(VISIBLE);
                if(day<10){
                    timershow_day.setText("0"+day);
                }else{
                    timershow_day.setText(""+day);
                }
            }

            if(hour==0){
                timershow_hour.setVisibility(GONE);
                timershow_hour_txt.setVisibility(GONE);
            }else{
                timershow_hour.setVisibility(VISIBLE);
                timershow_hour_txt.setVisibility(VISIBLE);
                if(hour<10){
                    timershow_hour.setText("0"+hour);
                }else{
                    timershow_hour.setText(""+hour);
                }
            }

            if(minute<10){
                timershow_minute.setText("0"+minute);
            }else{
                timershow_minute.setText(""+minute);
            }

            if(second<10){
                timershow_second.setText("0"+second);
            }else{
                timershow_second.setText(""+second);
            }
        }
    };

    /**
     * Stops the current timer and removes queued redraws so no tick already posted changes the
     * labels afterwards; timermills keeps its value.
     */
    public void timerCancel(){
        if(timerMinus!=null){
            timerMinus.cancel();
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }


}

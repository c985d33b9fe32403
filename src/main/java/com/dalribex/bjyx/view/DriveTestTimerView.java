/*
 * Shows a day/hour/minute/second clock and moves it by one second at a time, either counting down
 * to zero or counting up. Each startTimer overload sets the shared seconds counter timermills,
 * cancels any earlier Timer, refreshes the display at once and then schedules a repeating
 * TimerTask. That task changes the counter on the Timer's own thread and posts an empty message.
 * The Handler, which is tied to the thread that built the view, then splits the counter into the
 * text fields. timerCancel stops the ticking and saves the time on screen.
 */
package com.dalribex.bjyx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;

import java.util.Timer;
import java.util.TimerTask;

public class DriveTestTimerView extends LinearLayout {
	private View rootView;
	private Timer timerMinus = null;
	private DriveTimerShowListener timerShowListener;
	// Remaining or elapsed time, in seconds
	private long timermills = 0;
	private TextView timershow_day, timershow_day_txt, timershow_hour,
			timershow_hour_txt, timershow_minute, timershow_minute_txt,
			timershow_second, timershow_second_txt;
	private TextView drivetest_price_text, miles_drivetest_text;
	private Context context;

	public DriveTestTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public DriveTestTimerView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Passing this as the root attaches the inflated children to this LinearLayout, so
		// rootView is this view and each findViewById below searches those children.
		rootView = LayoutInflater.from(context).inflate(R.layout.my_timershowview, this);
		timershow_day = (TextView) rootView.findViewById(R.id.timershow_day);
		timershow_day_txt = (TextView) rootView
				.findViewById(R.id.timershow_day_txt);
		timershow_hour = (TextView) rootView.findViewById(R.id.timershow_hour);
		timershow_hour_txt = (TextView) rootView
				.findViewById(R.id.timershow_hour_txt);
		timershow_minute = (TextView) rootView
				.findViewById(R.id.timershow_minute);
		timershow_minute_txt = (TextView) rootView
				.findViewById(R.id.timershow_minute_text);
		timershow_second = (TextView) rootView
				.findViewById(R.id.timershow_second);
		timershow_second_txt = (TextView) rootView
				.findViewById(R.id.timershow_second_text);
		drivetest_price_text = (TextView) rootView
				.findViewById(R.id.drivetest_price_text);
		miles_drivetest_text = (TextView) rootView
				.findViewById(R.id.miles_drivetest_text);
	}

	// Splits timermills into days, hours, minutes and seconds and shows them
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Example with timermills 90061: day 1, hour (90061-86400)/3600 = 1, minute
			// (3661-3600)/60 = 1, second 1, shown as 01 01 01 01.
			int day = (int) (timermills / (24 * 3600));
			int hour = (int) ((timermills - day * 60 * 60 * 24) / 3600);
			int minute = (int) ((timermills - day * 60 * 60 * 24 - hour
					* 60 * 60) / 60);
			int second = (int) (timermills - day * 60 * 60 * 24 - hour * 60
					* 60 - minute * 60);
			// A zero day hides the day field and its label but first sets it to "00", so
			// timerCancel still reads a two-digit value.
			if (day == 0) {
				timershow_day.setText("00");
				timershow_day.setVisibility(View.GONE);
				timershow_day_txt.setVisibility(View.GONE);
			} else {
				timershow_day.setVisibility(View.VISIBLE);
				timershow_day_txt.setVisibility(View.VISIBLE);
				if (day < 10) {
					timershow_day.setText("0"+day);
				} else {
					timershow_day.setText("" + day);
				}

			}
			// Hour is hidden on its own value alone, so 86430 seconds shows day 01 with minutes 00
			// and seconds 30 and no hour field.
			if (hour == 0) {
				timershow_hour.setText("00");
				timershow_hour.setVisibility(View.GONE);
				timershow_hour_txt.setVisibility(View.GONE);
			} else {
				timershow_hour.setVisibility(View.VISIBLE);
				timershow_hour_txt.setVisibility(View.VISIBLE);
				if (hour < 10) {
					timershow_hour.setText("0" + hour);
				} else {
					timershow_hour.setText("" + hour);
				}
			}
			// Minutes and seconds are always shown and padded to two digits.
			if (minute < 10) {
				timershow_minute.setText("0" + minute);
			} else {
				timershow_minute.setText("" + minute);
			}
			if (second < 10) {
				timershow_second.setText("0" + second);
			} else {
				timershow_second.setText("" + second);
			}
		}
	};

	/**
	 * Only lasts until the next refresh, because the handler makes the hour field visible again
	 * whenever hour is nonzero.
	 */
	public void showMinuteSecond() {
		timershow_hour.setVisibility(View.GONE);
		timershow_hour_txt.setVisibility(View.GONE);
	}

	// sort 0 counts down and stops at zero; any other value counts up
	public void startTimer(final long currentTime, final long endTime,
			final int sort, final String title, int colorId) {
		// Example: currentTime 100, endTime 160 and sort 0 give 60 seconds to count down. A sort
		// other than 0 or 1 keeps the previous timermills, and the inputs must be in seconds for
		// the display to read correctly.
		if (sort == 0) {
			timermills = endTime - currentTime;
		} else if (sort == 1) {
			timermills = currentTime - endTime;
		}
		// Cancelling the old Timer keeps two tasks from changing timermills at once.
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		// Shows the starting value at once, since the first tick only comes after 1000 ms and
		// later ticks follow at a fixed 1000 ms rate.
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills = timermills - 1;
						handler.sendEmptyMessage(0);
					} else {
						// onStop runs on the Timer thread, not on the handler's thread.
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						// This cancels only the task; the Timer object stays in timerMinus until
						// the next start or timerCancel.
						this.cancel();
					}
				} else {
					timermills = timermills + 1;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	public void startTimer(final long timeMinus, final int sort,
			final String title, final int colorId) {
		// timeMinus is used directly as the starting number of seconds.
		this.timermills = timeMinus;
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills = timermills - 1;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						this.cancel();
					}
				} else {
					timermills = timermills + 1;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	public void startTimer(String miles, String price, final long timeMinus,
			final int sort, int colorId) {
		// Unlike the other overloads, this one also fills the price and miles labels before
		// starting.
		drivetest_price_text.setText(price);
		miles_drivetest_text.setText(miles);
		// colorId goes to setTextColor as a color value, and 0 keeps the layout's own colors.
		if (colorId != 0) {
			timershow_day.setTextColor(colorId);
			timershow_day_txt.setTextColor(colorId);
			timershow_hour.setTextColor(colorId);
			timershow_hour_txt.setTextColor(colorId); 
			timershow_minute.setTextColor(colorId);
			timershow_second.setTextColor(colorId);
			timershow_minute_txt.setTextColor(colorId);
			timershow_second_txt.setTextColor(colorId);
		}
		this.timermills = timeMinus;
		if (timerMinus != null) {
			timerMinus.cancel();
		}
		timerMinus = new Timer();
		handler.sendEmptyMessage(0);
		timerMinus.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (sort == 0) {
					if (timermills > 0) {
						timermills = timermills - 1;
						handler.sendEmptyMessage(0);
					} else {
						if (timerShowListener != null) {
							timerShowListener.onStop();
						}
						this.cancel();
					}
				} else {
					timermills = timermills + 1;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000, 1000);
	}

	public DriveTimerShowListener getTimerShowListener() {
		return timerShowListener;
	}

	/**
	 * May be null, since every tick checks for a listener before calling onStop.
	 */
	public void setDriveTimerShowListener(
			DriveTimerShowListener timerShowListener) {
		this.timerShowListener = timerShowListener;
	}

	public interface DriveTimerShowListener {
		public void onStop();
	}
	// Stops the timer and stores the shown time as text in the preferences
	public void timerCancel() {
		// Nothing is saved if no timer was ever started.
		if (timerMinus != null) {
			timerMinus.cancel();
			// Builds the saved text from the four fields as they appear on screen, between fixed
			// Chinese unit words, rather than from timermills.
			BJApplication.getPerferenceUtil().putPerString("TimeValue", "已用"+timershow_day.getText().toString()+"天"+timershow_hour.getText().toString()+"小时"+timershow_minute.getText().toString()+"分钟"+timershow_second.getText().toString()+"秒");
		}
	}
}

/*
 * Shows the live state of a drive-test order request in a pager with two fixed pages, a countdown
 * page at index 0 and a payment page at index 1, switched only from code because swiping is off.
 * At startup it reads requestId, test_status and orderId from the intent, and it queries the
 * server unless test_status is one of six listed values or requestId is empty. Each query's
 * request_status selects the countdown, dispatch-ended or waiting-for-pickup view. A worker thread
 * counts the shared field time down once a second, posts label updates to the main thread and
 * re-queries the server every tenth tick. The thread stops when time reaches zero or another path
 * sets it to -1. The cancel button opens one of two dialogs, and confirming the cancel sends a
 * request that closes the screen on success.
 */
package com.dalribex.bjyx.activity.drivetest;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.NoScrollViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsDTOrderActivity extends AbstractBaseActivity implements
		OnClickListener {
	private Button cancelBtn;
	private View userLayout;
	private TextView titleOrderTxt;
	/**
	 * Taken only from the intent extras and never updated from server responses, so the cancel
	 * dialog choice in onClick follows the status the screen was opened with.
	 */
	private int test_status = 0;
	private NoScrollViewPager mViewPager;

	private CountdownFragment leftFragment;
	private PaymentFragment rightFragment;
	private String orderId = "";
	private String requestId = "";

	private AlertDialog mDialog;
	private ProgressBar secondBar = null;

	@Override
	public int bindLayout() {
		return R.layout.activity_drivetest_details_order;
	}

	@Override
	public void initView(View view) {
		// Created before any query is sent, because GetRenterRequest posts to this handler
		// straight away.
		mLoadhandler = new LoadHandler();
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("requestId")) {
				requestId = getIntent().getExtras().getString("requestId");
			}

			if (getIntent().getExtras().containsKey("test_status")) {
				test_status = getIntent().getExtras().getInt("test_status");
			}

			if (getIntent().getExtras().containsKey("orderId")) {
				orderId = getIntent().getExtras().getString("orderId");
			}
		}
		secondBar = (ProgressBar) findViewById(R.id.secondBar);// 进度条动画
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(this);

		findViewById(R.id.backBtn).setOnClickListener(this);
		userLayout = findViewById(R.id.userLayout);
		titleOrderTxt = (TextView) findViewById(R.id.titleOrderTxt);

		mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		leftFragment = new CountdownFragment();
		rightFragment = new PaymentFragment();

		fragmentList.add(leftFragment);
		fragmentList.add(rightFragment);

		// The adapter reads fragmentList, so both fragments must already be added at this point.
		mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
		mViewPager.setNoScroll(true);

		// For these six status values the pager keeps its default page and no query is sent; every
		// other value with a non-empty requestId starts in the dispatching state and fetches the
		// live status.
		if (test_status == 10301||test_status == 10100 || test_status == 20200 || test_status == 40200  || test_status == 70200 || test_status == 80200 ) {
		} else {
			if (!TextUtils.isEmpty(requestId)) {
				titleOrderTxt.setText("正在派单");
				changeView(0);
				userLayoutHidden();
				cancelBtn.setVisibility(View.VISIBLE);
				leftFragment.showViews2(1);

				GetRenterRequest();
			}
		}

		findViewById(R.id.tmpBtn1).setOnClickListener(new TmpClick());
		findViewById(R.id.tmpBtn2).setOnClickListener(new TmpClick());
		findViewById(R.id.tmpBtn3).setOnClickListener(new TmpClick());
		findViewById(R.id.tmpBtn4).setOnClickListener(new TmpClick());
		findViewById(R.id.tmpBtn5).setOnClickListener(new TmpClick());
		findViewById(R.id.tmpBtn6).setOnClickListener(new TmpClick());
		findViewById(R.id.tmpBtn7).setOnClickListener(new TmpClick());
		findViewById(R.id.tmpBtn8).setOnClickListener(new TmpClick());
	}

	/**
	 * 查询派单请求的状态并据此刷新界面
	 */
	private void GetRenterRequest() {
		// Message 1 shows secondBar and message 2 hides it, and both server callbacks send 2, so
		// the bar is hidden whether the call succeeds or fails.
		mLoadhandler.sendEmptyMessage(1);
		RequestParams params = new RequestParams();
		// requestId must be a decimal integer here; Integer.valueOf throws NumberFormatException
		// otherwise. The cancel request sends the same id as a string.
		params.put("requestId", Integer.valueOf(requestId).intValue());
		String url = Constants.INTER+"DriveTest/GetRenterRequest?";
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor().get(context, url,
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								mLoadhandler.sendEmptyMessage(2);
								if (!AbStrUtil.isEmpty(content)) {
					// Every non-empty response goes to the countdown fragment first, whatever its
					// status field holds.
					leftFragment.dealData(content);//统一的数据处理
					try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										int thisStatus = jsonObject.optInt("status");
										Log.e("thisStatus",""+thisStatus);
										if(thisStatus==1){
											// Values -1, 1 and 2 all (re)start the countdown from
											// the server's two timestamps; any value not listed
											// leaves the view unchanged.
											switch (jsonObject.optInt("request_status")) {
												case -1:
													daoJiShi(jsonObject.optString("create_time"),jsonObject.optString("current_time"));
													break;
												case 0: // 派单结束
													paidanjieshu();
													break;
												case 5: // 等待接驾
													dengdaijiejia();
													break;
												case 1:
													daoJiShi(jsonObject.optString("create_time"),jsonObject.optString("current_time"));
													break;
												case 2:
													daoJiShi(jsonObject.optString("create_time"),jsonObject.optString("current_time"));
													break;
											}
										}else{
											ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
										}
									}catch (JSONException e) {
										e.printStackTrace();
										Log.e("",e.toString());
									}
					}
							}
							@Override
							public void onFailure(Throwable error, String content) {
								mLoadhandler.sendEmptyMessage(2);
							ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
							}
						} ) );
	}

	/**
	 * Updated in finishUpdate to the pager's current item after each adapter update.
	 */
	int currenttab = -1;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragmentList.get(pos);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			int cur = mViewPager.getCurrentItem();
			if (cur != currenttab) {
				currenttab = mViewPager.getCurrentItem();
			}
		}
	}

	/**
	 * Handles eight buttons, each forcing one view state with no server call. Buttons 1, 2 and 4
	 * match the dispatching, dispatch-ended and waiting-for-pickup states, and the rest pass fixed
	 * status values to the two fragments.
	 */
	private final class TmpClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.tmpBtn1: // 正在派单
				titleOrderTxt.setText("正在派单");
				changeView(0);
				userLayoutHidden();
				cancelBtn.setVisibility(View.VISIBLE);
				leftFragment.showViews2(1);
				break;
			case R.id.tmpBtn2: // 派单结束
				paidanjieshu();
				break;
			case R.id.tmpBtn3:
				titleOrderTxt.setText("订单详情");
				changeView(0);
				userLayoutShow();
				cancelBtn.setVisibility(View.GONE);
				leftFragment.showViews1(10301);
				break;
			case R.id.tmpBtn4: // 等待接驾
				dengdaijiejia();
				break;
			case R.id.tmpBtn5:
				titleOrderTxt.setText("订单详情");
				changeView(0);
				userLayoutShow();
				cancelBtn.setVisibility(View.GONE);
				leftFragment.showViews1(20200);
				break;
			case R.id.tmpBtn6:
				titleOrderTxt.setText("待支付");
				changeView(1);
				cancelBtn.setVisibility(View.GONE);
				userLayoutShow();
				rightFragment.showViews(70200);
				break;
			case R.id.tmpBtn7:
				titleOrderTxt.setText("待支付");
				changeView(1);
				cancelBtn.setVisibility(View.GONE);
				userLayoutShow();
				rightFragment.showViews(40200);
				break;
			case R.id.tmpBtn8:
				titleOrderTxt.setText("已完成");
				changeView(1);
				cancelBtn.setVisibility(View.GONE);
				userLayoutShow();
				rightFragment.showViews(80200);
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}


	/**
	 * Seconds left in the dispatch window. The worker thread decrements it, and main-thread code
	 * sets it to -1 to stop the loop, so it is volatile.
	 */
	volatile int time = 0;
	private Handler mHandler = new Handler();
	/**
	 * Counts ticks across the whole activity and is never reset between threads, so the status
	 * query fires on every tenth decrement.
	 */
	private int mCount = 0;
	class TimeCountDown implements Runnable {
		@Override
		public void run() {
			// Cleared at start so that later daoJiShi calls only overwrite time instead of
			// starting a second thread.
			isTimeCountDown = false;
			while (time > 0) {
				// 每10秒重新查询一次状态
				mCount++;
				if (mCount == 10) {
					mCount = 0;
					// Runs on this worker thread; the request library delivers the response to the
					// callbacks.
					GetRenterRequest();
				}
				time--;
				// The posted runnable reads time when it runs, not when it is posted. When time
				// has just dropped to 0, getInterval gives "00 00 00" and failed() ends the
				// dispatch.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						String[] str = getInterval(time).split(" ");
						if (str.length > 2) {
							leftFragment.timeTips.setText(str[1] + "分" + str[2]+ "秒");

							if ("00".equals(str[1]) && "00".equals(str[2])) {
								time = -1;
								failed();
							}
						}
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// A second check after the one-second sleep catches a time of zero set by a
				// re-query during the sleep. A negative time yields a single word with no spaces,
				// so the length check skips the label.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						String[] str = getInterval(time).split(" ");
						if (str != null && str.length > 1) {
							leftFragment.timeTips.setText(str[1] + "分" + str[2]+ "秒");
							if ("00".equals(str[1]) && "00".equals(str[2])) {
								time = -1;
								failed();
							}
						}
					}
				});
			}
		}
	}

	private boolean isTimeCountDown = true;
	private TimeCountDown mTimeCountDown;
	/**
	 * 时间流逝逻辑
	 * @param create_time
	 * @param current_time
	 */
	private void daoJiShi(String create_time, String current_time) {
		// Example: create_time 10:05:00 and current_time 10:00:00 give 300 seconds. A create_time
		// at or before current_time gives zero or less, so the loop exits at once.
		time = getTimeInterval(create_time, current_time);
		if (isTimeCountDown) {
			mTimeCountDown = new TimeCountDown();
			new Thread(mTimeCountDown).start();
		}
	}

	/**
	 *
	 * @param data 传入要格式化的时间
	 * @param current_time
	 */
	public static int getTimeInterval(String data, String current_time) {
		// Both strings must match yyyy-MM-dd HH:mm:ss. A ParseException is caught and 0 is
		// returned, so an unparsable time means no countdown.
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		Date beginTime = null;
		Date currentTime = null;
		int interval = 0;
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			currentTime = df.parse(current_time);
			beginTime = parser.parse(data);
			// The result is creation time minus server time in whole seconds, truncated toward
			// zero by the long division.
			long diff = beginTime.getTime() - currentTime.getTime();
			interval = (int) (diff / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return interval;
	}

	/**
	 * 时间失效逻辑
	 */
	private void failed() {
		// Setting -1 ends the worker's while loop at its next check, and any label runnable
		// already queued then gets the ended text and skips the update.
		time = -1;
		paidanjieshu();
		mHandler.removeCallbacks(mTimeCountDown);
		// Stops the countdown fragment's pending progress message with what 272 and shows the bar
		// as full.
		leftFragment.progressBarHandler.removeMessages(272);
		leftFragment.progressBar.setProgress(100);
	}

	/**
	 * Returns hours, minutes and seconds as two-digit fields separated by single spaces. Example:
	 * 125 gives "00 02 05". Hours wrap at 24, so 90000 gives "01 00 00". Negative input returns
	 * fixed text with no spaces.
	 */
	public static String getInterval(int timeInterval) {
		String btmMsg = "";
		if (timeInterval >= 0) {
			long hour = (timeInterval % (24 * 3600)) / 3600;
			long minute = (timeInterval % 3600) / 60;
			long second = timeInterval % 60;
			btmMsg = getTwoLength(hour) + " " + getTwoLength(minute) + " "+ getTwoLength(second);
		} else {
			btmMsg = "已结束";
		}
		return btmMsg;
	}

	/**
	 * 数字小于十的处理方法
	 */
	private static String getTwoLength(long data) {
		if (data < 10) {
			return "0" + data;
		}
		return "" + data;
	}

	/**
	 * 等待接驾
	 */
	private void dengdaijiejia() {
		// Setting -1 stops the dispatch countdown loop while the page stays open.
		time = -1;// 车主已接单，派单倒计时停止
		titleOrderTxt.setText("订单详情");
		changeView(0);
		userLayoutShow();
		cancelBtn.setVisibility(View.VISIBLE);
		leftFragment.showViews1(10100);
	}

	/**
	 * 派单结束
	 */
	private void paidanjieshu() {
		titleOrderTxt.setText("派单结束");
		changeView(0);
		userLayoutHidden();
		cancelBtn.setVisibility(View.GONE);
		// Puts the countdown page into its second mode with argument 2; the dispatching state uses
		// 1.
		leftFragment.showViews2(2);
	}

	private void userLayoutHidden() {
		userLayout.setVisibility(View.GONE);
	}

	private void userLayoutShow() {
		userLayout.setVisibility(View.VISIBLE);
	}

	private void changeView(int desTab) {
		// The second argument makes the switch animated; this is the only way pages change, since
		// swiping is off.
		mViewPager.setCurrentItem(desTab, true);
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {

	}

	@Override
	public void resume(Context context) {

	}

	@Override
	public void destroy(Context context) {
		// 离开页面即停止倒计时线程，不再查询派单状态
		time = -1;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.backBtn:
			out();
			break;
		case R.id.cancelBtn:
			// Status 10100 gets a one-button dialog that only closes itself; any other status gets
			// the confirm dialog, which can send the cancel request.
			if (test_status == 10100) {
				showCancleDialogEd();
			} else {
				showCancleDialogIng();
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 等待接驾
	 */
	private void showCancleDialogEd() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();
		Window window = mDialog.getWindow();
		// The content view is set after show(), when the dialog window exists, and the custom
		// layout replaces the builder's empty default content.
		window.setContentView(R.layout.dialog_tips_wait_onebtn);
		window.findViewById(R.id.okBtn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						mDialog.dismiss();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}

	/**
	 * 取消订单
	 */
	private void showCancleDialogIng() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		mDialog = builder.create();
		mDialog.show();

		Window window = mDialog.getWindow();
		window.setContentView(R.layout.dialog_tips_wait);
		TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
		Button okBtn = (Button) window.findViewById(R.id.okBtn);
		Button cancleBtn = (Button) window.findViewById(R.id.cancleBtn);

		infoTxt.setText("确定取消订单么，再等等说不定有惊喜哦...");
		okBtn.setText("残忍取消");
		cancleBtn.setText("再等等");
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				// The dialog is dismissed before the request starts, so the load dialog is the
				// only one shown while it runs.
				RenterCancelRequest();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	private void RenterCancelRequest() {
		// Both callbacks dismiss the load dialog only if it is still showing, so a dialog already
		// closed elsewhere is left alone.
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("requestId", requestId);

		String url = Constants.INTER
				+ "DriveTest/RenterCancelRequest?";
		loadDialog.setRequest(BJApplication
				.getHttpClientProcessor()
				.get(context, url,
						ParamsUtil.getSignParams("get", params),
						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								Log.e("content",content);
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								if (!AbStrUtil.isEmpty(content)) {
									try {
										JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
										// The server's info text is shown whatever the status, so
										// a failed cancel also gives feedback; only status 1
										// closes the screen.
										ToastUtil.showBottomtoast(context, jsonObject.optString("info"));

										if (jsonObject.optInt("status") == 1) {
											//返回值为1取消成功
											finish();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								if (loadDialog.isShowing()) {
									loadDialog.dismiss();
								}
								ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
							}
						}));
	}

	/** 按下返回按键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of the back key closes the screen; repeated events and all other
		// keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			out();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	

	private void out() {
		finish();
	}

	/**
	 * Runs on the main thread, where it was created, so GetRenterRequest can show or hide the
	 * progress bar from any thread by sending message 1 or 2.
	 */
	class LoadHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int what = msg.what;
			switch (what) {
			case REFRESH1:
				secondBar.setVisibility(View.VISIBLE);
				break;
			case REFRESH2:
				secondBar.setVisibility(View.GONE);
				break;
			}
		}
	}

	private LoadHandler mLoadhandler = null;
	/**
	 * These values match the literal 1 and 2 passed to sendEmptyMessage in GetRenterRequest.
	 */
	private final int REFRESH1 = 1;
	private final int REFRESH2 = 2;
}

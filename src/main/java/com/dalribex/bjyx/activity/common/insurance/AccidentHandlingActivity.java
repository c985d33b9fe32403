/*
 * Runs the accident-declaration screen for one order. On every resume it asks a background looper
 * to fetch the order's insurance record, then a main-thread Handler uses the reply to mark the two
 * progress steps and swap the button row. The order number and id come from the launching Intent
 * and must be set before onResume starts the fetch. The declare buttons post a signed request with
 * the order id; on a status of 1 they open the accident-type picker or the detail screen, chosen
 * by the accidentType from the last fetch. Both phone buttons share one bottom dialog, and its
 * entries are handled by the same onClick.
 */
package com.dalribex.bjyx.activity.common.insurance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpAccessJava;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事故处理
 * 
 */
public class AccidentHandlingActivity extends BaseActivity implements View.OnClickListener {
	@AbIocView(id = R.id.accidentno_layout)
	private View accidentno_layout;
	@AbIocView(id = R.id.accidentno_text_value)
	private TextView accidentno_text_value;

	@AbIocView(id = R.id.tv_step_photo)
	private TextView tv_step_photo;
	@AbIocView(id = R.id.tv_step_record_info)
	private TextView tv_step_record_info;

	@AbIocView(id = R.id.iv_step_photo)
	private ImageView iv_step_photo;
	@AbIocView(id = R.id.iv_step_record_info)
	private ImageView iv_step_record_info;

	@AbIocView(id = R.id.bt_next_take_photo, click = "onClick")
	private TextView bt_next_take_photo;

	@AbIocView(id = R.id.bt_next_take_photo_two_layout)
	private View bt_next_take_photo_two_layout;
	@AbIocView(id = R.id.bt_next_take_photo_two_one, click = "onClick")
	private TextView bt_next_take_photo_two_one;
	@AbIocView(id = R.id.bt_next_take_photo_two_two, click = "onClick")
	private TextView bt_next_take_photo_two_two;
	@AbIocView(id = R.id.ll_phone, click = "onClick")
	private Button ll_phone;

	/**
	 * Read from the launching Intent in onCreate; orderNo builds the search URL and is passed on
	 * to the next screen, while orderId is the only parameter of the declare request.
	 */
	private String orderId;
	private String orderNo;
	private String policyNo;
	private String sendStatus;
	private Dialog dialog;
	/**
	 * Bound to the application's shared looper so the blocking HTTP call runs off the UI thread;
	 * it hands the raw body back to handler with what 0.
	 */
	private Handler workHandler;
	/**
	 * Set by the last fetch; 0, which is also the default when the field is absent, sends the user
	 * to the type picker after declaring, and any other value sends them to the detail screen.
	 */
	private int accidentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_handling_view);
		initTitle();
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setText("出险指南");
		my_title_right.setOnClickListener(this);
		my_title.setText("事故申报");
		orderNo = getIntent().getStringExtra("orderNo");
		orderId = getIntent().getStringExtra("orderId");
		workHandler = new Handler(BJApplication.getLooperIntance(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					try {
						// The request is sent with no parameters; if it throws, the exception is
						// only printed and nothing is posted back to handler.
						String respon = HttpAccessJava.postServerreceive(Constants.INSURE_URL + "insure/app/search/" + orderNo, null, AccidentHandlingActivity.this);
						Message message = new Message();
						message.what = 0;
						message.obj = respon;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The loading dialog is shown before the fetch is queued, so handler's dismissal comes
		// after it; the fetch repeats on each resume, including returns from screens this activity
		// started.
		loadDialog.show();
		workHandler.sendEmptyMessage(0);
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it runs on the main
	 * thread and may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String jsonString = (String) msg.obj;
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
			// A null body leaves after dismissing the dialog, so the screen keeps whatever state
			// it last showed.
			if (jsonString != null) {
				LogUtil.e("b", jsonString);
			} else {
				return;
			}
			switch (msg.what) {
			case 0:
				try {
					JSONObject jsonobject = new JSONObject(jsonString);
					// Only a top-level status of 0 with msg "success" is applied; other replies
					// are ignored, and parse errors, including an empty data array, are swallowed.
					if (jsonobject.getInt("status") == 0) {
						if ("success".equals(jsonobject.getString("msg"))) {

							JSONArray array = jsonobject.getJSONArray("data");
							// Only the first record in data is used.
							JSONObject json = array.getJSONObject(0);
							accidentType = json.optInt("accidentType", 0);
							// The isNull check keeps policyNo null for a JSON null, which
							// optString would otherwise turn into the text "null".
							policyNo = json.isNull("policyNo") ? null : json.optString("policyNo");
							sendStatus = json.optString("sendStatus");
							// optString returns an empty string rather than null, so only a
							// sendStatus of "0" or a missing policy number hides the policy line.
							if ((policyNo != null) && (!sendStatus.equals("0"))) {
								accidentno_text_value.setText("保单号：" + policyNo);
							}
							// Example: policyNo "P1" with sendStatus "2" marks the photo step
							// finished and the record step unfinished, and shows the two-button
							// row.
							if ((sendStatus != null) && (sendStatus.equals("2"))) {
								if ((policyNo != null) && (!sendStatus.equals("0"))) {
									setState(tv_step_photo, iv_step_photo, true);
								} else {
									setState(tv_step_photo, iv_step_photo, false);
								}
								setState(tv_step_record_info, iv_step_record_info, false);
								accidentno_layout.setVisibility(View.VISIBLE);
								bt_next_take_photo.setVisibility(View.GONE);
								bt_next_take_photo_two_layout.setVisibility(View.VISIBLE);
							}
							// This runs after the sendStatus block, so a record status above 0
							// overrides it and marks both steps finished.
							if (json.getInt("status") > 0) {
								setState(tv_step_photo, iv_step_photo, true);
								setState(tv_step_record_info, iv_step_record_info, true);
								accidentno_layout.setVisibility(View.VISIBLE);
								bt_next_take_photo.setVisibility(View.GONE);
								bt_next_take_photo_two_layout.setVisibility(View.VISIBLE);

							}
						}
					}
				} catch (JSONException e) {
				}

				break;
			}
		}
	};

	/**
	 * true paints the step blue with the finished icon, and false paints it gray with the
	 * unfinished icon.
	 */
	public void setState(TextView textView, ImageView imageView, boolean finsih) {
		if (finsih) {
			textView.setTextColor(getResources().getColor(R.color.c_blue));
			imageView.setBackgroundResource(R.drawable.accident_finsih);
		} else {
			textView.setTextColor(getResources().getColor(R.color.gray));
			imageView.setBackgroundResource(R.drawable.accident_unfinsih);
		}
	}

	/**
	 * A view is inflated on every call, but only the first becomes the dialog's content; later
	 * calls just show the stored dialog again.
	 */
	private void showPhoneDialog() {
		View view = initPhoneDialogView();
		if (dialog == null) {
			dialog = MyTools.showAutoDialog(this, view, Gravity.BOTTOM, 0, 0);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		} else {
			dialog.show();
		}
	}

	/**
	 * 初始化电话选择布局
	 */
	private View initPhoneDialogView() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_accident_phone, null);
		TextView police_dialog_accident_tv = (TextView) view.findViewById(R.id.police_dialog_accident_tv);
		TextView custom_dialog_accident_tv = (TextView) view.findViewById(R.id.custom_dialog_accident_tv);
		TextView cancel_dialog_accident_tv = (TextView) view.findViewById(R.id.cancel_dialog_accident_tv);
		police_dialog_accident_tv.setOnClickListener(this);
		custom_dialog_accident_tv.setOnClickListener(this);
		cancel_dialog_accident_tv.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_phone:
			showPhoneDialog();
			break;
		case R.id.bt_next_take_photo:
			sendInsuranceMsg();
			break;
		case R.id.bt_next_take_photo_two_one:
			showPhoneDialog();
			break;
		case R.id.bt_next_take_photo_two_two:
			sendInsuranceMsg();
			break;
		case R.id.police_dialog_accident_tv:
			SystemUtil.callPhone(this, "122");
			break;
		case R.id.custom_dialog_accident_tv:
			SystemUtil.callPhone(this, Constants.Phone);
			break;
		case R.id.cancel_dialog_accident_tv:
			// This id exists only inside the dialog's layout, so dialog has already been created
			// when it is clicked.
			dialog.cancel();
			break;
		// Opens the accident guide page in the web-view activity with request code 0.
		case R.id.my_new_bartaction:
			Intent intent = new Intent(AccidentHandlingActivity.this, UrlIntentDefaultActivity.class);
			intent.putExtra("url", "http://m.carshare.example/uc/page/accidentnew");
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 申报发送短信
	 */
	private void sendInsuranceMsg() {
		String SendInsuranceMsg = Constants.INTER + "MemberOrder/sendInsuranceMsg?";
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// Signing happens after orderId is added, so the signed parameters include it.
		params = ParamsUtil.getSignParams("post", params);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(AccidentHandlingActivity.this, SendInsuranceMsg, params, new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				// When the login check reports the session was handled elsewhere, the reply is not
				// parsed.
				if (!ParamsUtil.isLoginByOtherActivityFinish(content, AccidentHandlingActivity.this)) {
					try {
						JSONObject jsonobject = new JSONObject(content);
						// A status of 1 counts as success; any other status dismisses the dialog
						// and shows the server's info text.
						if (jsonobject.getInt("status") == 1) {
							if (accidentType == 0) {
								Intent intent = new Intent(AccidentHandlingActivity.this, SelectAccidentTypeActivity.class);
								intent.putExtra("orderNo", orderNo);
								startActivity(intent);
							} else {
								Intent intent = new Intent(AccidentHandlingActivity.this, AccidentDetailActivity.class);
								intent.putExtra("orderNo", orderNo);
								startActivity(intent);
							}
						} else {
							if (loadDialog.isShowing()) {
								loadDialog.dismiss();
							}
							ToastUtil.showBottomtoast(AccidentHandlingActivity.this, jsonobject.getString("info"));
						}
					} catch (JSONException e) {
						// Shown when the reply is not valid JSON or lacks status, or lacks info on
						// the failure branch.
						ToastUtil.showBottomtoast(AccidentHandlingActivity.this, "解析错误");
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String content) {
				// Network failure dismisses the loading dialog and shows a fixed network message.
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(AccidentHandlingActivity.this, "宝亲!您的网络不给力哦");
			}
		}));
	}
}

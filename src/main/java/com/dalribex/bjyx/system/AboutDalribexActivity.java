/*
 * Shows contact details from the System/about endpoint and opens the matching action when one is
 * tapped. initMessage fetches the contacts object, fills the views and caches each value through
 * the preference util. On a failed request or a parse error, the onFailure path refills the views
 * and fields from that cache. The str_ fields are what onClick acts on, and a shared clicked flag,
 * reset by a Timer, drops taps that come within one second of the tap that set it.
 */
package com.dalribex.bjyx.system;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AboutDalribexActivity extends BaseActivity implements
		View.OnClickListener {

	@AbIocView(id = R.id.tv_weibo)
	private TextView tv_weibo;

	@AbIocView(id = R.id.tv_weixin)
	private TextView tv_weixin;

	@AbIocView(id = R.id.tv_address)
	private TextView tv_address;

	@AbIocView(id = R.id.tv_phone)
	private TextView tv_phone;

	@AbIocView(id = R.id.tv_email)
	private TextView tv_email;

	/**
	 * Targets used by onClick; empty until a reply arrives or the cache is read, so an early tap
	 * acts on an empty value.
	 */
	private String str_weibo = "";
	private String str_weixin = "";
	private String str_address = "";
	private String str_phone = "";
	private String str_email = "";
	/**
	 * Set by an accepted tap and cleared by the Timer thread one second later.
	 */
	private boolean clicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_about_dalribex);

		init();
		initMessage();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * Fields are parsed and cached one at a time in this order. If a key is missing partway
	 * through, the catch falls back to the cache, so the earlier fields keep their new values and
	 * the later ones show the last cached values.
	 */
	private void initMessage() {
		RequestParams params = new RequestParams();
		params.put("tnum", 1);

		// No loading dialog is shown here, so the views keep their current text until a callback
		// runs.
		BJApplication.getHttpClientProcessor().get(
				AboutDalribexActivity.this,
				Constants.INTER + "System/about?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						try {
							String str = NBSJSONObjectInstrumentation.init(content).getString(
									"contacts");
							JSONObject contactJson = NBSJSONObjectInstrumentation.init(str);

							str_weibo = contactJson.getString("weibo");
							BJApplication.getPerferenceUtil().putNokeyString(
									"str_weibo", str_weibo);
							// The weibo and weixin labels are fixed text; only the cached values
							// come from the reply, and str_weibo is the link opened on tap.
							tv_weibo.setText("@样板租车");

							str_weixin = contactJson.getString("weixin");
							BJApplication.getPerferenceUtil().putNokeyString(
									"str_weixin", str_weixin);
							tv_weixin.setText("样板租车");

							str_address = contactJson.getString("website");
							tv_address.setText(str_address);
							BJApplication.getPerferenceUtil().putNokeyString(
									"str_address", str_address);

							// The phone number comes from Constants.Phone rather than the reply,
							// but it is still cached so the fallback path can show it.
							str_phone = Constants.Phone;
							BJApplication.getPerferenceUtil().putNokeyString(
									"str_phone", str_phone);
							tv_phone.setText(str_phone);

							// Example: a reply lacking only email stores new weibo, weixin,
							// address and phone values, then the catch shows those four plus the
							// previously cached email.
							str_email = contactJson.getString("email");
							BJApplication.getPerferenceUtil().putNokeyString(
									"str_email", str_email);
							tv_email.setText(str_email);

						} catch (Exception e) {
							// onFailure ignores both arguments, so passing the raw reply only
							// satisfies the signature.
							onFailure(e, content);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Fall back to the contact details cached on the last success
						str_weibo = BJApplication.getPerferenceUtil()
								.getNokeyString("str_weibo", "");
						// These fallback labels differ from the ones set on success.
						tv_weibo.setText("@样板约车");
						str_weixin = BJApplication.getPerferenceUtil()
								.getNokeyString("str_weixin", "");
						tv_weixin.setText("样板约车");
						str_address = BJApplication.getPerferenceUtil()
								.getNokeyString("str_address", "");
						tv_address.setText(str_address);
						str_phone = BJApplication.getPerferenceUtil()
								.getNokeyString("str_phone", "");
						tv_phone.setText(str_phone);
						str_email = BJApplication.getPerferenceUtil()
								.getNokeyString("str_email", "");
						tv_email.setText(str_email);
					}
				});

	}

	private void init() {
		initTitle();
		my_title.setText("关于样板");

		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);

		tv_weibo.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		tv_phone.setOnClickListener(this);
		tv_email.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Ignore repeated clicks within one second
		if (clicked) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		clicked = true;
		// Each accepted tap creates its own Timer; cancelling it inside the task ends that Timer's
		// thread after its single run.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				clicked = false;
				t.cancel();
			}
		}, 1000);
		switch (v.getId()) {
		case R.id.tv_weibo:
			gotoInternet(str_weibo);
			break;
		case R.id.tv_address:
			gotoInternet(str_address);
			break;
		case R.id.tv_phone:
			String phone = str_phone.replace("", "");
			MobclickAgent.onEvent(AboutDalribexActivity.this, "About_Dalribex_400TEL");
			SystemUtil.callPhone(AboutDalribexActivity.this, phone);
			break;
		// The recipient is str_email as loaded, empty if neither a reply nor the cache supplied
		// one; the chooser lets the user pick the mail app.
		case R.id.tv_email:
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			String emailReceiver = str_email;
			String emailSubject = "样板";
			String emailBody = "";

			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { emailReceiver });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					emailSubject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
			startActivity(Intent.createChooser(emailIntent, "正在启动..."));
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}

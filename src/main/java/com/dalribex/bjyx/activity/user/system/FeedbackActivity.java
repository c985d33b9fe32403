/*
 * Collects a feedback message, an optional problem tag and, for guests, a contact, and submits
 * them to the System/feedback endpoint. init wires the title, hotline, tv_weixin copy and submit
 * buttons, then doGet fetches the tag list and whether the record-list link should appear. On
 * status 1, doGet reveals the form and builds the tag grid, whose callback stores the chosen index
 * in selectTypePosition. doPost validates the inputs, builds signed parameters and posts them,
 * closing the screen only for an accepted message of suitable length. Login state from
 * BJApplication decides both whether a contact is required and where the title's right button
 * leads.
 */
package com.dalribex.bjyx.activity.user.system;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.FeedBackGridviewAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "NewApi" })
public class FeedbackActivity extends BaseActivity {

	@AbIocView(id = R.id.gridview_feedback_type)
	private MyGridView gridview_feedback_type;
	private FeedBackGridviewAdapter backGridviewD;
	@AbIocView(id = R.id.ed_say)
	private EditText ed_say;
	@AbIocView(id = R.id.tv_weixin)
	private TextView tv_weixin;
	@AbIocView(id = R.id.ll_telNumber)
	private LinearLayout ll_telNumber;
	@AbIocView(id = R.id.detail_tell)
	private TextView detail_tell;
	@AbIocView(id = R.id.ll_hotline)
	private LinearLayout ll_hotline;
	@AbIocView(id = R.id.tv_post)
	private Button tv_post;
	@AbIocView(id = R.id.ed_qq)
	private EditText ed_qq;

	// Text of the last submit; doPost stores it here so the success callback can check its length.
	String message = "";
	// Trimmed contact from ed_qq, read again on each submit.
	String contact = "";
	// Tag labels from the server; null until doGet succeeds, and the grid adapter is built from
	// this same list.
	private List<String> typeLists;
	private ActivityDialog loading = null;

	// Index of the chosen tag in typeLists, or -1 while none is chosen; only the grid adapter's
	// callback sets it, so any other value indexes the list the adapter was built from.
	private int selectTypePosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_feedback);
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void init() {
		initTitle();
		my_title.setText("意见反馈");

		loading = Loading.transparentLoadingDialog(this);
		// Guests see the contact row, and doPost treats a visible row as meaning the contact is
		// mandatory.
		if (BJApplication.getMYIntance().isLogin) {
			ll_telNumber.setVisibility(View.GONE);
		} else {
			ll_telNumber.setVisibility(View.VISIBLE);
		}

		detail_tell.setText(Constants.Phone);
		detail_tell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				MobclickAgent.onEvent(FeedbackActivity.this,
						"Feedback_400TEL");
				// Logs an analytics event before dialing the same number shown in detail_tell.
				SystemUtil.callPhone(FeedbackActivity.this, Constants.Phone);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		tv_post.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				doPost();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		tv_weixin.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
					// The toast is shown before the copy, and the copied text is a fixed label,
					// not read from any view.
					ToastUtil.showBottomtoast(FeedbackActivity.this,"已复制到剪切板");
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData textCd = ClipData.newPlainText("simple text",
							"样板约车");
					clipboard.setPrimaryClip(textCd);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		doGet();
		my_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent;
				// Login state is read at tap time, so a user who logs in from this screen and
				// comes back is sent to the records screen on the next tap.
				if(BJApplication.getMYIntance().isLogin){
					intent=new Intent(FeedbackActivity.this,FeedBackRecordActivity.class);
				}else{
					
					intent=new Intent(FeedbackActivity.this,LoginActivity.class);
				}
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	private void doGet() {
		RequestParams params = new RequestParams();
		loading.show();
		loading.setRequest(BJApplication.getHttpClientProcessor().get(
				FeedbackActivity.this, Constants.INTER + "System/feedback?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						loading.dismiss();
						try {
							JSONObject js = NBSJSONObjectInstrumentation.init(content);

							int status = js.getInt("status");
							if (status == 1) {

								// The form, the copy button, the hotline and the submit button are
								// made visible only after a status-1 reply.
								ed_say.setVisibility(View.VISIBLE);
								tv_weixin.setVisibility(View.VISIBLE);
								ll_hotline.setVisibility(View.VISIBLE);
								tv_post.setVisibility(View.VISIBLE);

								// If this key is missing, getInt throws after the form is already
								// visible, and the empty catch then skips building the tag grid.
								int record_status=js.getInt("is_show_record_list");
								if(record_status==1){
									my_title_right.setVisibility(View.VISIBLE);
									my_title_right.setText("反馈记录");
								}else{
									my_title_right.setVisibility(View.GONE);
								}

								// The chosen tag is kept through the adapter callback rather than
								// read back from the grid at submit time.
								typeLists = JSON.parseArray(
										js.getString("tags"), String.class);
								backGridviewD = new FeedBackGridviewAdapter(FeedbackActivity.this,
										typeLists,
										new FeedBackGridviewAdapter.IFeedBackType() {

											@Override
											public void sendTypePosition(
													int position) {

												selectTypePosition = position;
											}
										});
								gridview_feedback_type.setAdapter(backGridviewD);

							} else {
								ToastUtil.showBottomtoast(FeedbackActivity.this, js.getString("info"));
							}
						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						loading.dismiss();
						ToastUtil.showBottomtoast(FeedbackActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
	// True for null or whitespace-only text, so "   " counts as empty while " a " does not.
	private boolean isEmpty(String str){
		if(str==null||str.trim().length()==0){
			return true;
		}
		return false;
	}
	private void doPost() {
		
		// The message is checked for emptiness after trimming but stored and sent untrimmed; the
		// contact is trimmed before both.
		message = ed_say.getText().toString();
		contact = ed_qq.getText().toString().trim();
		if(isEmpty(message)){
			ToastUtil.showBottomtoast(FeedbackActivity.this, "请填写您要说的话");
			return;
		} else if (isEmpty(contact)&&ll_telNumber.getVisibility() == View.VISIBLE) {
			ToastUtil.showBottomtoast(FeedbackActivity.this, "为了能够更好的帮助您解决问题，"+"请输入联系方式");
			
			return;
		} else {
			RequestParams params = new RequestParams();
			// Logged-in users are identified by their account, so no contact is sent
			if (!BJApplication.getMYIntance().isLogin) {
				params.put("contact", contact);
			}
			params.put("fromtype", Constants.qudaoId);
			params.put("message", message);
			params.put("version", Constants.version);
			try {
				// The problem parameter is left out when no tag was picked; otherwise the tag text
				// is URL-encoded as UTF-8 before it is added.
				if (selectTypePosition != -1) {
					params.put("problem", URLEncoder.encode(
							typeLists.get(selectTypePosition), "utf-8"));
				}
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();
			}
			loading.show();
			// Posts to the same endpoint doGet reads from, with the parameters signed for POST.
			loading.setRequest(BJApplication.getHttpClientProcessor().post(
					FeedbackActivity.this, Constants.INTER + "System/feedback?", ParamsUtil.getSignParams("post", params),
					new HttpResponseHandlerS() {

						@Override
						public void onSuccess(String content) {

							// Stays false if the reply cannot be parsed or lacks info or status,
							// so the screen stays open.
							boolean accepted = false;
							try {
								JSONObject js = NBSJSONObjectInstrumentation.init(content);
								String msg = js.getString("info");
								// The server's info text is shown for both accepted and rejected
								// submissions.
								ToastUtil.showBottomtoast(FeedbackActivity.this, msg);
								accepted = js.getInt("status") == 1;
							} catch (Exception e) {

							}
							loading.dismiss();
							// The screen closes only on status 1 and for messages of 5 to 139 characters. A
							// 4-character message leaves the form open after the server's info
							// toast.
							if (!accepted || !(message.length() > 4 && message.length() < 140)) {
								return;
							}
							ActivityManager.finishCurrent();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// The form keeps what was typed, so the user can send again.
							loading.dismiss();
							ToastUtil.showBottomtoast(FeedbackActivity.this, "宝亲!您的网络不给力哦");
						}
					}));
		}

	}
}

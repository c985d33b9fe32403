/*
 * Shows one verification screen chosen by the integer "certificate_id" intent extra: a landline
 * phone form, a company email form, or a document photo upload. init picks the title, visible
 * panels and sample image for that id, loads an explanatory text from the server, and wires the
 * click handlers. Tapping the image runs getPapersPhoto, and a returned path goes to commitImage,
 * which uploads a resized copy. The phone and email buttons check their input and post it. Every
 * request shares the dialog field, which is shown before the call, holds the request and is
 * dismissed in the callbacks.
 */
package com.dalribex.bjyx.my;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbLogUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.LogPushUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UploadImgToolActivity extends BaseActivity {

	@AbIocView(id = R.id.auth_data_show_txt)
	private TextView auth_data_show_txt;
	@AbIocView(id = R.id.auth_data_Img)
	private ImageView auth_data_Img;
	@AbIocView(id = R.id.auth_driver_reason)
	private TextView tvReason;
	@AbIocView(id = R.id.auth_img_rl)
	private RelativeLayout auth_img_rl;

	@AbIocView(id = R.id.auth_data_phone_ll)
	private LinearLayout auth_data_phone_ll;
	@AbIocView(id = R.id.auth_data_email_ll)
	private LinearLayout auth_data_email_ll;
	@AbIocView(id = R.id.auth_phone_true_bt)
	private Button auth_phone_true_bt;
	@AbIocView(id = R.id.auth_email_true_bt)
	private Button auth_email_true_bt;
	@AbIocView(id = R.id.auth_email_text)
	private MyEditText auth_email_text;
	@AbIocView(id = R.id.auth_phone_txt1)
	private EditText auth_phone_txt1;
	@AbIocView(id = R.id.auth_phone_txt2)
	private EditText auth_phone_txt2;
	@AbIocView(id = R.id.authEmailResultImg)
	private ImageView authEmailResultImg;
	@AbIocView(id = R.id.authEmailResultDesc)
	private TextView authEmailResultDesc;
	@AbIocView(id = R.id.authEmailResult_rL)
	private RelativeLayout authEmailResult_rL;
	@AbIocView(id = R.id.errorEmailDesc)
	private TextView errorEmailDesc;

	/**
	 * Set once in init and read later: it picks the layout branch in init and is sent as the
	 * "type" parameter by getDatas and commitImage.
	 */
	private int certificate_id;// 图片种类编号

	/**
	 * Loading dialog shared by all requests; commitImage replaces it with an "uploading" variant,
	 * and requests made after that use the replacement.
	 */
	private ActivityDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_documents_upload);
		init();
	}

	/**
	 * Assigned only in the 123456 branch of init; the email button listener and authEmail
	 * dereference it, so they depend on that branch having run.
	 */
	private EditText emailEditText;

	private void init() {
		dialog = Loading.transparentLoadingDialog(this);
		initTitle();
		// getExtras() returns null when the intent carries no extras, so starting this screen
		// without a bundle throws a NullPointerException here.
		certificate_id = getIntent().getExtras().getInt("certificate_id");
		// Case 2011 shows the phone panel and hides the image, 123456 shows the email panel and
		// hides the image area, and the document ids set a sample picture (some as a scaled
		// bitmap). Any other id keeps the layout as inflated.
		switch (certificate_id) {
		case 2011:
			my_title.setText("验证固定电话");
			auth_data_phone_ll.setVisibility(View.VISIBLE);
			auth_data_Img.setVisibility(View.GONE);
			tvReason.setVisibility(View.GONE);
			break;
		case 2041:
			my_title.setText("银行交易流水认证");
			auth_data_Img
					.setBackgroundResource(R.drawable.auth_bank);
			break;
		case 2021:
			my_title.setText("房产证明认证");
			auth_data_Img
					.setBackgroundResource(R.drawable.auth_house);
			break;

		case 2032:
			my_title.setText("公司股权证明认证");
			auth_data_Img
					.setBackgroundResource(R.drawable.auth_ownership);

			break;
		case 2042:
			my_title.setText("社保证明认证");
			// 设置压缩后的图片
			auth_data_Img
					.setImageBitmap(ImageUtil
							.scaleImage(this, R.drawable.auth_security));

			break;
		case 2013:
			my_title.setText("工作收入证明认证");
			// 设置压缩后的图片
			auth_data_Img
					.setImageBitmap(ImageUtil
							.scaleImage(this, R.drawable.shouruzhengming));

			break;
		case 2023:
			my_title.setText("个人存款证明认证");
			// 设置压缩后的图片
			auth_data_Img
					.setImageBitmap(ImageUtil
							.scaleImage(this, R.drawable.zichanzhengming));
			break;

		case 123456:
			auth_data_email_ll.setVisibility(View.VISIBLE);
			auth_img_rl.setVisibility(View.GONE);
			auth_data_Img.setVisibility(View.GONE);
			tvReason.setVisibility(View.GONE);
			my_title.setText("企业邮箱认证");
			emailEditText = auth_email_text.getEditext();
			emailEditText.setHint("输入邮箱 如hr@baidu.com");
			auth_email_text.setLeftDrawImageId(0);
			break;

		default:
			break;
		}
		// Only the landline case asks for the phone remark; every other id, including 123456 and
		// unknown ones, shows the "status_desc" extra and loads the description for its type.
		if (2011 == certificate_id) {
			getMobileDatas();
		} else {
			tvReason.setText(getIntent().getExtras().getString("status_desc"));
			getDatas();
		}

		auth_data_Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The callback may deliver a path, a bitmap or both; only a non-empty path
				// triggers an upload, and a bitmap only refreshes the preview.
				getPapersPhoto(new setImageInfo() {
					@Override
					public void setImagePath(String imgPath) {
						if (!HttpUntil.isEmpty(imgPath)) {
							commitImage(imgPath);
						}
					}

					@Override
					public void setImageBitmap(Bitmap bitmap) {
						// A null bitmap leaves the current sample picture in place.
						if (bitmap != null) {
							auth_data_Img.setImageBitmap(ImageUtil.scaleImage(
									UploadImgToolActivity.this, bitmap));
						}
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// 点击按钮提交固定电话
		auth_phone_true_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				String phoneStr1 = auth_phone_txt1.getText().toString().trim();
				String phoneStr2 = auth_phone_txt2.getText().toString().trim();
				// Both parts are required. They are joined with no separator, so "010" and
				// "12345678" are posted as "01012345678".
				if (AbStrUtil.isEmpty(phoneStr1) || AbStrUtil.isEmpty(phoneStr2)) {
					ToastUtil.showBottomtoast(UploadImgToolActivity.this, "请输入正确的固定电话");
				} else {
					String phoneStr = phoneStr1 + phoneStr2;
					postMobileDatas(phoneStr);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 点击按钮提交邮箱
		auth_email_true_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// checkEmail writes its own error text or toast, so a rejected address just falls
				// through without posting.
				String emailStr = emailEditText.getText().toString();
				if (checkEmail(emailStr)) {
					postEmailDatas(emailStr);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * 提交固定电话号码 ，1.拼接字符串，发到服务器 2.等待服务器返回是否提交成功
	 * 
	 * @param mobile
	 */

	private void postMobileDatas(final String mobile) {
		// Posts the joined number. A positive "status" closes the screen, and the server's "info"
		// text is toasted whatever the status.
		dialog.show();
		String url = Constants.INTER + "MemberVerify/VerifyMobile?";
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		dialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
				url, ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						// When this returns true the response has been handled as a login-state
						// case, and nothing else in the callback runs.
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								UploadImgToolActivity.this)) {
							return;
						}
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation
									.init(content);
							ParamsUtil.Sysout("网络数据：" + demoJson);
							if (demoJson.getInt("status") > 0) {// 服务器返回数据成功，提示用户 .请等待审核，并关闭当前activity
								ActivityManager.finishCurrent();
							}
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									demoJson.getString("info"));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									"解析错误");
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						dialog.dismiss();
						ToastUtil.showBottomtoast(UploadImgToolActivity.this,
								"网络不好，上传失败，请检查网络");
					}

				}));
	}

	/**
	 * 邮箱提交前验证
	 * 
	 * @param email
	 * @return
	 */
	private boolean checkEmail(String email) {
		// 正则表达式对邮箱进行格式验证
		boolean isFlag = true;
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(email);
		// 空字符串除外
		if (!AbStrUtil.isEmpty(email)) {
			if (matcher.matches()) {

				// 格式验证
				errorEmailDesc.setText("");

				// 当前的邮箱后缀为数组需要验证的邮箱后缀
				List<String> emailList = new ArrayList<String>();

				emailList.add("126");
				emailList.add("163");
				emailList.add("263");
				emailList.add("sohu");
				emailList.add("sina");
				emailList.add("qq");

				for (int i = 0; i < emailList.size(); i++) {
					String errorEmail = "@" + emailList.get(i) + ".";

					if (email.toLowerCase().contains(errorEmail)) {
						isFlag = false;
						ToastUtil.showBottomtoast(context, "您输入的邮箱为个人邮箱，请重新输入");

						return isFlag;

					}

				}

			} else {
				isFlag = false;
				errorEmailDesc.setText("您输入的邮箱包含特殊字符，请重新输入");

			}

		} else {
			isFlag = false;
			errorEmailDesc.setText("您输入的邮箱包含特殊字符，请重新输入");

		}

		return isFlag;
	}

	/**
	 * 发送邮箱后的布局
	 * 
	 * @param eamil
	 * @return
	 */
	public boolean authEmail(String eamil) {
		// Switches the email panel into result mode: the result area is shown, the submit button
		// is hidden, and the field and its clear icon are disabled.
		authEmailResult_rL.setVisibility(View.VISIBLE);
		auth_email_true_bt.setVisibility(View.GONE);
		emailEditText.setEnabled(false);
		// 激活
		boolean isFlag = false;// 激活邮件
		auth_email_text.getClearImage().setVisibility(View.INVISIBLE);
		// The pass image and activation text appear only when the submitted string equals this
		// exact literal; any other address gets the error image and text.
		if ("demo@mail.example".equals(eamil)) {
			isFlag = true;
			authEmailResultImg.setImageResource(R.drawable.auth_email_pass);
			authEmailResultDesc
					.setText("已将激活的邮件发"
							+ "送到您的公司邮箱，"
							+ "\n"
							+ "请及时去查收"
							+ "" + "并点击激活链接完成认证。");

		} else {

			isFlag = false;
			authEmailResultImg.setImageResource(R.drawable.auth_email_error);
			authEmailResultDesc.setText("您所在企业暂未通过宝驾平台认证，"
					+ "\n" + "我们已登记会尽快跟进，成功认证后会通知您");

		}
		return isFlag;
	}

	/**
	 * 提交邮箱 ，1.发到服务器 2.等待服务器返回是否提交成功
	 * 
	 * @param eamil
	 */

	private void postEmailDatas(final String eamil) {
		// Sends the address under the "mobile" key. A positive "status" switches to the result
		// layout through authEmail, and "info" is toasted in both outcomes.
		dialog.show();
		String url = Constants.INTER + "MemberVerify/VerifyMobile?";
		RequestParams params = new RequestParams();
		params.put("mobile", eamil);
		dialog.setRequest(BJApplication.getHttpClientProcessor().post(this,
				url, ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								UploadImgToolActivity.this)) {
							return;
						}
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation
									.init(content);
							ParamsUtil.Sysout("网络数据：" + demoJson);
							if (demoJson.getInt("status") > 0) {
								authEmail(eamil);
							}
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									demoJson.getString("info"));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									"解析错误");
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						dialog.dismiss();
						ToastUtil.showBottomtoast(UploadImgToolActivity.this,
								"网络不好，上传失败，请检查网络");
					}

				}));
	}

	/**
	 * 获取固定电话认证的说明
	 */

	private void getMobileDatas() {
		// GET with an empty but signed parameter set. A positive "status" shows the "remark"
		// field; otherwise the server's "info" is toasted.
		dialog.show();
		String url = Constants.INTER + "MemberVerify/VerifyMobile?";
		RequestParams params = new RequestParams();
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								UploadImgToolActivity.this)) {
							return;
						}
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation
									.init(content);
							ParamsUtil.Sysout("网络数据：" + demoJson);
							if (demoJson.getInt("status") > 0) {
								auth_data_show_txt.setText(demoJson
										.getString("remark"));
							} else {
								ToastUtil.showBottomtoast(
										UploadImgToolActivity.this,
										demoJson.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									"解析错误");
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						dialog.dismiss();
						ToastUtil.showBottomtoast(UploadImgToolActivity.this,
								"网络不好，上传失败，请检查网络");
					}

				}));
	}

	/**
	 * 认证原因
	 */

	private void getDatas() {
		// Requests the description for the current type. The dialog is dismissed only after the
		// login-state check passes or when the request fails.
		dialog.show();
		String certification = Constants.INTER + "Trade3/GetCertificationDesc?";
		RequestParams params = new RequestParams();
		params.put("type", certificate_id + "");
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				certification, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content,
								UploadImgToolActivity.this)) {
							return;
						}
						try {
							JSONObject demoJson = NBSJSONObjectInstrumentation
									.init(content);
							ParamsUtil.Sysout("网络数据：" + demoJson);
							// A positive "status" shows the "desc" field; any other status toasts
							// "info" and leaves the text unchanged.
							if (demoJson.getInt("status") > 0) {
								auth_data_show_txt.setText(demoJson
										.getString("desc"));
								dialog.dismiss();
							} else {
								ToastUtil.showBottomtoast(
										UploadImgToolActivity.this,
										demoJson.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									"解析错误");
							dialog.dismiss();
						} finally {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						dialog.dismiss();
						ToastUtil.showBottomtoast(UploadImgToolActivity.this,
								"网络不好，上传失败，请检查网络");
					}
				}));
	}

	/**
	 * 上传图片
	 */
	private void commitImage(String imgPath) {
		// Overwrites the shared dialog field with a new one carrying the upload message, so any
		// request started after an upload uses this instance.
		dialog = Loading.transparentLoadingDialog(this, "正在上传...");
		dialog.show();
		String url = Constants.INTER + "Trade3/UploadPic?";
		File picture = new File(imgPath);
		RequestParams params = new RequestParams();
		params.put("type", certificate_id + "");
		// 重传被拒的房产证明时带上它的认证id
		if (getIntent().getIntExtra("certification_id", 0) > 0) {
			params.put("certification_id", getIntent().getIntExtra("certification_id", 0) + "");
		}
		try {
			// ImageUtil.getFile is given 1920 for both bounds. If it throws, the dialog is closed,
			// the user is asked to pick again and no request is made.
			params.put("picture", ImageUtil.getFile(imgPath, 1920, 1920));
		} catch (Exception e) {
			dialog.dismiss();
			ToastUtil.showBottomtoast(UploadImgToolActivity.this, "图片读取失败，请重新选择");
			return;
		}
		// Logs the length of the originally chosen file, not of the resized copy being sent.
		AbLogUtil.i("会员升级证件", imgPath + " 大小：" + picture.length());
		dialog.setRequest(BJApplication.getHttpClientProcessor().put(this, url,
				ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						dialog.dismiss();
						JSONObject demoJson;
						try {
							demoJson = NBSJSONObjectInstrumentation.init(content);
							// A positive "status" updates the reason line to say the upload awaits
							// review; "info" is toasted for every parsed response.
							if (demoJson.getInt("status") > 0) {
								tvReason.setText("已上传，请等待审核");
							}
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									NBSJSONObjectInstrumentation.init(content)
											.getString("info"));
						} catch (Exception e) {
							// Parse failures here are also sent to the crash log before the
							// generic toast.
							LogPushUtil.commitCrashLog(UploadImgToolActivity.this,
									e);
							ToastUtil.showBottomtoast(UploadImgToolActivity.this,
									"解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialog.dismiss();
						// Network failure is reported in the reason line rather than as a toast.
						tvReason.setText("网络不好，上传失败，请检查网络");
					}

				}));
	}
	/**
	 * The back key finishes the screen through ActivityManager, and the method returns false for
	 * every key, including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityManager.finishCurrent();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Releases the bitmaps held by ImageUtil and removes this activity from ActivityManager's
		// tracking before the framework teardown.
		ImageUtil.recycleBitmap();
		ActivityManager.finishByActivity(this);
		super.onDestroy();
	}

	/**
	 * Message what 0 and -1 both dismiss the loading dialog; all other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				break;
			case -1:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
}

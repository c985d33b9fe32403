/*
 * Shows the signed-in user's total, frozen and available balances from the server, and sets up a
 * share button whose label and click action come from a second request. onCreate picks the user
 * type from a stored flag, builds the uid and login params, fetches a bank list into a static
 * list, shows a loading dialog and then requests the balances. The balance callback stores three
 * strings and posts message 1 to the handler, which puts them on screen and picks the share label.
 * Returning from withdrawal with RESULT_OK reloads the balances, and finishing a share reloads the
 * coupon info.
 */
package com.dalribex.bjyx.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.user.my.BalanceDetailActivity;
import com.dalribex.bjyx.model.BankInfo;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.common.publish.RecommendRewardActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinanceActivity extends BaseActivity {
	@AbIocView(click = "btnClick", id = R.id.text_detailed)
	TextView text_detailed; // 明细
	@AbIocView(click = "btnClick", id = R.id.text_withdrawals)
	TextView text_withdrawals; // 提现
	@AbIocView(id = R.id.availableBalance)
	TextView availableBalance;// 可用余额
	@AbIocView(id = R.id.amountFrozen)
	TextView amountFrozen; // 冻结总额
	@AbIocView(id = R.id.financialSummary)
	TextView financialSummary; // 财务总额
	/**
	 * These three strings are written by the balance callback before it sends message 1, and the
	 * handler reads them, so they must be set before that message is sent.
	 */
	String financialSummaryStr;
	String amountFrozenStr;
	String availableBalanceStr;
	RequestParams params;
	/**
	 * Being public static, the list outlives this screen and keeps the last fetched banks; it
	 * stays null until a fetch returns a non-empty body.
	 */
	public static List<BankInfo> banklist; // 获取银行列表
	ActivityDialog dialog;
	private LinearLayout lv_fail;
	@AbIocView(click = "btnClick", id = R.id.btnShare)
	private Button mShare;
	@AbIocView(id = R.id.baseView)
	private View baseView;
	private ShareCouponInfoUtil mShareCouponInfoUtil;
	private int mUserType;
	/**
	 * Sent as shareFromPage and also passed to each ShareCouponInfoUtil.
	 */
	private static final int mShareType = 25;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			switch (msg.what) {
			case 1:
				financialSummary.setText(financialSummaryStr);
				amountFrozen.setText(amountFrozenStr);
				availableBalance.setText(availableBalanceStr);

				// Strips the currency suffix so the total parses; "85.50元" becomes "85.50", which
				// is at most 100 and picks the invite label, while "250元" picks the show-off
				// label. The text views already got the suffixed values. If the coupon response
				// arrives later with status 1, it overwrites this label.
				financialSummaryStr = financialSummaryStr.replace("元", "");
				if (Double.valueOf(financialSummaryStr) <= 100) {
					mShare.setText("余额太少？分享邀请朋友赚钱");
				} else {
					mShare.setText("晒收入，炫一下");
				}
				break;
			case -1:
				ToastUtil.showBottomtoast(FinanceActivity.this, "宝亲!您的网络不给力哦");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_finance);
		initTitle();
		// A stored true flag gives type 2 and anything else gives 1; the type is sent as shareType
		// and chooses which analytics event a share click logs.
		if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity",
				false)) {// 车主
			mUserType = 2;
		} else {// 用户
			mUserType = 1;
		}

		my_title.setText("我的财务");
		lv_fail = (LinearLayout) findViewById(R.id.lv_fail);
		lv_fail.setOnClickListener(new FinanceActivityClickListener(this));
		MobclickAgent.onEvent(FinanceActivity.this, "my_finacial_count");
		initparams();
		getBankList();
		// The dialog must exist before getDataStr runs, because that method hands its request to
		// the dialog and the handler dismisses it.
		dialog = Loading.transparentLoadingDialog(this);
		dialog.show();
		getDataStr();
		getCouponInfo();
	}

	private void getBankList() {
		BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "System/getBanks?", null,
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						try {
							// An empty body leaves the list as it was. After clear(), a parse
							// error partway through is swallowed, so the list can end up holding
							// only the entries read before it.
							if (!HttpUntil.isEmpty(content)) {
								JSONArray jsonobj = new JSONArray(content);
								// The list is static, so it is created once and refilled with
								// the fetched banks.
								if (banklist == null) {
									banklist = new ArrayList<BankInfo>();
								}
								banklist.clear();
								BankInfo info;
								for (int i = 0; i < jsonobj.length(); i++) {
									info = new BankInfo();
									info.setImg(jsonobj.getJSONObject(i)
											.getString("img"));
									info.setName(jsonobj.getJSONObject(i)
											.getString("name"));
									banklist.add(info);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});
	}

	/**
	 * Built once and reused by every getDataStr call, reloads included, so uid and login state are
	 * the ones at creation time.
	 */
	private void initparams() {
		params = new RequestParams();
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
	}

	void getDataStr() {
		dialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "MemberFinancial/index?",
				ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						// When this check returns true, nothing is parsed and the callback only
						// dismisses the dialog.
						if (!ParamsUtil.isLoginByOtherActivityFinish(content,
								FinanceActivity.this)) {
							lv_fail.setVisibility(View.GONE);
							try {
								JSONObject json = new JSONObject(content);
								// amounts is read as a string and parsed again. A status other
								// than 1 shows the server's info text, and any parse exception
								// becomes the -1 network message.
								if (json.getInt("status") == 1) {
									JSONObject amountsJson = new JSONObject(
											json.getString("amounts"));
									financialSummaryStr = amountsJson
											.getString("all_amount");
									amountFrozenStr = amountsJson
											.getString("frozen_amount");
									availableBalanceStr = amountsJson
											.getString("available_amount");
									handler.sendEmptyMessage(1);
								} else {
									ToastUtil.showBottomtoast(
											FinanceActivity.this,
											json.getString("info"));
								}
							} catch (Exception e) {
								handler.sendEmptyMessage(-1);
							}
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Failure shows the toast and reveals the failure layout, which a later
						// success hides again.
						handler.sendEmptyMessage(-1);
						lv_fail.setVisibility(View.VISIBLE);
					}
				}));
	}

	private AlertDialog mDialog;

	public void btnClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.text_detailed:
			intent.setClass(this, BalanceDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.text_withdrawals:
			// Withdrawal goes through a confirmation dialog first. Its views are looked up only
			// after the window content is set, since they come from dialog_tips_wait.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(true);
			mDialog = builder.create();
			mDialog.show();
			Window window = mDialog.getWindow();
			// 设置窗口的内容页面,dialog_tips_wait.xml文件中定义view内容
			window.setContentView(R.layout.dialog_tips_wait);
			mDialog.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			TextView titleTxt = (TextView) mDialog.findViewById(R.id.infoTxt);
			Button okBtn = (Button) mDialog.findViewById(R.id.okBtn);
			Button cancleBtn = (Button) mDialog.findViewById(R.id.cancleBtn);
			titleTxt.setText("示例账户余额可在时租订单服务时抵用租车押金，让你用车更便捷。");
			okBtn.setText("提现");
			cancleBtn.setText("再想想");
			mDialog.findViewById(R.id.okBtn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(context, WithdrawalsActivity.class);
							// onActivityResult checks only the result code, not this request code.
							startActivityForResult(intent, 3036);
						}
					});
			mDialog.findViewById(R.id.cancleBtn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set only after a share click in the branch where the client does not handle sharing, so
		// it is null until then.
		if (mShareCouponInfoUtil != null) {
			mShareCouponInfoUtil.doCallBack();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code that ends with RESULT_OK reloads the balances with the same params.
		if (resultCode == Activity.RESULT_OK) {
			getDataStr();
		}
	}

	/**
	 * 获取 优惠券详情
	 */
	private void getCouponInfo() {
		String url = Constants.INTER + "Share/GetCouponInfo?";
		RequestParams requestParams = new RequestParams();
		// orderId and shareAwards are sent empty for this page.
		requestParams.put("orderId", "");
		requestParams.put("shareType", mUserType);
		requestParams.put("shareFromPage", mShareType);
		requestParams.put("shareAwards", "");
		BJApplication.getHttpClientProcessor().get(context, url,
				ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						// The login check runs before parsing; when it returns true, the button is
						// left as it was.
						boolean loginByOtherActivity = ParamsUtil
								.isLoginByOtherActivity(content,
										(Activity) context);
						try {
							if (!loginByOtherActivity) {
								JSONObject object = new JSONObject(content);
								JSONObject detail = object
										.getJSONObject("detail");
								// When is_client_handle is 1, a click opens
								// RecommendRewardActivity. Otherwise each click builds a new
								// ShareCouponInfoUtil, logs the event for the user type, and
								// fetches share data.
								if (detail.optInt("is_client_handle") == 1) {
									mShare.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													FinanceActivity.this,
													RecommendRewardActivity.class);
											startActivity(intent);
										}
									});
								} else {
									mShare.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (mUserType == 1) {
												MobclickAgent
														.onEvent(context,
																"Share_My_Finance_user");
											} else {
												MobclickAgent
														.onEvent(context,
																"Share_My_Finance_owner");
											}
											mShareCouponInfoUtil = new ShareCouponInfoUtil(
													FinanceActivity.this, true,
													"", baseView, mUserType,
													mShareType, 0);
											mShareCouponInfoUtil.getData();
											mShareCouponInfoUtil
													.setOnShareComplete(new ShareCouponInfoUtil.OnShareComplete() {

														@Override
														public void onShareCompleted(
																int isShare,
																String mShareStyle) {
															// After a share, the coupon info is fetched again,
															// which replaces the listener and may reset the
															// label.
															getCouponInfo();
														}
													});
										}
									});
								}
								// The listener is set whatever the status, but the label changes
								// only when status is 1. A missing detail object throws before
								// either happens, so the button stays unchanged.
								if (object.getInt("status") == 1) {
									mShare.setText(detail
											.optString("share_content"));
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Only a toast is shown; the button keeps the label and listener it
						// already had.
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					}
				});
	}

}

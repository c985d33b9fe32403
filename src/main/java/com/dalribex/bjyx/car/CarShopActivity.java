/*
 * Owner centre screen: each resume fetches the owner's order summary, and rows on the screen open
 * order lists, car pages, the balance detail or help. getOwnerOrderHour shows the loading dialog,
 * sends a signed GET and, on a status 1 reply, stores the parsed CarShopAccountModel and calls
 * showContext to set the title and three count badges. Tapping an order row hides its badge before
 * opening OrdersMgrActivity with that row's status code, so a badge reappears only after a later
 * fetch.
 */
package com.dalribex.bjyx.car;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.NoneCarActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.activity.user.my.BalanceDetailActivity;
import com.dalribex.bjyx.activity.user.system.UserHelpActivity;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Json2Util;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

public class CarShopActivity extends AbstractBaseActivity implements View.OnClickListener {

	@AbIocView(id = R.id.shop_item_txt_chuli_tip)
	TextView chuliTipsTxt;
	@AbIocView(id = R.id.shop_item_txt_jinxing_tip)
	TextView jinxingTipsTxt;
	@AbIocView(id = R.id.shop_item_txt_pingjia_tip)
	TextView pingjiaTipsTxt;
	@AbIocView(id = R.id.shop_item_txt_cheliang_tip)
	TextView cheliangTipsTxt;
	@AbIocView(id = R.id.shop_item_txt_quxiao_tip)
	TextView quxiaoTipsTxt;
	@AbIocView(id = R.id.shop_item_txt_wancheng_tip)
	TextView wanchengTipsTxt;
	@AbIocView(id = R.id.shop_item_txt_chuzu_tip)
	TextView chuzuTipsTxt;
	@AbIocView(id = R.id.shop_item_txt_fuwu_tip)
	TextView fuwuTipsTxt;
	private CarShopAccountModel carShopAccountModel;

	@Override
	public int bindLayout() {
		return R.layout.activity_car_carshop;
	}

	@Override
	public void initView(View view) {
		initTitle();
		// Placeholder title shown until a successful fetch replaces it with store_info.
		my_title.setText("车主中心");
		findViewById(R.id.shop_item_txt_chuli_view).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_jinxing_view).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_pingjia_view).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_cheliang_view1).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_cheliang_view2).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_quxiao_view).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_wancheng_view).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_chuzu_view).setOnClickListener(this);
		findViewById(R.id.shop_item_txt_fuwu_view).setOnClickListener(this);
	}

	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void doConnect(Context mContext) {
	}

	@Override
	public void resume(Context mContext) {
		// The fetch is issued from resume, so it repeats each time the base activity runs this
		// hook, not only once.
		getOwnerOrderHour();
	}

	@Override
	public void destroy(Context mContext) {
	}

	@Override
	public void onClick(View v) {
		// The tracing engine's enter and exit calls bracket the whole switch; a new case must not
		// return early or the exit call is skipped.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.shop_item_txt_chuli_view:
				chuliTipsTxt.setVisibility(View.GONE);
				// OrdersMgrActivity receives a status code per row: chuli 0, jinxing 1, pingjia 4,
				// quxiao 3, wancheng 2.
				startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 0));
				break;
			case R.id.shop_item_txt_jinxing_view:
				jinxingTipsTxt.setVisibility(View.GONE);
				startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 1));
				break;
			case R.id.shop_item_txt_pingjia_view:
				pingjiaTipsTxt.setVisibility(View.GONE);
				startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 4));
				break;
			case R.id.shop_item_txt_cheliang_view1:
				startActivity(new Intent(context, CarShopManageActivity.class));
				break;
			case R.id.shop_item_txt_cheliang_view2:
				Intent intent = new Intent();
				// The car count stored in preferences picks the target: zero or less opens
				// NoneCarActivity, exactly one opens MineCarActivity with the stored rentId, and
				// more opens AllCarActivity with the corporation flag and rentId "0".
				int mCarCount = BJApplication.getPerferenceUtil().getPerInt("mCarCount", 0);
				if (mCarCount <= 0) {
					intent.setClass(context, NoneCarActivity.class);
				} else if (mCarCount == 1) {
					intent.setClass(context, MineCarActivity.class);
					intent.putExtra("rentId", BJApplication.getPerferenceUtil().getPerString("rentId", ""));
				} else {
					intent.setClass(context, AllCarActivity.class);
					intent.putExtra("isCorporationUser", BJApplication.getPerferenceUtil().getPerInt("is_corporation_user", 0));
					intent.putExtra("rentId", "0");
				}
				startActivity(intent);
				overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);

				break;
			case R.id.shop_item_txt_quxiao_view:
				quxiaoTipsTxt.setVisibility(View.GONE);
				startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 3));
				break;
			case R.id.shop_item_txt_wancheng_view:
				wanchengTipsTxt.setVisibility(View.GONE);
				startActivity(new Intent(context, OrdersMgrActivity.class).putExtra("status", 2));
				break;
			case R.id.shop_item_txt_chuzu_view:
				// Without a login the user is sent to LoginActivity instead; the balance screen is
				// opened with flag 1.
				if (BJApplication.getMYIntance().isLogin) {
					Intent rent_intent = new Intent(context, BalanceDetailActivity.class);
					rent_intent.putExtra("flag", 1);
					startActivity(rent_intent);
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
				break;
			case R.id.shop_item_txt_fuwu_view:
				startActivity(new Intent(context, UserHelpActivity.class));
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * @Description 获取车主帐户小时委托列表
	 */
	private void getOwnerOrderHour() {
		// The dialog is dismissed in both callbacks, checked with isShowing so a dialog already
		// closed is not dismissed again.
		loadDialog.show();
		RequestParams params = new RequestParams();
		String url = Constants.INTER + "OwnerOrderHour/index?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context, url, ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				// Parsing happens only when ParamsUtil.isLoginByOtherActivity returns false and
				// the body is not empty; a status other than 1 leaves the screen unchanged, and
				// any exception while reading the JSON shows a retry toast.
				if (!ParamsUtil.isLoginByOtherActivity(content, CarShopActivity.this)) {
					if (!AbStrUtil.isEmpty(content)) {
						try {
							if (NBSJSONObjectInstrumentation.init(content).getInt("status") == 1) {
								carShopAccountModel = (CarShopAccountModel) Json2Util.parserJson2Object(content, CarShopAccountModel.class);
								showContext();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showBottomtoast(context, "数据加载失败,请稍后重试");
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (loadDialog.isShowing()) {
					loadDialog.dismiss();
				}
				ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
			}
		}));
	}

	/**
	 * Each badge is shown with its count only when the count is non-empty and not the string "0";
	 * otherwise its visibility is left as it was, so a badge hidden by a tap stays hidden.
	 */
	void showContext() {
		if (carShopAccountModel != null) {
			my_title.setText(carShopAccountModel.store_info);
			if (!TextUtils.isEmpty(carShopAccountModel.wait_handle_count) && !carShopAccountModel.wait_handle_count.equals("0")) {
				chuliTipsTxt.setVisibility(View.VISIBLE);
				chuliTipsTxt.setText(carShopAccountModel.wait_handle_count);
			}
			if (!TextUtils.isEmpty(carShopAccountModel.trade_ing_count) && !carShopAccountModel.trade_ing_count.equals("0")) {
				jinxingTipsTxt.setVisibility(View.VISIBLE);
				jinxingTipsTxt.setText(carShopAccountModel.trade_ing_count);
			}
			if (!TextUtils.isEmpty(carShopAccountModel.wait_review_count) && !carShopAccountModel.wait_review_count.equals("0")) {
				pingjiaTipsTxt.setVisibility(View.VISIBLE);
				pingjiaTipsTxt.setText(carShopAccountModel.wait_review_count);
			}
		}
	}

	/**
	 * Fields are public strings filled by Json2Util from the response; store_info becomes the
	 * title and the three count fields feed the badges.
	 */
	private class CarShopAccountModel implements Serializable {
		private static final long serialVersionUID = 1L;
		public String trade_ing_count;
		public String store_info;
		public String wait_handle_count;
		public String wait_review_count;
		public String status;
		public String info;

	}
}

package com.dalribex.bjyx.activity.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.pay.PayMethodBabyMoneyDialog;
import com.dalribex.bjyx.activity.common.publish.CouponsActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.CostBean;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.my.OilfeijisuanA;
import com.dalribex.bjyx.my.ReservationCostClearHourRentedAdapter;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MyListView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.sdk.util.MyTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日租订单费用结算：车主提交账单后租客确认 (需补交的费用用宝币等支付) 或提出疑问，可使用优惠券。
 * sellte_status：-1 待车主提交，1 待租客确认，-2 租客有疑问，2 已结算。
 */
public class ReservationCostClearActivity extends BaseActivity implements PullDownScrollView.PullRefreshListener,
		PayMethodBabyMoneyDialog.OnPayCompletedListener {
	@AbIocView(id = R.id.cost_listview)
	MyListView cost_listview;
	@AbIocView(click = "onClick", id = R.id.btn_yes)
	Button btn_yes;
	@AbIocView(click = "onClick", id = R.id.btn_doubt)
	Button btn_doubt;
	@AbIocView(id = R.id.costclear_info_one)
	TextView costclear_info_one;
	@AbIocView(id = R.id.driving_lin)
	LinearLayout driving_lin;
	@AbIocView(id = R.id.refresh_root)
	PullDownScrollView refresh_rootview;

	private List<CostBean> listcost = new ArrayList<CostBean>();
	private ReservationCostClearHourRentedAdapter adapter;
	private String orderId;
	private boolean isChedong;
	private int sellte_status;
	private String form_message1 = "";

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reservation_costclear_shizu);
		initTitle();
		orderId = getIntent().getStringExtra("orderId");
		isChedong = getIntent().getBooleanExtra("isCheDong", false);
		my_title.setText(isChedong ? "租程结算" : "费用结算");
		// 油费计算器
		my_title_imgBtn.setBackgroundResource(R.drawable.jisuanqi_b);
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReservationCostClearActivity.this, OilfeijisuanA.class).putExtra("orderId", orderId));
			}
		});
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		adapter = new ReservationCostClearHourRentedAdapter(this, listcost, isChedong,
				new ReservationCostClearHourRentedAdapter.ReservationCostClearDListener() {
					@Override
					public void transfermsg(String title, String content) {
						MyTools.showOneButtonDialogue(ReservationCostClearActivity.this, "车辆租金 " + content, "知道了", null);
					}

					@Override
					public void operationCoupon(int type) {
						if (type == 0) {
							post("MemberOrder/JiakeSettlementRemoveCounpon?", new RequestParams());
						} else {
							Intent intent = new Intent(ReservationCostClearActivity.this, CouponsActivity.class);
							intent.putExtra("orderId", orderId);
							intent.putExtra("isFrom", 2);
							startActivityForResult(intent, 110);
						}
					}
				}, handler);
		cost_listview.setAdapter(adapter);
		loadDialog.show();
		getData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_yes:
				if (sellte_status != 1) {
					ToastUtil.showBottomtoast(this, form_message1);
					break;
				}
				ad = MyTools.showBillDialogue(this, form_message1, "再核对一下", "同意结算", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						getData();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						post("MemberOrder/JiakeAgreeSettlement?", new RequestParams());
					}
				}, 0, true, true);
				break;
			case R.id.btn_doubt:
				post("MemberOrder/JiakeRefuseSettlement?", new RequestParams());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110 && resultCode == RESULT_OK && data != null) {
			Coupons coupons = (Coupons) data.getSerializableExtra("coupons");
			if (coupons != null) {
				RequestParams params = new RequestParams();
				params.put("couponId", coupons.getId_encrypt());
				post("MemberOrder/JiakeSettlementChangeCounpon?", params);
			}
		}
	}

	/**
	 * 同意结算、有疑问、优惠券操作；需补交费用时打开支付，其它情况刷新账单
	 */
	private void post(String action, RequestParams params) {
		params.put("orderId", orderId);
		loadDialog.show();
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + action, ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationCostClearActivity.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							ToastUtil.showBottomtoast(ReservationCostClearActivity.this, json.optString("info"));
							if (json.optInt("status") == 1 && json.optInt("must_pay") >= 1) {
								PayMethodBabyMoneyDialog payDialog = new PayMethodBabyMoneyDialog(ReservationCostClearActivity.this,
										ReservationCostClearActivity.this, orderId, json.optString("pay_amount"), "moredeposit", 2);
								payDialog.setPayMethodList(JSON.parseArray(json.getJSONObject("pay").optString("pay_select"), PayMethod.class));
								payDialog.setDefaultPayMethod(json.getJSONObject("pay").optInt("pay_selected"));
								payDialog.setCoinData(json.optJSONObject("coin"));
								payDialog.setOnPayCompletedListener(ReservationCostClearActivity.this);
								payDialog.showPayMethodDialog();
							} else {
								getData();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ReservationCostClearActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(ReservationCostClearActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	@Override
	public void onPayCompleted() {
		getData();
	}

	/**
	 * 获取结算账单
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String url = isChedong ? "MemberOrder/ChedongSettlement?" : "MemberOrder/JiakeSettlement?";
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + url, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						refresh_rootview.finishRefresh();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationCostClearActivity.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") != 1) {
								ToastUtil.showBottomtoast(ReservationCostClearActivity.this, json.optString("info"));
								return;
							}
							sellte_status = json.optInt("sellte_status");
							form_message1 = json.optString("form_message1");
							listcost.clear();
							CostBean head = new CostBean();
							head.setTitle(json.optString("order_no"));
							head.setValue(json.optString("rent_fee") + "元");
							head.setFlag(3);
							listcost.add(head);
							JSONArray array = json.optJSONArray("list");
							for (int p = 0; array != null && p < array.length(); p++) {
								JSONObject group = array.getJSONObject(p);
								CostBean title = new CostBean();
								title.setTitle(group.optString("title"));
								title.setFlag(0);
								listcost.add(title);
								JSONArray rows = group.optJSONArray("content");
								for (int q = 0; q < rows.length(); q++) {
									JSONObject row = rows.getJSONObject(q);
									CostBean bean = new CostBean();
									bean.setTitle(row.optString("title"));
									bean.setValue(row.optString("value"));
									bean.setRemark(row.optString("remark"));
									bean.setSellte_status(sellte_status);
									bean.setFlag(!isChedong && row.optInt("op") == 1 ? 4 : 2);
									bean.setShowLine(q < rows.length() - 1);
									listcost.add(bean);
								}
							}
							adapter.notifyDataSetChanged();
							costclear_info_one.setVisibility(View.VISIBLE);
							costclear_info_one.setText(json.optString("remark"));
							// 租客在待确认时可同意或提出疑问
							driving_lin.setVisibility(!isChedong && sellte_status == 1 ? View.VISIBLE : View.GONE);
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ReservationCostClearActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						refresh_rootview.finishRefresh();
						ToastUtil.showBottomtoast(ReservationCostClearActivity.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		getData();
	}
}

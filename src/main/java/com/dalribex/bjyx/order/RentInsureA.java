/*
 * Lets the user pick one insurance plan for a trade and sends the choice back to the screen that
 * opened it. onCreate reads the trade id, the preselected index and checkbox state, the agreement
 * URL, a flag and, unless flag is 1, a protection item id from the launching intent. initInfo then
 * makes a signed GET to build the plan list, with a footer holding the agreement checkbox and
 * submit button. The button runs postInfo, which validates through checkInfo and posts the chosen
 * plan id. When the reply status is positive it returns the server's cost figures with setResult
 * and finishes.
 */
package com.dalribex.bjyx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.model.InsureM;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentInsureA extends BaseActivity implements OnClickListener {

	@AbIocView(id = R.id.insureList)
	ListView listView;
	private View footView;
	CheckBox insureChk;
	TextView agreement, iReadme;
	Button Btn_add;
	/**
	 * Default only; postInfo posts only after checkInfo returns true, and that always overwrites
	 * this with the selected plan's id first.
	 */
	private String insureId = "1";
	/**
	 * Set from the description array length on a successful load; until then it is 0, so checkInfo
	 * finds no selection and shows the choose-a-plan toast.
	 */
	private int insureNum = 0;
	private int insureIndex = 0;// 사용자가 선택한 보험 인덱스(0,1,2...)
	private ArrayList<InsureM> list = new ArrayList<InsureM>();
	private InsureD mAdapter;
	private String tradeId;
	private boolean insureCheck;
	private String agreementUrl;
	private String insureName;
	/**
	 * 1 selects the Trade3 endpoints and the pay_amount reply key; any other value, including the
	 * default -1, selects Trade5 and payable_amount.
	 */
	private int flag = -1;
	private String protection_item_id = "";
	private String insureGuideUrl = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tradeId = getIntent().getStringExtra("tradeId");
		insureIndex = getIntent().getIntExtra("insureIndex", 0);
		insureCheck = getIntent().getBooleanExtra("insureCheck", false);
		agreementUrl = getIntent().getStringExtra("agreementUrl");
		flag = getIntent().getIntExtra("flag", -1);
		// With flag 1 protection_item_id stays "", so no plan id can match it in the load loop.
		if (flag != 1) {
			protection_item_id = getIntent().getStringExtra("protection_item_id");// 보험
		}
		setContentView(R.layout.order_rent_insure);
		initInfo();
	}

	public void initInfo() {
		// Shown before the request; each callback dismisses it.
		loadDialog.show();
		initTitle();
		my_title.setText("请选择保险方案");
		my_title_right.setOnClickListener(this);
		// The footer is built now but only attached at the end of a successful parse, so a failed
		// parse leaves the list without the checkbox and submit button.
		footView = View.inflate(this, R.layout.order_rent_insure_foot, null);
		insureChk = (CheckBox) footView.findViewById(R.id.insureChk);
		iReadme = (TextView) footView.findViewById(R.id.insureReadme);
		Btn_add = (Button) footView.findViewById(R.id.Btn_add);
		agreement = (TextView) footView.findViewById(R.id.insureAgreement);
		agreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intentAgreement = new Intent(RentInsureA.this, UrlIntentDefaultActivity.class);
				intentAgreement.putExtra("url", agreementUrl);
				startActivity(intentAgreement);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		Btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				postInfo();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		try {
			RequestParams params = new RequestParams();
			params.put("tradeId", tradeId);
			String url = "";
			// The GET here and the POST in postInfo choose the same endpoint from flag.
			if (flag == 1) {
				url = Constants.INTER + "Trade3/Protection?";
			} else {
				url = Constants.INTER + "Trade5/Protection?";
			}
			loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url, ParamsUtil.getSignParams("get", params),
					new HttpResponseHandlerS() {

						@Override
						public void onSuccess(String response) {
							// When this returns true the parse is skipped, but the dialog below is
							// still dismissed.
							if (!ParamsUtil.isLoginByOtherActivityFinish(response, RentInsureA.this)) {
								try {
									JSONObject jsonObj = NBSJSONObjectInstrumentation.init(response);
									// getString throws if the key is missing, and the catch then
									// silently stops the whole list build.
									if (TextUtils.isEmpty(jsonObj.getString("Interpretation"))) {
										iReadme.setVisibility(View.GONE);
									} else {
										iReadme.setVisibility(View.VISIBLE);
										iReadme.setText(jsonObj.getString("Interpretation"));
									}
									JSONArray jsonArray = jsonObj.getJSONArray("description");
									
									//跳转到保险报销说明
									JSONArray buttonArr = jsonObj.getJSONArray("button");
									// Only the first button entry is used; an empty array throws
									// and aborts the load.
									JSONObject insureGuideObject = buttonArr.getJSONObject(0);
									my_title_right.setText(insureGuideObject.getString("title"));
									my_title_right.setVisibility(View.VISIBLE);
									
									insureGuideUrl = insureGuideObject.getString("url");
									insureNum = jsonArray.length();
									JSONObject jsonInfo;
									for (int j = 0; j < insureNum; j++) {
										jsonInfo = jsonArray.getJSONObject(j);// 取得保险数据
										InsureM item = new InsureM();// 存数据到对象，再存到列表(方案编号，序号，标题，金额，备注，描述，选中flg)
										// One-based display number, e.g. j = 2 gives "3".
										item.setNum(String.valueOf(j + 1));
										item.setId(jsonInfo.getString("id"));
										item.setPrice(jsonInfo.getString("price"));
										item.setSubTitle(jsonInfo.getString("subtitle"));
										item.setFee(jsonInfo.getString("fee"));
										item.setDesc(jsonInfo.getString("description"));
										item.setTitle(jsonInfo.getString("title"));
										// E.g. protection_item_id "57" matching the second entry
										// sets insureIndex to 1; "0" keeps the index passed in the
										// intent, and if several ids match the last one wins.
										if (!("0".equals(protection_item_id)) && protection_item_id.equals(jsonInfo.getString("id"))) {
											insureIndex = j;
										}
										list.add(item);
									}
									// Preselection happens only when the caller passed insureCheck
									// true; an index past the list end throws and is swallowed by
									// the catch.
									if (insureCheck) {
										list.get(insureIndex).setSelected(true);
										insureChk.setChecked(true);
									}
									mAdapter = new InsureD(context, list);
									// The footer is added before setAdapter because older ListView
									// versions reject addFooterView after an adapter is set.
									listView.addFooterView(footView);
									listView.setAdapter(mAdapter);
								} catch (Exception e) {
								}
							}
							loadDialog.dismiss();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							loadDialog.dismiss();
						}
					}));
		} catch (Exception e1) {
		}
	}

	// 校验是否选择了保险并同意条款
	public boolean checkInfo() {
		// The first selected item wins; its id, title and index are stored as fields that postInfo
		// later sends and returns.
		boolean flg = false;
		for (int i = 0; i < insureNum; i++) {
			if (list.get(i).isSelected()) {
				flg = true;
				insureId = list.get(i).getId();
				insureName = list.get(i).getTitle();
				insureIndex = i;
				break;
			}
		}
		// Both a selected plan and the ticked agreement are required; each failure shows its own
		// toast and returns false.
		if (flg) {
			if (!insureChk.isChecked()) {
				flg = false;
				ToastUtil.showBottomtoast(RentInsureA.this, "请选中我同意示例公司保险条款！");
			}
		} else {
			ToastUtil.showBottomtoast(RentInsureA.this, "请选择一个保险！");
		}
		return flg;
	}

	/**
	 * 提交所选保险
	 */
	public void postInfo() {
		boolean checkInfo = checkInfo();
		try {
			if (checkInfo) {
				loadDialog.show();
				String url = "";
				RequestParams params = new RequestParams();
				params.put("typeId", insureId);
				params.put("tradeId", tradeId);
				if (flag == 1) {
					url = Constants.INTER + "Trade3/Protection?";
				} else {
					url = Constants.INTER + "Trade5/Protection?";
				}
				loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, url, ParamsUtil.getSignParams("post", params),
						new HttpResponseHandlerS() {

							@Override
							public void onSuccess(String content) {
								// Dismissed first so the dialog closes even if the reply cannot be
								// parsed.
								loadDialog.dismiss();
								// This local shadows the field, which is why the branch below
								// reads RentInsureA.this.flag.
								boolean flag = ParamsUtil.isLoginByOtherActivityFinish(content, RentInsureA.this);
								try {
									if (!flag) {
										JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
										int status = jsonObj.getInt("status");
										// A status of zero or below keeps the screen open and
										// shows the server's info text.
										if (status > 0) {
											Intent intent = new Intent();
											intent.putExtra("insureIndex", insureIndex);
											intent.putExtra("insureCheck", true);
											intent.putExtra("insureName", insureName);
											// Any missing reply key throws into the empty catch,
											// so no result is set and the screen stays open.
											intent.putExtra("insureCost", jsonObj.getString("protection_item_free"));
											intent.putExtra("rentCostTotal", jsonObj.getString("total_fee"));
											intent.putExtra("protection_item_id", jsonObj.getString("protection_item_id"));
											if (RentInsureA.this.flag == 1) {
												intent.putExtra("yaJin", jsonObj.getString("pay_amount"));
											} else {
												intent.putExtra("yaJin", jsonObj.getString("payable_amount"));
											}
											intent.putExtra("payCost", jsonObj.getString("can_pay_amount"));
											intent.putExtra("long_trade_desc", jsonObj.getString("long_trade_desc"));
											// The caller gets these extras in its onActivityResult
											// with RESULT_OK; the insureIndex and insureCheck it
											// receives can be passed back on a later launch to
											// restore the selection.
											setResult(Activity.RESULT_OK,intent);
											finish();
										} else {
											ToastUtil.showBottomtoast(RentInsureA.this, jsonObj.getString("info"));
										}
									}
								} catch (Exception e) {
								}

							}

							@Override
							public void onFailure(Throwable error, String content) {
								loadDialog.dismiss();
							}
						}));
			}
		} catch (Exception e1) {
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the view with id my_new_bartaction is handled; other ids fall through to default.
		switch (v.getId()) {
		//点击跳转到保险报销说明
		case R.id.my_new_bartaction:
			Intent activityHtmlIntent = new Intent(RentInsureA.this, UrlIntentDefaultActivity.class);
			// insureGuideUrl stays "" until the GET reply supplies the first button's url.
			activityHtmlIntent.putExtra("url", insureGuideUrl);
			// Request code 0; this class does not override onActivityResult here, so nothing comes
			// back from the guide page.
			startActivityForResult(activityHtmlIntent, 0);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

package com.dalribex.bjyx.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.FinanceActivity;
import com.dalribex.bjyx.adapter.AboutCashAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.AboutCash;
import com.dalribex.bjyx.my.MyBaseFragment;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请提现：选提现账户、输入金额（最多两位小数）、提交
 */
public class ApplyWithdrawalsFragment extends MyBaseFragment implements View.OnClickListener {

	EditText text_money_num;// 提现金额
	private TextView tv_available;// 可用余额
	private Spinner spinner_account;// 提现账户
	private List<AboutCash> accounts = new ArrayList<AboutCash>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apply_withdrawals, container, false);
		tv_available = (TextView) view.findViewById(R.id.tv_available_amount);
		spinner_account = (Spinner) view.findViewById(R.id.spinner_account);
		text_money_num = (EditText) view.findViewById(R.id.text_money_num);
		text_money_num.addTextChangedListener(new MoneyTextWatcher(this));
		Button btn = (Button) view.findViewById(R.id.btn_apply_withdrawals);
		btn.setOnClickListener(this);
		getHttpData();
		return view;
	}

	/** 可用余额和提现账户 */
	void getHttpData() {
		loadDialog.show();
		AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "MemberFinancial/index?",
				ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status") == 1) {
								tv_available.setText(json.getJSONObject("amounts").getString("available_amount"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});
		AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "MemberFinancial/AccountList?",
				ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status") == 1) {
								accounts = JSON.parseArray(json.getJSONArray("accounts").toString(), AboutCash.class);
								spinner_account.setAdapter(new AboutCashAdapter(getActivity(), new ArrayList<AboutCash>(accounts), FinanceActivity.banklist));
							} else {
								ToastUtil.showBottomtoast(getActivity(), json.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");
					}
				});
	}

	@Override
	public void onClick(View v) {
		String amount = text_money_num.getText().toString().trim();
		if (accounts.isEmpty()) {
			ToastUtil.showBottomtoast(getActivity(), "请先添加提现账户");
			return;
		}
		if (amount.length() == 0) {
			ToastUtil.showBottomtoast(getActivity(), "请输入提现金额");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("amount", amount);
		params.put("account_no", accounts.get(spinner_account.getSelectedItemPosition()).getAccount_no());
		loadDialog.show();
		AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "MemberFinancial/ExtractionCash?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, getActivity())) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							ToastUtil.showBottomtoast(getActivity(), json.getString("info"));
							if (json.getInt("status") == 1) {
								text_money_num.setText("");
								// 提交成功后看提现记录
								Bundle bundle = new Bundle();
								bundle.putInt("index", 1);
								((FinceFramenrListener) getActivity()).runActivity(bundle);
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(getActivity(), "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");
					}
				});
	}
}

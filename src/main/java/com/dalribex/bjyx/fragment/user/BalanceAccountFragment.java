package com.dalribex.bjyx.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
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

import org.json.JSONObject;

/**
 * 余额帐号：已添加的提现账户和添加账户（填了一半的银行卡号、银行、分行存着，退出提现页时清掉）
 */
public class BalanceAccountFragment extends MyBaseFragment implements View.OnClickListener {

	private ListView lv_account;
	private View c_reload;// 加载失败，点击重新加载
	private EditText et_bank_name, et_branch_name, et_account_name, et_account_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_balance_account, container, false);
		lv_account = (ListView) view.findViewById(R.id.lv_account);
		c_reload = view.findViewById(R.id.c_reload);
		c_reload.setOnClickListener(new BalanceAccountClickListener(this));
		et_bank_name = (EditText) view.findViewById(R.id.et_bank_name);
		et_branch_name = (EditText) view.findViewById(R.id.et_branch_name);
		et_account_name = (EditText) view.findViewById(R.id.et_account_name);
		et_account_no = (EditText) view.findViewById(R.id.et_account_no);
		et_account_no.setText(BJApplication.getPerferenceUtil().getNokeyString("accountNUmberCache", ""));
		et_bank_name.setText(BJApplication.getPerferenceUtil().getNokeyString("accountBanckNamseSelect", ""));
		et_branch_name.setText(BJApplication.getPerferenceUtil().getNokeyString("accountbranchName", ""));
		view.findViewById(R.id.btn_add_account).setOnClickListener(this);
		loadDialog.show();
		getHttpData();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		BJApplication.getPerferenceUtil().putPerString("accountNUmberCache", et_account_no.getText().toString());
		BJApplication.getPerferenceUtil().putPerString("accountBanckNamseSelect", et_bank_name.getText().toString());
		BJApplication.getPerferenceUtil().putPerString("accountbranchName", et_branch_name.getText().toString());
	}

	/** 提现账户列表 */
	void getHttpData() {
		AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "MemberFinancial/AccountList?",
				ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						c_reload.setVisibility(View.GONE);
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status") == 1) {
								lv_account.setAdapter(new AboutCashAdapter(getActivity(),
										new ArrayList<AboutCash>(JSON.parseArray(json.getJSONArray("accounts").toString(), AboutCash.class)),
										FinanceActivity.banklist));
							} else {
								ToastUtil.showBottomtoast(getActivity(), json.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							c_reload.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						c_reload.setVisibility(View.VISIBLE);
					}
				});
	}

	/** 添加提现账户 */
	@Override
	public void onClick(View v) {
		if (et_bank_name.getText().length() == 0 || et_account_name.getText().length() == 0 || et_account_no.getText().length() == 0) {
			ToastUtil.showBottomtoast(getActivity(), "请填写完整的账户信息");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("account_bank_name", et_bank_name.getText().toString().trim());
		params.put("account_branch_name", et_branch_name.getText().toString().trim());
		params.put("account_name", et_account_name.getText().toString().trim());
		params.put("account_no", et_account_no.getText().toString().replaceAll(" ", ""));
		loadDialog.show();
		AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "MemberFinancial/AccountAdd?",
				ParamsUtil.getSignParams("get", params), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivity(content, getActivity())) {
							loadDialog.dismiss();
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							ToastUtil.showBottomtoast(getActivity(), json.getString("info"));
							if (json.getInt("status") == 1) {
								et_account_no.setText("");
								et_bank_name.setText("");
								et_branch_name.setText("");
								et_account_name.setText("");
								getHttpData();
								return;
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(getActivity(), "解析错误");
						}
						loadDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");
					}
				});
	}
}

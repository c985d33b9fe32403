package com.dalribex.bjyx.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.my.MyBaseFragment;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录：账户、时间、金额和处理状态
 */
public class WithdrawalsRecordFragment extends MyBaseFragment {

	private ListView lv_record;
	private TextView tv_no_record;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_withdrawals_record, container, false);
		lv_record = (ListView) view.findViewById(R.id.lv_record);
		tv_no_record = (TextView) view.findViewById(R.id.tv_no_record);
		loadDialog.show();
		AppContext.getInstance().getRequestManager().get(getActivity(), Constants.INTER + "MemberFinancial/ExtractionCashLog?",
				ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status") != 1) {
								ToastUtil.showBottomtoast(getActivity(), json.getString("info"));
								return;
							}
							JSONArray logs = json.getJSONArray("logs");
							List<Map<String, String>> data = new ArrayList<Map<String, String>>();
							for (int i = 0; i < logs.length(); i++) {
								JSONObject log = logs.getJSONObject(i);
								Map<String, String> row = new HashMap<String, String>();
								row.put("title", log.optString("account_bank_name") + " " + log.optString("account_no") + " " + log.optString("status_desc"));
								row.put("time", log.optString("create_time"));
								row.put("amount", log.optString("amount"));
								data.add(row);
							}
							lv_record.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_detail_record,
									new String[]{"title", "time", "amount"},
									new int[]{R.id.record_title_tv, R.id.record_time_tv, R.id.record_amount_tv}));
							tv_no_record.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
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
		return view;
	}
}

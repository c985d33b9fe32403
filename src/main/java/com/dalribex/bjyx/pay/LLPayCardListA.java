package com.dalribex.bjyx.pay;

import android.os.Bundle;
import android.volley.RequestParams;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.LLPayHaveCardM;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：连连支付已绑定的银行卡
 */
public class LLPayCardListA extends BaseActivity {

	private List<LLPayHaveCardM> list = new ArrayList<LLPayHaveCardM>();
	private LLPayHaveCardD adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llpay_card_list);
		initTitle();
		my_title.setText("我的银行卡");
		adapter = new LLPayHaveCardD(this, list);
		((ListView) findViewById(R.id.ListView)).setAdapter(adapter);
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "Pay2/GetLLUserBank?",
				ParamsUtil.getSignParams("get", new RequestParams()),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivity(content, LLPayCardListA.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") > 0) {
								list.addAll(JSON.parseArray(object.getJSONArray("bank_card_list").toString(), LLPayHaveCardM.class));
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.showBottomtoast(LLPayCardListA.this, object.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(LLPayCardListA.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(LLPayCardListA.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}

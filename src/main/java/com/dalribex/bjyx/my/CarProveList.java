package com.dalribex.bjyx.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CarProveListAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.CarProveM;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 名下车辆证明列表：已提交的车辆及审核状态，可继续添加
 */
public class CarProveList extends BaseActivity {

	@AbIocView(id = R.id.prove_lv)
	private ListView prove_lv;
	@AbIocView(id = R.id.prove_add_btn)
	private Button prove_add_btn;
	private CarProveListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prove_list_activity);
		initTitle();
		my_title.setText("名下车辆证明");
		adapter = new CarProveListAdapter(this, new ArrayList<CarProveM>());
		prove_lv.setAdapter(adapter);
		prove_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarProveList.this, CarProve.class);
				intent.putExtras(getIntent());
				startActivityForResult(intent, 3000);
			}
		});
		getDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getDatas();
	}

	/**
	 * 获取已提交的车辆证明
	 */
	private void getDatas() {
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberVerify/VerifyCar?",
				ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, CarProveList.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								adapter.setList(JSON.parseArray(object.getString("list"), CarProveM.class));
							} else {
								ToastUtil.showBottomtoast(CarProveList.this, object.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CarProveList.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CarProveList.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}

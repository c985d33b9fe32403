package com.dalribex.bjyx.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.CompanyProveListBean;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

/**
 * 工作单位证明列表：已提交的单位及审核状态，可继续添加
 */
public class CompanyProveList extends BaseActivity {

	@AbIocView(id = R.id.prove_lv)
	private ListView prove_lv;
	@AbIocView(id = R.id.prove_add_btn)
	private Button prove_add_btn;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prove_list_activity);
		initTitle();
		my_title.setText("工作单位证明");
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		prove_lv.setAdapter(adapter);
		prove_add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompanyProveList.this, CompanyProveA.class);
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
	 * 获取已提交的工作单位证明，每行：单位 职位 审核状态
	 */
	private void getDatas() {
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberVerify/WorkList?",
				ParamsUtil.getSignParams("get", new RequestParams()), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, CompanyProveList.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								adapter.clear();
								for (CompanyProveListBean work : JSON.parseArray(object.getString("list"), CompanyProveListBean.class)) {
									adapter.add(work.getCompany() + " " + work.getJob_position() + " " + work.getVerify_status_desc());
								}
							} else {
								ToastUtil.showBottomtoast(CompanyProveList.this, object.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CompanyProveList.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CompanyProveList.this, "宝亲!您的网络不给力哦");
					}
				}));
	}
}

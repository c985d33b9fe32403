package com.dalribex.bjyx.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * 工作单位证明：填写单位、职位和单位电话后提交审核
 */
public class CompanyProveA extends BaseActivity {

	@AbIocView(id = R.id.company_et)
	private EditText company_et;// 工作单位
	@AbIocView(id = R.id.job_position_et)
	private EditText job_position_et;// 职位
	@AbIocView(id = R.id.company_mobile_et)
	private EditText company_mobile_et;// 单位电话
	@AbIocView(id = R.id.company_prove_submit_btn)
	private Button company_prove_submit_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_prove_activity);
		initTitle();
		my_title.setText("工作单位证明");
		company_prove_submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AbStrUtil.isEmpty(company_et.getText().toString().trim())) {
					ToastUtil.showBottomtoast(CompanyProveA.this, "请输入工作单位");
				} else if (AbStrUtil.isEmpty(job_position_et.getText().toString().trim())) {
					ToastUtil.showBottomtoast(CompanyProveA.this, "请输入职位");
				} else if (AbStrUtil.isEmpty(company_mobile_et.getText().toString().trim())) {
					ToastUtil.showBottomtoast(CompanyProveA.this, "请输入单位电话");
				} else {
					postData();
				}
			}
		});
	}

	private void postData() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("company", company_et.getText().toString().trim());
		params.put("job_position", job_position_et.getText().toString().trim());
		params.put("mobile", company_mobile_et.getText().toString().trim());
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberVerify/VerifyWork?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, CompanyProveA.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							ToastUtil.showBottomtoast(CompanyProveA.this, object.getString("info"));
							if (object.getInt("status") == 1) {
								setResult(RESULT_OK, new Intent());
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CompanyProveA.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CompanyProveA.this, "网络不好，上传失败，请检查网络");
					}
				}));
	}
}

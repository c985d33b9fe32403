package com.dalribex.bjyx.activity.common.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 证件信息：上传座驾（publishCarParams 的 itemid）的行驶证（type 1）和保险单（type 2）照片，显示审核状态
 */
public class UploadDocumentsActivity extends BaseActivity {
	private static final String[] STATUS = {"请上传", "审核未通过，请重新上传", "审核中", "已认证"};

	@AbIocView(id = R.id.documents_license, click = "onClick")
	TextView tvLicense;
	@AbIocView(id = R.id.documents_insurance, click = "onClick")
	TextView tvInsurance;

	private String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_documents);
		initTitle();
		my_title.setText("证件信息");
		itemId = BJApplication.publishCarParams.getItemid();
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("itemId", itemId);
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "PublishCar/GetAllVerify?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						if (ParamsUtil.isLoginByOtherActivityFinish(content, UploadDocumentsActivity.this)) {
							return;
						}
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(content);
							tvLicense.setText("行驶证：" + status(json.optInt("license_status", -1)));
							tvInsurance.setText("保险单：" + status(json.optInt("insurance_status", -1)));
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(UploadDocumentsActivity.this, "网络异常");
					}
				});
	}

	/** -1 未上传、0 未通过、1 审核中、2 已认证 */
	private static String status(int status) {
		return STATUS[Math.max(0, Math.min(3, status + 1))];
	}

	public void onClick(View v) {
		Intent intent = new Intent(this, PickPhotoActivity.class);
		intent.putExtra("width", 600);
		intent.putExtra("height", 400);
		intent.putExtra("isCrop", false);
		intent.putExtra("bitmapBack", false);
		startActivityForResult(intent, v.getId() == R.id.documents_license ? 1 : 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		RequestParams params = new RequestParams();
		try {
			params.put("picture", ImageUtil.getFile(data.getStringExtra("PATH"), 1920, 1920));
		} catch (Exception e) {
			ToastUtil.showBottomtoast(this, "图片提交失败，请稍后再试");
			return;
		}
		params.put("type", String.valueOf(requestCode));
		params.put("itemId", itemId);
		BJApplication.getHttpClientProcessor().put(this, Constants.INTER + "PublishCar/UploadLicencePic?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						try {
							ToastUtil.showBottomtoast(UploadDocumentsActivity.this,
									NBSJSONObjectInstrumentation.init(content).optString("info"));
						} catch (Exception e) {
						}
						getData();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.showBottomtoast(UploadDocumentsActivity.this, "图片提交失败，请稍后再试");
					}
				});
	}
}

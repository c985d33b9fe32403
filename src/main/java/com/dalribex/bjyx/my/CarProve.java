package com.dalribex.bjyx.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * 名下车辆证明：填写车辆信息，上传行驶证照片后提交审核
 */
public class CarProve extends BaseActivity {

	@AbIocView(id = R.id.car_brand_et)
	private EditText car_brand_et;// 车辆品牌
	@AbIocView(id = R.id.car_plate_et)
	private EditText car_plate_et;// 车牌号
	@AbIocView(id = R.id.car_year_et)
	private EditText car_year_et;// 注册日期
	@AbIocView(id = R.id.car_mile_et)
	private EditText car_mile_et;// 行驶里程
	@AbIocView(id = R.id.car_address_et)
	private EditText car_address_et;// 车辆位置
	@AbIocView(id = R.id.car_license_iv)
	private ImageView car_license_iv;// 行驶证照片
	@AbIocView(id = R.id.car_prove_submit_btn)
	private Button car_prove_submit_btn;

	private String licensePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_prove_activity);
		initTitle();
		my_title.setText("名下车辆证明");
		car_license_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getPapersPhoto(new setImageInfo() {
					@Override
					public void setImagePath(String imgPath) {
						licensePath = imgPath;
					}

					@Override
					public void setImageBitmap(Bitmap bitmap) {
						if (bitmap != null) {
							car_license_iv.setImageBitmap(ImageUtil.scaleBitmap(CarProve.this, bitmap));
						}
					}
				});
			}
		});
		car_prove_submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AbStrUtil.isEmpty(car_brand_et.getText().toString().trim())) {
					ToastUtil.showBottomtoast(CarProve.this, "请输入车辆品牌");
				} else if (AbStrUtil.isEmpty(car_plate_et.getText().toString().trim())) {
					ToastUtil.showBottomtoast(CarProve.this, "请输入车牌号");
				} else if (AbStrUtil.isEmpty(licensePath)) {
					ToastUtil.showBottomtoast(CarProve.this, "请上传行驶证照片");
				} else {
					uploadPic();
				}
			}
		});
	}

	/**
	 * 先上传行驶证照片，拿到图片地址后提交车辆信息
	 */
	private void uploadPic() {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("picture", ImageUtil.getFile(licensePath, 1920, 1920));
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().put(this, Constants.INTER + "MemberVerify/UploadVerifyCarPic?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") == 1) {
								postData(object.getString("path"));
							} else {
								ToastUtil.showBottomtoast(CarProve.this, object.getString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CarProve.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CarProve.this, "网络不好，上传失败，请检查网络");
					}
				}));
	}

	private void postData(String path) {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("car_brand_name", car_brand_et.getText().toString().trim());
		params.put("car_plate_no", car_plate_et.getText().toString().trim());
		params.put("car_year", car_year_et.getText().toString().trim());
		params.put("car_mile", car_mile_et.getText().toString().trim());
		params.put("car_address", car_address_et.getText().toString().trim());
		params.put("car_vehicle_license_path", path);
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "MemberVerify/VerifyCar?",
				ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, CarProve.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							ToastUtil.showBottomtoast(CarProve.this, object.getString("info"));
							if (object.getInt("status") == 1) {
								setResult(RESULT_OK, new Intent());
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(CarProve.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(CarProve.this, "网络不好，上传失败，请检查网络");
					}
				}));
	}
}

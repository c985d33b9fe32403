package com.dalribex.bjyx.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.sdk.view.activity.ActivityManager;

import org.json.JSONObject;

/**
 * 上传身份证照片：正反面各选一张，提交时依次上传，两面都收到后等待审核
 */
public class UploadIdCardActivity extends BaseActivity {

	@AbIocView(id = R.id.id_card_front_iv)
	private ImageView id_card_front_iv;// 身份证正面
	@AbIocView(id = R.id.id_card_back_iv)
	private ImageView id_card_back_iv;// 身份证反面
	@AbIocView(id = R.id.id_card_status_tv)
	private TextView id_card_status_tv;// 认证状态
	@AbIocView(id = R.id.id_card_submit_btn)
	private Button id_card_submit_btn;

	private int certificate_id;// 证件类型
	private String frontPath, backPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_id_card_activity);
		initTitle();
		my_title.setText(getIntent().getStringExtra("title") == null ? "身份证照片" : getIntent().getStringExtra("title"));
		certificate_id = getIntent().getIntExtra("certificate_id", 5);
		id_card_status_tv.setText(getIntent().getStringExtra("status_desc"));
		id_card_front_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick(true);
			}
		});
		id_card_back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick(false);
			}
		});
		id_card_submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (HttpUntil.isEmpty(frontPath)) {
					ToastUtil.showBottomtoast(UploadIdCardActivity.this, "请上传身份证正面照片");
				} else if (HttpUntil.isEmpty(backPath)) {
					ToastUtil.showBottomtoast(UploadIdCardActivity.this, "请上传身份证反面照片");
				} else {
					upload("front", frontPath);
				}
			}
		});
	}

	/**
	 * 拍照或从相册选取一面
	 */
	private void pick(final boolean front) {
		getPapersPhoto(new setImageInfo() {
			@Override
			public void setImagePath(String imgPath) {
				if (front) {
					frontPath = imgPath;
				} else {
					backPath = imgPath;
				}
			}

			@Override
			public void setImageBitmap(Bitmap bitmap) {
				if (bitmap != null) {
					(front ? id_card_front_iv : id_card_back_iv).setImageBitmap(ImageUtil.scaleBitmap(UploadIdCardActivity.this, bitmap));
				}
			}
		});
	}

	/**
	 * 上传一面，正面成功后接着传反面，反面成功后关闭本页
	 */
	private void upload(final String side, String path) {
		loadDialog.show();
		RequestParams params = new RequestParams();
		params.put("type", certificate_id + "");
		params.put("side", side);
		params.put("picture", ImageUtil.getFile(path, 1920, 1920));
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().put(this,
				Constants.INTER + "MemberVerify/VerifyIdentityCard?", ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, UploadIdCardActivity.this)) {
							return;
						}
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(UploadIdCardActivity.this, object.getString("info"));
							} else if ("front".equals(side)) {
								upload("back", backPath);
							} else {
								ToastUtil.showBottomtoast(UploadIdCardActivity.this, object.getString("info"));
								setResult(RESULT_OK, new Intent());
								ActivityManager.finishCurrent();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(UploadIdCardActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(UploadIdCardActivity.this, "网络不好，上传失败，请检查网络");
					}
				}));
	}
}

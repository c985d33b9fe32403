/*
 * Shows six car photo slots, fills them with the pictures the server already holds, and lets the
 * user replace any slot with a newly picked photo that is then uploaded. onCreate sizes the slots
 * and calls downloadImage, whose parsed list reaches the handler as message 7 and is drawn into
 * slots by each picture's k. A tap stores that slot's upload type in itemtype and opens the photo
 * picker. The returned path is decoded after a short delay, and message 6 finds the slot matching
 * itemtype, shows the bitmap and calls Post_pic. The three parallel arrays, the ImageView list and
 * the fields path, bitmap and itemtype are the state these steps share.
 */
package com.dalribex.bjyx.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbFileUtil;
import com.ab.util.AbImageUtil;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.AddPicture;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepThirdF_AddPics extends BaseActivity implements View.OnClickListener {
	String path;
	Bitmap bitmap;
	String itemId;
	String picKey;
	String picValue;

	/**
	 * Upload type of the slot last tapped. It starts at 0, which equals postNum[0], so before any
	 * tap it points at the first slot.
	 */
	int itemtype = 0;

	private AbImageDownloader mAbImageDownloader;
	// 所有的TextView 的id
	private int[] textViewId = {
			R.id.beforeText,
			R.id.afterText,
			R.id.sideText,
			R.id.stringWheelText,
			R.id.frontText,
			R.id.insideText };
	// 所有的ImageView 的id
	private int[] ImageViewId = {
			R.id.beforeIv,
			R.id.afterIv,
			R.id.sideIv,
			R.id.stringWheelIv,
			R.id.frontIv,
			R.id.insideIv };
	// 所有的上传图片的类型，与ImageViewId一一对应
	private int[] postNum = {
			0,
			1001,
			1002,
			1003,
			1004,
			1005 };
	// ImageView 的List
	private List<ImageView> ImageView = new ArrayList<ImageView>();
	// 图片的实体类list
	private List<AddPicture> addPictureList = new ArrayList<AddPicture>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_new_car_pictures);
		initView();
		// itemId is sent with every request, so it is read here before downloadImage runs; the
		// argument 7 is the handler message sent once parsing succeeds.
		itemId = BJApplication.publishCarParams.getItemid();
		// 下载汽车的图片
		downloadImage(7);
	}

	private void initView() {
		initTitle();
		my_title.setText("\u5ea7\u9a7e\u56fe\u7247");

		// One downloader is shared by all slots for server images, and its 600x400 target matches
		// the size later requested from the photo picker.
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setWidth(600);
		mAbImageDownloader.setHeight(400);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);

		int widthPixels = BJApplication.getMYIntance().widthPixels;
		// 初始化控件，按屏幕宽度设置图片尺寸
		for (int i = 0; i < ImageViewId.length; i++) {

			ImageView iv = (ImageView) findViewById(ImageViewId[i]);
			iv.setOnClickListener(this);

			// Slot 0 gets the full screen width, slots 1 and 2 half of it, and slots 3 to 5 a
			// third, with height always two thirds of the width. For example, on a 1080px screen
			// slot 3 becomes 360x240.
			int width_P_H = widthPixels;
			if (i == 1 || i == 2) {
				width_P_H = widthPixels / 2;
			} else if (i == 3 || i == 4 || i == 5) {
				width_P_H = widthPixels / 3;
			}
			int iv_height = width_P_H * 2 / 3;
			iv.getLayoutParams().width = width_P_H;
			iv.getLayoutParams().height = iv_height;

			// The list index equals the array index, and the handler relies on this to pair a slot
			// with its postNum and textViewId entries.
			ImageView.add(iv);
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each case only records the slot's upload type before opening the picker; the upload
		// waits until onActivityResult has a decoded bitmap.
		switch (v.getId()) {
			case R.id.beforeIv:// 车正前
				itemtype = postNum[0];
				getintent();
				break;
			case R.id.afterIv:
				itemtype = postNum[1];
				getintent();
				break;
			case R.id.sideIv:// 车左侧
				itemtype = postNum[2];
				getintent();
				break;
			case R.id.stringWheelIv:// 方向盘
				itemtype = postNum[3];
				getintent();
				break;
			case R.id.frontIv:
				itemtype = postNum[4];
				getintent();
				break;
			case R.id.insideIv:// 内饰
				itemtype = postNum[5];
				getintent();
				break;

			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	// 跳转到拍照页面
	private void getintent() {
		// Asks the picker for a 600x400 picture. On return, only the result code is examined, not
		// the request code 5001.
		Intent intent = PickPhotoActivity.getInstance(this, 600, 400, false, false, -1);
		startActivityForResult(intent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}

	/**
	 * 下载发布车辆的图片列表。
	 */
	private void downloadImage(final int what) {
		RequestParams params = new RequestParams();
		loadDialog.show();
		String UploadaddPics_url = Constants.INTER + "Publish/addPics?";
		params.put("itemid", itemId);

		// The request is handed to loadDialog while the dialog is shown. The reply must be a JSON
		// array of objects with string fields v, k and status, and each becomes an AddPicture
		// appended to addPictureList. When the login check returns true, nothing is parsed. A
		// JSONException keeps the entries parsed so far and sends no message.
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, UploadaddPics_url, ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						boolean isLogin = ParamsUtil.isLoginByOtherActivityFinish(content, StepThirdF_AddPics.this);
						try {
							if (!isLogin) {
								JSONArray jArray = NBSJSONArrayInstrumentation.init(content);
								for (int i = 0; i < jArray.length(); i++) {
									String string = jArray.getString(i).toString();
									JSONObject jo = NBSJSONObjectInstrumentation.init(string);
									AddPicture addPicture = new AddPicture();
									addPicture.setV(jo.getString("v"));
									addPicture.setK(jo.getString("k"));
									addPicture.setStatus(jo.getString("status"));

									addPictureList.add(addPicture);
								}

								handler.sendEmptyMessage(what);
							}
						} catch (JSONException e) {
						}

					}

					@Override
					public void onFailure(Throwable e, String content) {
						loadDialog.dismiss();

					}

				}));

	}

	// Handler
	Handler handler = new Handler() {
		// Created with the no-argument constructor while the activity is being built, so messages
		// and posted Runnables run on the main thread and may touch views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 上传图片成功
				case 0: {

					ToastUtil.showBottomtoast(StepThirdF_AddPics.this, "\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
					break;
				}
				case 1: {

					ToastUtil.showBottomtoast(StepThirdF_AddPics.this, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
					break;
				}
				// 拍摄图片成功
				case 6: {
					// Only the first slot whose upload type equals itemtype is used. For example,
					// itemtype 1002 matches index 2, so that slot shows the bitmap, its label is
					// made visible, retitled and dimmed to alpha 100 of 255, and Post_pic(1002)
					// uploads it.
					for (int i = 0; i < postNum.length; i++) {
						if (itemtype == postNum[i]) {
							ImageView.get(i).setImageBitmap(bitmap);
							TextView textView = (TextView) findViewById(textViewId[i]);
							textView.setVisibility(View.VISIBLE);
							((TextView) findViewById(textViewId[i])).setText("\u5ba1\u6838");
							((TextView) findViewById(textViewId[i])).getBackground().setAlpha(100);
							Post_pic(postNum[i]);
							break;
						}
					}
					break;
				}
				// 显示已上传的图片，按 k 放到对应的位置
				case 7: {
					// For each downloaded picture, any slot whose upload type, written as a
					// string, equals k displays the URL in v. A k that matches no slot is skipped.
					for (AddPicture addPicture : addPictureList) {
						for (int i = 0; i < postNum.length; i++) {
							if (String.valueOf(postNum[i]).equals(addPicture.getK())) {
								mAbImageDownloader.display(ImageView.get(i), addPicture.getV());
							}
						}
					}
					break;
				}
			}
		}
	};

	/**
	 * 删除图片。
	 */
	private void deletePicture(String picId) {
		String deleteCarPicUrl = Constants.INTER + "Publish/deletepic?";
		RequestParams params = new RequestParams();
		params.put("itemid", itemId);
		params.put("picid", picId);

		BJApplication.getHttpClientProcessor().get(this, deleteCarPicUrl, ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				boolean isLogin = ParamsUtil.isLoginByOtherActivityFinish(content, StepThirdF_AddPics.this);
				try {
					if (!isLogin) {

					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable e, String content) {

			}
		});

	}

	/**
	 * Uploads the file at path with itemid and the slot's type, passing 1920 by 1920 to
	 * ImageUtil.getFile. Status 1 sends message 0, any other status shows the server's info text,
	 * and a transport failure sends message 1. Both callbacks dismiss the loadDialog that
	 * onActivityResult created.
	 */
	public void Post_pic(int num) {
		String url = Constants.INTER + "Publish/uploadpicture?";
		RequestParams params = new RequestParams();
		try {

			params.put("picture", ImageUtil.getFile(path, 1920, 1920));
			params.put("itemid", itemId);

			params.put("itemtype", "" + num);
		} catch (Exception e1) {
		}
		BJApplication.getHttpClientProcessor().put(this, url, ParamsUtil.getSignParams("post", params), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				boolean isLogin = ParamsUtil.isLoginByOtherActivityFinish(content, StepThirdF_AddPics.this);
				try {
					if (!isLogin) {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
						if (jsonObject.getInt("status") == 1) {
							handler.sendEmptyMessage(0);
						} else {
							ToastUtil.showBottomtoast(StepThirdF_AddPics.this, jsonObject.getString("info"));
						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(Throwable e, String content) {
				loadDialog.dismiss();
				handler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// Only -1, which is Activity.RESULT_OK, is handled. The picker's PATH extra is kept in
		// path because Post_pic reads it again later.
		switch (resultCode) {
		case -1:
			path = mIntent.getStringExtra("PATH");
			// 上传图片。
			loadDialog = Loading.transparentLoadingDialog(this, "\u6b63\u5728\u4e0a\u4f20...");
			loadDialog.show();
			// 延迟0.6s后读取图片
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					File file = new File(path);

					if (file != null && file.exists()) {
						// AbImageUtil is tried only when AbFileUtil returns null; if both fail,
						// a toast is shown and the loading dialog is dismissed.
						bitmap = AbFileUtil.getBitmapFromSD(file);
						if (bitmap != null) {
							handler.sendEmptyMessage(6);
						} else {
							// 再次尝试，用AbImageUtil来获得一次BitMap
							bitmap = AbImageUtil.getBitmap(file);
							if (bitmap != null) {
								handler.sendEmptyMessage(6);
							} else {
								ToastUtil.showBottomtoast(StepThirdF_AddPics.this, "\u65e0\u6cd5\u89e3\u6790\u751f\u6210\u65b0\u56fe\u7247");
								loadDialog.dismiss();
							}

						}
					} else {
						loadDialog.dismiss();
					}
				}
			}, 600);

			break;
	}

}
}

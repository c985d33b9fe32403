/*
 * Shows the photo slots for an order's car handover, loads any photos the server already holds,
 * and uploads a new photo when the user picks one. onCreate reads the order extras, wires six
 * fixed slots (two when isChedong) plus a grid of custom photos, and calls getInitData, whose GET
 * reply fills the slots through bindData. A tap sets indexImageUpdating to the slot's location
 * code and sets isCustomImage, then opens PickPhotoActivity. onActivityResult decodes the returned
 * file and sends message 6; its handler updates the slot or the grid and then calls Post_pic. Both
 * fields must stay unchanged between the tap and the upload, because the handler and the upload
 * read them.
 */
package com.dalribex.bjyx.activity.common.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbFileUtil;
import com.ab.util.AbImageUtil;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.TakePhotoCustomGridAdapter;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ImageTakePhoto;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.activity.common.PickPhotoActivity;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.MyGridView1;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoTakeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Location codes put the owner type in the tens digit and the slot in the last digit, so code
	 * % 10 - 1 is the slot's index in imageViewList and isInitImageList; e.g. 13 % 10 - 1 = 2, the
	 * third view, back-left.
	 */
	private static final int JIAKE_LEFT_FRONT = 11;// 驾驶型左前方
	private static final int JIAKE_RIGHT_FRONT = 12;// 驾驶型右前方
	private static final int JIAKE_LEFT_BACK = 13;// 驾驶型左后方
	private static final int JIAKE_RIGHT_BACK = 14;// 驾驶型右后方
	private static final int JIAKE_DASH_BOARD = 15;// 驾驶型仪表盘
	private static final int JIAKE_JQINSURANCE = 16;// 驾驶型交强险

	/**
	 * These codes give indexes 6 to 9, past the end of the fixed lists, so they are held in
	 * customUrls and shown through the grid instead.
	 */
	private static final int JIAKE_CUSTOM1 = 17;// 驾驶型自定义1
	private static final int JIAKE_CUSTOM2 = 18;// 驾驶型自定义2
	private static final int JIAKE_CUSTOM3 = 19;// 驾驶型自定义3
	private static final int JIAKE_CUSTOM4 = 20;// 驾驶型自定义4

	/**
	 * These give indexes 0 and 1, the two front views that stay visible when isChedong.
	 */
	private static final int CHEDONG_CARD = 21;// 车东型表身份证正面
	private static final int CHEDONG_GROUP_PHOTO = 22;// 车东型合影

	private ImageView frontLeftImv;
	private ImageView frontRightImv;
	private ImageView backLeftImv;
	private ImageView backRightImv;
	private ImageView dashboardImv;
	private ImageView jqInsuranceImv;
	private TextView noticeTv;
	/**
	 * One flag per fixed slot, in imageViewList order: set true when the server has or accepts a
	 * photo for that slot, and false when it refuses an upload.
	 */
	private List<Boolean> isInitImageList;
	private List<ImageView> imageViewList;
	private AbImageDownloader mAbImageDownloader;
	boolean isChedong;
	String orderId;
	int takeCarStatus;
	// 1 取车照片，2 还车照片
	int pictureType = 1;
	private String imagePath;
	private Bitmap imageBitmap;
	private Dialog dialog;
	/**
	 * Location code of the slot being replaced; it is set on tap and read later by the handler,
	 * addItemToGridView and Post_pic.
	 */
	private int indexImageUpdating;

	private MyGridView1 mGridView;
	private TakePhotoCustomGridAdapter mAdapter;
	/**
	 * Chooses whether message 6 and the upload reply update the grid or a fixed slot.
	 */
	private boolean isCustomImage = false;
	private List<ImageTakePhoto> customUrls = new ArrayList<>();
	private boolean isPhotoCanModify = true; // 拍摄照片是否可以修改（取车状态）

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent once onActivityResult has decoded the picked file into imageBitmap; the
				// upload starts only after the view has been updated.
				case 6:
					if(isCustomImage) {
						addItemToGridView(indexImageUpdating);
						mAdapter.notifyDataSetChanged();
					}else{
						for (int i = 0; i < imageViewList.size(); i++) {
							// e.g. code 12 gives 12 % 10 - 1 = 1, the front-right view; every pass
							// of the loop sets that same view.
							int index = indexImageUpdating%10-1;
							imageViewList.get(index).setImageBitmap(imageBitmap);
						}
					}
					Post_pic();
					break;
			}
		}
	};

	// 自定义图片GridView内容更新
	public int addItemToGridView(int locationType) {
		//遍历自定义图片，定位这张照片是新增还是修改
		int index = 99;
		for(int i=0;i<customUrls.size();i++){
			if(customUrls.get(i).getLocationType() == locationType){
				index = i;
			}
		}
		// An unknown code is appended; a known code is replaced at the same position, so the grid
		// keeps its order. The method returns the replaced position, or 99 when it appended.
		if(index == 99){
			// The item is built from indexImageUpdating rather than the locationType argument; the
			// handler passes that same value.
			customUrls.add(new ImageTakePhoto(indexImageUpdating, imagePath));
		}else{
			customUrls.remove(index);
			customUrls.add(index,new ImageTakePhoto(indexImageUpdating, imagePath));
		}

		return index;
	}

	/**
	 * Builds the launch intent; the extra keys must match the ones onCreate reads.
	 */
	public static Intent getInstance(Context context, String orderId, int take_car_status, boolean isChedong) {
		Intent intent = new Intent(context, PhotoTakeActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("isChedong", isChedong);
		intent.putExtra("takeCarStatus", take_car_status);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo_before_quche);
		initTitle();
		my_title.setText("拍摄照片");
		my_title_right.setVisibility(View.VISIBLE);
		my_title_right.setOnClickListener(new TakePicGuideClickListener(this));
		my_title_right.setText("拍照指南");
		orderId = getIntent().getStringExtra("orderId");
		isChedong = getIntent().getBooleanExtra("isChedong", false);
		// A missing status defaults to 101, which leaves the photos editable.
		takeCarStatus = getIntent().getIntExtra("takeCarStatus", 101);
		isPhotoCanModify = judgmentTakeCarStatus(takeCarStatus);

		frontLeftImv = (ImageView) findViewById(R.id.takephoto_fontleft_iv);
		frontRightImv = (ImageView) findViewById(R.id.takephoto_fontright_iv);
		backLeftImv = (ImageView) findViewById(R.id.takephoto_backleft_iv);
		backRightImv = (ImageView) findViewById(R.id.takephoto_backright_iv);
		dashboardImv = (ImageView) findViewById(R.id.takephoto_dashboard_iv);
		jqInsuranceImv = (ImageView) findViewById(R.id.takephoto_jiaoqianginsurance_iv);
		noticeTv = (TextView) findViewById(R.id.takephoto_notice_tv);
		mGridView = (MyGridView1) findViewById(R.id.takephoto_gridview);
		mAdapter = new TakePhotoCustomGridAdapter(this, customUrls);
		mGridView.setAdapter(mAdapter);

		imageViewList = new ArrayList<>();
		// imageViewList is still empty here, so this only gives a zero capacity; the loop below
		// adds the entries.
		isInitImageList = new ArrayList<Boolean>(imageViewList.size());
		imageViewList.add((ImageView) findViewById(R.id.takephoto_fontleft_iv));
		imageViewList.add((ImageView) findViewById(R.id.takephoto_fontright_iv));
		// The views are added in the order of the codes' last digits, so code % 10 - 1 finds the
		// right view.
		if (!isChedong) {
			imageViewList.add((ImageView) findViewById(R.id.takephoto_backleft_iv));
			imageViewList.add((ImageView) findViewById(R.id.takephoto_backright_iv));
			imageViewList.add((ImageView) findViewById(R.id.takephoto_dashboard_iv));
			imageViewList.add((ImageView) findViewById(R.id.takephoto_jiaoqianginsurance_iv));
		}
		// One false per slot (two or six), so later set calls stay within range.
		for (int i = 0; i < imageViewList.size(); i++) {
			isInitImageList.add(false);
		}
		frontLeftImv.setOnClickListener(this);
		frontRightImv.setOnClickListener(this);
		backLeftImv.setOnClickListener(this);
		backRightImv.setOnClickListener(this);
		dashboardImv.setOnClickListener(this);
		jqInsuranceImv.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);

		if (isChedong) {
			backLeftImv.setVisibility(View.GONE);
			backRightImv.setVisibility(View.GONE);
			dashboardImv.setVisibility(View.GONE);
			jqInsuranceImv.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			frontLeftImv.setImageResource(R.drawable.shenfen_id);
			frontRightImv.setImageResource(R.drawable.shenfen_car);
		}

		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);

		getInitData();
	}

	// 根据订单状态 判断拍摄照片是否可以修改
	private boolean judgmentTakeCarStatus(int takeCarStatus) {
		// 101 and 102 allow changes, 103 to 105 lock them, and any other status keeps the default
		// true.
		boolean isCanModify = true;
		switch (takeCarStatus) {
			case 101:// 可以修改拍照
				isCanModify = true;
				break;
			case 102:// 可以修改拍照
				isCanModify = true;
				break;
			case 103:// 不可以修改拍照
				isCanModify = false;
				break;
			case 104:// 不可以修改拍照
				isCanModify = false;
				break;
			case 105:// 不可以修改拍照
				isCanModify = false;
				break;
			default:
				break;
		}
		return isCanModify;
	}

	private void getInitData() {
		RequestParams requestParams = new RequestParams();
		// Integer.valueOf throws if orderId is null or not a number.
		requestParams.put("orderId", Integer.valueOf(orderId).intValue());
		// ownerType is 2 when isChedong, else 1; Post_pic sends the same value.
		requestParams.put("ownerType", isChedong ? 2 : 1);
		requestParams.put("pictureType", pictureType);
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "RenterOrder/TakeCarPicture?", ParamsUtil.getSignParams("get", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				// Stops here when ParamsUtil.isLoginByOtherActivityFinish returns true for this
				// reply.
				if (ParamsUtil.isLoginByOtherActivityFinish(content, PhotoTakeActivity.this))
					return;
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("status") == 1) {
						bindData(jsonObject);
					} else {
						ToastUtil.showBottomtoast(PhotoTakeActivity.this, jsonObject.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
			}
		});
	}

	private void bindData(JSONObject jsonObject) {
		// Photos are bound only when is_data is 1; the notice text is set in either case.
		if (jsonObject.optInt("is_data") == 1) {
			JSONObject picList = jsonObject.optJSONObject("pic_list");

			if (isChedong) {
				bindImageUrl(frontLeftImv, picList, CHEDONG_CARD);
				bindImageUrl(frontRightImv, picList, CHEDONG_GROUP_PHOTO);
			} else {
				bindImageUrl(frontLeftImv, picList, JIAKE_LEFT_FRONT);
				bindImageUrl(frontRightImv, picList, JIAKE_RIGHT_FRONT);
				bindImageUrl(backLeftImv, picList, JIAKE_LEFT_BACK);
				bindImageUrl(backRightImv, picList, JIAKE_RIGHT_BACK);
				bindImageUrl(dashboardImv, picList, JIAKE_DASH_BOARD);
				bindImageUrl(jqInsuranceImv, picList, JIAKE_JQINSURANCE);

				// Custom photos are read only outside isChedong, where the grid is visible.
				if(picList!=null){
					initCustomImageData(picList);
				}
			}
		}
		// optJSONArray returns null when text_tip is absent; the exception that follows reaches
		// the catch in getInitData.
		noticeTv.setText(jsonObject.optJSONArray("text_tip").optString(0));//第一条取车须知提醒
	}

	//自定义图片更新
	public void initCustomImageData(JSONObject jsonObject){
		// Looks up keys "17" to "20", appends each one found in that order, and keeps the server's
		// location_type. Each call appends, so a second call would add the items again.
		JSONObject customUrl1 = jsonObject.optJSONObject(String.valueOf(JIAKE_CUSTOM1));
		JSONObject customUrl2 = jsonObject.optJSONObject(String.valueOf(JIAKE_CUSTOM2));
		JSONObject customUrl3 = jsonObject.optJSONObject(String.valueOf(JIAKE_CUSTOM3));
		JSONObject customUrl4 = jsonObject.optJSONObject(String.valueOf(JIAKE_CUSTOM4));

		if(customUrl1!=null){
			ImageTakePhoto image1 = new ImageTakePhoto(customUrl1.optInt("location_type"),customUrl1.optString("file_path"));
			customUrls.add(image1);
		}
		if(customUrl2!=null){
			ImageTakePhoto image2 = new ImageTakePhoto(customUrl2.optInt("location_type"),customUrl2.optString("file_path"));
			customUrls.add(image2);
		}
		if(customUrl3!=null){
			ImageTakePhoto image3 = new ImageTakePhoto(customUrl3.optInt("location_type"),customUrl3.optString("file_path"));
			customUrls.add(image3);
		}
		if(customUrl4!=null){
			ImageTakePhoto image4 = new ImageTakePhoto(customUrl4.optInt("location_type"),customUrl4.optString("file_path"));
			customUrls.add(image4);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void bindImageUrl(ImageView imageView, JSONObject jsonObject, int index) {
		// A slot is marked present only when the reply holds an object under its code; e.g. key
		// "15" marks index 4, the dashboard.
		if (jsonObject.optJSONObject(String.valueOf(index)) != null) {
			isInitImageList.set(index % 10 - 1, true);
			mAbImageDownloader.display(imageView, jsonObject.optJSONObject(String.valueOf(index)).optString("file_path"));
		}
	}

	// 上传图片
	public void Post_pic() {
		String url = Constants.INTER + "RenterOrder/TakeCarPicture?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", Integer.valueOf(orderId).intValue());
		requestParams.put("ownerType", isChedong ? 2 : 1);
		requestParams.put("pictureType", pictureType);
		requestParams.put("locationType", indexImageUpdating);
		// The picture is the file ImageUtil.getFile returns for imagePath with the 1920, 1920
		// arguments.
		requestParams.put("picture", ImageUtil.getFile(imagePath, 1920, 1920));
		// Sent as PUT to the same endpoint the GET reads, with params signed using "post".
		BJApplication.getHttpClientProcessor().put(this, url, ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				// The upload dialog shown in onActivityResult is dismissed on every reply.
				loadDialog.dismiss();
				if (ParamsUtil.isLoginByOtherActivityFinish(content, PhotoTakeActivity.this))
					return;
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("status") == 1) {
						ToastUtil.showBottomtoast(PhotoTakeActivity.this, "图片上传成功");
						// Grid items have no flag; their codes 17 to 20 would index past the list.
						if(!isCustomImage) {
							isInitImageList.set(indexImageUpdating % 10 - 1, true);
						}
					} else {
						if(!isCustomImage){
							isInitImageList.set(indexImageUpdating % 10 - 1, false);
						}
						ToastUtil.showBottomtoast(PhotoTakeActivity.this, jsonObject.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(PhotoTakeActivity.this, "图片上传失败");
			}
		});
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted with RESULT_OK; data must carry the "PATH" extra.
		if(resultCode == RESULT_OK){
			//返回图片路径
			imagePath = data.getStringExtra("PATH");
			// Replaces loadDialog with an upload dialog, which stays open until decoding fails or
			// Post_pic gets a reply.
			loadDialog = Loading.transparentLoadingDialog(this, "正在上传...");
			loadDialog.show();
			// Waits 600 ms on the handler's thread before reading the file.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					File file = new File(imagePath);
					if(file == null || !file.exists()){
						loadDialog.dismiss();
						return ;
					}
					// Two decoders are tried in turn; message 6 is sent only once one of them
					// returns a bitmap.
					imageBitmap = AbFileUtil.getBitmapFromSD(file);
					if(imageBitmap != null){
						handler.sendEmptyMessage(6);
						return ;
					}
					imageBitmap = AbImageUtil.getBitmap(file);
					if(imageBitmap != null){
						handler.sendEmptyMessage(6);
					}else{
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(PhotoTakeActivity.this, "无法解析生成新图片");
					}
				}
			},600);
		}

	}

	private void Jump2PickPhotoPage(){
		//打开选取照片页面
		Intent intent = PickPhotoActivity.getInstance(PhotoTakeActivity.this,600,400,false,false,-1);
		// onActivityResult receives the picked path under request code 5001 but does not check
		// that code.
		startActivityForResult(intent, 5001);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.no_anim);
	}


	@Override
	public void goBack() {
		super.goBack();
	}


	@Override
	public void onClick(View view) {

		// For statuses 103 to 105 every tap does nothing.
		if (!isPhotoCanModify) {
			return;
		}

		isCustomImage = false;
		switch (view.getId()) {
			case R.id.takephoto_fontleft_iv:
				// When isChedong the front views carry the chedong codes; the other four views are
				// hidden then.
				indexImageUpdating = isChedong ? CHEDONG_CARD : JIAKE_LEFT_FRONT;
				Jump2PickPhotoPage();
				break;
			case R.id.takephoto_fontright_iv:
				indexImageUpdating = isChedong ? CHEDONG_GROUP_PHOTO : JIAKE_RIGHT_FRONT;
				Jump2PickPhotoPage();
				break;
			case R.id.takephoto_backleft_iv:
				indexImageUpdating = JIAKE_LEFT_BACK;
				Jump2PickPhotoPage();
				break;
			case R.id.takephoto_backright_iv:
				indexImageUpdating = JIAKE_RIGHT_BACK;
				Jump2PickPhotoPage();
				break;
			case R.id.takephoto_dashboard_iv:
				indexImageUpdating = JIAKE_DASH_BOARD;
				Jump2PickPhotoPage();
				break;
			case R.id.takephoto_jiaoqianginsurance_iv:
				indexImageUpdating = JIAKE_JQINSURANCE;
				Jump2PickPhotoPage();
				break;
			default:
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (!isPhotoCanModify) {
			return;
		}
		isCustomImage = true;

		// Positions past 3 keep JIAKE_CUSTOM1. e.g. if the server sent only code 19, it sits at
		// position 0: tapping it keeps 19 so the upload replaces it, and tapping position 1 gives
		// 18.
		indexImageUpdating = JIAKE_CUSTOM1;
		switch(position){
			case 0:
				indexImageUpdating = JIAKE_CUSTOM1;
				break;
			case 1:
				indexImageUpdating = JIAKE_CUSTOM2;
				break;
			case 2:
				indexImageUpdating = JIAKE_CUSTOM3;
				break;
			case 3:
				indexImageUpdating = JIAKE_CUSTOM4;
				break;
			default:break;
		}
		// An existing photo keeps its own location code so that it is replaced in place.
		if (position < customUrls.size()) {
			indexImageUpdating = customUrls.get(position).getLocationType();
		}
		Jump2PickPhotoPage();


	}
}

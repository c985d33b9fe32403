package com.dalribex.bjyx.util.qrode.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterhour.xiaoma.LockOpenActivity;
import com.dalribex.bjyx.activity.user.xiaoma.InputCodeActivity;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.UserStateChecker;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import org.json.JSONObject;

/**
 * 扫码租车：扫到车上的二维码（或在输入编号页找到车）后，查车辆能否租用（Car/getCarSupportBusiness），
 * 电单车开始订单（取车 600）并开锁（ControlCar A），进入骑行页；小马单车去开锁页。
 */
public class QRRentalActivity extends BaseActivity implements ICaptureActivity, View.OnClickListener {

	TextView my_new_bartitle;
	TextView tv_light;// 手电筒文字
	TextView tv_no_code;// 扫不出来时：输入编号
	TextView my_new_back;
	LinearLayout light_lay;
	TextView tv_chepai_xiaoma;// 小马单车输入编号
	ImageView mFlash;

	private CameraManager cameraManager = new CameraManager();
	private Handler handler = new Handler();
	private boolean isLightOn = false;
	private OrderHourRentStrokeBean orderDetail;

	/**
	 * 输入编号页找到电单车后，把 Car/getCarSupportBusiness 的应答交回本页开锁
	 */
	private final BroadcastReceiver inputCodeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			carSupportBusiness(intent.getStringExtra("orderInfo"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture, false);
		String title = getIntent().getStringExtra("title");
		my_new_bartitle.setText(title == null ? "扫码租车" : title);
		tv_chepai_xiaoma.setText("小马单车");
		my_new_back.setOnClickListener(this);
		light_lay.setOnClickListener(this);
		tv_no_code.setOnClickListener(this);
		tv_chepai_xiaoma.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(inputCodeReceiver, new IntentFilter("INPUT_CODE_PAGE_TO_QRRENTAL_ACTIVITY"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(inputCodeReceiver, new IntentFilter("INPUT_CODE_PAGE_TO_QRRENTAL_ACTIVITY"));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(inputCodeReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == my_new_back) {
			finish();
		} else if (v == light_lay) {
			isLightOn = !isLightOn;
			mFlash.setSelected(isLightOn);
			tv_light.setText(isLightOn ? "关闭手电筒" : "打开手电筒");
		} else if (v == tv_no_code) {
			RouteManager.Builder.create().path("/1/InputCodeActivity").build(this).navigation();
		} else if (v == tv_chepai_xiaoma) {
			startActivity(new Intent(this, InputCodeActivity.class));
		}
	}

	@Override
	public void drawViewfinder() {
		getViewfinderView().invalidate();
	}

	@Override
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return (ViewfinderView) findViewById(R.id.viewfinder_view);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * 扫码成功：二维码内容为车辆编号，或以编号结尾的链接（…?rentId=编号）
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		String text = rawResult.getText().trim();
		String rentId = text.substring(Math.max(text.lastIndexOf('='), text.lastIndexOf('/')) + 1);
		RequestParams requestParams = new RequestParams();
		requestParams.put("rentId", rentId);
		requestParams.put("ordertype", 3);
		loadDialog.show();
		AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "Car/getCarSupportBusiness?", ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				carSupportBusiness(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(QRRentalActivity.this, "宝亲!您的网络不给力哦");
			}
		});
	}

	/**
	 * 车辆能否租用的应答：trade.id 为订单；没有进行中的订单（is_order 0）或已预约该车（步骤 2）时开始用车
	 */
	private void carSupportBusiness(String content) {
		if (ParamsUtil.isLoginByOtherActivity(content, this)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(content);
			if (UserStateChecker.verifyRealNameAndYaJin(json, this)) {
				return;
			}
			if (json.optInt("status") != 1) {
				ToastUtil.showBottomtoast(this, json.optString("info"));
				return;
			}
			JSONObject trade = json.getJSONObject("trade");
			boolean noOrder = trade.optInt("is_order") == 0;
			JSONObject stepInfo = json.optJSONObject("step_info");
			int step = stepInfo != null && stepInfo.optInt("status") == 1 ? stepInfo.optInt("step") : 0;
			String sortId = noOrder ? trade.optString("sort_id") : json.optString("sort_id");
			int id = trade.optInt("id");
			if ("113".equals(sortId)) {
				JSONObject mac = noOrder ? trade.optJSONObject("macinfo") : json.optJSONObject("macinfo");
				startActivity(new Intent(this, LockOpenActivity.class).putExtra("devicedId", mac.optString("deviceid"))
						.putExtra("macAddress", mac.optString("mac")).putExtra("imei", mac.optString("imei")).putExtra("orderId", String.valueOf(id)));
				finish();
			} else if (noOrder || step == 2) {
				queryOrderDetail(id);
			} else {
				XiaoMiOrderHelper.jumpPage(this, step, String.valueOf(id), false);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showBottomtoast(this, "该车暂不出租！");
		}
	}

	/**
	 * 取订单详情（开锁要用车载设备号），再开始用车
	 */
	private void queryOrderDetail(final int orderId) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		loadDialog.show();
		AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				orderDetail = new Gson().fromJson(content, OrderHourRentStrokeBean.class);
				changeOrder(orderId);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
			}
		});
	}

	/**
	 * 取车（600），成功后开锁
	 */
	private void changeOrder(final int orderId) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("status", "600");
		loadDialog.show();
		AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "RenterOrderHour/JiakeChangeOrder?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				try {
					JSONObject object = new JSONObject(content);
					ToastUtil.showBottomtoast(QRRentalActivity.this, object.getString("info"));
					if (object.getInt("status") > 0) {
						openLock(orderId);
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

	/**
	 * 开锁（A），然后进入骑行页
	 */
	private void openLock(final int orderId) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("operation", "A");
		params.put("deviceId", orderDetail.detail.dalribex_box_plus.id);
		params.put("carItemId", orderDetail.car_info.car_item_id);
		params.put("isCheDong", "0");
		loadDialog.show();
		AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "ControlCar/Index?", ParamsUtil.getSignParams("post", params), new BaseCallback() {
			@Override
			public void onSuccess(String content) {
				loadDialog.dismiss();
				try {
					ToastUtil.showBottomtoast(QRRentalActivity.this, new JSONObject(content).getString("info"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				RouteManager.Builder.create().path("/1/EBikeRidingActivity").withString("orderId", String.valueOf(orderId))
						.build(QRRentalActivity.this).navigation();
				finish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				loadDialog.dismiss();
				ToastUtil.showBottomtoast(QRRentalActivity.this, "宝亲!您的网络不给力哦");
			}
		});
	}
}

package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.fragment.user.VehicleReturnFragment;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.TakecarMangerData;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

/**
 * 租车验车 (取还车管理，订单处理第4步)：取车/还车时间与说明，确认取车或还车；
 * 用车后由 VehicleReturnFragment 显示还车信息和车主电话。
 */
public class ReservationdetailTakecarMangerA extends BaseActivity {
	private String orderId;
	private TakecarMangerData mangerData;
	private TextView titleTv, rowsTv;
	private Button operationBtn;

	public TakecarMangerData getMangerData() {
		return mangerData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_rows);
		initTitle();
		my_title.setText("取还车管理");
		orderId = getIntent().getStringExtra("orderId");
		titleTv = (TextView) findViewById(R.id.order_info_title_tv);
		rowsTv = (TextView) findViewById(R.id.order_info_rows_tv);
		operationBtn = (Button) findViewById(R.id.order_info_btn);
		operationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeOrder(mangerData.getOperation2code());
			}
		});
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("step", "4");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/Process?", ParamsUtil.getSignParams("get", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationdetailTakecarMangerA.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.optInt("status") <= 0) {
								ToastUtil.showBottomtoast(ReservationdetailTakecarMangerA.this, json.optString("info"));
								return;
							}
							boolean first = getSupportFragmentManager().findFragmentById(R.id.order_info_fragment_lay) == null;
							mangerData = JSON.parseObject(json.getString("detail"), TakecarMangerData.class);
							titleTv.setText(mangerData.getRemark());
							rowsTv.setText("取车时间：" + mangerData.getTake_time() + "\n还车时间：" + mangerData.getReturn_time());
							// 取车、还车操作
							if (mangerData.getOperation2status() == 1) {
								operationBtn.setVisibility(View.VISIBLE);
								operationBtn.setText(mangerData.getOperation2alt());
							} else {
								operationBtn.setVisibility(View.GONE);
							}
							// 已取车后显示还车信息
							if (first && mangerData.getTakeCarStatus() >= 102) {
								getSupportFragmentManager().beginTransaction()
										.add(R.id.order_info_fragment_lay, new VehicleReturnFragment()).commit();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ReservationdetailTakecarMangerA.this, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(ReservationdetailTakecarMangerA.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	/**
	 * 取车 / 还车 (订单状态码)
	 */
	private void changeOrder(String code) {
		RequestParams params = new RequestParams();
		params.put("order_id", orderId);
		params.put("status", code);
		params.put("msg", "2");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().post(this, Constants.INTER + "Member/Change_Order?", ParamsUtil.getSignParams("post", params),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject json = new JSONObject(content);
							ToastUtil.showBottomtoast(ReservationdetailTakecarMangerA.this, json.optString("info"));
							if (json.optInt("status") > 0) {
								getData();
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ReservationdetailTakecarMangerA.this, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(ReservationdetailTakecarMangerA.this, "宝亲!您的网络不给力哦");
					}
				});
	}
}

package com.dalribex.bjyx.activity.user.my;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.MyMessageNear;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近：当前位置附近的租车需求（用车时间、取车地址、套餐里程、租金），近的在前
 */
public class MessageNearActivity extends BaseActivity {
	@AbIocView(id = R.id.near_lv)
	private ListView near_lv;
	@AbIocView(id = R.id.near_empty_tv)
	private TextView near_empty_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_near);
		initTitle();
		my_title.setText("附近");
		RequestParams params = new RequestParams();
		params.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon + ""));
		params.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getShareData().lat + ""));
		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Message/Near?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("status") != 1) {
								ToastUtil.showBottomtoast(MessageNearActivity.this, object.getString("info"));
								return;
							}
							show(JSON.parseArray(object.getString("list"), MyMessageNear.class));
						} catch (Exception e) {
							ToastUtil.showBottomtoast(MessageNearActivity.this, "解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(MessageNearActivity.this, "宝亲!您的网络不给力哦");
					}
				}));
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	private void show(List<MyMessageNear> list) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (MyMessageNear near : list) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("time", near.getBegin_time() + " 至 " + near.getEnd_time());
			row.put("address", "取车地址：" + near.getAddress());
			row.put("price", "套餐里程" + near.getLicheng() + "公里  租金¥" + near.getZucheng_price());
			rows.add(row);
		}
		near_lv.setAdapter(new SimpleAdapter(this, rows, R.layout.item_message_near, new String[] { "time", "address", "price" },
				new int[] { R.id.near_time, R.id.near_address, R.id.near_price }));
		near_empty_tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}

package com.dalribex.bjyx.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.OrderAdapter;
import com.dalribex.bjyx.activity.common.car.DetailsCarOrderActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.model.Order;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车东的订单管理：urlstatus 0 全部、1 进行中、2 已完成、3 已取消、4 待评价；id 为座驾（"0" 为全部座驾）
 */
public class ReservationManagement extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String[] TITLES = {"订单管理", "进行中的订单", "已完成的订单", "已取消的订单", "待评价的订单"};

	private List<Order> list = new ArrayList<Order>();
	private OrderAdapter adapter;
	private TextView tvEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_management);
		initTitle();
		String status = getIntent().getStringExtra("urlstatus");
		int index = status == null ? 0 : Math.max(0, Math.min(4, Integer.parseInt(status)));
		my_title.setText(TITLES[index]);
		tvEmpty = (TextView) findViewById(R.id.reservation_empty);
		ListView listView = (ListView) findViewById(R.id.reservation_list);
		adapter = new OrderAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		RequestParams params = new RequestParams();
		if (!"0".equals(getIntent().getStringExtra("id"))) {
			params.put("rentId", getIntent().getStringExtra("id"));
		}
		params.put("status", String.valueOf(index));
		params.put("page", "1");
		params.put("pagelimit", "50");
		loadDialog.show();
		BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "MemberOrder/ChedongOrderList?",
				ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, ReservationManagement.this)) {
							return;
						}
						try {
							JSONObject json = new JSONObject(content);
							if (json.getInt("status") > 0) {
								list.clear();
								list.addAll(JSON.parseArray(json.getJSONArray("orders").toString(), Order.class));
								adapter.notifyDataSetChanged();
								tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
							} else {
								ToastUtil.showBottomtoast(ReservationManagement.this, json.optString("info"));
							}
						} catch (Exception e) {
							ToastUtil.showBottomtoast(ReservationManagement.this, "数据解析错误");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(ReservationManagement.this, "宝亲!您的网络不给力哦");
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Order order = list.get(position);
		startActivity(new Intent(this, DetailsCarOrderActivity.class).putExtra("orderId", order.getOrder_id())
				.putExtra("isCheDong", true).putExtra("rentType", order.getRent_type()));
	}
}

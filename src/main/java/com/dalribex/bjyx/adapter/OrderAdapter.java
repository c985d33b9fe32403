package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.Order;
import com.dalribex.sdk.AppContext;

import java.util.List;

/**
 * 车东订单列表：车辆图片、车型、租客与车牌、租期、状态和金额
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<Order> list;

	public OrderAdapter(Context context, List<Order> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_all_car, null);
		}
		Order order = list.get(position);
		AppContext.getInstance().getImageLoader().displayImage(order.getPicture(), (ImageView) convertView.findViewById(R.id.all_car_img));
		((TextView) convertView.findViewById(R.id.all_car_brand)).setText(order.getShop_brand());
		((TextView) convertView.findViewById(R.id.all_car_plate)).setText(order.getUser_nick() + " " + order.getPlate_no() + "\n"
				+ order.getBegin_time() + " 至 " + order.getEnd_time());
		((TextView) convertView.findViewById(R.id.all_car_status)).setText(order.getStatus_desc());
		((TextView) convertView.findViewById(R.id.all_car_price)).setText("¥" + order.getTotal_fee());
		return convertView;
	}
}

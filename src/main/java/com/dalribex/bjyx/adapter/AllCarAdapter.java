package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的全部座驾：图片、车型、车牌（title）、出租状态和日租价
 */
public class AllCarAdapter extends BaseAdapter {
	private Context context;
	private List<CarList> list;
	private BitmapUtils bitmapUtils;

	public AllCarAdapter(Context context, List<CarList> list, BitmapUtils bitmapUtils) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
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
		CarList car = list.get(position);
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.all_car_img), car.getPicture());
		((TextView) convertView.findViewById(R.id.all_car_brand)).setText(car.getShop_brand());
		((TextView) convertView.findViewById(R.id.all_car_plate)).setText(car.getTitle());
		((TextView) convertView.findViewById(R.id.all_car_status)).setText(car.getStatus());
		((TextView) convertView.findViewById(R.id.all_car_price)).setText("¥" + car.getPrice() + "/天");
		return convertView;
	}
}

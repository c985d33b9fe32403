/*
 * Shows car attributes on a publish form as rows, each with an icon, a label and a value taken
 * from a map keyed by row position. The constructor picks four rows, or five with a rental price
 * row at index 2, based on isFromShijia. It drops the last row when CarInfoActivity.isUpdata is
 * set. A null map becomes one with an empty string for each shown row. setModifyFlag controls
 * whether each row shows its arrow.
 */
package com.dalribex.bjyx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "NewApi", "UseSparseArrays" }) public class CarInfoAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private int[] icons;
	private Map<Integer, String> map;
	private boolean isModify = true;
	private int num;
	private boolean isFromShijia = false;

	public CarInfoAdapter(Context context, Map<Integer, String> map, boolean isFromShijia) {
		super();
		this.context = context;
		this.isFromShijia = isFromShijia;
		this.map = map;
		// The rental price row exists only in the five-row list, so map keys mean different fields
		// in the two modes. Key 3 is mileage with five rows but delivery location with four.
		if(isFromShijia){
			names = new String[] { "车辆品牌", "注册年份", "行驶里程", "交车位置"};
			icons = new int[] { R.drawable.pingpai, R.drawable.zhucenianfen, R.drawable.xingshilicheng,
					R.drawable.zuojiaweizhi };
		}else{
			names = new String[] { "车辆品牌", "注册年份", "出租价格", "行驶里程", "交车位置"};
			icons = new int[] { R.drawable.pingpai, R.drawable.zhucenianfen,  R.drawable.rzujia,R.drawable.xingshilicheng,
					R.drawable.zuojiaweizhi };
		}
		// The static flag is read only here, so changing it later does not change the row count.
		// For example, five rows with isUpdata set give four, hiding 交车位置.
		if (CarInfoActivity.isUpdata) {
			num = icons.length - 1;
		} else {
			num = icons.length;
		}
		if (map == null) {
			map = new HashMap<Integer, String>();
			for (int i = 0; i < num; i++) {
				map.put(i, "");
			}
			this.map = map;
		}

	}

	public void setModifyFlag(boolean isModify) {
		this.isModify = isModify;
	}

	// A null map is replaced by one holding empty values for every shown row, then the list
	// redraws.
	public void refresh(Map<Integer, String> map) {
		if(map==null){
			map = new HashMap<Integer, String>();
			for (int i = 0; i < num; i++) {
				map.put(i, "");
			}
		}
		this.map = map;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return num;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_car_info_item, null);
			vh = new ViewHolder();
			vh.imageView = (ImageView) convertView.findViewById(R.id.img);
			vh.tvName = (TextView) convertView.findViewById(R.id.car_info_name);
			vh.tvValue = (TextView) convertView.findViewById(R.id.car_info_value);
			vh.rightArrow = (ImageView) convertView.findViewById(R.id.right_arrow);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tvName.setText(names[position]);
		vh.imageView.setBackgroundResource(icons[position]);
		String value = "";
		// A missing key shows empty text instead of the word null.
		if (map.get(position) != null) {
			value = map.get(position);
		}
		vh.tvValue.setText(value);
		// setModifyFlag does not call notifyDataSetChanged, so a new flag shows only when rows are
		// next bound.
		vh.rightArrow.setVisibility(isModify ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tvName;
		TextView tvValue;
		ImageView rightArrow;
	}

}

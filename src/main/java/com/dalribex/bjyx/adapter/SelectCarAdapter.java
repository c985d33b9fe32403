package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.SelectCarModel;

import java.util.List;

/**
 * 门店可换的车：每行车牌，选中的一行高亮（changeState）
 */
public class SelectCarAdapter extends BaseAdapter {
	private Context context;
	private List<SelectCarModel.ListBean> list;
	private int selected = -1;

	public SelectCarAdapter(Context context, List<SelectCarModel.ListBean> list) {
		this.context = context;
		this.list = list;
	}

	public void changeState(int position) {
		selected = position;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.imjiake_item, null);
		}
		((TextView) convertView.findViewById(R.id.imjiake_name_tv)).setText(list.get(position).plate_no);
		TextView state = (TextView) convertView.findViewById(R.id.imjiake_status_tv);
		state.setText(position == selected ? "已选择" : "");
		convertView.setBackgroundColor(position == selected ? Color.rgb(0xE3, 0xF2, 0xFD) : Color.WHITE);
		return convertView;
	}
}

package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 租金明细：每行是一对 [价格, 说明]
 */
public class PriceTipAdapter extends BaseAdapter {
	private Context context;
	private List<ArrayList<String>> list;

	public PriceTipAdapter(Context context, List<ArrayList<String>> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.imjiake_item, null);
		}
		List<String> row = list.get(position);
		((TextView) convertView.findViewById(R.id.imjiake_name_tv)).setText(row.size() > 1 ? row.get(1) : "");
		((TextView) convertView.findViewById(R.id.imjiake_status_tv)).setText(row.isEmpty() ? "" : row.get(0));
		return convertView;
	}
}

package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ChuZu_Date;

import java.util.List;

/**
 * 我的座驾出租日历：每格显示日期和可租状态
 */
public class MyDateAdapter extends BaseAdapter {
	private static final String[] STATUS = {"可租", "不可租", "已租"};
	private static final int[] COLORS = {Color.rgb(0x2E, 0x7D, 0x32), Color.GRAY, Color.rgb(0xEF, 0x6C, 0x00)};
	private Context context;
	private List<ChuZu_Date> list;

	public MyDateAdapter(Context context, List<ChuZu_Date> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_date, null);
		}
		ChuZu_Date day = list.get(position);
		String date = day.getDate() == null ? "" : day.getDate();
		((TextView) convertView.findViewById(R.id.my_date_day)).setText(date.length() > 5 ? date.substring(5) : date);
		int status = "1".equals(day.getStatus()) ? 1 : "2".equals(day.getStatus()) ? 2 : 0;
		TextView tvStatus = (TextView) convertView.findViewById(R.id.my_date_status);
		tvStatus.setText(STATUS[status]);
		tvStatus.setTextColor(COLORS[status]);
		return convertView;
	}
}

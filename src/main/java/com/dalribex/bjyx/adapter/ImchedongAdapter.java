package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.VerifyScores;

import java.util.List;

/**
 * 车东认证列表：每行认证名称和状态说明；已认证（2）的行为绿色，其余为红色。
 * isVerified 为 true 时只显示状态，不提示可点击
 */
public class ImchedongAdapter extends BaseAdapter {
	private Context context;
	private List<VerifyScores> list;
	private boolean isVerified;

	public ImchedongAdapter(Context context, List<VerifyScores> list, boolean isVerified) {
		this.context = context;
		this.list = list;
		this.isVerified = isVerified;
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
		VerifyScores item = list.get(position);
		((TextView) convertView.findViewById(R.id.imjiake_name_tv)).setText(item.getName());
		TextView status = (TextView) convertView.findViewById(R.id.imjiake_status_tv);
		boolean done = "2".equals(item.getVerify_status());
		status.setText(done || isVerified ? item.getDesc() : item.getDesc() + " >");
		status.setTextColor(done ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0xC6, 0x28, 0x28));
		return convertView;
	}
}

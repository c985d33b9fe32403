package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.VerifyScores1;

import java.util.List;

/**
 * 认证详情列表：每行认证名称和状态；isVerified 为 true（已认证信息页）时已通过的项显示所得授信值
 */
public class ImJiaKeAdapter extends BaseAdapter {

	private Context context;
	private List<VerifyScores1> list;
	private boolean isVerified;

	public ImJiaKeAdapter(Context context, List<VerifyScores1> list, boolean isVerified) {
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
		VerifyScores1 item = list.get(position);
		((TextView) convertView.findViewById(R.id.imjiake_name_tv)).setText(item.name);
		TextView status = (TextView) convertView.findViewById(R.id.imjiake_status_tv);
		if (isVerified && "2".equals(item.verify_status)) {
			status.setText("+" + item.score);
		} else {
			status.setText(item.desc);
		}
		return convertView;
	}
}

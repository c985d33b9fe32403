package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.FeedBackRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈记录的行：时间、类型和内容，客服回复过的显示回复
 */
public class FeedBackRecordAdapter extends BaseAdapter {
	private Context context;
	private List<FeedBackRecord> list = new ArrayList<FeedBackRecord>();

	public FeedBackRecordAdapter(Context context) {
		this.context = context;
	}

	public void refresh(List<FeedBackRecord> list) {
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_record, parent, false);
		}
		FeedBackRecord record = list.get(position);
		((TextView) convertView.findViewById(R.id.feedback_record_time)).setText(record.getCreate_time());
		((TextView) convertView.findViewById(R.id.feedback_record_content)).setText(
				TextUtils.isEmpty(record.getProblem()) ? record.getContent() : "【" + record.getProblem() + "】" + record.getContent());
		TextView reply = (TextView) convertView.findViewById(R.id.feedback_record_reply);
		reply.setVisibility(TextUtils.isEmpty(record.getReply()) ? View.GONE : View.VISIBLE);
		reply.setText("客服回复：" + record.getReply());
		return convertView;
	}
}

package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的行：标题、说明、时间和未读红点。附近（id 2）、活动（id 1）、随便看看（id 4）的未读
 * 记在 "isRed1"、"isRed2"、"isRed0" 里，打开对应页面时由 MessageActivity 清掉。
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<Message> list = new ArrayList<Message>();

	public MessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * fromNet 为 true 时是服务器的新列表，它标为未读的行记下红点
	 */
	public void refresh(List<Message> list, boolean fromNet) {
		this.list = list;
		if (fromNet) {
			for (Message message : list) {
				if (message.getIs_red() == 1 && redKey(message.getId()) != null) {
					BJApplication.getPerferenceUtil().putPerBoolean(redKey(message.getId()), true);
				}
			}
		}
		notifyDataSetChanged();
	}

	private static String redKey(int id) {
		switch (id) {
		case 1:
			return "isRed2";
		case 2:
			return "isRed1";
		case 4:
			return "isRed0";
		default:
			return null;
		}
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
		}
		Message message = list.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(message.getTitle());
		((TextView) convertView.findViewById(R.id.message_desc)).setText(message.getDesc());
		((TextView) convertView.findViewById(R.id.message_time)).setText(message.getTime());
		String key = redKey(message.getId());
		boolean red = key == null ? message.getIs_red() == 1 : BJApplication.getPerferenceUtil().getPerBoolean(key, false);
		convertView.findViewById(R.id.message_red).setVisibility(red ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

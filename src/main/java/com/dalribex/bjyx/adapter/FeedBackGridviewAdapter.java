package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import java.util.List;

/**
 * 反馈类型的格子：点一下选中（再点取消），选中的位置交给 IFeedBackType（-1 为未选）
 */
public class FeedBackGridviewAdapter extends BaseAdapter {

	public interface IFeedBackType {
		void sendTypePosition(int position);
	}

	private Context context;
	private List<String> types;
	private IFeedBackType feedBackType;
	private int selected = -1;

	public FeedBackGridviewAdapter(Context context, List<String> types, IFeedBackType feedBackType) {
		this.context = context;
		this.types = types;
		this.feedBackType = feedBackType;
	}

	@Override
	public int getCount() {
		return types == null ? 0 : types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_type, parent, false);
		}
		TextView type = (TextView) convertView.findViewById(R.id.feedback_type_tv);
		type.setText(types.get(position));
		type.setSelected(position == selected);
		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = selected == position ? -1 : position;
				feedBackType.sendTypePosition(selected);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}

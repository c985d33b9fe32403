package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员邀请记录的行：手机号、邀请时间、状态；对方未接受（status 0）时显示"再次邀请"
 */
public class InvitationAdapter extends BaseAdapter {

	public interface Click {
		void onAgainClinck(String id);
	}

	private Context context;
	private Click click;
	private List<JSONObject> list = new ArrayList<JSONObject>();

	public InvitationAdapter(Context context, Click click) {
		this.context = context;
		this.click = click;
	}

	public void refresh(List<JSONObject> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invitation, parent, false);
		}
		final JSONObject row = list.get(position);
		((TextView) convertView.findViewById(R.id.invitation_phone)).setText(row.optString("phone"));
		((TextView) convertView.findViewById(R.id.invitation_time)).setText(row.optString("create_time"));
		((TextView) convertView.findViewById(R.id.invitation_status)).setText(row.optString("status_desc"));
		TextView again = (TextView) convertView.findViewById(R.id.invitation_again);
		again.setVisibility(row.optInt("status") == 0 ? View.VISIBLE : View.GONE);
		again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.onAgainClinck(row.optString("id"));
			}
		});
		return convertView;
	}
}

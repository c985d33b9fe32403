/*
 * List adapter for invited-friend records whose row layout depends on a type string supplied with
 * the data. addData replaces the list and type and refreshes the view. getView reuses rows through
 * ViewHolder and fills the four TextViews from the record at that position according to type.
 */
package com.dalribex.bjyx.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.InviteFriends;

import java.util.List;

public class MyInviteFriendsD extends BaseAdapter{
	Context context;
	List<InviteFriends> list;
	String type;

	public MyInviteFriendsD(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before the list view queries the adapter, because getCount reads list, which
	 * stays null until this assigns it; the given list is kept by reference.
	 */
	public void addData(List<InviteFriends> list, String type) {
		this.list = list;
		this.type = type;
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are looked up once; recycled rows reuse the holder
		// from the tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.list_invitefriends, null);
			holder = new ViewHolder();
			holder.time_text = (TextView) converView
					.findViewById(R.id.time_text);
			holder.time_number = (TextView) converView
					.findViewById(R.id.time_number);
			
			holder.state_text = (TextView) converView
					.findViewById(R.id.state_text);// 状态
			holder.time_state_text = (TextView) converView
					.findViewById(R.id.time_state_text);// 金额
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		InviteFriends InviteFriends = list.get(position);
		// Type "2" shows name, phone and registration time and hides the amount column. Any other
		// type puts registration time in time_number, the record's type in state_text and the
		// award in the amount column. Visibility is set in both branches because recycled rows
		// keep their earlier state.
		if("2".equals(type)){
			holder.time_text.setText(InviteFriends.getUser_name());
			holder.time_number.setText(InviteFriends.getPhone());
			holder.state_text.setText(InviteFriends.getRegister_time());
			holder.time_state_text.setVisibility(View.GONE);
		}else{
			holder.time_number.setText(InviteFriends.getRegister_time());
			holder.time_text.setText(InviteFriends.getUser_name());
			holder.state_text.setText(InviteFriends.getType());
			holder.time_state_text.setText(InviteFriends.getAward());
			holder.time_state_text.setVisibility(View.VISIBLE);
		}
		return converView;
	}

	static class ViewHolder {

		private TextView time_text, state_text, time_state_text, time_number;
		
	}

}

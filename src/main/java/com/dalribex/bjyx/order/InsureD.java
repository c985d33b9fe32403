package com.dalribex.bjyx.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.InsureM;

import java.util.List;

/**
 * 保险方案列表 (RentInsureA)。点一行选中它、取消其它行；RentInsureA.checkInfo 读 isSelected。
 */
public class InsureD extends BaseAdapter {
	private Context context;
	private List<InsureM> list;

	public InsureD(Context context, List<InsureM> list) {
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
	public View getView(final int position, View converView, ViewGroup parent) {
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.item_order_new_insure, null);
		}
		((TextView) converView.findViewById(R.id.tv_item_insure)).setText(list.get(position).getTitle());
		((ImageView) converView.findViewById(R.id.iv_item_insure_choose)).setImageResource(
				list.get(position).isSelected() ? R.drawable.insure_selected : R.drawable.insure_select_no);
		converView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 单选
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelected(i == position);
				}
				notifyDataSetChanged();
			}
		});
		return converView;
	}
}

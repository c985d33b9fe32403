package com.dalribex.bjyx.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.model.BoxPlusLists;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子钥匙列表：每行车名、车牌、盒子状态和可用的操作名
 */
public class HaveBoxEKAdapter extends BaseAdapter {
	private Context context;
	private List<BoxPlusLists.BoxPlusCar> list = new ArrayList<BoxPlusLists.BoxPlusCar>();

	public HaveBoxEKAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<BoxPlusLists.BoxPlusCar> list) {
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
		BoxPlusLists.BoxPlusCar car = list.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(24, 16, 24, 16);
		StringBuilder buttons = new StringBuilder();
		if (car.buttons != null) {
			for (BoxPlusLists.ButtonS b : car.buttons) {
				buttons.append(buttons.length() > 0 ? "  " : "").append(b.name);
			}
		}
		for (String text : new String[] { car.title, car.plate_no, car.boxplus_status, buttons.toString() }) {
			TextView tv = new TextView(context);
			tv.setText(text);
			row.addView(tv);
		}
		return row;
	}
}

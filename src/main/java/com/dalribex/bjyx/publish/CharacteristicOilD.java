/*
 * Grid adapter that shows each publicsh_addDescription's display name and highlights the item
 * whose id equals the selected id string. setSelectedPosition replaces both the list and the
 * selection, then redraws.
 */
package com.dalribex.bjyx.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.publicsh_addDescription;

import java.util.List;

/**
 *
 * 油号适配器
 *
 *
 *
 */
public class CharacteristicOilD extends BaseAdapter
{
	private List<publicsh_addDescription> oilNOList;
	private LayoutInflater inflater;
	/**
	 * Compared with each item's getId(), not with the row index.
	 */
	private String	selectedPosition = "";

	private class ViewHolder {

		TextView oil_txt;
	}

	public CharacteristicOilD(Context context, List<publicsh_addDescription> oilNOList) {
		this.inflater = LayoutInflater.from(context);
		this.oilNOList = oilNOList;
	}

	@Override
	public int getCount() {
		return oilNOList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setSelectedPosition(String position, List<publicsh_addDescription> oilNOList) {
		selectedPosition = position;
		this.oilNOList = oilNOList;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder=null;
		// Inflates the cell once and keeps its TextView in a tag, so recycled views skip
		// findViewById.
		if (convertView == null)
		{
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.publish_ch_gv_oil, null);

			mHolder.oil_txt = (TextView) convertView.findViewById(R.id.oil_txt);

			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.oil_txt.setText(oilNOList.get(position).getDisplay_name());
		// Both branches set a background, so a recycled cell never keeps a stale highlight from an
		// earlier row.
		if (selectedPosition.equals(oilNOList.get(position).getId())) {
			mHolder.oil_txt.setBackgroundResource(R.drawable.c_bg_radius_blue);
		} else {
			mHolder.oil_txt.setBackgroundResource(R.drawable.c_bg_circle_withe_gray);
		}
		return convertView;
	}

}

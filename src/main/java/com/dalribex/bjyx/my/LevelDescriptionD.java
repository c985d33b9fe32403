/*
 * Adapter that builds one row per level description and reuses recycled rows through a ViewHolder.
 * Each row shows the two description texts and colors the first one by TYPE. It picks a badge and
 * a progress image by matching the title against five fixed names.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.LevelDescription;

import java.util.List;

public class LevelDescriptionD extends BaseAdapter {
	private Context context;
	private List<LevelDescription> list;
	/**
	 * Set once by the caller: 0 gives grey description text and any other value orange.
	 */
	private int TYPE;

	public LevelDescriptionD(Context context, List<LevelDescription> list,
			int TYPE) {
		this.context = context;
		this.list = list;
		this.TYPE = TYPE;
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
		// The row position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is inflated. Recycled rows reuse the holder stored
		// in their tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.my_level_description_item, null);
			holder = new ViewHolder();

			holder.my_level_desc_txt = (TextView) converView
					.findViewById(R.id.my_level_desc_txt);
			holder.my_level_desc_car_txt = (TextView) converView
					.findViewById(R.id.my_level_desc_car_txt);
			holder.my_level_show_txt = (ImageView) converView
					.findViewById(R.id.my_level_show_txt);
			holder.my_level_show_txt_prgress = (ImageView) converView
					.findViewById(R.id.my_level_show_txt_progress);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		LevelDescription mLevelDescription = list.get(position);
		// The text color is set on every bind from TYPE.
		if (TYPE == 0) {
			holder.my_level_desc_txt
					.setTextColor(context.getResources().getColor(R.color.c_999));
		} else {
			holder.my_level_desc_txt.setTextColor(context.getResources()
					.getColor(R.color.c_orange));
		}
		holder.my_level_desc_txt.setText(mLevelDescription.getDesc());
		holder.my_level_desc_car_txt.setText(mLevelDescription.getDesc_car());
		// A title that matches none of the five names leaves whatever images the recycled row last
		// showed.
		if ("白丁卡".equals(mLevelDescription.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_baiding);
			holder.my_level_show_txt_prgress
					.setImageResource(R.drawable.icon_baiding_progress);
		} else if ("领航卡".equals(mLevelDescription.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_linghang);
			holder.my_level_show_txt_prgress
					.setImageResource(R.drawable.icon_linghang_progress);
		} else if ("畅行卡".equals(mLevelDescription.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_changxing);
			holder.my_level_show_txt_prgress
					.setImageResource(R.drawable.icon_changxing_progress);
		} else if ("尊享卡".equals(mLevelDescription.getTitle())) {
			holder.my_level_show_txt.setImageResource(R.drawable.icon_zunxiang);
			holder.my_level_show_txt_prgress
					.setImageResource(R.drawable.icon_zunxiang_progress);
		} else if ("黑金卡".equals(mLevelDescription.getTitle())) {
			// This level has no progress image, so any image a recycled row showed is cleared.
			holder.my_level_show_txt.setImageResource(R.drawable.icon_heika);
			holder.my_level_show_txt_prgress.setImageDrawable(null);
		}
		return converView;
	}

	static class ViewHolder {
		TextView my_level_desc_txt;
		TextView my_level_desc_car_txt;
		ImageView my_level_show_txt;
		ImageView my_level_show_txt_prgress;
	}
}

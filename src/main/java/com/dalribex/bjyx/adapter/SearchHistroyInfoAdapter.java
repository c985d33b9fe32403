/*
 * Shows saved search entries, each row with an address above its city, backed by the list given to
 * the constructor.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.SearchHistroyInfo;

import java.util.List;

public class SearchHistroyInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so the caller's later changes appear after notifyDataSetChanged.
	 */
	private List<SearchHistroyInfo> searchHistroyInfolist;// 数据集合

	// 构造器
	public SearchHistroyInfoAdapter(Context context,
			List<SearchHistroyInfo> searchHistroyInfolist) {
		this.context = context;
		this.searchHistroyInfolist = searchHistroyInfolist;
	}

	// 设置绑定集合大小
	@Override
	public int getCount() {
		return searchHistroyInfolist.size();
	}

	/** 获取某一位置的数据 */
	@Override
	public Object getItem(int position) {
		return searchHistroyInfolist.get(position);
	}

	/** 获取唯一标识 */
	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids change when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int postion, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// 如果view == null，则实例化view并且创建holder
		if (view == null) {

			// Inflates and caches the two text views only for a new row. Recycled rows reuse the
			// holder from the tag.
			view = LayoutInflater.from(context).inflate(
					R.layout.car_city_item_histroy, null);
			holder = new ViewHolder();
			// 其它初始化赋值
			holder.itemsTitle = (TextView) view
					.findViewById(R.id.search_adress);
			holder.itemsText = (TextView) view.findViewById(R.id.search_city);
			// 存一个标记
			view.setTag(holder);
		} else {
			// 取出标记
			holder = (ViewHolder) view.getTag();
		}
		// 取出数据
		SearchHistroyInfo hostInfo = searchHistroyInfolist.get(postion);
		// Both fields are set on every bind, so recycled rows never show a previous entry's text.
		holder.itemsTitle.setText(hostInfo.getAddress());
		holder.itemsText.setText(hostInfo.getCity());
		return view;
	}

	class ViewHolder {
		TextView itemsTitle;
		TextView itemsText;
	}

}

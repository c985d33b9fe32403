package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.interf.OnDelIconClickListener;
import com.dalribex.bjyx.model.ImageDispute;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

/**
 * 纠纷图片：每格一张图片，长按的一格显示删除（setDelIconDisplay），点删除交给 OnDelIconClickListener
 */
public class ImageUploadGridAdapter extends BaseAdapter {
	private Context context;
	private BitmapUtils bitmapUtils;
	private List<ImageDispute> list;
	private OnDelIconClickListener listener;
	private int delPosition = -1;

	public ImageUploadGridAdapter(Context context, BitmapUtils bitmapUtils, List<ImageDispute> list, OnDelIconClickListener listener) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.list = list;
		this.listener = listener;
	}

	public void refreshGridViewItem() {
		delPosition = -1;
		notifyDataSetChanged();
	}

	public void setDelIconDisplay(int position) {
		delPosition = position;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		FrameLayout cell = new FrameLayout(context);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ((GridView) parent).getColumnWidth()));
		bitmapUtils.display(image, list.get(position).getImagePath());
		if (position == delPosition) {
			TextView del = new TextView(context);
			del.setText("删除");
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.delGridViewItem(list.size(), list.get(position));
				}
			});
			cell.addView(del);
		}
		return cell;
	}
}

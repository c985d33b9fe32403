/*
 * Feeds a Gallery of recommended cars that appears endless: the count is Integer.MAX_VALUE and
 * each position maps to dataList by modulo, so the cars repeat in a cycle. getView binds a
 * recycled row through ViewHolder, loads the car picture with BitmapUtils and sizes the price text
 * in two parts. setSelectItem marks one data index as selected, and getView then shows that car's
 * picture at full height with its description visible, while every other car gets a shorter
 * picture and a hidden description.
 */
package com.dalribex.bjyx.car;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarRecommend;
import com.dalribex.bjyx.task.CustomBitmapLoadCallBack;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class DetailGalleryAdatper extends BaseAdapter {

	/**
	 * Must hold at least one car: every position is taken modulo its size, and an empty list
	 * throws ArithmeticException.
	 */
	List<CarRecommend> dataList;
	private Context context;
	/**
	 * A data index from 0 to dataList.size()-1, compared with position modulo size in getView; it
	 * starts at 0, so the first car shows as selected.
	 */
	private int selectItem;
	private BitmapUtils bitmapUtils = null;

	public DetailGalleryAdatper(Context context, List<CarRecommend> list) {
		this.dataList = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
		// RGB_565 stores each pixel in two bytes with no alpha channel, half the memory of
		// ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the data index rather than the CarRecommend; with 3 cars, position 7 gives 1.
		return position % dataList.size();
	}

	@Override
	public long getItemId(int position) {

		return position % dataList.size();
	}

	public void setSelectItem(int selectItem) {
		// Redraws only on an actual change, so repeated calls with the same index trigger nothing.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_detail_recommend, parent, false);
			// Each item is 150 px narrower than the widthPixels value.
			Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
					BJApplication.getMYIntance().widthPixels - 150,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(layoutParams);
			holder = new ViewHolder();
			holder.tv_model_name = (TextView) convertView
					.findViewById(R.id.item_recommend_model_name);
			holder.tv_car_info_name = (TextView) convertView
					.findViewById(R.id.item_recommend_car_info_name);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.item_recommend_juli);
			holder.tv_review_count = (TextView) convertView
					.findViewById(R.id.item_recommend_car_review_count);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.item_recommend_car_price);
			holder.iv_picture_url = (ImageView) convertView
					.findViewById(R.id.item_recommend_image);
			holder.linear_des = (LinearLayout) convertView
					.findViewById(R.id.item_recommend_des_ll);
			// The inflated height is read once and kept in the holder, because the unselected
			// branch shrinks the live params by 100 and a recycled view must be restored to the
			// original when selected.
			holder.imageHeight = holder.iv_picture_url.getLayoutParams().height;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarRecommend car = dataList.get(position % dataList.size());

		holder.tv_model_name.setText(car.getModel_name());
		holder.tv_car_info_name.setText(car.getCar_info_name());
		holder.tv_distance.setText("距离" + car.getJuli());
		holder.tv_review_count.setText(car.getReview_count() + "条评论");

		bitmapUtils.display(holder.iv_picture_url, car.getCar_url(),
				new CustomBitmapLoadCallBack());

		String priceStr = car.getPrice();
		String price = priceStr + "/日";
		if (!AbStrUtil.isEmpty(car.getPrice())) {
			Spannable WordtoSpan = new SpannableString(price);
			// For "200元" the text "200元/日" gets "200" at 16 dp and "元/日" at 12 dp; a non-empty
			// price must contain 元, since indexOf returning -1 would make the span bounds invalid.
			WordtoSpan.setSpan(new AbsoluteSizeSpan((int) AbViewUtil.dip2px(
					context, 16)), 0, price.indexOf("元"),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan((int) AbViewUtil.dip2px(
					context, 12)), price.indexOf("元"), price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_price.setText(WordtoSpan);
		} else {
			holder.tv_price.setText("");
		}

		 if (selectItem == position % dataList.size()) {
		 LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_picture_url.getLayoutParams();
		 params.height = holder.imageHeight;
		 params.width = params.width;
		 holder.iv_picture_url.setLayoutParams(params);
		 holder.linear_des.setVisibility(View.VISIBLE);
		 } else {
		 LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_picture_url.getLayoutParams();
		 params.height = holder.imageHeight - 100;
		 params.width = params.width;
		 holder.iv_picture_url.setLayoutParams(params);
		 // INVISIBLE rather than GONE keeps the description's space in the layout.
		 holder.linear_des.setVisibility(View.INVISIBLE);
		 }

		return convertView;
	}

	class ViewHolder {
		TextView tv_model_name;
		TextView tv_car_info_name;
		TextView tv_distance;
		TextView tv_review_count;
		TextView tv_price;
		ImageView iv_picture_url;
		LinearLayout linear_des;
		int imageHeight;
	}

}

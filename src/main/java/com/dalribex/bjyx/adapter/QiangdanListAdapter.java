/*
 * Binds car entries to list rows and hides each optional field (year style, daily price, limit
 * text, agree rate, review count) when it is empty. Rows are recycled through a holder stored in
 * each row's tag. Tapping a row opens the car detail screen with the car's rent id, its dialog
 * message and a start position. addData swaps in a new list and redraws.
 */
package com.dalribex.bjyx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单的适配器
 */

public class QiangdanListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarList> mList;
	private ViewHolder mViewHolder;
	/**
	 * Static, so each new adapter rebuilds and overwrites the one shared set of options. These
	 * give disk and memory caching, placeholder images for empty, failed and loading states, and
	 * sampled scaling. They also use RGB_565 bitmaps, which take 2 bytes per pixel instead of the
	 * 4 used by ARGB_8888.
	 */
	private static DisplayImageOptions options;

	/**
	 * 添加数据
	 */
	public void addData(List<CarList> list) {
		// The given list is stored by reference and replaces the previous one rather than being
		// appended to it.
		this.mList = list;
		notifyDataSetChanged();
	}

	public QiangdanListAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<CarList>();
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.image_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.image_error)
				.showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// Both branches give the list size, so an empty list yields 0 rows.
		return mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null for any position; otherwise the position must be within range.
		return mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mViewHolder is a field reused for whichever row is being bound. Every call sets it
		// before use, either by building a new holder or by reading it back from the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_car_yueche, null);
			mViewHolder.mOnClick = (RelativeLayout) convertView
					.findViewById(R.id.onClick);
			mViewHolder.mItemImage = (ImageView) convertView
					.findViewById(R.id.itemImage);
			mViewHolder.mItemTitle = (TextView) convertView
					.findViewById(R.id.itemTitle);
			mViewHolder.mItemTitleYear = (TextView) convertView
					.findViewById(R.id.itemTitleYear);
			mViewHolder.mItemTrans = (ImageView) convertView
					.findViewById(R.id.itemTrans);
			mViewHolder.mItemPriceDay = (TextView) convertView
					.findViewById(R.id.itemPriceDay);

			mViewHolder.mItemDistance = (TextView) convertView
					.findViewById(R.id.itemDistance);
			mViewHolder.mItemAdress = (TextView) convertView
					.findViewById(R.id.itemAdress);

			mViewHolder.mItemPriceHour = (TextView) convertView
					.findViewById(R.id.itemPriceHour);
			mViewHolder.mItemLimit = (TextView) convertView
					.findViewById(R.id.itemLimit);
			mViewHolder.mItemRate = (TextView) convertView
					.findViewById(R.id.itemRate);
			mViewHolder.mItemCount = (TextView) convertView
					.findViewById(R.id.itemCount);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener created below can read this row's item.
		final CarList mCarItem = mList.get(position);
		
		AppContext.getInstance().getImageLoader().displayImage(mCarItem.getPicture(), mViewHolder.mItemImage, options);
		mViewHolder.mItemTitle.setText(mCarItem.getShop_brand());

		// 车型里面的年系
		if (!StringUtil.isEmpty(mCarItem.getYear_style())) {
			mViewHolder.mItemTitleYear.setVisibility(View.VISIBLE);
			mViewHolder.mItemTitleYear.setText(mCarItem.getYear_style());
		} else {
			mViewHolder.mItemTitleYear.setVisibility(View.GONE);
		}
		// 自动挡or手动挡
		if (mCarItem.getTransmission().equals("自动挡")) {
			mViewHolder.mItemTrans
					.setBackgroundResource(R.drawable.car_list_item_at);
		} else {
			mViewHolder.mItemTrans
					.setBackgroundResource(R.drawable.car_list_item_mt);
		}
		// 价格
		if (!StringUtil.isEmpty(mCarItem.getPrice())) {
			mViewHolder.mItemPriceDay.setVisibility(View.VISIBLE);
			// Example: a price of "150" is shown as ¥150/日均.
			mViewHolder.mItemPriceDay.setText("¥"+mCarItem.getPrice()
					+ "/日均");
		} else {
			mViewHolder.mItemPriceDay.setVisibility(View.GONE);
		}

		mViewHolder.mItemDistance.setText(mCarItem.getDistance());

		mViewHolder.mItemAdress.setText(mCarItem.getAddress());

		// The hourly price view is hidden on every row of this list.
		mViewHolder.mItemPriceHour.setVisibility(View.GONE);

		// 限制的天数
		if (!StringUtil.isEmpty(mCarItem.getLimit_day_desc())) {
			mViewHolder.mItemLimit.setVisibility(View.VISIBLE);
			mViewHolder.mItemLimit.setText(mCarItem.getLimit_day_desc());
		} else {
			mViewHolder.mItemLimit.setVisibility(View.GONE);
		}
		// 车主同意率
		if (!StringUtil.isEmpty(mCarItem.getOwner_agree_rate())) {
			mViewHolder.mItemRate.setVisibility(View.VISIBLE);
			mViewHolder.mItemRate.setText(mCarItem.getOwner_agree_rate());
		} else {
			mViewHolder.mItemRate.setVisibility(View.GONE);
		}
		// 好评的次数
		if (mCarItem.getReview_count()>0) {
			mViewHolder.mItemCount.setVisibility(View.VISIBLE);
			mViewHolder.mItemCount.setText("好评"
					+ mCarItem.getReview_count());
		} else {
			mViewHolder.mItemCount.setVisibility(View.GONE);
		}

		// A new listener is set on each bind and replaces the one from the row's earlier item, so
		// a recycled row opens the car it now shows.
		mViewHolder.mOnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动车辆详情界面
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, DetailCarActivity.class);
				mIntent.putExtra("id", mCarItem.getRent_id());
				mIntent.putExtra("isFastMeet", true);
				mIntent.putExtra("dialog_message", mCarItem.getDialog_message());
				// The start longitude and latitude are read from the preference store under lng
				// and lat. The current location held in shared data is passed as the second
				// argument.
				mIntent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",BJApplication.getShareData().lon+""));
				mIntent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat",BJApplication.getShareData().lat+""));
				// mContext must be an Activity, because the slide transition below is applied by
				// casting it.
				mContext.startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.c_left_to_right_in,
						R.anim.c_left_to_right_out);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private ImageView mItemImage;
		private TextView mItemTitle, mItemTitleYear;
		private ImageView mItemTrans;
		private TextView mItemPriceDay, mItemPriceHour, mItemDistance,
				mItemAdress, mItemLimit, mItemRate, mItemCount;
		private RelativeLayout mOnClick;
	}

}

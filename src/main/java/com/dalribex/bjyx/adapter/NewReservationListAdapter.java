/*
 * Builds one list row per ReservationData. Each row's views are cached in a ViewHolder stored as
 * the row view's tag, so a recycled row skips the lookups. Each call to getView resets the parts
 * of the row that only some rent types set. It then fills the type label and icon by rent_type,
 * starts the car picture load through the shared BitmapUtils, and copies the text fields.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ReservationData;
import com.dalribex.bjyx.task.CustomBitmapLoadCallBack;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

public class NewReservationListAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0 rows. setNewList swaps it without notifyDataSetChanged,
	 * so the caller must trigger the refresh.
	 */
	List<ReservationData>			newList;
	Context							context;
	/**
	 * Taken from BitmapHelp once per adapter and reused for every row's picture load.
	 */
	private BitmapUtils				bitmapUtils		= null;

	public NewReservationListAdapter(Context context, List<ReservationData> newList) {
		super();
		this.context = context;
		this.newList = newList;
		this.bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	public void setNewList(List<ReservationData> newList) {
		this.newList = newList;
	}

	@Override
	public int getCount() {
		return newList != null ? newList.size() : 0;
	}

	@Override
	public Object getItem(int location) {
		return newList.get(location);
	}

	@Override
	public long getItemId(int id) {
		// The row id is simply the position passed in.
		return id;
	}

	/**
	 * Holds the row's child views, found once at inflation and reused on recycling.
	 */
	class ViewHolder {

		ImageView		car_picture, car_type_image;
		TextView		brand_year_style, reservation_car_name, reservation_statusMsg, reservation_begin_time, reservation_end_time, reservation_car_type;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder vh;
		if (converView == null) {
			vh = new ViewHolder();
			// Inflated with a null parent, so the item layout's root layout parameters are not
			// applied against the list.
			converView = LayoutInflater.from(context).inflate(R.layout.my_new_reservation_item, null);
			vh.car_picture = (ImageView) converView.findViewById(R.id.car_picture);
			vh.car_type_image = (ImageView) converView.findViewById(R.id.image);
			vh.brand_year_style = (TextView) converView.findViewById(R.id.brand_year_style);
			vh.reservation_car_name = (TextView) converView.findViewById(R.id.reservation_car_name);
			vh.reservation_statusMsg = (TextView) converView.findViewById(R.id.reservation_statusMsg);
			vh.reservation_begin_time = (TextView) converView.findViewById(R.id.reservation_begin_time);
			vh.reservation_end_time = (TextView) converView.findViewById(R.id.reservation_end_time);
			vh.reservation_car_type = (TextView) converView.findViewById(R.id.reservation_car_type);
			// Stored as the tag so the else branch can get the holder back from a recycled row.
			converView.setTag(vh);
		} else {
			vh = (ViewHolder) converView.getTag();
		}

		// Types 2 and 3 hide the end time. Making it visible first keeps a row reused from such a
		// type from staying hidden for other types.
		vh.reservation_end_time.setVisibility(View.VISIBLE);
		ReservationData reservationData = newList.get(position);
		// Types 0 and 1 get the same label and icon. Types 4 and 5 set only the label, and any
		// other value sets neither, so the label and icon are cleared first for a reused view.
		vh.reservation_car_type.setText("");
		vh.car_type_image.setImageDrawable(null);
		if (reservationData.getRent_type() == 0) {
			vh.reservation_car_type.setText("日租");
			vh.car_type_image.setImageResource(R.drawable.image_timer_rizu);
		} else if (reservationData.getRent_type() == 1) {
			vh.reservation_car_type.setText("日租");
			vh.car_type_image.setImageResource(R.drawable.image_timer_rizu);
		} else if (reservationData.getRent_type() == 2) {
			vh.reservation_car_type.setText("试驾");
			// For rent_type 2 and 3 only the begin time is shown.
			vh.reservation_end_time.setVisibility(View.GONE);
			vh.car_type_image.setImageResource(R.drawable.image_timer_shijia);
		} else if (reservationData.getRent_type() == 3) {
			vh.reservation_car_type.setText("时租");
			vh.car_type_image.setImageResource(R.drawable.image_timer_shizu);
			vh.reservation_end_time.setVisibility(View.GONE);
		} else if (reservationData.getRent_type() == 4) {
			vh.reservation_car_type.setText("代驾");
		} else if (reservationData.getRent_type() == 5) {
			vh.reservation_car_type.setText("拼驾");
		}

		// Starts an asynchronous load into car_picture, so a recycled row may briefly show its
		// previous picture.
		bitmapUtils.display(vh.car_picture, (reservationData.getPicture()), new CustomBitmapLoadCallBack());
		vh.brand_year_style.setText(reservationData.getBrand());
		// The user nickname, not a car name, fills the reservation_car_name view.
		vh.reservation_car_name.setText(reservationData.getUser_nick());
		vh.reservation_statusMsg.setText(reservationData.getStatusMsg());
		vh.reservation_begin_time.setText(reservationData.getBegin_time());
		// Prefixed so the two times read as a range; for example, begin "09:00" and end "18:00"
		// show as "09:00" then " - 18:00".
		vh.reservation_end_time.setText(" - " + reservationData.getEnd_time());
		return converView;
	}

}

/*
 * Renders a car's availability calendar as a grid. The first seven cells are a header that shows
 * week labels from the first seven date entries. Every later cell shows a date and price from
 * dateList, offset by seven. Before binding, callers supply lists of unavailable days, highlighted
 * days, discounts and holidays. bindData matches each date cell against each list by day of year
 * and layers a background, text colors and a holiday icon in a fixed order. Each bind first
 * restores the defaults captured at inflation, so a recycled cell keeps no marks from an earlier
 * position.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.DateInvaild;
import com.dalribex.bjyx.model.DiscountCarDetail;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class CarDetailCalendarAdapter extends BaseAdapter {
	/**
	 * An is_all of "0" gives a matching day the half-unavailable background and "1" the full one.
	 * Any other value leaves the default background.
	 */
	private List<DateInvaild> inValidList = new ArrayList<DateInvaild>();
	private List<DateInvaild> holidayList = new ArrayList<DateInvaild>();//节假日
	/**
	 * Elements are read as yyyy-MM-dd strings, and a matching day gets blue day text.
	 */
	private JSONArray limitJSONArray = new JSONArray();

	private List<DiscountCarDetail> disCountsList = new ArrayList<DiscountCarDetail>();//打折
	private List<DateInvaild> dateList = new ArrayList<DateInvaild>();
	private Context context;
	/**
	 * Set to 1 by setDisCountsList and to 0 by setDisCounts. Only at 1 can an activity_type 3
	 * entry replace the shown price.
	 */
	private int is_discount_day_list;
	private String normalPrice;

	public CarDetailCalendarAdapter(Context context, List<DateInvaild> dateList) {
		this.context = context;
		this.dateList = dateList;

	}

	public void setLimitJSONArray(JSONArray limitList) {
		this.limitJSONArray = limitList;
	}

	public void setInValidList(List<DateInvaild> inValidList) {
		this.inValidList = inValidList;
	}

	public void setHolidayList(List<DateInvaild> holidayList) {
		this.holidayList = holidayList;
	}

	public void setDisCountsList(List<DiscountCarDetail> disCountsList) {
		is_discount_day_list = 1;
		this.disCountsList = disCountsList;
	}
	/**
	 * Appends to disCountsList rather than replacing it, so two calls with the same array leave
	 * each date in the list twice. The normalPrice argument is stored only in the new entries, not
	 * in the field. Because the flag becomes 0, these entries can recolor prices but never
	 * overwrite them.
	 */
	public void setDisCounts(JSONArray discountArray,String normalPrice) {
		is_discount_day_list = 0;
		for (int i = 0; i < discountArray.length(); i++) {
			DiscountCarDetail discountCarDetail = new DiscountCarDetail();
			discountCarDetail.setActivity_date(discountArray.optString(i));
			discountCarDetail.setPrice(normalPrice);
			disCountsList.add(discountCarDetail);
		}

	}
	@Override
	public int getCount() {
		// Seven header cells plus one per date. The header reads dateList too, so dateList must
		// hold at least seven entries. For example, 30 dates give 37 cells, and position 7 shows
		// dateList[0].
		return dateList.size() + 7;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
			viewHolder.rootLl = (LinearLayout) convertView.findViewById(R.id.root_item_calendar_ll);
			viewHolder.dayTv = (TextView) convertView.findViewById(R.id.day_item_calendar_tv);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.price_item_calendar_tv);
			viewHolder.holidayIv = (ImageView) convertView.findViewById(R.id.holiday_item_calendar_iv);
			// Captures the cell's untouched look once, so that bindData can reset it on every
			// reuse.
			viewHolder.rootBg = viewHolder.rootLl.getBackground();
			viewHolder.dayColors = viewHolder.dayTv.getTextColors();
			viewHolder.priceColors = viewHolder.priceTv.getTextColors();
			viewHolder.holidayVisibility = viewHolder.holidayIv.getVisibility();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		bindData(viewHolder, position);
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {

		DateInvaild dateInvaild;
		// Without this reset, a recycled view would keep the background, colors or icon set for a
		// different date.
		viewHolder.rootLl.setBackgroundDrawable(viewHolder.rootBg);
		viewHolder.dayTv.setTextColor(viewHolder.dayColors);
		viewHolder.priceTv.setTextColor(viewHolder.priceColors);
		viewHolder.holidayIv.setVisibility(viewHolder.holidayVisibility);
		if (position < 7) {
			dateInvaild = dateList.get(position);
			viewHolder.priceTv.setVisibility(View.INVISIBLE);
			viewHolder.dayTv.setText(dateInvaild.getWeek());
		} else {
			dateInvaild = dateList.get(position - 7);
			viewHolder.priceTv.setVisibility(View.VISIBLE);
			viewHolder.dayTv.setText(dateInvaild.getDate());
			viewHolder.priceTv.setText("¥" + dateInvaild.getPrice());
		}
		// Only date cells are matched against the lists; header cells keep the defaults.
		if (position > 6) {
			// Matching compares only DAY_OF_YEAR, so two dates in different years with the same
			// day-of-year number count as the same day.
			Date date = DateUtil.getDateByFormat(dateInvaild.getDate_all(), "yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			for (int i = 0; i < inValidList.size(); i++) {
				Date itemdate = DateUtil.getDateByFormat(inValidList.get(i).getDate(), "yyyy-MM-dd");
				Calendar itemCalendar = Calendar.getInstance();
				itemCalendar.setTime(itemdate);
				// If several entries match the same day, the last one in the list sets the
				// background.
				if (calendar.get(Calendar.DAY_OF_YEAR) == itemCalendar.get(Calendar.DAY_OF_YEAR)) {
					if (inValidList.get(i).getIs_all().equals("0")) {
						viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_half);
					} else if (inValidList.get(i).getIs_all().equals("1")) {
						viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_all);
					}
				}
			}
			for (int i = 0; i < limitJSONArray.length(); i++) {
				Date itemdate = DateUtil.getDateByFormat(limitJSONArray.opt(i).toString(), "yyyy-MM-dd");
				Calendar itemCalendar = Calendar.getInstance();
				itemCalendar.setTime(itemdate);
				if (calendar.get(Calendar.DAY_OF_YEAR) == itemCalendar.get(Calendar.DAY_OF_YEAR)) {
					viewHolder.dayTv.setTextColor(context.getResources().getColor(R.color.c_blue));
				}
			}
			for (int j = 0; j < disCountsList.size(); j++) {
				// A "长期有效" entry has no date list and applies to every date cell.
				if (disCountsList.get(j).getActivity_date().equals("长期有效")) {
					viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
					if (disCountsList.get(j).getActivity_type() == 3&&is_discount_day_list==1){
						// The cast truncates, so a price of "199.9" shows as ¥199. A price that is
						// not a number throws NumberFormatException.
						viewHolder.priceTv.setText("¥" + (int) Double.valueOf(disCountsList.get(j).getPrice()).doubleValue());
					}
				}else {
					Calendar itemCalendar = Calendar.getInstance();
					// activity_date holds comma-separated yyyy-MM-dd dates. This local array
					// shadows the dateList field within the loop.
					String[] dateList = disCountsList.get(j).getActivity_date().split(",");
					for (int i = 0; i < dateList.length; i++) {
						//判断当前选中日历是否有折扣
						Date itemdate = DateUtil.getDateByFormat(dateList[i], "yyyy-MM-dd");


						itemCalendar.setTime(itemdate);
						if (calendar.get(Calendar.DAY_OF_YEAR) == itemCalendar.get(Calendar.DAY_OF_YEAR)) {
							viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));

							if (disCountsList.get(j).getActivity_type() == 3&&is_discount_day_list==1){
								viewHolder.priceTv.setText("¥" + (int) Double.valueOf(disCountsList.get(j).getPrice()).doubleValue());
							}
						}
					}
				}
			}
			// Holidays run last, so their orange price and icon sit on top of earlier marks. The
			// icon is hidden again on reuse by the reset at the start of bindData.
			for (int i = 0; i < holidayList.size(); i++) {
				Date itemdate = DateUtil.getDateByFormat(holidayList.get(i).getDate(), "yyyy-MM-dd");
				Calendar itemCalendar = Calendar.getInstance();
				itemCalendar.setTime(itemdate);
				if (calendar.get(Calendar.DAY_OF_YEAR) == itemCalendar.get(Calendar.DAY_OF_YEAR)) {
					viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
					viewHolder.holidayIv.setVisibility(View.VISIBLE);
					// Logs day, year and month run together with no separators, and Calendar.MONTH
					// counts from 0.
					LogUtil.i("CarDetailCalendarAdapter", "date = "
							+ itemCalendar.get(Calendar.DAY_OF_MONTH)+itemCalendar.get(Calendar.YEAR)+itemCalendar.get(Calendar.MONTH)
							+ "visible");
				}
			}
		}
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

	/**
	 * Holds the cell's child views and the default background, colors and icon visibility read
	 * when the cell was inflated.
	 */
	class ViewHolder {
		LinearLayout rootLl;
		TextView dayTv;
		TextView priceTv;
		ImageView holidayIv;
		Drawable rootBg;
		ColorStateList dayColors;
		ColorStateList priceColors;
		int holidayVisibility;
	}

}

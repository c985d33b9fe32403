/*
 * Drives a calendar grid whose first seven cells are weekday headers, while every later cell shows
 * one DateInvaild date with its price. getCount adds seven to the date list size, and the headers
 * read the first seven entries of that same list, so it must hold at least seven. Date cells are
 * then restyled by four rule sets supplied through setters: invalid dates, limited dates,
 * discounts and holidays. Each bind first restores the defaults captured when the cell was
 * inflated, so styling from a recycled cell does not carry over.
 */
package com.dalribex.bjyx.car;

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

import com.ab.util.AbDateUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.DiscountCarDetail;
import com.dalribex.bjyx.model.DateInvaild;
import com.dalribex.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class CarDetailCalendarAdapter extends BaseAdapter {

	private List<DateInvaild> dateList;
	private List<DateInvaild> inValidList = new ArrayList<DateInvaild>();
	private List<DateInvaild> holidayList = new ArrayList<DateInvaild>();// 法定节假日
	/**
	 * Holds date strings; each entry is turned into text with toString and parsed as yyyy-MM-dd.
	 */
	private JSONArray limitJSONArray = new JSONArray();// 限行
	/**
	 * Filled either by replacing it in setDisCountsList or by appending entries in setDisCounts;
	 * which path ran last is kept in is_discount_day_list.
	 */
	private List<DiscountCarDetail> disCountsList = new ArrayList<DiscountCarDetail>();// 特惠
																						// 天
	private String normalPrice;// 正常价格
	private Context context;

	public CarDetailCalendarAdapter(Context context, List<DateInvaild> dateList) {
		super();
		this.context = context;
		this.dateList = dateList;
	}

	public JSONArray getLimitJSONArray() {
		return limitJSONArray;
	}

	public void setLimitJSONArray(JSONArray limitJSONArray) {
		this.limitJSONArray = limitJSONArray;
	}

	public List<DateInvaild> getInValidList() {
		return inValidList;
	}

	public void setInValidList(List<DateInvaild> inValidList) {
		this.inValidList = inValidList;
	}

	public List<DateInvaild> getHolidayList() {
		return holidayList;
	}

	public void setHolidayList(List<DateInvaild> holidayList) {
		this.holidayList = holidayList;
	}

	public List<DiscountCarDetail> getDisCountsList() {
		return disCountsList;
	}

	public void setDisCountsList(List<DiscountCarDetail> disCountsList) {
		// Marks the list as full discount records, which lets type 3 entries replace the shown
		// price with their own.
		is_discount_day_list = 1;
		this.disCountsList = disCountsList;
	}

	/**
	 * Appends one record per date in the array, all sharing the given price; the existing list is
	 * kept, so a second call adds its dates on top. Setting the flag to 0 stops these records from
	 * overriding prices.
	 */
	public void setDisCounts(JSONArray jsonArray, String price) {
		is_discount_day_list = 0;
		for (int i = 0; i < jsonArray.length(); i++) {
			DiscountCarDetail discountCarDetail = new DiscountCarDetail();
			discountCarDetail.setActivity_date(jsonArray.optString(i));
			discountCarDetail.setPrice(price);
			disCountsList.add(discountCarDetail);
		}
	}

	@Override
	public int getCount() {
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
	/**
	 * 1 after setDisCountsList, 0 after setDisCounts and by default; only the type 3 price
	 * overrides check it.
	 */
	private int is_discount_day_list;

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
			// Captured once per inflated cell so bindData can undo any highlight applied for a
			// previously bound date.
			viewHolder.defaultBackground = viewHolder.rootLl.getBackground();
			viewHolder.defaultDayColors = viewHolder.dayTv.getTextColors();
			viewHolder.defaultPriceColors = viewHolder.priceTv.getTextColors();
			viewHolder.defaultHolidayVisibility = viewHolder.holidayIv.getVisibility();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		bindData(viewHolder, position);

		return convertView;
	}

	private void bindData(ViewHolder viewHolder, int position) {
		DateInvaild dateInvaild;

		viewHolder.rootLl.setBackgroundDrawable(viewHolder.defaultBackground);
		viewHolder.dayTv.setTextColor(viewHolder.defaultDayColors);
		viewHolder.priceTv.setTextColor(viewHolder.defaultPriceColors);
		viewHolder.holidayIv.setVisibility(viewHolder.defaultHolidayVisibility);

		if (position < 7) {// 显示星期
			dateInvaild = dateList.get(position);
			// INVISIBLE hides the price but keeps its space in the layout.
			viewHolder.priceTv.setVisibility(View.INVISIBLE);
			viewHolder.dayTv.setText(dateInvaild.getWeek());
		} else {// 显示日期
			// Cell positions are offset by the seven headers, so position 7 shows the first entry
			// of dateList.
			dateInvaild = dateList.get(position - 7);
			viewHolder.priceTv.setVisibility(View.VISIBLE);
			viewHolder.dayTv.setText(dateInvaild.getDate());
			viewHolder.priceTv.setText("¥" + dateInvaild.getPrice());
		}

		// 控制颜色
		if (position > 6) {
			{
				// Each rule below matches dates by YEAR and DAY_OF_YEAR. The
				// rules run in order, so a later one can override the price colour set by an
				// earlier one.
				Date currentDate = AbDateUtil.getDateByFormat(dateInvaild.getDate_all(), "yyyy-MM-dd");
				Calendar currentCalendar = Calendar.getInstance();
				currentCalendar.setTime(currentDate);
				// 控制不可选
				for (int i = 0; i < inValidList.size(); i++) {
					// Each invalid entry is parsed from its date field; a later matching entry can
					// replace the background set by an earlier one.
					Date inValidDate = AbDateUtil.getDateByFormat(inValidList.get(i).getDate(), "yyyy-MM-dd");
					Calendar inValidCalendar = Calendar.getInstance();
					inValidCalendar.setTime(inValidDate);
					// 当天标记为不可选
					if (currentCalendar.get(Calendar.DAY_OF_YEAR) == inValidCalendar.get(Calendar.DAY_OF_YEAR)
							&& currentCalendar.get(Calendar.YEAR) == inValidCalendar.get(Calendar.YEAR)) {
						// is_all "0" gives the _half background and "1" the _all background; any
						// other value leaves the background unchanged.
						if (inValidList.get(i).getIs_all().equals("0")) {

							viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_half);
						} else if (inValidList.get(i).getIs_all().equals("1")) {

							viewHolder.rootLl.setBackgroundResource(R.drawable.n_car_bukexuan_all);
						}
					}

				}
				// 限行变色
				for (int i = 0; i < limitJSONArray.length(); i++) {
					Date limitDate = AbDateUtil.getDateByFormat(limitJSONArray.opt(i).toString(), "yyyy-MM-dd");
					Calendar limitCalendar = Calendar.getInstance();
					limitCalendar.setTime(limitDate);
					// 当天标记为限行
					if (currentCalendar.get(Calendar.DAY_OF_YEAR) == limitCalendar.get(Calendar.DAY_OF_YEAR)
							&& currentCalendar.get(Calendar.YEAR) == limitCalendar.get(Calendar.YEAR)) {
						viewHolder.dayTv.setTextColor(context.getResources().getColor(R.color.blue));
					}
				}

				// 特惠变色
				for (int i = 0; i < disCountsList.size(); i++) {
					// A record with this literal activity_date applies to every date cell, so its
					// colour is set without any date parsing.
					if (disCountsList.get(i).getActivity_date().equals("长期有效")) {
						viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
						if (disCountsList.get(i).getActivity_type() == 3 && is_discount_day_list == 1) {
							// The override truncates the price to whole units, e.g. "199.9" shows
							// as ¥199; a null or non-numeric price makes Double.valueOf throw.
							viewHolder.priceTv.setText("¥" + Double.valueOf(disCountsList.get(i).getPrice()).intValue());
						}
					} else {
						Calendar disCountsCalendar = Calendar.getInstance();
						// Other records list their dates comma separated, and each one is compared
						// with the cell's date.
						String[] dateListOfItem = disCountsList.get(i).getActivity_date().split(",");
						for (int k = 0; k < dateListOfItem.length; k++) {
							Date disCountsDate = AbDateUtil.getDateByFormat(dateListOfItem[k], "yyyy-MM-dd");
							disCountsCalendar.setTime(disCountsDate);
							// 当天标记为特惠
							if (currentCalendar.get(Calendar.DAY_OF_YEAR) == disCountsCalendar.get(Calendar.DAY_OF_YEAR)
									&& currentCalendar.get(Calendar.YEAR) == disCountsCalendar.get(Calendar.YEAR)) {
								viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
								if (disCountsList.get(i).getActivity_type() == 3 && is_discount_day_list == 1) {
									viewHolder.priceTv.setText("¥" + Double.valueOf(disCountsList.get(i).getPrice()).intValue());
								}
							}
						}
					}
				}

				// 是节假日变色
				for (int i = 0; i < holidayList.size(); i++) {
					Date holidayDate = AbDateUtil.getDateByFormat(holidayList.get(i).getDate(), "yyyy-MM-dd");
					Calendar holidayCalendar = Calendar.getInstance();
					holidayCalendar.setTime(holidayDate);
					// 当天标记为节假日
					if (currentCalendar.get(Calendar.DAY_OF_YEAR) == holidayCalendar.get(Calendar.DAY_OF_YEAR)
							&& currentCalendar.get(Calendar.YEAR) == holidayCalendar.get(Calendar.YEAR)) {
						viewHolder.priceTv.setTextColor(context.getResources().getColor(R.color.orange));
						viewHolder.holidayIv.setVisibility(View.VISIBLE);
						// Logs day, year and zero-based month run together with no separators.
						LogUtil.i("CarDetailCalendarAdapter", "date = " +
								holidayCalendar.get(Calendar.DAY_OF_MONTH) + holidayCalendar.get(Calendar.YEAR) +
								holidayCalendar.get(Calendar.MONTH) + "visible");
					}
				}

			}

		}
	}

	class ViewHolder {
		LinearLayout rootLl;
		TextView dayTv;
		TextView priceTv;
		ImageView holidayIv;// 节日标签
		Drawable defaultBackground;
		ColorStateList defaultDayColors;
		ColorStateList defaultPriceColors;
		int defaultHolidayVisibility;

	}

	public String getNormalPrice() {
		return normalPrice;
	}

	public void setNormalPrice(String normalPrice) {
		this.normalPrice = normalPrice;
	}

}

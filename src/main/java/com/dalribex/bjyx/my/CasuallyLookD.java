/*
 * Feeds a list of cars into rows of a list, in one of two modes set by the type string passed to
 * addData. In mode "1" each row shows a rentable listing with a working rent button that opens the
 * car detail screen. In any other mode the row shows an order: its status on a disabled button,
 * the total fee and the rental term. Both modes show the owner's avatar, nickname and a star
 * rating rounded to half steps. Avatar downloads go through the shared BitmapUtils and are held
 * back while the pull-to-refresh view is busy.
 */
package com.dalribex.bjyx.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.task.CustomBitmapLoadCallBack;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CasuallyLookD extends BaseAdapter {
	/**
	 * Picks the binding mode in getView: "1" binds listing fields and enables the rent button; any
	 * other value, null included, binds order fields.
	 */
	private String type;
	/**
	 * After addData this is the caller's own list object, not a copy, so getCount and getView read
	 * whatever that list holds at bind time.
	 */
	List<CarList> List = new ArrayList<CarList>();
	private BitmapUtils bitmapUtils = null;
	private Activity context;
	Dialog dialog;
	/**
	 * Only its loading and refreshing flags are read, to decide whether a row may start an avatar
	 * download.
	 */
	private AbPullToRefreshView mPullRefreshView;

	public CasuallyLookD(Activity context, BitmapUtils bitmapUtils,
			AbPullToRefreshView mPullRefreshView) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.mPullRefreshView = mPullRefreshView;
		
	}

	/**
	 * Swaps in the new list and mode together before notifyDataSetChanged, so no row is rebound
	 * with a mode that doesn't match its data.
	 */
	public void addData(List<CarList> list, String type) {
		this.List = list;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return List.size();

	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A null converView means a fresh row: inflate it and cache the child views in a
		// ViewHolder tag; a recycled row reuses its tag and skips the findViewById calls.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.list_casuallylook, null);
			holder = new ViewHolder();
			holder.image = (RoundImageView) converView
					.findViewById(R.id.image_head);
			holder.text_rent = (TextView) converView
					.findViewById(R.id.text_rent);
			holder.text_look = (TextView) converView
					.findViewById(R.id.text_look);
			holder.text_distance = (TextView) converView
					.findViewById(R.id.text_distance);
			holder.text_title = (TextView) converView
					.findViewById(R.id.text_title);
			holder.text_title_year = (TextView) converView
					.findViewById(R.id.text_title_year);

			holder.text_adress = (TextView) converView
					.findViewById(R.id.text_adress);

			holder.text_content = (TextView) converView
					.findViewById(R.id.text_content);

			holder.time_name = (TextView) converView
					.findViewById(R.id.time_name);
			holder.item_star = (RatingBar) converView
					.findViewById(R.id.item_star);
			holder.item_car = (ImageView) converView
					.findViewById(R.id.item_car);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		final CarList cl = List.get(position);
		// The raw star value is halved and rounded to one decimal half-up, e.g. 7 becomes 3.5 and
		// 7.2 becomes 3.6.
		double starIndex = SystemUtil.parseDouble("" + cl.getStar()) / 2;
		 BigDecimal df = new BigDecimal(starIndex);
		String star = ""+df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		String starShu = ("" + star).substring(0, ("" + star).indexOf(".") + 1);

		String starting = ("" + star).substring(("" + star).indexOf(".") + 1,
				("" + star).length());

		float sure = (float) 0;
		// Snaps the rating to a half step from the decimal digit: "4.0" keeps 4.0, while any other
		// digit, as in "3.6" or "4.9", gives integer part plus .5 (3.5, 4.5).
		if (starting.equals("0")) {
			sure = Float.valueOf(starShu + starting);
		} else {
			sure = Float.valueOf(starShu + "5");
		}
		if("1".equals(type)){
			// This analytics event is sent each time a mode "1" row is bound, not only on a click.
			MobclickAgent.onEvent(context, "MSG_randomLook_clickRent");
			
				// Every view state the other branch changes is set again here, because recycled
				// rows may come from either mode.
				holder.item_car.setVisibility(View.VISIBLE);
				holder.text_rent.setEnabled(true);
				holder.text_rent.setText("我要租用");
				holder.text_rent.setBackgroundResource(R.drawable.selector_bg_radiuse_orange);
			holder.text_title.setText(cl.getShop_brand());
			holder.text_title_year.setText(cl.getYear_style());
			holder.text_look.setText("¥"+cl.getPrice() + "/天");
			holder.text_content.setText(cl.getTransmission()+"  "+cl.getLimit_day_desc());
			holder.text_adress.setText(cl.getAddress());
			holder.text_distance.setText(cl.getJuli());
			// The listener holds this row's final CarList, so a tap opens the detail screen for
			// the car shown even after the row is recycled and bound again.
			holder.text_rent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context, DetailCarActivity.class);
					intent.putExtra("id",  cl.getId());
					// Start coordinates come from the stored "lng"/"lat" preferences, with the
					// application's current lon/lat passed as the default value.
					intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng",""+BJApplication.getMYIntance().lon));
					intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat",""+BJApplication.getMYIntance().lat));
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			// The BitmapUtils instance is shared by all rows, so each branch sets its own
			// placeholder images again before display; otherwise the last branch's images would
			// apply.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
			bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
			// While a pull refresh or load-more is running, only the placeholder is set, so no
			// avatar request starts during the pull.
			if (!mPullRefreshView.ismPullLoadingload()&&!mPullRefreshView.ismPullRefreshingload())
			{
				bitmapUtils.display(holder.image, cl.getUser_avatar(),
						new CustomBitmapLoadCallBack());
			} else {
				holder.image.setImageResource(R.drawable.new_c_lod_bg);
			}
		}else{
			// Order mode hides the car marker and disables the button, which then only shows the
			// order status text.
			holder.item_car.setVisibility(View.GONE);
			holder.text_rent.setText(cl.getStatus());
			holder.text_rent.setEnabled(false);
			holder.text_rent.setBackgroundResource(R.drawable.lable_look);
			holder.text_title.setText(cl.getBrand());
			holder.text_title_year.setText(cl.getYear_style());
			holder.text_look.setText(cl.getTotal_fee());
			holder.text_content.setText(cl.getZuqi());
			holder.text_adress.setText(cl.getAddress());
			holder.text_distance.setText(cl.getJuli());
			bitmapUtils.configDefaultLoadingImage(R.drawable.nav_user);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.nav_user);
			if (!mPullRefreshView.ismPullLoadingload()&&!mPullRefreshView.ismPullRefreshingload()){
				bitmapUtils.display(holder.image, cl.getUser_avatar(),
						new CustomBitmapLoadCallBack());
				
			} else {
				holder.image.setImageResource(R.drawable.nav_user);
			}
				
		}
		holder.time_name.setText(cl.getUser_nick());
		
		// Set outside both branches, since the half-step value is computed the same way in either
		// mode.
		holder.item_star.setRating(sure);
		return converView;
	}

	/**
	 * Caches the row's child views on the row's tag so recycled rows can be bound without looking
	 * them up again.
	 */
	static class ViewHolder {
		RoundImageView image;
		TextView text_rent, text_look, text_distance, text_title,
				text_title_year, text_adress, text_content, time_name;
		RatingBar item_star;
		ImageView item_car;
	}

	/**
	 * Declares three callbacks, refresh, dismiss and show, for code outside this adapter to
	 * implement.
	 */
	public interface RefreshListview {
		public void toRefresh();

		public void todismiss();

		public void toshow();

	}

}

/*
 * Binds car search results to list rows. Each row shows the brand plus year style, distance, city
 * plus address, and optional limit-day and agreement-rate labels that hide when empty. It also
 * shows the price with "/天" removed, a badge for power or transmission, an install marker and the
 * first picture. Child views come from a ViewHolder stored in each row's tag.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

public class CarsAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchCarResult> mData;
	/**
	 * A single holder field is reassigned on every getView call and only refers to the row being
	 * bound.
	 */
	private ViewHolder holder;

	public CarsAdapter(Context ctx, List<SearchCarResult> data) {
		mContext = ctx;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SearchCarResult.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_searchcar, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.imgFalg = (ImageView) convertView.findViewById(R.id.imgFalg);
			holder.localImg = (ImageView) convertView.findViewById(R.id.localImg);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.info1Txt = (TextView) convertView.findViewById(R.id.info1Txt);
			holder.localTxt = (TextView) convertView.findViewById(R.id.localTxt);
			holder.info21Txt = (TextView) convertView.findViewById(R.id.info21Txt);
			holder.info22Txt = (TextView) convertView.findViewById(R.id.info22Txt);
			holder.priceTxt = (TextView) convertView.findViewById(R.id.priceTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameTxt.setText(mData.get(position).getShopBrand() + mData.get(position).getYearStyle());
		holder.info1Txt.setText(mData.get(position).getDistanceText());
		holder.localTxt.setText(mData.get(position).getCity() + mData.get(position).getAddress());

		String LimitDay = mData.get(position).getLimitDayText();
		// An empty label is hidden, and the else branch shows it again because the row may be
		// recycled from one that hid it.
		if (TextUtils.isEmpty(LimitDay)) {
			holder.info21Txt.setVisibility(View.GONE);
		} else {
			holder.info21Txt.setVisibility(View.VISIBLE);
			holder.info21Txt.setText(LimitDay);
		}

		String AgreeRate = mData.get(position).getOwnerAgreeRateText();
		if (TextUtils.isEmpty(AgreeRate)) {
			holder.info22Txt.setVisibility(View.GONE);
		} else {
			holder.info22Txt.setVisibility(View.VISIBLE);
			holder.info22Txt.setText(AgreeRate);
		}

		// For example, "¥200/天" becomes "¥200". A null price text throws NullPointerException
		// here.
		String PriceTmp = mData.get(position).getPriceText().replace("/天", "");
		holder.priceTxt.setText(PriceTmp);
		//EV标签
		SearchCarResult car = mData.get(position);
		// New-energy status 1 takes priority over transmission. Otherwise text containing "自动"
		// shows the automatic badge and any other non-empty text shows the manual one. An empty
		// transmission clears the badge.
		if(1 == car.getNewEnergyStatus()){
			holder.imgFalg.setImageResource(R.drawable.car_list_item_dian);
		}else{
			if(!StringUtil.isEmpty(car.getTransmission())){
				if(car.getTransmission().contains("自动")){
					holder.imgFalg.setImageResource(R.drawable.car_list_item_at);
				}else{
					holder.imgFalg.setImageResource(R.drawable.car_list_item_mt);
				}
			}else{
				holder.imgFalg.setImageDrawable(null);
			}
		}
		// A value of 1 shows img1, and any other value hides it so that recycled rows do not keep
		// it.
		if(car.getBoxPlusInstall() == 1){
			holder.img1.setVisibility(View.VISIBLE);
		}else{
			holder.img1.setVisibility(View.GONE);
		}
		// 图片URL
		String avatarUrl = mData.get(position).getPictureUrls()[0];
		// Uses the first picture URL only, so getPictureUrls() must hold at least one element. An
		// empty URL clears the image.
		AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(avatarUrl, holder.img);

		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter. The view ids it caches come from
	 * item_list_searchcar.
	 */
	static class ViewHolder {
		ImageView img,img1;
		ImageView localImg;
		ImageView imgFalg;// 电车,自动档,手动档
		TextView nameTxt;
		TextView info1Txt;
		TextView localTxt;
		TextView info21Txt;
		TextView info22Txt;
		TextView priceTxt;
	}
}

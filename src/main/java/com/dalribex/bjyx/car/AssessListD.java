/*
 * Lists user reviews, one row per CarRatContent, with its text, time, user name, an avatar loaded
 * by BitmapUtils and a star rating derived from the review's star field. Rows reuse inflated views
 * through a ViewHolder kept in the view tag. The isShow flag from the constructor decides whether
 * the numeric score is printed next to the stars.
 */
package com.dalribex.bjyx.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CarRatContent;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.xutils.BitmapUtils;

import java.math.BigDecimal;
import java.util.List;

public class AssessListD extends BaseAdapter {
	Context context;
	List<CarRatContent> ratList;
	/**
	 * Shared bitmap loader; the constructor sets the same user icon for loading and failed images
	 * and uses RGB_565, which takes two bytes per pixel against four for ARGB_8888.
	 */
	private BitmapUtils bitmapUtils = null;
	boolean isshow;

	public AssessListD(Context context, List<CarRatContent> ratList, boolean isShow) {
		this.isshow = isShow;
		this.context = context;
		this.ratList = ratList;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.nav_user);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.nav_user);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		return ratList.size();
	}

	@Override
	public Object getItem(int position) {
		return ratList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView tv_content;
		TextView tv_time;
		TextView tv_username;
		TextView tv_fenshu;
		ImageView iv_head;
		RatingBar car_assess_pingji;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its views; a recycled row reads them back from its
		// tag, so each call rebinds the row's text, avatar and rating from its own review.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.car_new_assess_item, null);
			holder = new ViewHolder();
			holder.tv_content = (TextView) converView.findViewById(R.id.car_assess_content);
			holder.tv_time = (TextView) converView.findViewById(R.id.car_assess_time);
			holder.tv_username = (TextView) converView.findViewById(R.id.car_assess_user);
			holder.tv_fenshu = ((TextView) converView.findViewById(R.id.car_assess_pingji_fenshu));
			holder.car_assess_pingji = ((RatingBar) converView.findViewById(R.id.car_assess_pingji));
			holder.iv_head = (ImageView) converView.findViewById(R.id.car_assess_head);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		CarRatContent rat = ratList.get(position);
		holder.tv_content.setText(rat.getContent());
		holder.tv_time.setText(rat.getCreate_time());
		holder.tv_username.setText(rat.getUser_name());
		bitmapUtils.display(holder.iv_head, rat.getAvatar());
		// When the star value is empty, the rating bar and score text of this row are cleared.
		if (!AbStrUtil.isEmpty(rat.getStar())) {
			// The star field is halved and rounded half up to one decimal, so 9 becomes 4.5 and
			// 9.4 becomes 4.7; that string is also what the score text shows.
			double starIndex = (SystemUtil.parseDouble("" + rat.getStar()) / 2);

			BigDecimal df = new BigDecimal(starIndex);

			String star = df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "";

			String starShu = star.substring(0, star.indexOf(".") + 1);
			String starting = star.substring(star.indexOf(".") + 1, star.length());

			float sure;
			// The bar takes only whole or half stars: a zero tenth keeps the whole number and any
			// other tenth becomes .5, so 4.7 and 4.9 both rate 4.5.
			if (starting.equals("0")) {
				sure = Float.valueOf(starShu + "0");
			} else {
				sure = Float.valueOf(starShu + "5");
			}
			holder.car_assess_pingji.setRating(sure);
			if (isshow) {
				holder.tv_fenshu.setVisibility(View.VISIBLE);
				holder.tv_fenshu.setText("(" + star + ")");
			} else {
				holder.tv_fenshu.setVisibility(View.GONE);
			}

		} else {
			holder.car_assess_pingji.setRating(0);
			holder.tv_fenshu.setText("");
		}
		return converView;
	}

}

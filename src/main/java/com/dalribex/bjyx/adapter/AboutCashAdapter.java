/*
 * List adapter that shows each cash account as one row of bank name, account name and account
 * number, with the matching bank's logo. Logos are looked up in the adapter's bank list. When that
 * list is null or empty, getView requests the banks from the server, stores the parsed list both
 * here and in FinanceActivity's static field, and then loads the logo for the row being built. The
 * holder is copied to a local so the asynchronous callback uses the holder of that view, not
 * whatever the shared field holds later.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.FinanceActivity;
import com.dalribex.bjyx.model.AboutCash;
import com.dalribex.bjyx.model.BankInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AboutCashAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<AboutCash> AboutCash;
	private List<BankInfo> banklist;
	private ViewHolder holder;
	/**
	 * The field is static, and every constructor call rebuilds it, so all instances share the most
	 * recently built options.
	 */
	private static DisplayImageOptions options;
	public AboutCashAdapter(Context mContext, List<AboutCash> list_card, List<BankInfo> banklist) {
		this.mContext = mContext;
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		this.AboutCash = (ArrayList<AboutCash>) list_card;
		this.banklist = banklist;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.image_no)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.image_error)
				.showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return AboutCash.size();
	}

	@Override
	public Object getItem(int pos) {
		return AboutCash.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	static class ViewHolder {
		TextView text1;
		ImageView logo1;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_bank_spinner, null);
			holder = new ViewHolder();
			holder.logo1 = (ImageView) convertView.findViewById(R.id.itemImg);
			holder.text1 = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AboutCash po = AboutCash.get(pos);
		// keep this row's holder for the asynchronous callback
		final ViewHolder rowHolder = holder;
		if (banklist != null && !banklist.isEmpty()) {
			// The logo URL comes from the bank whose name equals the account's bank name. Because
			// returnIndex falls back to 0, an unmatched name shows the first bank's logo.
			AppContext.getInstance().getImageLoader().displayImage(banklist.get(returnIndex(po.getAccount_bank_name())).getImg(), holder.logo1, options);
		}else{
			// Each getView call made while the list is empty sends its own request, until a
			// response fills banklist with a non-empty list.
			AppContext.getInstance().getRequestManager().get(mContext, Constants.INTER+"System/getBanks?", null, new BaseCallback(){
				@Override
				public void onSuccess(String content) {
					if (content != null) {
						banklist = JSON
								.parseArray(content, BankInfo.class);
					FinanceActivity.banklist = banklist;
					if (!banklist.isEmpty()) {
						AppContext.getInstance().getImageLoader().displayImage(banklist.get(returnIndex(po.getAccount_bank_name())).getImg(), rowHolder.logo1, options);
					}
					}
				}
				@Override
				public void onFailure(Throwable e, String content) {
				}
			});
    	}
		// The text is set synchronously, so it shows before any logo request returns.
		holder.text1.setText(po.getAccount_bank_name()+" - "+po.getAccount_name()+" "+po.getAccount_no());
		return convertView;
	}
	/**
	 * Linear search by exact, case-sensitive name. It returns the first matching index, or 0 when
	 * nothing matches. s must be non-null, because equals is called on it.
	 */
	private int returnIndex(String s){
		int m = 0;
		int count = banklist.size();
		for (int i = 0; i < count; i++) {
			if (s.equals(banklist.get(i).getName())) {
				return i;
			}
		}
		return m;
	}

}

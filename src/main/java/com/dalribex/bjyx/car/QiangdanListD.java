/*
 * Binds a list of CarList items to car_list_item_yueche rows for a ListView. Images are loaded by
 * one AbImageDownloader set to 300×200 with loading, error and no-image placeholders. addData
 * replaces the backing list and addItemData appends to it, and both refresh the view. getView
 * reuses row views through a ViewHolder kept in each view's tag and hides optional fields that are
 * empty. Each row's click handler opens DetailCarActivity with that car's rent id, dialog message
 * and coordinates.
 */
package com.dalribex.bjyx.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.CarList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for car rows; tapping a row opens DetailCarActivity for that car.
 */
public class QiangdanListD extends BaseAdapter {

    /**
     * Used to inflate rows and start the detail screen; the click handler casts it to Activity, so
     * it must be one.
     */
    private Context mContext;

    /**
     * Kept by reference from the constructor or addData, so addItemData also grows the caller's
     * list.
     */
    private List<CarList> mList;

    /**
     * Reassigned on every getView call, so it only describes the row being bound in that call.
     */
    private ViewHolder mViewHolder;

    private AbImageDownloader mAbImageDownloader;

    /**
     * Replaces the list outright; passing null makes getCount throw on the next layout.
     */
    public void addData(List<CarList> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored and no refresh is triggered.
     */
    public void addItemData(List<CarList> list) {
        if (list != null && list.size() > 0) {
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public QiangdanListD(Context context, List<CarList> list) {
        this.mContext = context;
        this.mList = list;
        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setNoImage(R.drawable.image_no);
    }

    /**
     * Starts with an empty list for later addData or addItemData calls.
     */
    public QiangdanListD(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setNoImage(R.drawable.image_no);
    }

    @Override
    public int getCount() {
        // Always equals mList.size(), since a size is never negative.
        return mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when the list is empty; an out-of-range index on a non-empty list
        // throws.
        return mList.size() > 0 ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when no recycled view is offered. With a null parent, the root's
        // layout parameters from the XML are not applied.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.car_list_item_yueche, null);

            mViewHolder.mOnClick = (RelativeLayout) view.findViewById(R.id.onClick);
            mViewHolder.mItemImage = (ImageView) view.findViewById(R.id.itemImage);
            mViewHolder.mItemTitle = (TextView) view.findViewById(R.id.itemTitle);
            mViewHolder.mItemTitleYear = (TextView) view.findViewById(R.id.itemTitleYear);
            mViewHolder.mItemTrans = (ImageView) view.findViewById(R.id.itemTrans);
            mViewHolder.mItemPriceDay = (TextView) view.findViewById(R.id.itemPriceDay);
            mViewHolder.mItemDistance = (TextView) view.findViewById(R.id.itemDistance);
            mViewHolder.mItemAdress = (TextView) view.findViewById(R.id.itemAdress);
            mViewHolder.mItemPriceHour = (TextView) view.findViewById(R.id.itemPriceHour);
            mViewHolder.mItemLimit = (TextView) view.findViewById(R.id.itemLimit);
            mViewHolder.mItemRate = (TextView) view.findViewById(R.id.itemRate);
            mViewHolder.mItemCount = (TextView) view.findViewById(R.id.itemCount);
            view.setTag(mViewHolder);
        } else {
            // A recycled row already carries its holder in the tag, so no lookups are repeated.
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Final so the click listener below opens the car bound at this moment, not the one a
        // recycled row held before.
        final CarList mCarItem = mList.get(i);
        mAbImageDownloader.display(mViewHolder.mItemImage, mCarItem.getPicture());
        mViewHolder.mItemTitle.setText(mCarItem.getShop_brand());
        if (!AbStrUtil.isEmpty(mCarItem.getYear_style())) {
            mViewHolder.mItemTitleYear.setVisibility(View.VISIBLE);
            mViewHolder.mItemTitleYear.setText(mCarItem.getYear_style());
        } else {
            mViewHolder.mItemTitleYear.setVisibility(View.GONE);
        }
        // Only the exact text "自动挡" gets the automatic-gearbox icon; any other value gets the
        // manual icon, and a null value throws.
        if (mCarItem.getTransmission().equals("自动挡")) {
            mViewHolder.mItemTrans.setBackgroundResource(R.drawable.car_list_item_at);
        } else {
            mViewHolder.mItemTrans.setBackgroundResource(R.drawable.car_list_item_mt);
        }
        if (!AbStrUtil.isEmpty(mCarItem.getPrice())) {
            mViewHolder.mItemPriceDay.setVisibility(View.VISIBLE);
            // Appends a per-day suffix, so "200" shows as "200/天".
            mViewHolder.mItemPriceDay.setText(mCarItem.getPrice() + "/天");
        } else {
            mViewHolder.mItemPriceDay.setVisibility(View.GONE);
        }
        mViewHolder.mItemDistance.setText(mCarItem.getDistance());
        mViewHolder.mItemAdress.setText(mCarItem.getAddress());
        // The hourly price view is hidden for every row.
        mViewHolder.mItemPriceHour.setVisibility(View.GONE);
        if (!AbStrUtil.isEmpty(mCarItem.getLimit_day_desc())) {
            mViewHolder.mItemLimit.setVisibility(View.VISIBLE);
            mViewHolder.mItemLimit.setText(mCarItem.getLimit_day_desc());
        } else {
            mViewHolder.mItemLimit.setVisibility(View.GONE);
        }
        if (!AbStrUtil.isEmpty(mCarItem.getOwner_agree_rate())) {
            mViewHolder.mItemRate.setVisibility(View.VISIBLE);
            mViewHolder.mItemRate.setText(mCarItem.getOwner_agree_rate());
        } else {
            mViewHolder.mItemRate.setVisibility(View.GONE);
        }
        // A count above zero shows "好评" before the number, so 12 shows as "好评12"; zero or less
        // hides the view.
        if (mCarItem.getReview_count() > 0) {
            mViewHolder.mItemCount.setVisibility(View.VISIBLE);
            mViewHolder.mItemCount.setText("好评" + mCarItem.getReview_count());
        } else {
            mViewHolder.mItemCount.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled row never keeps the previous car's
        // listener.
        mViewHolder.mOnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, DetailCarActivity.class);
                mIntent.putExtra("id", mCarItem.getRent_id());
                mIntent.putExtra("isFastMeet", true);
                mIntent.putExtra("dialog_message", mCarItem.getDialog_message());
                // Coordinates come from the stored "lng" and "lat" preferences, falling back to
                // the app's current lon and lat as strings.
                mIntent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication.getMYIntance().lon));
                mIntent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication.getMYIntance().lat));
                mContext.startActivity(mIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Holds the child views of one row, found once when the row is inflated and stored in its tag.
     */
    private class ViewHolder {

        private RelativeLayout mOnClick;
        private ImageView mItemImage;
        /*标题*/
        private TextView mItemTitle;
        private TextView mItemTitleYear;
        /*标签*/
        private ImageView mItemTrans;
        /*价格*/
        private TextView mItemPriceDay;
        private TextView mItemPriceHour;
        private TextView mItemLimit;
        /*距离*/
        private TextView mItemDistance;
        /*地址*/
        private TextView mItemAdress;
        /*好评率*/
        private TextView mItemRate;
        private TextView mItemCount;

    }

}

/*
 * Shows the price options in CarTroubleBean.list as a single-choice list. The row at
 * mCurrentPosition is selected and blue, and the rest are gray. setmCurrentPosition stores a new
 * choice and redraws so that only that row stands out.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CarTroubleBean;

public class CarTroublePriceAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private CarTroubleBean mCarTroubleBean;
	/**
	 * -1 matches no row, so nothing is selected at first.
	 */
	private int mCurrentPosition = -1;
	public CarTroublePriceAdapter(Context context, CarTroubleBean carTroubleBean)
	{
		super();
		mContext = context;
		this.mCarTroubleBean = carTroubleBean;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return mCarTroubleBean.list.size();
	}

	@Override
	public Object getItem(int i)
	{
		return null;
	}

	@Override
	public long getItemId(int i)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		// A new view is inflated on every call and the recycled view is ignored, so every bind
		// builds its row from scratch.
		View mView = mLayoutInflater.inflate(R.layout.car_trouble_price_item, null);
		TextView textViewPriceItem = (TextView) mView.findViewById(R.id.textViewPriceItem);
		if (mCurrentPosition == position)
		{
			// setSelected drives any selected state in the row's drawables, while the text color
			// is set directly here.
			textViewPriceItem.setSelected(true);
			textViewPriceItem.setTextColor(Color.parseColor("#28bcdc"));
		}else{
			textViewPriceItem.setSelected(false);
			textViewPriceItem.setTextColor(Color.parseColor("#999999"));
		}
		textViewPriceItem.setText(mCarTroubleBean.list.get(position).price);
		return mView;
	}
	
	public void setmCurrentPosition(int mCurrentPosition)
	{
		this.mCurrentPosition = mCurrentPosition;
		notifyDataSetChanged();
	}
	
	public int getmCurrentPosition()
	{
		return mCurrentPosition;
	}

}

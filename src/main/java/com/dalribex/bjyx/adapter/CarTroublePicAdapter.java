/*
 * Shows a grid of chosen picture paths, with an add tile at the end while fewer than four are
 * chosen. Cells are square, each a quarter of the screen width after 40dp is taken off. Each
 * delete icon receives its position as a tag and the context as its click listener, so the context
 * must implement View.OnClickListener.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.util.PxAndDipUtils;
import com.dalribex.sdk.AppContext;

import java.util.ArrayList;

public class CarTroublePicAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds local file paths. The constructor keeps the caller's list reference, so the caller's
	 * changes appear after notifyDataSetChanged.
	 */
	private ArrayList<String> mChoicePic = new ArrayList<>();
	private int mItemWidth = 0;

	public CarTroublePicAdapter(Context context, ArrayList<String> mChoicePic)
	{
		super();
		mContext = context;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// For example, a 1080 px wide screen where 40dp is 120 px gives (1080 - 120) / 4 = 240 px
		// per cell.
		mItemWidth = (width - PxAndDipUtils.dip2px(context, 40.0F)) / 4;
		this.mChoicePic = mChoicePic;
	}

	@Override
	public int getCount()
	{
		// No pictures give 1 cell, just the add tile. One to three pictures give size + 1 cells.
		// Four or more give size cells and no add tile.
		return mChoicePic.size() == 0 ? 1 : (mChoicePic.size() < 4)?(mChoicePic.size()+1):mChoicePic
				    .size();
	}

	public int getChoicePicSize()
	{
		return mChoicePic.size();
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
		HolderView mHolderView = null;
		if (view == null)
		{
			mHolderView = new HolderView();
			view = mLayoutInflater.inflate(R.layout.xm_car_trouble_pic_item, null);
			mHolderView.imageViewPic = (ImageView)view.findViewById(R.id.imageViewPic);
			mHolderView.imageViewPicDel = (ImageView)view.findViewById(R.id.imageViewPicDel);
			view.setTag(mHolderView);
		}else{
			mHolderView = (HolderView) view.getTag();
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolderView.imageViewPic.getLayoutParams();
		layoutParams.height = mItemWidth;
		layoutParams.width = mItemWidth;
		mHolderView.imageViewPic.setLayoutParams(layoutParams);
		// The add tile is used only for the last position, and only while fewer than four pictures
		// exist. Every other position maps to mChoicePic.
		if(mChoicePic.size()<4&&position==getCount()-1){
			String imageUrl = "drawable://" + R.drawable.car_trouble_add_pic;
			AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(imageUrl, mHolderView.imageViewPic);
			mHolderView.imageViewPicDel.setVisibility(View.GONE);
		}else{
			String imageUrl = "file://" + mChoicePic.get(position);
			AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(imageUrl, mHolderView.imageViewPic);
			mHolderView.imageViewPicDel.setVisibility(View.VISIBLE);
		}
		// The tag is set even on the add tile, whose delete icon is hidden.
		mHolderView.imageViewPicDel.setTag(position);
		// The cast throws ClassCastException if the context does not implement
		// View.OnClickListener.
		mHolderView.imageViewPicDel.setOnClickListener((View.OnClickListener)mContext);
		return view;
	}
	
	public static class HolderView{
		ImageView imageViewPic;
		ImageView imageViewPicDel;
	}
}

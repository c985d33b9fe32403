/*
 * Binds each car's plate number to a row with a radio button, marking the row whose id equals
 * carId as checked with the rented background. Tapping a row puts the plate and id into an intent,
 * sets it as result code 100 on the hosting ChedongLicenseListA and finishes the current activity
 * through ActivityManager. The adapter reads the list it was given directly, so the host's later
 * changes to that list show after notifyDataSetChanged.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.model.CarLisenceList;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ChedongLicenseListD extends BaseAdapter {
	private List<CarLisenceList> list;
	private Context context;
	public ActivityDialog loadDialog;
	/**
	 * Must not be null, since getView calls equals on it for every row.
	 */
	private String carId;

	public ChedongLicenseListD(Context context, List<CarLisenceList> list,String carId) {
		this.context = context;
		this.list = list;
		this.carId=carId;
		loadDialog = Loading.transparentLoadingDialog(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_chedong_lisence, null);
			holder = new ViewHolder();
			holder.item_chedong_lisence = (TextView) convertView
					.findViewById(R.id.item_chedong_lisence);
            holder.rdBtn_car_choose=(RadioButton)convertView.findViewById(R.id.rdBtn_car_choose);
            holder.rl_carLisence_selected=(RelativeLayout)convertView.findViewById(R.id.rl_carLisence_selected);
            // Saved once at inflate so a recycled row that was marked as chosen can get its
            // default background back.
            holder.defaultBackground=holder.rdBtn_car_choose.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder holder1 = holder;
		final CarLisenceList lisence = list.get(position);
		// Each branch sets both background and checked state, because a recycled row may still
		// show the other state.
		if(carId.equals(lisence.getId())){
			holder.rdBtn_car_choose.setBackgroundResource(R.drawable.yichuzu);
			holder.rdBtn_car_choose.setChecked(true);
		}else{
			holder.rdBtn_car_choose.setBackgroundDrawable(holder.defaultBackground);
			holder.rdBtn_car_choose.setChecked(false);
		}
		// The context must be a ChedongLicenseListA, since it is cast to set the result; the
		// caller gets code 100 with plate_no and carId extras.
		holder.rl_carLisence_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				holder1.item_chedong_lisence.setText(lisence.getPlate_no());
				holder1.rdBtn_car_choose.setBackgroundResource(R.drawable.yichuzu);
				notifyDataSetChanged();
				Intent intent =new Intent(); 
				intent.putExtra("plate_no",lisence.getPlate_no());
				intent.putExtra("carId",lisence.getId());
		        ((ChedongLicenseListA)context).setResult(100, intent);
		        ActivityManager.finishCurrent(); 
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		holder.item_chedong_lisence.setText(lisence.getPlate_no());
		return convertView;
	}

	public static class ViewHolder {
		TextView item_chedong_lisence;
		RadioButton rdBtn_car_choose;
		RelativeLayout rl_carLisence_selected;
		Drawable defaultBackground;
	}
}

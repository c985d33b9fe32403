/*
 * Lists companies for either cars (type 1) or any other type, each with a logo, a name and a
 * switch. It keeps the switches in step with the filter maps held on the application object. A
 * company whose id appears as a value in screenCarMap or screenBikeMap starts switched off.
 * Turning a switch off adds the id to that map, and turning it on removes it. The on/off state of
 * each position lives in static maps shared by every instance, so it survives rebinding and stays
 * readable through the static getters.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.SearchCorpResult;
import com.dalribex.bjyx.view.UISwitchButton;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenCarAdapter extends BaseAdapter {
	private Context context;
	private List<SearchCorpResult> list;
	private LayoutInflater inflater = null;
	/**
	 * Keyed by list position. initDate rewrites entries 0 to size-1 but never clears the map, so
	 * entries beyond the current list size keep earlier values.
	 */
	private static HashMap<Integer, Boolean> isSelectedCarMap = new HashMap<Integer, Boolean>();
	private static HashMap<Integer, Boolean> isSelectedBikeMap = new HashMap<Integer, Boolean>();
	int type = 1;//车辆 1 或者电动车2
	/**
	 * initDate replaces these with references to the application's maps, so reads see live filter
	 * contents.
	 */
	private Map<Integer, Integer> screenCarMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> screenBikeMap = new HashMap<Integer, Integer>();

	public ScreenCarAdapter(List<SearchCorpResult> list, Context context,
			int t) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.type = t;
		// getView unboxes a stored flag for every position, so initDate must fill the map first.
		initDate(t);
	}

	/**
	 * Each position defaults to on and is turned off when its corp id equals any value in the
	 * filter map. For ids [3, 7] and filter {7: 7}, the result is {0: true, 1: false}.
	 */
	private void initDate(int type) {

		if(type==1){
			screenCarMap = BJApplication.getMYIntance().screenCarMap;
			
			for (int i = 0; i < list.size(); i++) {
				isSelectedCarMap.put(i, true);
				
				for (Map.Entry<Integer, Integer> entry : screenCarMap.entrySet()){
					System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
					
					if(list.get(i).getCorpId()==entry.getValue()){
						isSelectedCarMap.put(i, false);
					}
				}
					
			}
		}else {
			screenBikeMap = BJApplication.getMYIntance().screenBikeMap;
			for (int i = 0; i < list.size(); i++) {
				isSelectedBikeMap.put(i, true);
				
				for (Map.Entry<Integer, Integer> entry : screenBikeMap.entrySet()){
					System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
					if(list.get(i).getCorpId()==entry.getValue()){
						isSelectedBikeMap.put(i, false);
					}
						
				}
					
			}
		}
	
		
	}

	public int getCount() {

		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_renter_hour_screen_car, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (UISwitchButton) convertView.findViewById(R.id.item_cb);
			holder.img = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppContext
				.getInstance()
				.getImageLoader()
				.displayImageWithDefaultOption(list.get(position).getCorpLogo(),
						holder.img);
		if (list.get(position).getAliasName() != null) {
			holder.tv.setText(list.get(position).getAliasName());
		} else {
			holder.tv.setText(list.get(position).getCorpName());
		}
		// Attached on every bind, replacing the recycled row's listener so it refers to this
		// position.
		holder.cb.setOnCheckedChangeListener(new MyCheckClick(position));

		if (type == 1) {
			holder.cb.setChecked(getIsSelectedCarMap().get(position));
		} else {
			holder.cb.setChecked(getIsSelectedBikeMap().get(position));
		}

		return convertView;
	}

	private class MyCheckClick implements CompoundButton.OnCheckedChangeListener{
		   int position = 0;

		   public MyCheckClick(int pos){
		    this.position = pos;
		   }

		   @Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The static selection map records the new state so that rebinding keeps it.
				if (type == 1) {
					getIsSelectedCarMap().put(position, isChecked);
				} else {
					getIsSelectedBikeMap().put(position, isChecked);
				}
				// Checked means the company is shown, so its id leaves the filter. Unchecked
				// stores the id as both key and value, so remove-by-key and initDate's value match
				// both find it.
				if (isChecked) {
					if (type == 1) {
						LogUtil.i("xasdasda", "screenCarMap-remove-list.get(position).getCorpId()-"+list.get(position).getCorpId());
						BJApplication.getMYIntance().screenCarMap.remove(list.get(position).getCorpId());
						
					}else {
						LogUtil.i("xasdasda", "screenBikeMap-remove-list.get(position).getCorpId()-"+list.get(position).getCorpId());
						BJApplication.getMYIntance().screenBikeMap.remove(list.get(position).getCorpId());
					}
				}else {
					if (type == 1){
						LogUtil.i("xasdasda", "screenCarMap-add-list.get(position).getCorpId()-"+list.get(position).getCorpId());
						BJApplication.getMYIntance().screenCarMap.put(list.get(position).getCorpId(), list.get(position).getCorpId());
					}else {
						LogUtil.i("xasdasda", "screenBikeMap-add-list.get(position).getCorpId()-"+list.get(position).getCorpId());
						BJApplication.getMYIntance().screenBikeMap.put(list.get(position).getCorpId(), list.get(position).getCorpId());
					}
					
				}        
			}

		}
	public static class ViewHolder {
		/** 判断box是否被选中 */
		public UISwitchButton cb;
		public TextView tv;
		public ImageView img;
	}

	/**
	 * The setters swap the map for all instances, and later initDate calls write into the
	 * replacement.
	 */
	public static HashMap<Integer, Boolean> getIsSelectedCarMap() {
		return isSelectedCarMap;
	}

	public static void setIsSelectedCarMap(
			HashMap<Integer, Boolean> isSelectedCarMap) {
		ScreenCarAdapter.isSelectedCarMap = isSelectedCarMap;
	}

	public static HashMap<Integer, Boolean> getIsSelectedBikeMap() {
		return isSelectedBikeMap;
	}

	public static void setIsSelectedBikeMap(
			HashMap<Integer, Boolean> isSelectedBikeMap) {
		ScreenCarAdapter.isSelectedBikeMap = isSelectedBikeMap;
	}

}

/*
 * Shows cars in a grid, each with a picture, brand, year style and a checkbox. The selection lives
 * in two maps owned by the caller, both keyed by list position. map holds the checked flag, and
 * newMap holds the car id for checked positions. getCount seeds positions that are missing. A
 * checkbox click toggles its flag, rebuilds newMap from map, and hands newMap to the listener set
 * through setOnSelectClickListener, so that listener must be set before any click.
 */
package com.dalribex.bjyx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CarSelectList;
import com.dalribex.sdk.AppContext;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;
import java.util.Map;

public class DriveTestSelectGridAdapter extends BaseAdapter{

	private Context context;

	/**
	 * Position to checked flag. getView unboxes this value, so each position must be present
	 * first, which getCount ensures.
	 */
	private Map<Integer,Boolean> map;
	/**
	 * Position to the selected car's id. Seeding puts "" for new positions; a click puts the id
	 * for checked positions and removes unchecked ones.
	 */
	private Map<Integer,String> newMap;
	private List<CarSelectList> list;
    private OnSelectClickListener onSelectClickListener;

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public interface OnSelectClickListener{
        public void onSelectClicked(Map<Integer, String> newMap);
    }


	public DriveTestSelectGridAdapter(Context context, List<CarSelectList> list, Map<Integer,String> newMap,Map<Integer,Boolean> map) {
			this.context = context;
			this.map = map;
			this.newMap = newMap;
			this.list = list;
	}

	/**
	 * Each call sets any position not yet in map to unchecked and clears its id in newMap. The framework
	 * may call getCount at any time, not only once per data change.
	 */
	@Override
	public int getCount() {
		if(list!=null){
			for(int i=0;i<list.size();i++){
				if(!map.containsKey(i)){
					newMap.put(i,"");
					map.put(i, false);
				}
			}
		}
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {

		ViewHolder holder = null;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.car_test_gridview, null);
            // Sized only at inflation. The image is half the display width and 0.7 of that high: a
            // 1080 px wide display gives 540 by 378.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth(); 
            
			holder = new ViewHolder();
			holder.imageView = (ImageView) converView.findViewById(R.id.iv_car);
            RelativeLayout.LayoutParams layout=(RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            layout.width=width/2;
            layout.height = (int) (layout.width * 0.7);
            holder.rdBtn=(CheckBox)converView.findViewById(R.id.rd_btn);
            holder.carName=(TextView)converView.findViewById(R.id.tv_name);
            holder.carTime=(TextView)converView.findViewById(R.id.tv_time);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		// Set again on every bind, so a recycled checkbox toggles its current position.
		holder.rdBtn.setOnClickListener(new myClick(position));
		if(list!=null){
			CarSelectList carSelect=list.get(position);
			AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(carSelect.getPicture(),holder.imageView);
			holder.carName.setText(carSelect.getShop_brand());
			holder.carTime.setText(carSelect.getYear_style());
			// Must run after getCount has seeded this position, or unboxing the missing value
			// fails.
			holder.rdBtn.setChecked(map.get(position));
		}

		return converView;
	}

	@NBSInstrumented
	private class myClick implements View.OnClickListener{

		int position;
		
		public myClick(int position){
			this.position=position;
		}

		@Override

		public void onClick(View view) {

			// Flips the flag for this position, then rebuilds newMap for all positions.
			map.put(position, !map.get(position));  
			StringBuffer buffer = new StringBuffer();
			// Walks positions 0 to map.size()-1 and reads list at the same index, so map's keys
			// have to match the list positions. For example, with positions 0 and 2 checked,
			// newMap ends as {0: id0, 2: id2}.
			for(int i=0;i<map.size();i++){
				String str=list.get(i).getId();
				if (map.get(i)) {
                    newMap.put(i,str);
				} else {
					if(newMap.size()!=0){
						newMap.remove(i);
					}
				}
			}
            // Passes the same newMap instance the caller owns, not a copy.
            onSelectClickListener.onSelectClicked(newMap);

		}
	}
	class ViewHolder {
		ImageView imageView;
		TextView carName;
		TextView carTime;
		CheckBox rdBtn;
	}

}

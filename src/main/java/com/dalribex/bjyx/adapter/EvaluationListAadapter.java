/*
 * Shows a list of rated items, each with a name and a RatingBar. All bars share one change
 * listener passed in by the caller, and each bar's tag holds its item's id, so the listener can
 * tell which item changed. Status 1 makes every bar read-only. setList swaps the data without
 * notifying, so the caller must call notifyDataSetChanged afterwards. getItem returns null and
 * getItemId returns 0 for every row.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ListClass;
import com.dalribex.bjyx.util.SystemUtils;

import java.util.List;

public class EvaluationListAadapter extends BaseAdapter{
	private List<ListClass> list;
	private Context context;
	private RatingBar.OnRatingBarChangeListener onRatingBarChangeListener;

	/**
	 * 1 makes the bars display-only. Any other value lets the user change them.
	 */
	private int status;

	public EvaluationListAadapter(Context context,List<ListClass> list,RatingBar.OnRatingBarChangeListener onRatingBarChangeListener,int status){
		this.list=list;
		this.context=context;
		this.onRatingBarChangeListener=onRatingBarChangeListener;
		this.status=status;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Replaces the list reference only. The shown rows don't change until the caller notifies the
	 * adapter.
	 */
	public void setList(List<ListClass> list){
		this.list=list;
	}
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		MyHoder hoder=null;
		if(view==null){
			view= LayoutInflater.from(context).inflate(R.layout.my_reservation_evaluation_new_list_item,null);
			hoder=new MyHoder();
			hoder.tv_item= (TextView) view.findViewById(R.id.tv_item);
			hoder.rating_star= (RatingBar) view.findViewById(R.id.overall_evaluation_rat);
			// The listener is set only when the view is inflated. The tag is set on every bind.
			hoder.rating_star.setOnRatingBarChangeListener(onRatingBarChangeListener);
			view.setTag(hoder);
		}else{
			hoder= (MyHoder) view.getTag();
		}
		// The tag is set before setRating, so a change callback from that call carries this row's
		// id and not the id from the row the view was recycled from.
		hoder.rating_star.setTag(list.get(i).getId());
		hoder.tv_item.setText(list.get(i).getName());

		// The value is stored on a 0–10 scale and halved into stars. For example, "7" gives 3.5. A
		// null value or the text "null" clears the bar.
		if(list.get(i).getValue()!=null&&!"null".equals(list.get(i).getValue())){
			Float newFloat=SystemUtils.parseInt(list.get(i).getValue())/2.0f;
			hoder.rating_star.setRating(newFloat);
		}else{
			// The listener is detached around setRating(0), so clearing the bar does not report a
			// change for this item. It is then attached again for later user input.
			hoder.rating_star.setOnRatingBarChangeListener(null);
			hoder.rating_star.setRating(0);
			hoder.rating_star.setOnRatingBarChangeListener(onRatingBarChangeListener);
		}

		// Applied on every bind, so a recycled bar always gets the adapter's current mode.
		if(status==1){
			hoder.rating_star.setIsIndicator(true);
		}else{
			hoder.rating_star.setIsIndicator(false);
		}

		return view;
	}
	class MyHoder{
		TextView tv_item;
		RatingBar rating_star;
	}

}

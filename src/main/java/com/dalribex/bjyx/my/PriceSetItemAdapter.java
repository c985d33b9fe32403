/*
 * Supplies wheel items from a JSON array, giving each entry's title string.
 */
package com.dalribex.bjyx.my;

import com.ab.view.wheel.AbWheelAdapter;

import org.json.JSONArray;

/**
 * 
 * <p>
 * 类描述――价格设置适配器
 * <p>
 */
public class PriceSetItemAdapter implements AbWheelAdapter {

	/** The min value. */
     private int minValue;
    
    /** The max value. */
     private int maxValue;
     
     private JSONArray jsonArray;
     
     public PriceSetItemAdapter(int minValue, int maxValue ,JSONArray jsonArray) {
    	this.minValue = minValue;
		this.maxValue = maxValue;
		this.jsonArray = jsonArray;
	}

	public String getItem(int index) {
		// Valid indices run from 0 to maxValue-minValue: with min 1 and max 5, indices 0..4 read
		// titles and any other index gives null.
		if (index >= 0 && index < getItemsCount()) {
			return jsonArray.optJSONObject(index).optString("title");
		} else {
			return null;
		}
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {

		// Reports the array length, independent of the min/max range.
		return jsonArray.length();
	}

}

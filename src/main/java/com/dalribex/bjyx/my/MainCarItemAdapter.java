/*
 * Supplies a wheel picker with labels taken from a list of car records. The mode index chooses the
 * label: in mode 0 it is the status plus the first word of the plate, and in mode 1 it is the
 * model name. The item count comes from the min/max range, not from the list size.
 */
package com.dalribex.bjyx.my;

import com.ab.view.wheel.AbWheelAdapter;
import com.dalribex.bjyx.model.MineCarClass;

import java.util.List;

public class MainCarItemAdapter implements AbWheelAdapter {

	private int minValue;
	private int maxValue;
	private int index = 0;

	private List<MineCarClass> list;

	public MainCarItemAdapter(int minValue, int maxValue,List<MineCarClass> list) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.list = list;
	}
	
	public MainCarItemAdapter(int minValue, int maxValue,List<MineCarClass> list,int index) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.list = list;
		this.index = index;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			if(this.index == 0){
				// A null status gives just the plate's first word. Otherwise the status is
				// prefixed, so status "S" and plate "AB 123" give "S AB".
				return list.get(index).getStatus()==null?list.get(index).getPlate_no().split(" ")[0]:list.get(index).getStatus()+" "+list.get(index).getPlate_no().split(" ")[0];
			}else if(this.index == 1){
				return list.get(index).getCar_model_name();
			}
		}
		// Any other mode, or an index outside the range, yields null.
		return null;
	}

	@Override
	public int getItemsCount() {
		// With min 0 and max 4 this gives 5, whatever the list holds.
		return maxValue - minValue + 1;
	}
	
	public List<MineCarClass> getList(){
		return list;
	}
	
	@Override
	public int getMaximumLength() {
		int maxLen = 0;
		// Capped at the list size so the scan never reads past the list.
		int count = Math.min(getItemsCount(), list.size());
		for (int i = 0; i < count; i++) {
			String item = getItem(i);
			if (item != null && item.length() > maxLen) {
				maxLen = item.length();
			}
		}
		return maxLen;
	}
}

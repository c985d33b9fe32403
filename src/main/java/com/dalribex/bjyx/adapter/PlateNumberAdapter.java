/*
 * Feeds province short names to a wheel picker; the item count comes from the min and max values,
 * not from the list's size.
 */
package com.dalribex.bjyx.adapter;

import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.sdk.view.wheel.WheelAdapter;

import java.util.List;

public class PlateNumberAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private List<ProviceClass> list;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public PlateNumberAdapter(int minValue, int maxValue,List<ProviceClass> list ) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.list = list;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside 0 to count - 1 return null. Inside that range the list must hold at
        // least maxValue - minValue + 1 entries, so min 0 and max 30 needs 31 entries.
        if (index >= 0 && index < getItemsCount()) {
            return list.get(index).getShort_name();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        return list.size();
    }
}

/*
 * Feeds a wheel picker with the "name" strings of a JSON array. The item count comes from the min
 * and max bounds, not from the array length, and items are read by zero-based index.
 */
package com.dalribex.bjyx.my;

import com.ab.view.wheel.AbWheelAdapter;

import org.json.JSONArray;

public class NoRentalReasonItemAdapter implements AbWheelAdapter {

    private int minValue;
    private int maxValue;
    private JSONArray jsonArray;

    public NoRentalReasonItemAdapter(int minValue, int maxValue,JSONArray jsonArray) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.jsonArray = jsonArray;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return jsonArray.optJSONObject(index).optString("name");
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range; for example, min 2 and max 5 give 4 items, indices 0 to 3, read from
        // array entries 0 to 3.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        int maxLen = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = getItem(i);
            if (item != null && item.length() > maxLen) {
                maxLen = item.length();
            }
        }
        return maxLen;
    }

}

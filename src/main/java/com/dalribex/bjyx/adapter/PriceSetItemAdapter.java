/*
 * Feeds the "title" strings of a JSON array to a wheel picker; the item count is derived from the
 * min and max values.
 */
package com.dalribex.bjyx.adapter;

import com.dalribex.sdk.view.wheel.WheelAdapter;

import org.json.JSONArray;

public class PriceSetItemAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private JSONArray jsonArray;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public PriceSetItemAdapter(int minValue, int maxValue,JSONArray jsonArray ) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.jsonArray = jsonArray;
    }

    @Override
    public String getItem(int index) {
        // Index i reads array element i, not i + minValue. For example, min 1 and max 3 give a
        // count of 3 and read elements 0 to 2.
        if (index >= 0 && index < getItemsCount()) {
            return jsonArray.optJSONObject(index).optString("title");
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Scans every item and keeps the longest title length, skipping nulls. Titles "A" and
        // "ABC" give 3, and a count of zero gives 0.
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

/*
 * Wheel adapter that serves the short names of a ProviceClass list as items, with the item count
 * taken from a min/max range rather than from the list itself.
 */
package com.dalribex.bjyx.publish;

import com.ab.view.wheel.AbWheelAdapter;
import com.dalribex.bjyx.model.ProviceClass;

import java.util.List;

public class PlateNumberD implements AbWheelAdapter
{
    private int minValue;
    private int maxValue;
    private  List<ProviceClass> list;

    public PlateNumberD(int minValue, int maxValue, List<ProviceClass> list)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.list = list;
    }

    @Override
    public int getMaximumLength()
    {
        int maxLen = 0;
        for (int i = 0; i < getItemsCount(); i++)
        {
            String item = getItem(i);
            if (item != null && item.length() > maxLen)
            {
                maxLen = item.length();
            }
        }
        return maxLen;
    }

    @Override
    public String getItem(int index)
    {
        if (index >= 0 && index < getItemsCount())
        {
            ProviceClass objProvice = list.get(index);


           return objProvice.getShort_name();

        }
        return null;
    }

    @Override
    public int getItemsCount()
    {
        // The range is inclusive, so min 1 and max 26 give 26 items. This count must not exceed
        // list.size(), or list.get in getItem throws.
        return maxValue - minValue + 1;
    }
}

// Stand-in for AndBase's com.ab.view.wheel.AbStringWheelAdapter (library not served): a wheel adapter over a list of strings.
package com.ab.view.wheel;

import java.util.List;

public class AbStringWheelAdapter implements AbWheelAdapter {

    private final List<String> items;
    private final int length;

    /** length: 最大显示宽度. */
    public AbStringWheelAdapter(List<String> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}

package com.dalribex.bjyx.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.ab.view.wheel.AbWheelAdapter;

/**
 * 单列滚轮：显示适配器的各项，当前项居中
 */
public class AbWheelViewMain extends NumberPicker {

    public AbWheelViewMain(Context context) {
        super(context);
    }

    public AbWheelViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(AbWheelAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] items = new String[Math.max(count, 1)];
        items[0] = "";
        for (int i = 0; i < count; i++) {
            items[i] = adapter.getItem(i);
        }
        // 先清空显示值再改范围，避免新旧个数不一致
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setWrapSelectorWheel(false);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }
}

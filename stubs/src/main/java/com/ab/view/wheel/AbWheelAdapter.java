// Stand-in for AndBase's com.ab.view.wheel.AbWheelAdapter (library not served): what AbWheelView asks of its items.
package com.ab.view.wheel;

public interface AbWheelAdapter {

    int getItemsCount();

    /** 第 index 项的文字，越界时为 null. */
    String getItem(int index);

    /** 最长一项的显示宽度（字符数）. */
    int getMaximumLength();
}

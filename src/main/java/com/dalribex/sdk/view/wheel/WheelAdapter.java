package com.dalribex.sdk.view.wheel;

/**
 * 滚轮的数据
 */
public interface WheelAdapter extends com.ab.view.wheel.AbWheelAdapter {
    int getItemsCount();

    /**
     * @return 第 index 项的文字，超出范围时为 null
     */
    String getItem(int index);

    /**
     * @return 项的最大显示长度
     */
    int getMaximumLength();
}

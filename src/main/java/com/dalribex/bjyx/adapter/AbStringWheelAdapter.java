package com.dalribex.bjyx.adapter;

import com.dalribex.bjyx.model.ProviceClass;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelAdapter;

import java.util.List;

/**
 * @Description: 滚轮最简单的适配器类
 */
public class AbStringWheelAdapter implements WheelAdapter {
    
    /** 默认长度. */
    public static final int DEFAULT_LENGTH = -1;
    
    /** 长度. */
    private int length = DEFAULT_LENGTH;
    
    /** 项列表. */
    private List<ProviceClass> items;
    
    /**
     * @Description: 创建一个新的适配器，最大长度定义为最长字符串的长度.
     * @param items 数组
     */
    public AbStringWheelAdapter(List<ProviceClass> items) {
        this(items, DEFAULT_LENGTH);
    }

    /**
     * @Description: 创建一个新的适配器
     * @param items 数组
     * @param length 最大长度
     */
    public AbStringWheelAdapter(List<ProviceClass> items, int length) {
        // Keeps the caller's list itself, so later changes to that list show up in the wheel's
        // count and items.
        this.items = items;
        this.length = length;
    }
    
    /**
     * @Description: 得到适配器的最大长度.
     * @return int 返回提供的新的适配器的最大长度
     */
    @Override
    public int getMaximumLength() {
        int result = 0;
        // An explicit length wins. With DEFAULT_LENGTH the width is the longest short_name
        // measured by StringUtil.strLength, and an empty list gives 0.
        if(length != DEFAULT_LENGTH){
            result = length;
        }else{
            for (int i = 0; i < items.size(); i++) {
                String item = items.get(i).getShort_name();
                int length = StringUtil.strLength(item);
                if (result < length) {
                    result = length;
                }
            }
        }
        return result;
    }
    
    /**
     * @Description: 得到项数
     * @return int 返回提供的新的适配器的项数
     */
    @Override
    public int getItemsCount() {
        return items.size();
    }
    
    /**
     * @Description: 得到一个项的值
     * @param index 项所在的索引
     * @return String 返回提供的新的适配器的项的值，
     * 如果没有这样的项，即如果索引不在0..getItemsCount() -1范围内，返回null
     */
    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).getShort_name();
        }
        return null;
    }
}

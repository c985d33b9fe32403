package com.dalribex.bjyx.util;

import android.widget.RadioGroup;

/**
 * RadioGroup页签切换的回调
 */
public class FragmentTabListener {

    /**
     * 页签切换后的额外处理，需要时重写
     */
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index, int tabIndex) {
        }
    }
}

package com.dalribex.bjyx.my;

import com.dalribex.bjyx.fragment.BjFragment;
import com.dalribex.bjyx.interf.BjFramenrListener;

/**
 * 余额、提现等页面的 Fragment 基类
 */
public class MyBaseFragment extends BjFragment {

    /**
     * 宿主 Activity 与其中 Fragment 之间的跳转（同 BjFramenrListener）
     */
    public interface FinceFramenrListener extends BjFramenrListener {
    }
}

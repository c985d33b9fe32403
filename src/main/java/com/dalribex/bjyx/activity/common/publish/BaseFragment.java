package com.dalribex.bjyx.activity.common.publish;

import android.support.v4.app.Fragment;
import android.volley.RequestParams;

/**
 * 发布车辆的 Fragment 基类
 */
public class BaseFragment extends Fragment {

    // 用户是否已有车辆
    protected boolean isHascar = false;

    protected RequestParams params = new RequestParams();
}

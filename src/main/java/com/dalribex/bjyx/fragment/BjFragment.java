package com.dalribex.bjyx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.volley.RequestParams;

import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.ActivityDialog;

/**
 * Fragment 的基类：加载数据的对话框和共用的请求参数
 */
public class BjFragment extends Fragment {

    // 加载数据的对话框，onCreate 时建立
    public ActivityDialog loadDialog;

    public RequestParams requestParams = new RequestParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDialog = Loading.transparentLoadingDialog(getActivity());
    }
}

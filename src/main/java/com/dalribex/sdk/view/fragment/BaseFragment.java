package com.dalribex.sdk.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBindContoller;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.IProgressDialog;
import com.dalribex.sdk.util.Loading;

/**
 * Fragment 基类：getLayout 提供根布局，绑定控件（@BindView/@OnClick 的 $$ViewBinder）后调用 afterBindView。
 */
public abstract class BaseFragment extends Fragment implements IProgressDialog {

    // 自定义加载数据对话框
    private ActivityDialog dialog = null;

    public abstract View getLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void afterBindView(View rootview);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = getLayout(inflater, container, savedInstanceState);
        ViewBindContoller.bind(this, rootview, Finder.VIEW);
        afterBindView(rootview);
        return rootview;
    }

    /**
     * 弹出数据加载的对话框
     */
    @Override
    public void showLoadingProgressBar() {
        if (dialog == null && getActivity() != null) {
            dialog = Loading.transparentLoadingDialog(getActivity());
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭数据加载的对话框
     */
    @Override
    public void dismissLoadingProgressBar() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingProgressBar();
        super.onDestroyView();
    }
}

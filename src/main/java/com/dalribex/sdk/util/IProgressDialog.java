package com.dalribex.sdk.util;

/**
 * 默认的加载dialog
 */
public interface IProgressDialog {
    /**
     * 显示加载等待
     */
    abstract public void showLoadingProgressBar();

    /**
     * 隐藏加载等待
     */
    abstract public void dismissLoadingProgressBar();
}

package com.dalribex.bjyx.interf;

/** 
* 功    能： 点击返回回调接口
*/
public  interface GoBackListener {
    /**
     *
     * 点击返回被调用 返回false直接返回不执行其他操作，返回true
     * 执行返回的一些系列操作
     */
    public boolean goBack();
}

package com.dalribex.bjyx.interf;

import android.os.Bundle;

/**
 * 功    能：模块和模块的跳转
 * 类的介绍：如，点击当前ActivityA中按钮切换到ActivityB中
 */
public interface BjFramenrListener {
    /**
     * 跳转到另一个fragment或者avtivity
     * @param bundle 跳转时传递的参数
     */
    public void runActivity(Bundle bundle);

    /**
     * 关闭整个activity
     */
    public void runfinsh();
}

package com.dalribex.bjyx.interf;

/** 
* 功    能：隐藏空间监听
* 类的介绍：
*          <pre>
* 在需要隐藏空间的地方实现这个接口 hiddenPaneEvent()事件就是隐藏操作
*          </pre>
*/
public interface HiddenPaneListener {
    /**
     * Called by HiddenPaneListenerUser.useToastListener to carry out the hide.
     */
    void hiddenPaneEvent();
}

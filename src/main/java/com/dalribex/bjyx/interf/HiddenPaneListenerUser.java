/*
 * Holds one HiddenPaneListener given by setToastListener and forwards each useToastListener call
 * to its hiddenPaneEvent, so setToastListener must run first.
 */
package com.dalribex.bjyx.interf;

/** 
* 功    能：隐藏空间动作的调用
* 类的介绍：
*          <pre>
* 通过setToastListener()设置HiddenPaneListener，然后调用useToastListener()方法，这个方法中
* 是调用HiddenPaneListener的hiddenPaneEvent()方法
*
*          </pre>
*/
public class HiddenPaneListenerUser {
    private HiddenPaneListener hiddenPaneListener;
    public void setToastListener(HiddenPaneListener Hidden){
        this.hiddenPaneListener = Hidden;
    }

    public void useToastListener(){
        this.hiddenPaneListener.hiddenPaneEvent();
    }



}

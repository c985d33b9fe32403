/*
 * Single-method callback that hands one message String to displayClickCar.
 */
package com.dalribex.bjyx.interf;

/** 
* 功    能：剩余时间点击事件
*/
public interface IDriveArrowClickListener {

    public void displayClickCar(String msg);

}

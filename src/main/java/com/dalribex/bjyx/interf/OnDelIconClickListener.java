/*
 * Callback that receives a grid position and its ImageDispute item when a delete icon is used.
 */
package com.dalribex.bjyx.interf;

import com.dalribex.bjyx.model.ImageDispute;

/** 
* 功    能：删除图片的接口回调
*/
public interface OnDelIconClickListener {
    void delGridViewItem(int position, ImageDispute pictureName);
}

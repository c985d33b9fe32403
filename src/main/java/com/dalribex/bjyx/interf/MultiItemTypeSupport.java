/*
 * Maps an item and its position to a type int, and a type to a layout int.
 */
package com.dalribex.bjyx.interf;

public interface MultiItemTypeSupport<T> {
	public int getLayoutId(int itemType);

	public int getItemViewType(int postion, T t);



}

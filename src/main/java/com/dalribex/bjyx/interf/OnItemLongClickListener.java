/*
 * Generic long-click callback with parent, view, typed item and position, returning a boolean to
 * its caller.
 */
package com.dalribex.bjyx.interf;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener<T>
{
	boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}

/*
 * Generic click callback passing the parent, the clicked view, the typed item and its position.
 */
package com.dalribex.bjyx.interf;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T>
{
	void onItemClck(ViewGroup parent, View view, T t, int position);
}

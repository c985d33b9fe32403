/*
 * Binds SupportCarsCateActivity's two list views, found by id through the Finder, onto the
 * target's lvLeft and lvRight fields.
 */
package com.dalribex.bjyx.activity.renterhour;

import android.content.Context;
import android.widget.ListView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

public class SupportCarsCateActivity$$ViewBinder<T extends com.dalribex.bjyx.activity.renterhour.SupportCarsCateActivity> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
	public void bind(final Finder finder, final T target, Object source) {
		Context context = finder.getContext(source);
		context.getResources();
	// The casts assume both ids are ListViews in the inflated layout; any other view type throws
	// ClassCastException.
	target.lvLeft = (ListView)finder.findViewById(R.id.lvLeft, target, source);
	target.lvRight = (ListView)finder.findViewById(R.id.lvRight, target, source);
	}
}

/*
 * Looks up the MapViewMask with id llMapMask through the Finder and stores it in the target's
 * llMapMask field. No click listeners are set, so binding is this one field assignment.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.MapViewMask;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

public class RidingRangeNotMeBikeActivity$$ViewBinder<T extends RidingRangeNotMeBikeActivity> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        target.llMapMask = (MapViewMask) finder.findViewById(R.id.llMapMask, target, source);
    }
}

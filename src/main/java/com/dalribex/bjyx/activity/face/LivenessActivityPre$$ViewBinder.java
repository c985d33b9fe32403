/*
 * Binds the two tip text views of a LivenessActivityPre target: bind looks up tvTip1 and tvTip2
 * through the Finder by resource id, casts each to TextView and stores it straight into the
 * target's field.
 */
package com.dalribex.bjyx.activity.face;

import android.content.Context;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

public class LivenessActivityPre$$ViewBinder<T extends LivenessActivityPre> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();

        target.tvTip1 = (TextView) finder.findViewById(R.id.tvTip1, target, source);
        target.tvTip2 = (TextView) finder.findViewById(R.id.tvTip2, target, source);
    }

}

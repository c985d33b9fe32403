/*
 * Binds the destination search activity's search box, cancel text, result list and clear-history
 * text: bind looks each up by resource id through the Finder in the given source and assigns it,
 * cast to its widget type, to the matching field of the target.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

public class DestinationSearchActivity$$ViewBinder<T extends DestinationSearchActivity> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(Finder finder, T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        // A cast that does not match the layout's view class throws ClassCastException when bind
        // runs.
        target.et_destination_search = (EditText) finder.findViewById(R.id.et_destination_search, target, source);
        target.tv_destination_search_cancel = (TextView) finder.findViewById(R.id.tv_destination_search_cancel, target, source);
        target.lv_destination_search = (ListView) finder.findViewById(R.id.lv_destination_search, target, source);
        target.tv_clear_history = (TextView) finder.findViewById(R.id.tv_clear_history, target, source);
    }
}

/*
 * Fills a bike trouble activity's view fields: bind asks the Finder for the Context of the source,
 * then looks up each view by its resource id in that source and stores it, cast to its widget
 * type, straight into a field of the target. No click listeners are attached here, and the fields
 * hold these views only after bind has run.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.ExpandGridView;
import com.dalribex.bjyx.view.KeyboardLayout;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

public class BikeTroubleActivity$$ViewBinder<T extends BikeTroubleActivity> implements ViewBinder<T> {
    private long lastClick = 0;

    @Override
    public void bind(Finder finder, T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();
        // Each cast must match the widget class the layout gives that id, or the assignment throws
        // ClassCastException; since the binder writes the fields directly, they cannot be private
        // in the activity.
        target.gridViewTroubleTypeList = (ExpandGridView) finder.findViewById(R.id.gridViewTroubleTypeList, target, source);
        target.gridViewBikeTroublePic = (ExpandGridView) finder.findViewById(R.id.gridViewBikeTroublePic, target, source);
        target.etRemark = (EditText) finder.findViewById(R.id.etRemark, target, source);
        target.btnSubmit = (Button) finder.findViewById(R.id.btnSubmit, target, source);
        target.tv_edt_text_number = (TextView) finder.findViewById(R.id.tv_edt_text_number, target, source);
        target.my_new_fanhui = (TextView) finder.findViewById(R.id.my_new_fanhui, target, source);
        target.kb_layout = (KeyboardLayout) finder.findViewById(R.id.kb_layout, target, source);
        target.sl_view = (ScrollView) finder.findViewById(R.id.sl_view, target, source);
        target.ll_bike_trouble_prompt = (LinearLayout) finder.findViewById(R.id.ll_bike_trouble_prompt, target, source);
        target.tv_bike_trouble_prompt_content = (TextView) finder.findViewById(R.id.tv_bike_trouble_prompt_content, target, source);
        target.v_line = finder.findViewById(R.id.v_line, target, source);
    }
}

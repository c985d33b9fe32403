/*
 * Assigns SearchActivity's view fields by looking up each layout id through the Finder for the
 * given source. It casts each result to the field's type, so a layout whose view type differs from
 * the cast fails with ClassCastException at bind time. The ids do not always match the field
 * names: et_main_search comes from main_search_et, iv_etclear from car_main_clear, mLocationLay
 * from locationLay and mSearchAdver from searchAdver. Renaming either side needs a matching change
 * here.
 */
package com.dalribex.bjyx.activity.common.car;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.view.AdvertLayout;
import com.dalribex.sdk.autoviewbind.Finder;
import com.dalribex.sdk.autoviewbind.ViewBinder;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {

    private long lastClick = 0;

    @Override
    public void bind(final Finder finder, final T target, Object source) {
        Context context = finder.getContext(source);
        context.getResources();

        // The target is passed along with the source so the Finder can resolve ids against
        // whichever object holds the views.
        target.main_back = (TextView) finder.findViewById(R.id.main_back, target, source);
        target.main_title = (TextView) finder.findViewById(R.id.main_title, target, source);
        target.main_re_city = (TextView) finder.findViewById(R.id.main_re_city, target, source);
        target.et_main_search = (AutoCompleteTextView) finder.findViewById(R.id.main_search_et, target, source);
        target.iv_etclear = (ImageView) finder.findViewById(R.id.car_main_clear, target, source);
        target.seatchistroy_lay = (LinearLayout) finder.findViewById(R.id.seatchistroy_lay, target, source);
        target.llSites = (LinearLayout) finder.findViewById(R.id.llSites, target, source);
        target.lvSites = (RecyclerView) finder.findViewById(R.id.lvSites, target, source);
        target.searchhistroylistview = (ListView) finder.findViewById(R.id.searchhistroylistview, target, source);
        target.mLocationLay = (RelativeLayout) finder.findViewById(R.id.locationLay, target, source);
        target.mSearchAdver = (AdvertLayout) finder.findViewById(R.id.searchAdver, target, source);
    }


}

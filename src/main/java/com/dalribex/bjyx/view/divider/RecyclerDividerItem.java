package com.dalribex.bjyx.view.divider;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * RecyclerView列表项之间的分隔线，orientation为LinearLayoutManager.VERTICAL或HORIZONTAL
 */
public class RecyclerDividerItem extends DividerItemDecoration {

    public RecyclerDividerItem(Context context, int orientation) {
        super(context, orientation);
    }
}

package com.dalribex.bjyx.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 车辆列表的排序选择，显示在排序栏下方；当前排序高亮，点选回调OnViewClicked(位置, 名称)
 */
public class ListSortPop extends PopupWindow {
    private static final String[] SORT_NAMES = {"综合排序", "距离最近", "价格最低", "价格最高", "好评最多"};
    /** 各位置对应的服务器排序值 */
    private static final int[] SORT_CODES = {0, 5, 2, 7, 3};

    private View anchor;
    private OnViewClicked onViewClicked;

    public interface OnViewClicked {
        void onViewClicked(int position, String string);
    }

    /**
     * @param sortCode 当前的排序值
     */
    public ListSortPop(View anchor, Activity context, int sortCode) {
        super(context);
        this.anchor = anchor;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < SORT_NAMES.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(SORT_NAMES[i]);
            item.setTextSize(15);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setTextColor(SORT_CODES[i] == sortCode ? Color.parseColor("#FF8A00") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onViewClicked != null) {
                        onViewClicked.onViewClicked(position, SORT_NAMES[position]);
                    }
                }
            });
            box.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnViewClicked(OnViewClicked onViewClicked) {
        this.onViewClicked = onViewClicked;
    }

    public void showAsDropDown() {
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }
}

package com.dalribex.bjyx.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 准驾车型选择：底部弹出车型列表，点选回调OnItemSelected
 */
public class ChoosePopUtil extends PopupWindow {
    private static final String[] TYPES = {"A1", "A2", "A3", "B1", "B2", "C1", "C2"};

    private View anchor;
    private OnItemSelected onItemSelected;

    public interface OnItemSelected {
        void onItemSelected(String itemSelected);
    }

    public ChoosePopUtil(View anchor, Activity context) {
        super(context);
        this.anchor = anchor;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final String type : TYPES) {
            TextView item = new TextView(context);
            item.setText(type);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemSelected != null) {
                        onItemSelected.onItemSelected(type);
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

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void showAsDropDown() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

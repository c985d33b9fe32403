package com.dalribex.bjyx.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 认证福利说明：把服务器给的福利列表逐条显示在底部弹出框里，点击任意处关闭
 */
public class WelfarePopUtil extends PopupWindow {
    private View anchor;

    public WelfarePopUtil(View anchor, Activity context, JSONObject list) {
        super(context);
        this.anchor = anchor;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        Iterator<String> keys = list.keys();
        while (keys.hasNext()) {
            Object value = list.opt(keys.next());
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    addLine(box, text(array.opt(i)));
                }
            } else {
                addLine(box, text(value));
            }
        }
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(box);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static String text(Object item) {
        if (item instanceof JSONObject) {
            JSONObject obj = (JSONObject) item;
            String title = obj.optString("title");
            String desc = obj.optString("desc");
            return title.length() > 0 && desc.length() > 0 ? title + "：" + desc : title + desc;
        }
        return String.valueOf(item);
    }

    private static void addLine(LinearLayout box, String text) {
        TextView line = new TextView(box.getContext());
        line.setText(text);
        line.setTextColor(Color.parseColor("#333333"));
        line.setPadding(0, 8, 0, 8);
        box.addView(line);
    }

    public void showData() {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

package com.dalribex.bjyx.view.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 导航地图选择：列出已安装的地图应用，点选交给调用方；显示时页面背景变暗
 */
public class DalriBexNaviPopWindow extends PopupWindow {
    private Activity activity;

    public DalriBexNaviPopWindow(Activity activity, AdapterView.OnItemClickListener listener, List<String> mapTypes) {
        super(activity);
        this.activity = activity;
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, mapTypes));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 显示并把页面背景调暗
     */
    public void showAtLocationAddWindowFlag(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.6f);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}

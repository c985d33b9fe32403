package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import java.util.List;

/**
 * 设置/服务中心的列表：图标 + 名称；第一行右侧显示版本号，有新版本时带红点
 */
public class SettingMainAdapter extends BaseAdapter {
    private Context mContext;
    private boolean isShowRed;
    private String versionCode;
    private List<String> names;
    private List<Integer> icons;

    public SettingMainAdapter(Context context, boolean isShowRed, String versionCode, List<String> names, List<Integer> icons) {
        this.mContext = context;
        this.isShowRed = isShowRed;
        this.versionCode = versionCode;
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_main, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.setting_item_icon)).setImageResource(icons.get(position));
        ((TextView) convertView.findViewById(R.id.setting_item_title)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.setting_item_value)).setText(position == 0 ? versionCode : "");
        convertView.findViewById(R.id.setting_item_red).setVisibility(position == 0 && isShowRed ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.AppContext;

import java.util.List;
import java.util.Map;

/**
 * 车辆详情的属性（type 0）和注意事项（type 1）格子：每项图标 url 和文字 text
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;
    private int type;

    public GridViewAdapter(Context context, List<Map<String, String>> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.car_detail_grid_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.car_detail_grid_text);
        text.setText(list.get(position).get("text"));
        // 注意事项用灰色，属性用深色
        text.setTextColor(type == 1 ? 0xFF999999 : 0xFF333333);
        AppContext.getInstance().getImageLoader().displayImage(list.get(position).get("url"),
                (ImageView) convertView.findViewById(R.id.car_detail_grid_icon));
        return convertView;
    }
}

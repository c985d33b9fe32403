package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import org.json.JSONArray;

/**
 * 分时订单结算页的用车信息（取车时间、还车时间、里程…），每项 {title, value}
 */
public class OrderHourInfoAdapter extends BaseAdapter {
    private Context context;
    private JSONArray content;

    public OrderHourInfoAdapter(Context context, JSONArray content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public int getCount() {
        return content == null ? 0 : content.length();
    }

    @Override
    public Object getItem(int position) {
        return content.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_hour_info, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item_order_hour_info_title_tv);
        TextView value = (TextView) convertView.findViewById(R.id.item_order_hour_info_value_tv);
        title.setText(content.optJSONObject(position).optString("title"));
        value.setText(content.optJSONObject(position).optString("value"));
        return convertView;
    }
}

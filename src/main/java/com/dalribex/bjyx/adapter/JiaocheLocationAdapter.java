package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.DetailAAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情的交车地点（没有标题的地址）：每格一个地址
 */
public class JiaocheLocationAdapter extends BaseAdapter {
    private Context context;
    private List<DetailAAddress> dataList = new ArrayList<DetailAAddress>();

    public JiaocheLocationAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<DetailAAddress> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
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
        ((TextView) convertView.findViewById(R.id.car_detail_grid_text)).setText(dataList.get(position).getContent());
        return convertView;
    }
}

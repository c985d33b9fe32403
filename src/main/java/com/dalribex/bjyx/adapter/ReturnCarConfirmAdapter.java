package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.ReturnCarConfirmBean;

import java.util.HashMap;
import java.util.List;

/**
 * 还车确认清单：每项一个勾选框，勾选状况按位置记在 isSelected 中
 */
public class ReturnCarConfirmAdapter extends BaseAdapter {
    public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private List<ReturnCarConfirmBean> list;
    private Context context;

    public ReturnCarConfirmAdapter(List<ReturnCarConfirmBean> list, Context context) {
        this.list = list;
        this.context = context;
        // 新的清单全部未勾选
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_return_car_confirm, parent, false);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.item_return_car_confirm_cb);
            holder.title = (TextView) convertView.findViewById(R.id.item_return_car_confirm_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(position).title);
        holder.cb.setChecked(isSelected.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox cb;
        public TextView title;
    }
}

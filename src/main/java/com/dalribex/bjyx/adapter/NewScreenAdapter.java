package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.PublishListLetter;

import java.util.List;

/**
 * 品牌/车系筛选的两列：type 0 为左列分组（字母、热门），选中的一组高亮；type 1 为右列，所选分组里的品牌或车系
 */
public class NewScreenAdapter extends BaseAdapter {
    private Context context;
    private List<PublishListLetter> list;
    private int selected;
    private int type;
    private List<PublishListLetter.DataBean> data;

    public NewScreenAdapter(Context context, List<PublishListLetter> list, int selected, int type,
                            List<PublishListLetter.DataBean> data) {
        this.context = context;
        this.list = list;
        this.selected = selected;
        this.type = type;
        this.data = data;
    }

    @Override
    public int getCount() {
        return type == 0 ? list.size() : data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 0 ? list.get(position) : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_screen_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.new_screen_item_name);
        if (type == 0) {
            name.setText(list.get(position).getName());
            convertView.setBackgroundColor(position == selected ? 0xFFFFFFFF : 0xFFF0F0F0);
        } else {
            name.setText(data.get(position).getName());
        }
        return convertView;
    }
}

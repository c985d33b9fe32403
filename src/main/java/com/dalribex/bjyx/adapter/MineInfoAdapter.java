package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.MineInfoItem;

import java.util.List;

/**
 * 个人信息的一组：名称和内容
 */
public class MineInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<MineInfoItem> list;

    public MineInfoAdapter(Context context, List<MineInfoItem> list) {
        this.mContext = context;
        this.list = list;
    }

    public void refresh(List<MineInfoItem> list) {
        this.list = list;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mine_info, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.mine_info_item_title)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.mine_info_item_info)).setText(list.get(position).getInfo());
        return convertView;
    }
}

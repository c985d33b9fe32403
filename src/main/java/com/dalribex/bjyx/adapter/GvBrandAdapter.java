package com.dalribex.bjyx.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.SreachModelOne;

import java.util.List;

/**
 * 热门城市格子（第一个是“全部”）；点城市把它交回打开本页的页面
 */
public class GvBrandAdapter extends BaseAdapter {

    private Activity context;
    private List<SreachModelOne> list;

    public GvBrandAdapter(Activity context, List<SreachModelOne> list) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_city_hot, parent, false);
        }
        final SreachModelOne city = list.get(position);
        TextView nameTxt = (TextView) convertView.findViewById(R.id.search_city_hot_name);
        nameTxt.setText(city.getName());
        nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandAdapter.selectCity(context, city);
            }
        });
        return convertView;
    }
}

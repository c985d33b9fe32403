package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.MyBabyMoneyModel;

import java.util.List;

/**
 * 宝币明细：标题、时间、数量（sellte_type 1 收入绿色，2 支出橙色）
 */
public class DetailRecordAdapter extends BaseAdapter {
    private Context context;
    private List<MyBabyMoneyModel.Logs> list;

    public DetailRecordAdapter(Context context, List<MyBabyMoneyModel.Logs> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_record, null);
        }
        MyBabyMoneyModel.Logs log = list.get(position);
        ((TextView) convertView.findViewById(R.id.record_title_tv)).setText(log.title);
        ((TextView) convertView.findViewById(R.id.record_time_tv)).setText(log.create_time);
        TextView amount = (TextView) convertView.findViewById(R.id.record_amount_tv);
        amount.setText(log.amount);
        amount.setTextColor(context.getResources().getColor(log.sellte_type == 1 ? R.color.c_green : R.color.c_orange));
        return convertView;
    }
}

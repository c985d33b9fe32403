package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.LongOrderListData;
import com.dalribex.sdk.view.pullview.PullToRefreshView;

import java.util.List;

/**
 * 长租订单 (合同) 列表：车辆、合同期、状态与总租金。没有订单时不能上拉加载。
 */
public class LongOrderListAdapter extends BaseAdapter {
    private Context context;
    private List<LongOrderListData> list;
    private PullToRefreshView pullRefreshView;

    public LongOrderListAdapter(Context context, List<LongOrderListData> list, PullToRefreshView pullRefreshView) {
        this.context = context;
        this.list = list;
        this.pullRefreshView = pullRefreshView;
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
    public void notifyDataSetChanged() {
        pullRefreshView.setLoadMoreEnable(!list.isEmpty());
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_long_order, parent, false);
        }
        LongOrderListData data = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_long_order_car_tv)).setText(data.getCar_name() + "  " + data.getPlate_no());
        ((TextView) convertView.findViewById(R.id.item_long_order_time_tv)).setText(data.getBegin_time() + " 至 " + data.getEnd_time());
        ((TextView) convertView.findViewById(R.id.item_long_order_status_tv)).setText(data.getStatus_desc() + "  合同 " + data.getContract_code()
                + "  总租金 ¥" + data.getTotal_fee());
        return convertView;
    }
}

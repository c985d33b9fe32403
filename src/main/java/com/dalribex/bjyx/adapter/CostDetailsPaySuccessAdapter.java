/*
 * Same row logic as the plain fee breakdown, but with the pay success page's layout and view ids:
 * each JSONArray gives a label and an optional value.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalribex.bjyx.R;

import java.util.List;

/**
 * 支付成功页的费用详情信息
 *
 */

public class CostDetailsPaySuccessAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held as given; getCount calls size on it, so it must not be null.
     */
    private List<JSONArray> mList;
    public CostDetailsPaySuccessAdapter(Context context, List<JSONArray> list) {
        mContext=context;
        mList=list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if(view==null){
            // Inflating against the parent without attaching lets the row use the parent's layout
            // params.
            view= LayoutInflater.from(mContext).inflate(R.layout.item_list_ebike_order_cost_details_pay_success,viewGroup,false);
            holder=new ViewHolder();
            holder.titleTxt=(TextView) view.findViewById(R.id.tv_cost_details_pay_success_title);
            holder.valueTxt=(TextView)view.findViewById(R.id.tv_cost_details_pay_success_value);
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }

        JSONArray jsonArray=mList.get(i);
        // A two-item array shows title and value, and a one-item array shows the title and hides
        // the value. Anything else leaves the recycled row's old contents in place.
        if(null!=jsonArray&&jsonArray.size()>0){
            if(jsonArray.size()==2){
                // Restores visibility that a previous one-item row may have turned off.
                holder.valueTxt.setVisibility(View.VISIBLE);
                holder.titleTxt.setText(jsonArray.getString(0));
                holder.valueTxt.setText(jsonArray.getString(1));
            }else if(jsonArray.size()==1){
                holder.titleTxt.setText(jsonArray.getString(0));
                holder.valueTxt.setVisibility(View.GONE);
            }
        }

        return view;
    }


    static class ViewHolder{
        TextView titleTxt;
        TextView valueTxt;
    }


}

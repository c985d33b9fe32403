/*
 * Shows a fee breakdown in which each row is a JSONArray of one or two strings: the label first
 * and, if there is one, its value second.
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
 * 费用详情信息
 *
 */

public class CostDetailsAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Held by reference, not copied; the caller must not pass null because getCount calls size on
     * it.
     */
    private List<JSONArray> mList;

    public CostDetailsAdapter(Context context,List<JSONArray> list) {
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
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it; the ListView adds the row itself.
            view= LayoutInflater.from(mContext).inflate(R.layout.item_list_ebike_order_cost_details,viewGroup,false);
            holder=new ViewHolder();
            holder.titleTxt=(TextView) view.findViewById(R.id.tv_cost_details_title);
            holder.valueTxt=(TextView)view.findViewById(R.id.tv_cost_details_value);
            view.setTag(holder);
        }else {
            holder=(ViewHolder) view.getTag();
        }

        JSONArray jsonArray=mList.get(i);
        // ["Rent", "30"] fills both views, and ["Rent"] shows only the title and hides the value.
        // Null, empty or longer arrays set nothing, so a recycled row keeps its previous text.
        if(null!=jsonArray&&jsonArray.size()>0){
            if(jsonArray.size()==2){
                // Shown again because a recycled row may have hidden it for a one-item array.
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

package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.BuyBabyMoneyModel;

import java.util.List;

/**
 * 宝币充值套餐：金额和赠送说明，选中的套餐高亮
 */
public class SelectMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<BuyBabyMoneyModel.Set_meal> list;
    private int selected = -1;

    public SelectMoneyAdapter(Context context, List<BuyBabyMoneyModel.Set_meal> list) {
        this.context = context;
        this.list = list;
    }

    /** 选中第 position 个套餐 */
    public void changeState(int position) {
        selected = position;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_money, null);
        }
        BuyBabyMoneyModel.Set_meal meal = list.get(position);
        ((TextView) convertView.findViewById(R.id.select_money_amount_tv)).setText(meal.buy_tit);
        ((TextView) convertView.findViewById(R.id.select_money_give_tv)).setText(meal.give_title);
        convertView.setBackgroundColor(position == selected ? Color.parseColor("#FFE0B2") : Color.parseColor("#F5F5F5"));
        return convertView;
    }
}

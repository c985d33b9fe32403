package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

/**
 * 日租车辆列表（大图模式）：每行一张大图卡片，点击卡片打开车辆详情（提示行除外）
 */
public class RentalCarGridAdapter extends RentalCarListAdapter {

    public RentalCarGridAdapter(Context context, List<CarList> list, BitmapUtils bitmapUtils, AbPullToRefreshView pullView) {
        super(context, list, bitmapUtils, pullView);
    }

    @Override
    protected int layout() {
        return R.layout.rental_car_grid_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final CarList car = list.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 非开通城市的提示行只显示文字
                if ("-10000".equals(car.getId())) {
                    return;
                }
                Intent intent = new Intent(context, DetailCarActivity.class);
                intent.putExtra("id", car.getId());
                intent.putExtra("slngX", BJApplication.getMYIntance().lon + "");
                intent.putExtra("slatY", BJApplication.getMYIntance().lat + "");
                intent.putExtra("isSearchCar", BJApplication.getMYIntance().myparams != null
                        && !BJApplication.getMYIntance().myparams.isEmpty());
                context.startActivity(intent);
            }
        });
        return view;
    }
}

package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.xutils.BitmapUtils;

import java.util.List;

/**
 * 日租车辆列表（列表模式）：每行一辆车；id 为 "-10000" 的行是非开通城市的提示，只显示文字。点击由 ListF 处理
 */
public class RentalCarListAdapter extends BaseAdapter {
    protected Context context;
    protected List<CarList> list;
    protected BitmapUtils bitmapUtils;
    protected AbPullToRefreshView pullView;

    public RentalCarListAdapter(Context context, List<CarList> list, BitmapUtils bitmapUtils, AbPullToRefreshView pullView) {
        this.context = context;
        this.list = list;
        this.bitmapUtils = bitmapUtils;
        this.pullView = pullView;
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

    protected int layout() {
        return R.layout.rental_car_list_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout(), parent, false);
        }
        CarList car = list.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.rental_car_title);
        View info = convertView.findViewById(R.id.rental_car_info);
        if ("-10000".equals(car.getId())) {
            title.setText(car.getTitle());
            info.setVisibility(View.GONE);
            return convertView;
        }
        info.setVisibility(View.VISIBLE);
        title.setText(car.getShop_brand() + " " + (car.getYear_style() == null ? "" : car.getYear_style()));
        ((TextView) convertView.findViewById(R.id.rental_car_price)).setText("¥" + car.getPrice() + "/天");
        ((TextView) convertView.findViewById(R.id.rental_car_address)).setText(car.getDistance() + "  " + car.getAddress());
        ((TextView) convertView.findViewById(R.id.rental_car_desc)).setText(car.getTransmission() + "  "
                + (car.getLimit_day_desc() == null ? "" : car.getLimit_day_desc()));
        // 刷新、加载更多时不取图片
        if (!pullView.ismPullLoadingload() && !pullView.ismPullRefreshingload()) {
            bitmapUtils.display((ImageView) convertView.findViewById(R.id.rental_car_image), car.getPicture());
        } else {
            ((ImageView) convertView.findViewById(R.id.rental_car_image)).setImageDrawable(null);
        }
        return convertView;
    }
}

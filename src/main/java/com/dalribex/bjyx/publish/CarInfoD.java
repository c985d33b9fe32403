/*
 * List adapter for a car's basic info rows, each showing an icon, a fixed label and a value
 * string. The row set depends on isFromShijia (four rows, or five with the rent price), and it is
 * shortened by one when CarInfo.isUpdata is set. Values come from a map keyed by row position,
 * which refresh can replace.
 */
package com.dalribex.bjyx.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({"NewApi", "UseSparseArrays"})
public class CarInfoD extends BaseAdapter {
    private Context context;
    // While false, getView hides the right arrow on each row it binds.
    private boolean isModify = true;
    private String[] names;

    private int[] icons;

    private Map<Integer, String> map;
    // Number of rows shown. It can be one less than names.length, in which case the last label and
    // icon are never displayed.
    private int num;
    private boolean isFromShijia = false;

    public CarInfoD(Context context, Map<Integer, String> map, boolean isFromShijia) {
        this.context = context;
        this.isFromShijia = isFromShijia;
        this.map = map;
        if (isFromShijia) {

            names = new String[]{"车辆品牌", "注册年份", "行驶里程", "交车位置"};
            icons = new int[]{R.drawable.pingpai, R.drawable.zhucenianfen, R.drawable.xingshilicheng, R.drawable.zuojiaweizhi};
        } else {
            names = new String[]{"车辆品牌", "注册年份", "出租价格", "行驶里程", "交车位置"};
            icons = new int[]{R.drawable.pingpai, R.drawable.zhucenianfen, R.drawable.rzujia, R.drawable.xingshilicheng, R.drawable.zuojiaweizhi};
        }

        // With CarInfo.isUpdata the last row, 交车位置 in both variants, is dropped. E.g. 5 icons give
        // 4 rows.
        if (CarInfo.isUpdata) {
            num = icons.length - 1;
        } else {
            num = icons.length;
        }
        // A null map becomes positions 0 to num-1 mapped to "", so every row has a value.
        if (map == null) {
            Map<Integer, String> map1 = new HashMap<Integer, String>();
            for (int i = 0; i < num; i++) {
                map1.put(i, "");
            }
            this.map = map1;
        }
    }

    public void setModifyFlag(boolean isModify) {
        this.isModify = isModify;
    }

    //刷新
    public void refresh(Map<Integer, String> map) {
        // Swaps in a new value map and redraws the list. A null map is filled with empty strings,
        // as in the constructor.
        if (map == null) {
            map = new HashMap<Integer, String>();
            for (int i = 0; i < num; i++) {
                map.put(i, "");
            }
        }
        this.map = map;
        notifyDataSetChanged();
    }


    public int getCount() {
        return num;
    }

    public Object getItem(int arg0) {
        return names[arg0];
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder holder;
        if (arg1 == null) {
            arg1 = LayoutInflater.from(this.context).inflate(R.layout.publish_car_info_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) arg1.findViewById(R.id.img);
            holder.tvName = (TextView) arg1.findViewById(R.id.car_info_name);
            holder.tvValue = (TextView) arg1.findViewById(R.id.car_info_value);
            holder.rightArrow = (ImageView) arg1.findViewById(R.id.right_arrow);
            arg1.setTag(holder);

        } else {
            holder = (ViewHolder) arg1.getTag();
        }
        holder.tvName.setText(names[arg0]);
        holder.imageView.setBackgroundResource(icons[arg0]);
        String string = "";
        // A position with no entry, or a null entry, shows an empty value.
        if (map.get(arg0) != null) {
            string = map.get(arg0);
        }
        holder.tvValue.setText(string);
        // Rows lose their right arrow while isModify is false.
        if (!isModify) {
            holder.rightArrow.setVisibility(View.GONE);
        }
        return arg1;
    }


    // Holds a row's child views as its tag, so recycled rows skip findViewById.
    private class ViewHolder {
        ImageView imageView;
        TextView tvName;
        TextView tvValue;
        ImageView rightArrow;
    }

}

/*
 * Grid adapter for an array of icon resources, with one cell per entry, that marks at most one
 * cell as chosen. The chosen index lives in selectedPosition, and getView shows the check image
 * only on that cell.
 */
package com.dalribex.bjyx.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalribex.bjyx.R;

/**
 * 车辆特色适配器
 */
public class CharacteristicD extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no cell is marked until a selection is set.
     */
    private int selectedPosition = -1;
    private int[] iconarray;

    public CharacteristicD(Context context, int[] iconarray) {
        this.inflater = LayoutInflater.from(context);
        this.iconarray = iconarray;
    }

    @Override
    public int getCount() {
        return this.iconarray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the icon resource.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the index. The cells change the next time the grid calls getView, for example
     * after the caller invokes notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.publish_ch_gridview, null);
            holder.Img_true = (ImageView) convertView.findViewById(R.id.Img_true);
            holder.Img_color = (ImageView) convertView.findViewById(R.id.Img_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.Img_color.setImageResource(iconarray[position]);
        holder.Img_color.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each bound cell sets the check visibility in both directions, so a recycled view never
        // keeps an old mark.
        if (selectedPosition == position) {
            holder.Img_true.setVisibility(View.VISIBLE);
        } else {
            holder.Img_true.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView Img_color;
        ImageView Img_true;
    }

}

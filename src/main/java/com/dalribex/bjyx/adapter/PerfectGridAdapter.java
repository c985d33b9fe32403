/*
 * Binds a list of brand entries to grid cells, each showing a logo image and a name, and recycles
 * cells through a holder stored in the cell's tag. How a cell looks depends on two fields of its
 * entry. A car_type of 2 shows the logo in its own colours, and any other car_type shows it
 * desaturated to grey. An id of 0 shows a fixed more-brands icon instead of a logo, whatever the
 * car_type.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.LoginComplete;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

public class PerfectGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference and read directly by getCount and getView, so a caller that changes this
     * list must call notifyDataSetChanged afterwards.
     */
    private List<LoginComplete.BranData> branDataList;

    public PerfectGridAdapter(Context context, List<LoginComplete.BranData> branDataList) {
        this.mContext = context;
        this.branDataList = branDataList;
    }

    @Override
    public int getCount() {
        return branDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return branDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated against its parent for layout params but not attached, and its
        // two child views are looked up once and stored in the tag. Reused cells read them back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_perfect_personal_data_dialog_gridview, parent, false);
            holder.iv_perfect_brand_icon = (ImageView) convertView.findViewById(R.id.iv_perfect_brand_icon);
            holder.tv_perfect_brand_name = (TextView) convertView.findViewById(R.id.tv_perfect_brand_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoginComplete.BranData bd = branDataList.get(position);
        if (bd != null) {
            if (!StringUtil.isEmpty(bd.name)) {
                holder.tv_perfect_brand_name.setText(branDataList.get(position).name);
            }
            // Cleared first because a recycled cell may still carry the grey filter from an
            // earlier row; without this a car_type 2 logo could show up grey.
            holder.iv_perfect_brand_icon.clearColorFilter();
            // Examples: car_type 1 with id 5 gives a grey logo, car_type 1 with id 0 gives the
            // more-brands icon, and car_type 2 with id 5 gives the logo in colour.
            if (bd.car_type != 2) {
                    if (bd.id != 0) {
                        ColorMatrix cm = new ColorMatrix();
                        //饱和度   1：相对于原图  0：灰度图
                        cm.setSaturation(0);
                        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
                        holder.iv_perfect_brand_icon.setColorFilter(cmcf);
                        //无论有logo或者没有logo 都显示出为灰色
                        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(branDataList.get(position).car_logo, holder.iv_perfect_brand_icon);

                    } else {
                        //可以设置为  全部品牌按钮
                        holder.iv_perfect_brand_icon.setImageResource(R.drawable.icon_more_brand);
                    }

            } else {
                if (bd.id == 0) {
                    //可以设置为  全部品牌按钮
                    holder.iv_perfect_brand_icon.setImageResource(R.drawable.icon_more_brand);
                } else {
                    //正常显示
                    AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(branDataList.get(position).car_logo, holder.iv_perfect_brand_icon);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_perfect_brand_icon;
        private TextView tv_perfect_brand_name;

    }
}

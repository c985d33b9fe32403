/*
 * Shows the user's coupons, with each row holding two copies of the same content: one block for
 * coupons not marked usable and one for usable ones. The is_can_use flag picks which block is
 * visible. Both blocks always get the same time range, type text, limit text and price, so the
 * choice of block needs no other update. Type 3 coupons show the agio value with the zhe marker;
 * others show the money value with the price icon.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.util.SpannableStr;
import com.dalribex.bjyx.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */

public class CouponsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, stored directly without a
     * copy.
     */
    private List<Coupons> list = new ArrayList<Coupons>();
    private Context context;

    public CouponsAdapter(Context context, List<Coupons> list) {

        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {

        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Views for both blocks are looked up once here and cached in the holder tag for
            // recycled rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_youhuiquan, null);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan);
            holder.tv_price_icon = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan);
            holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style_youhuiquan);
            holder.tv_confine = (TextView) convertView.findViewById(R.id.tv_confine_youhuiquan);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_youhuiquan);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan);
            holder.rl_bg_youhuiquan = (LinearLayout) convertView.findViewById(R.id.rl_bg_youhuiquan);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line_youhuiquan);
            holder.tv_price_zhe_youhuiquan = (TextView) convertView.findViewById(R.id.tv_price_zhe_youhuiquan);
            //可使用时的展示
            holder.r2_bg_youhuiquan = (LinearLayout) convertView.findViewById(R.id.r2_bg_youhuiquan);
            holder.tv_price_icon1 = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan_use);
            holder.tv_style1 = (TextView) convertView.findViewById(R.id.tv_style_youhuiquan_use);
            holder.tv_confine1 = (TextView) convertView.findViewById(R.id.tv_confine_youhuiquan_use);
            holder.tv_time1 = (TextView) convertView.findViewById(R.id.tv_time_youhuiquan_use);
            holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan_use);
            holder.tv_price_zhe_youhuiquan1 = (TextView) convertView.findViewById(R.id.tv_price_zhe_youhuiquan1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Coupons coupons = list.get(position);
        // "1" shows the second block and hides the first, and any other non-null value does the
        // reverse. A null flag leaves both visibilities as the view already had them.
        if (coupons.getIs_can_use() != null) {
            if (coupons.getIs_can_use().equals("1")) {
                holder.rl_bg_youhuiquan.setVisibility(View.GONE);
                holder.r2_bg_youhuiquan.setVisibility(View.VISIBLE);
            } else {
                holder.rl_bg_youhuiquan.setVisibility(View.VISIBLE);
                holder.r2_bg_youhuiquan.setVisibility(View.GONE);
            }
        }


        // Start and end are joined with " - ". The first block and the second block get identical
        // text.
        holder.tv_time.setText(coupons.getBegin_time() + " - " + coupons.getEnd_time());
        holder.tv_style.setText(coupons.getType_new_desc());

        holder.tv_time1.setText(coupons.getBegin_time() + " - " + coupons.getEnd_time());
        holder.tv_style1.setText(coupons.getType_new_desc());

        // If SpannableStr.fromStr2 throws, the error is logged and both confine views show the
        // plain limit text of this item.
        try {
            holder.tv_confine.setText(SpannableStr.fromStr2(coupons.getLimit_desc()));
            holder.tv_confine1.setText(SpannableStr.fromStr2(coupons.getLimit_desc()));

        } catch (Exception e) {
            Log.w("CouponsAdapter", "limit_desc format failed", e);
            holder.tv_confine.setText(coupons.getLimit_desc());
            holder.tv_confine1.setText(coupons.getLimit_desc());
        }


        // Type 3 hides the price icon and shows the agio with the zhe view; every other parsed
        // type shows money with the icon. Each branch sets both blocks so whichever one is visible
        // is correct.
        if (SystemUtils.parseInt(list.get(position).getType()) == 3) {
            holder.tv_price_icon.setVisibility(View.GONE);
            holder.tv_price.setText(list.get(position).getAgio());
            holder.tv_price_zhe_youhuiquan.setVisibility(View.VISIBLE);

            holder.tv_price_icon1.setVisibility(View.GONE);
            holder.tv_price1.setText(list.get(position).getAgio());
            holder.tv_price_zhe_youhuiquan1.setVisibility(View.VISIBLE);

        } else {
            holder.tv_price_icon.setVisibility(View.VISIBLE);
            holder.tv_price.setText(list.get(position).getMoney());
            holder.tv_price_zhe_youhuiquan.setVisibility(View.GONE);


            holder.tv_price_icon1.setVisibility(View.VISIBLE);
            holder.tv_price1.setText(list.get(position).getMoney());
            holder.tv_price_zhe_youhuiquan1.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Callback contract that takes one string id.
     */
    public interface UseCoupons {
        void touse(String ID);
    }

    /**
     * Fields without the "1" suffix belong to the first block, and suffixed ones to the usable
     * block.
     */
    private class ViewHolder {
        LinearLayout rl_bg_youhuiquan;
        ImageView iv_line;
        TextView tv_time;
        TextView tv_price;
        TextView tv_price_icon;
        TextView tv_style;
        TextView tv_confine;
        TextView tv_price_zhe_youhuiquan;

        TextView tv_time1;
        TextView tv_price1;
        TextView tv_price_icon1;
        TextView tv_style1;
        TextView tv_confine1;
        LinearLayout r2_bg_youhuiquan;
        TextView tv_price_zhe_youhuiquan1;
    }
}

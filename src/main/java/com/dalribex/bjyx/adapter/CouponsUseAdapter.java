/*
 * Lists coupons for the user to pick one, marking the chosen one with a check image. The choice
 * lives in CouponsSelected, set by the constructor or by setCouponsSelected, which redraws every
 * row. getView compares each coupon's id_encrypt with the selected coupon's. Prices follow the
 * same rule as the coupon list: type 3 shows the agio with the zhe marker, and others show money
 * with the price icon.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.Coupons;
import com.dalribex.bjyx.util.SpannableStr;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于选择优惠券
 *
 */

public class CouponsUseAdapter extends BaseAdapter {
    private List<Coupons> list = new ArrayList<Coupons>();
    private Context context;
    /**
     * Null means no coupon is chosen.
     */
    private Coupons CouponsSelected;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    public CouponsUseAdapter(Context context, List<Coupons> list, Coupons CouponsSelected) {
        this.context = context;
        this.list = list;
        this.CouponsSelected = CouponsSelected;
        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Redrawing makes the old row lose its mark and the new one gain it. Null clears the mark from
     * all rows.
     */
    public void setCouponsSelected(Coupons CouponsSelected) {
        this.CouponsSelected = CouponsSelected;
        this.notifyDataSetChanged();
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
            convertView =inflater.inflate(R.layout.item_list_coupons_choose, null);
            holder.tv_price_icon = (TextView) convertView.findViewById(R.id.tv_price_icon_youhuiquan_use);
            holder.tv_style = (TextView) convertView.findViewById(R.id.tv_style_youhuiquan_use);
            holder.tv_confine = (TextView) convertView.findViewById(R.id.tv_confine_youhuiquan_use);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_youhuiquan_use);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price_youhuiquan_use);
            holder.iv_isChoose = (ImageView) convertView.findViewById(R.id.iv_isChoose);
            holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line_youhuiquan_use);
            holder.tv_price_zhe_youhuiquan = (TextView) convertView.findViewById(R.id.tv_price_zhe_youhuiquan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch sets an image, so a recycled row never keeps a stale mark. A selection with
        // an empty id marks no row. Otherwise each row whose id_encrypt equals the selected one is
        // marked.
        if (CouponsSelected != null && !StringUtil.isEmpty(CouponsSelected.getId_encrypt())) {
            if (CouponsSelected.getId_encrypt().equals(list.get(position).getId_encrypt())) {
                holder.iv_isChoose.setImageResource(R.drawable.youhuiquan_choose_yes);
            } else {
                holder.iv_isChoose.setImageResource(R.drawable.youhuiquan_choose_no);
            }
        } else {
            holder.iv_isChoose.setImageResource(R.drawable.youhuiquan_choose_no);
        }
        final Coupons coupons = list.get(position);
        // This list shows n_start_time and n_end_time, joined with " - ".
        holder.tv_time.setText(coupons.getN_start_time() + " - " + coupons.getN_end_time());
        holder.tv_style.setText(coupons.getType_new_desc());
        // If fromStr2 throws, the trace is printed and the confine view shows the plain limit text
        // of this item.
        try {
            holder.tv_confine.setText(SpannableStr.fromStr2(coupons.getLimit_desc()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_confine.setText(coupons.getLimit_desc());
        }
        // Type 3 shows the agio with the zhe view and hides the icon; any other type shows money
        // with the icon.
        if (SystemUtils.parseInt(list.get(position).getType()) == 3) {
            holder.tv_price_icon.setVisibility(View.GONE);
            holder.tv_price.setText(list.get(position).getAgio());
            holder.tv_price_zhe_youhuiquan.setVisibility(View.VISIBLE);
        } else {
            holder.tv_price_icon.setVisibility(View.VISIBLE);
            holder.tv_price.setText(list.get(position).getMoney());
            holder.tv_price_zhe_youhuiquan.setVisibility(View.GONE);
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
     * Caches the row's views in its tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView iv_line;
        TextView tv_time;
        TextView tv_price;
        TextView tv_price_icon;
        TextView tv_style;
        TextView tv_confine;
        TextView tv_price_zhe_youhuiquan;
        ImageView iv_isChoose;
    }
}

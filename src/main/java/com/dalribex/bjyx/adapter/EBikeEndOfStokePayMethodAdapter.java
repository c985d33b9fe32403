/*
 * Shows payment methods, one row each, with an icon, a title and a description. The description is
 * hidden when it is null. Value 6 shows the description in red through SpannableStr; other values
 * show it as plain text. Rows are recycled through ViewHolder, and each bind sets every shown
 * field again.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.util.SpannableStr;
import com.dalribex.sdk.AppContext;

import java.util.List;

public class EBikeEndOfStokePayMethodAdapter extends BaseAdapter {

    private Context mContext;
    private List<PayMethod> payMethodList;

    public EBikeEndOfStokePayMethodAdapter(Context context, List<PayMethod> payMethodList) {
        mContext = context;
        this.payMethodList = payMethodList;
    }

    @Override
    public int getCount() {
        return payMethodList.size();
    }

    @Override
    public Object getItem(int i) {
        return payMethodList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the item root's layout_ attributes
            // apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ebike_end_of_stoke_paymethod, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.icon_item_ebike_end_of_stoke_pay_method_iv = (ImageView) convertView.findViewById(R.id.icon_item_ebike_end_of_stoke_pay_method_iv);
            mViewHolder.title_item_ebike_end_of_stoke_pay_method_tv = (TextView) convertView.findViewById(R.id.title_item_ebike_end_of_stoke_pay_method_tv);
            mViewHolder.desc_item_ebike_end_of_stoke_pay_method_tv = (TextView) convertView.findViewById(R.id.desc_item_ebike_end_of_stoke_pay_method_tv);
            mViewHolder.item_ebike_end_of_stoke_pay_method_cb = (CheckBox) convertView.findViewById(R.id.item_ebike_end_of_stoke_pay_method_cb);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        PayMethod payMethod = payMethodList.get(i);
        AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(payMethod.getIcon(), mViewHolder.icon_item_ebike_end_of_stoke_pay_method_iv);
        mViewHolder.title_item_ebike_end_of_stoke_pay_method_tv.setText(payMethod.getTitle());
        // Set before the null check. The branches below either keep this text or replace it.
        mViewHolder.desc_item_ebike_end_of_stoke_pay_method_tv.setText(payMethod.getDesc());
        // Only null hides the description. An empty string still shows an empty, visible TextView.
        if (payMethod.getDesc() != null) {
            mViewHolder.desc_item_ebike_end_of_stoke_pay_method_tv.setVisibility(View.VISIBLE);
            // Method value 6 gets red colouring. If SpannableStr throws, the error is logged and
            // the plain text set above stays.
            if (payMethod.getValue()==6){
                try {
                    mViewHolder.desc_item_ebike_end_of_stoke_pay_method_tv.setText(SpannableStr.colorAdaptableStr(payMethod.getDesc(), Color.RED));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                mViewHolder.desc_item_ebike_end_of_stoke_pay_method_tv.setText(payMethod.getDesc());
            }
        }else {
            mViewHolder.desc_item_ebike_end_of_stoke_pay_method_tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The holder's fields are private, but the enclosing adapter can still reach them because the
     * holder is nested in it.
     */
    public static class ViewHolder {
        private ImageView icon_item_ebike_end_of_stoke_pay_method_iv;
        private TextView title_item_ebike_end_of_stoke_pay_method_tv;
        private TextView desc_item_ebike_end_of_stoke_pay_method_tv;
        private CheckBox item_ebike_end_of_stoke_pay_method_cb;
    }
}

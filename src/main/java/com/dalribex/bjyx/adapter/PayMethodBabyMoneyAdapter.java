/*
 * Backs a list of recharge payment methods: each row shows a method's icon, title and optional
 * description, and clicking a row records that method's value code as the selection. The selection
 * lives in one adapter field that the row click listeners write and getValueSelected reads, so a
 * caller handling the list's item click can read the new choice. Rows are inflated anew on every
 * getView call and get their icons through one shared downloader.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.PayMethod;
import com.dalribex.bjyx.util.SpannableStr;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 宝甲币充值支付方式适配器
 */
public class PayMethodBabyMoneyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds a PayMethod value code rather than a row index: with a default of 6 and a click on a
     * row whose value is 3, it becomes 3.
     */
    private int valueSelected;
    private List<PayMethod> payMethodList;
    /**
     * 图片下载器
     */
    private AbImageDownloader mAbImageDownloader = null;

    /**
     * defaultPayMethod seeds the selection. getValueSelected returns it until a
     * PayMethodChooseOnClickListener click replaces it.
     */
    public PayMethodBabyMoneyAdapter(Context context, List<PayMethod> payMethodList, int defaultPayMethod) {
        this.context = context;
        this.valueSelected = defaultPayMethod;
        this.payMethodList = payMethodList;
        // One downloader is shared by every row, sized 300×200, with the same placeholder for
        // loading, error and empty image.
        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setWidth(300);
        mAbImageDownloader.setHeight(200);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
    }

    @Override
    public int getCount() {
        // The list must be non-null; each element becomes one row, so an empty list shows no rows.
        return payMethodList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getValueSelected() {
        return valueSelected;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PayMethod payMethod = payMethodList.get(position);
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_dialog_choose_pay_method_baby_money, null);
        ImageView icon_iv = (ImageView) rootView.findViewById(R.id.icon_item_dialog_choose_pay_method_iv);
        TextView title_tv = (TextView) rootView.findViewById(R.id.title_item_dialog_choose_pay_method_tv);
        TextView desc_tv = (TextView) rootView.findViewById(R.id.desc_item_dialog_choose_pay_method_tv);
        /**图片显示*/
        mAbImageDownloader.display(icon_iv, payMethod.getIcon());
        title_tv.setText(payMethod.getTitle());
        desc_tv.setText(payMethod.getDesc());
        // A null description hides its line completely rather than leaving an empty gap.
        if (payMethod.getDesc() != null) {
            desc_tv.setVisibility(View.VISIBLE);
            // Value 6, the code PayMethodDialog maps to the "llapp" channel, gets a red
            // description. If SpannableStr throws, the plain text set above stays.
            if (payMethod.getValue() == 6) {
                try {
                    desc_tv.setText(SpannableStr.colorAdaptableStr(payMethod.getDesc(), Color.RED));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                desc_tv.setText(payMethod.getDesc());
            }
        } else {
            desc_tv.setVisibility(View.GONE);
        }
        // Each row gets its own listener holding that row's value code, so a click needs no
        // position lookup to know which method was chosen.
        rootView.setOnClickListener(new PayMethodChooseOnClickListener(payMethod.getValue()));
        return rootView;
    }

    class PayMethodChooseOnClickListener implements View.OnClickListener {
        /**
         * Copied from payMethod.getValue() when the row is built and not changed afterward.
         */
        private int value;

        public PayMethodChooseOnClickListener(int value) {
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Set before the forwarded item click so that a handler calling getValueSelected
            // already sees this row's value.
            valueSelected = value;
            // 选中后照常交给列表的点击：对话框按选中的方式支付
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // Passes the row's current position and an id of 0, matching what getItemId returns.
            list.performItemClick(v, list.getPositionForView(v), 0);
            // notifyDataSetChanged redraws the rows so they reflect the new selection.
            notifyDataSetChanged();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

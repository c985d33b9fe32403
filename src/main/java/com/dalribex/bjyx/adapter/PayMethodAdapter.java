package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.PayMethod;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 支付方式选择弹窗的适配器：点一行选中该支付方式，选中的一行高亮
 */
public class PayMethodAdapter extends BaseAdapter {
    private Context context;
    private int valueSelected;
    private List<PayMethod> payMethodList;
    private AbImageDownloader mAbImageDownloader = null;

    public PayMethodAdapter(Context context, List<PayMethod> payMethodList, int defaultPayMethod) {
        this.context = context;
        this.valueSelected = defaultPayMethod;
        this.payMethodList = payMethodList;
        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
        mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
    }

    @Override
    public int getCount() {
        return payMethodList.size();
    }

    @Override
    public Object getItem(int position) {
        return payMethodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getValueSelected() {
        return valueSelected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayMethod payMethod = payMethodList.get(position);
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_dialog_choose_pay_method_baby_money, null);
        mAbImageDownloader.display((ImageView) rootView.findViewById(R.id.icon_item_dialog_choose_pay_method_iv), payMethod.getIcon());
        ((TextView) rootView.findViewById(R.id.title_item_dialog_choose_pay_method_tv)).setText(payMethod.getTitle());
        TextView desc_tv = (TextView) rootView.findViewById(R.id.desc_item_dialog_choose_pay_method_tv);
        desc_tv.setText(payMethod.getDesc());
        desc_tv.setVisibility(payMethod.getDesc() != null ? View.VISIBLE : View.GONE);
        rootView.setBackgroundColor(payMethod.getValue() == valueSelected ? Color.parseColor("#FFE0B2") : Color.WHITE);
        rootView.setOnClickListener(new PayMethodChooseOnClickListener(payMethod.getValue()));
        return rootView;
    }

    class PayMethodChooseOnClickListener implements View.OnClickListener {
        private int value;

        public PayMethodChooseOnClickListener(int value) {
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            valueSelected = value;
            notifyDataSetChanged();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}

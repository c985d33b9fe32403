/*
 * Shows a list of Trip records, one row each, with time, start and end address, passenger count,
 * gearbox, brand and model, an on/off switch and a via-city line that is shown only when set. User
 * actions are not handled here but sent as broadcasts with action ReceiverCfg.TripSetConfig. Each
 * broadcast carries the trip under "ItemEntityObj" and an int "type": 0 for a switch change, with
 * a boolean "result", and 1 for a tap on the trip info area. Rows are reused through a ViewHolder
 * kept in the row's tag.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.ReceiverCfg;
import com.dalribex.bjyx.model.Trip;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.List;

/**
 * adapter
 * 行程设置
 */
public class TripSetAdapter extends BaseAdapter {

    /**
     * Built once in the constructor from the given context and reused for every new row.
     */
    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<Trip> mData;

    /**
     * The list is kept as passed and read on every call, so getCount and getView always see its
     * current contents.
     */
    public TripSetAdapter(Context ctx, List<Trip> data) {
        this.mContext = ctx;
        this.mData = data;

        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes whenever items move in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // Passing parent with attachToRoot false applies the parent's layout params but leaves
            // adding the row to the ListView.
            convertView = mInflater.inflate(R.layout.item_list_tripset, parent, false);
            holder.switchChb = (CheckBox) convertView.findViewById(R.id.switchChb);
            holder.tripInfoLayout = convertView.findViewById(R.id.tripInfoLayout);
            holder.itemLayout3 = convertView.findViewById(R.id.itemLayout3);

            holder.timeTxt = (TextView) convertView.findViewById(R.id.timeTxt);
            holder.begin_addressTxt = (TextView) convertView.findViewById(R.id.begin_addressTxt);
            holder.attach_person_numTxt = (TextView) convertView.findViewById(R.id.attach_person_numTxt);
            holder.end_addressTxt = (TextView) convertView.findViewById(R.id.end_addressTxt);
            holder.via_cityTxt = (TextView) convertView.findViewById(R.id.via_cityTxt);
            holder.gearboxTxt = (TextView) convertView.findViewById(R.id.gearboxTxt);
            holder.brand_and_model_nameTxt = (TextView) convertView.findViewById(R.id.brand_and_model_nameTxt);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Trip itemEntity = mData.get(position);

        holder.timeTxt.setText(itemEntity.getBegin_time());
        holder.attach_person_numTxt.setText(itemEntity.getAttach_person_num());
        holder.begin_addressTxt.setText(itemEntity.getBegin_address());
        holder.end_addressTxt.setText(itemEntity.getEnd_address());
        holder.gearboxTxt.setText(itemEntity.getGearbox());
        // Brand and model are joined with no separator, and a null part prints as the text null.
        holder.brand_and_model_nameTxt.setText(itemEntity.getBrand_name() + itemEntity.getModel_name());

        /*回收的视图不应触发上一行的监听*/
        holder.switchChb.setOnCheckedChangeListener(null);
        // Needed because the expired-trip listener disables the switch, and a reused row would
        // otherwise stay disabled for an active trip.
        holder.switchChb.setEnabled(true);
        // A trip counts as expired when status is "2" or its description says expired; both
        // getters must return non-null here.
        if (itemEntity.getStatus().equals("2") || itemEntity.getStatus_desc().equals("已过期")) {
            holder.switchChb.setChecked(false);
            holder.switchChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any toggle on an expired trip is undone and the switch is locked; no
                    // broadcast is sent for it.
                    buttonView.setChecked(false);
                    buttonView.setEnabled(false);
                }
            });
        } else {
            // On unless match_status is "0". It is set before the new listener is attached, so
            // binding a row sends no broadcast.
            holder.switchChb.setChecked(!itemEntity.getMatch_status().equals("0"));
            holder.switchChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Intent intent = new Intent();
                    // The trip is looked up again at click time by position, so Trip must be
                    // Serializable or the cast throws.
                    intent.putExtra("ItemEntityObj", (Serializable) mData.get(position));/*传递实体类对象*/
                    intent.putExtra("result", isChecked);
                    intent.putExtra("type", 0);/*用来判断打开开关还是行程页面*/
                    intent.setAction(ReceiverCfg.TripSetConfig);/*自定义广播*/
                    mContext.sendBroadcast(intent);
                }
            });
        }

        // Can be null, empty or the literal text "null"; all three hide the via-city row.
        String via_city = itemEntity.getVia_city();

        /*经过城市*/
        if (via_city != null && !TextUtils.isEmpty(via_city) && !via_city.equals("") && !via_city.equals("null")) {
            holder.itemLayout3.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout3.setVisibility(View.GONE);
        }
        // Set even when the row is hidden, so a reused row never keeps an earlier trip's city.
        holder.via_cityTxt.setText(via_city);

        /*进入行程详情*/
        holder.tripInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.putExtra("ItemEntityObj", (Serializable) mData.get(position));/*传递实体类对象*/
                // Type 1 asks the receiver to open the trip page; no "result" extra is added.
                intent.putExtra("type", 1);
                intent.setAction(ReceiverCfg.TripSetConfig);/*自定义广播*/
                mContext.sendBroadcast(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    class ViewHolder {
        private CheckBox switchChb;
        private View tripInfoLayout;
        private View itemLayout3;

        private TextView timeTxt;
        private TextView begin_addressTxt;
        private TextView attach_person_numTxt;
        private TextView end_addressTxt;
        private TextView via_cityTxt;
        private TextView gearboxTxt;
        private TextView brand_and_model_nameTxt;
    }
}

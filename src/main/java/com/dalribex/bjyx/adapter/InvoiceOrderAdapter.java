/*
 * Backs a list of orders that each carry a radio button, and keeps a running total and an id list
 * of the ticked orders. mDatas holds the rows, mStatusOrderList holds one checked flag per row at
 * the same index, and mOrderIdList holds the ids of the ticked rows. Paging calls replace or
 * extend the rows, select-all and cancel-all rewrite the flags, and a per-row click listener
 * toggles one flag. After each of these the current total is pushed to OnItemCheckedListener. The
 * flag list must be at least as long as mDatas before getView runs, since getView reads the flag
 * by position.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.Order;
import com.dalribex.sdk.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class InvoiceOrderAdapter extends BaseAdapter{

    /**已勾选订单的总金额*/
    private double mAmountSelectedItem = 0;
    private int mCountSelectedItem = 0;
    private Context mContext;
    private List<Order> mDatas;
    private List<Boolean> mStatusOrderList = new ArrayList<>();
    /**
     * Public and also replaceable through setmOrderIdList; the click listener adds and removes ids
     * in whatever list is set here, so that list must accept add and remove.
     */
    public List<String> mOrderIdList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemCheckedListener mOnItemCheckedListener;

    public InvoiceOrderAdapter(Context context) {
        this(context, new ArrayList<Order>());
    }

    public InvoiceOrderAdapter(Context context, List<Order> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
        // Adds one unchecked flag per row of mDatas, which is the same list as datas here.
        initOrderStatusNotSelcted(datas);
    }

    public List<String> getOrderIdList() {
        return mOrderIdList;
    }
     /**
      * Empties the current id list before swapping in the given one, so anyone still holding the
      * old list sees it cleared.
      */
     public void setmOrderIdList(List<String> mOrderIdList) {
         this.mOrderIdList.clear();
        this.mOrderIdList = mOrderIdList;
    }


    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        mOnItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_invoice_order, parent, false);
            viewHolder.statusRb = (RadioButton) convertView.findViewById(R.id.status_item_invoice_order_rb);
            viewHolder.orderIdTv = (TextView) convertView.findViewById(R.id.id_item_invoice_order_tv);
            viewHolder.brandTv = (TextView) convertView.findViewById(R.id.brand_item_invoice_order_tv);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_item_invoice_order_tv);
            viewHolder.amountTv = (TextView) convertView.findViewById(R.id.amount_item_invoice_order_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Order order = mDatas.get(position);
        // The listener is rebuilt on every bind because convertView rows are recycled and must
        // toggle the flag of their current position, not the one they were first built for.
        viewHolder.statusRb.setOnClickListener(new StatusOnClickListener(position));
        viewHolder.orderIdTv.setText(order.getOrder_id());
        viewHolder.brandTv.setText(order.getBrand());
        viewHolder.dateTv.setText(order.getCreate_time());
        viewHolder.amountTv.setText("¥" + order.getMoney());
        // Reads the stored flag rather than the button's own state, so a recycled row never
        // carries over the previous row's tick.
        viewHolder.statusRb.setChecked(mStatusOrderList.get(position));

        return convertView;
    }

    public void addFirstPageDatas(List<Order> datas) {
        if (datas != null && mDatas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();

            mStatusOrderList.clear();
            // The status list was just cleared and mDatas now equals datas, so this adds exactly
            // one unchecked entry per row; the checked ids and their total start again too.
            initOrderStatusNotSelcted(datas);
            mOrderIdList.clear();
            mAmountSelectedItem = 0;
            mCountSelectedItem = 0;
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(mAmountSelectedItem);
            }
        }
    }

    /**
     * Appends a further page while keeping the current ticked ids and total, and reports the
     * unchanged total to the listener.
     */
    public void addOtherPageDatas(List<Order> datas) {
        if (datas != null && mDatas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();

            initOrderStatusNotSelcted(datas);

            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(mAmountSelectedItem);
            }
        }
    }
//勾选全部订单
    public void addAllPageDatas(List<Order> datas ,double allMoney) {
        // Marks every row in mDatas as ticked and lists all their ids, but takes the total from
        // allMoney rather than summing the rows; datas only guards against null.
        if (datas != null && mDatas != null) {
            mAmountSelectedItem = allMoney;
            initOrderStatusSelected(datas);
            notifyDataSetChanged();
                if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(mAmountSelectedItem);
            }
        }
    }
    /**
     * Unticks every row and zeroes the total; the flags are rebuilt from mDatas, and datas only
     * serves as a null check.
     */
    public void cancelAllSelcted(List<Order> datas) {
        if (datas != null && mDatas != null) {
            mAmountSelectedItem = 0;
            mStatusOrderList.clear();
            mOrderIdList.clear();
            initOrderStatusNotSelcted(datas);
            notifyDataSetChanged();
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(mAmountSelectedItem);
            }
        }
    }
    /**
     * Receives the running total of ticked orders after each change to the selection or the rows.
     */
    public interface OnItemCheckedListener {
        void OnItemChecked(double amount);
    }

    private void initOrderStatusNotSelcted(List<Order> datas) {
        for (int i = 0; i < mDatas.size(); i++) {
            mStatusOrderList.add(false);
        }
    }
    private void initOrderStatusSelected(List<Order> datas) {
        mStatusOrderList.clear();
        mOrderIdList.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            mStatusOrderList.add(true);
            mOrderIdList.add(mDatas.get(i).getOrder_id());
        }
    }


    class ViewHolder {
        RadioButton statusRb;
        TextView orderIdTv;
        TextView brandTv;
        TextView dateTv;
        TextView amountTv;
    }

    @NBSInstrumented
    private class StatusOnClickListener implements View.OnClickListener {

        private int mPosition;

        public StatusOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Flips the flag first, so the branch below reads the new state: true means the row
            // was just ticked.
            mStatusOrderList.set(mPosition, !mStatusOrderList.get(mPosition));

            // The order's money string must parse as a number, otherwise parseDouble throws
            // NumberFormatException after the flag has already been flipped.
            double money = Double.parseDouble(mDatas.get(mPosition).getMoney());

            Log.d("mAmountSelectedItem", "money: "+mAmountSelectedItem);
            if (mStatusOrderList.get(mPosition)) {
                mCountSelectedItem ++;
                // For example ticking orders of 10.5 and 20 gives a total of 30.5; unticking the
                // first then leaves 20.0.
                mAmountSelectedItem = add(mAmountSelectedItem, money);
                Log.d("mAmountSelectedItem+", "onClick: "+mAmountSelectedItem);
                mOrderIdList.add(mDatas.get(mPosition)
                        .getOrder_id());
            } else {
                mCountSelectedItem --;
                mAmountSelectedItem = sub(mAmountSelectedItem, money);
                Log.d("mAmountSelectedItem-", "onClick: "+mAmountSelectedItem);
                String orderId=mDatas.get(mPosition).getOrder_id();
                // remove(Object) drops only the first matching id and returns false when none is
                // found, which the log line records.
                boolean isTrue=mOrderIdList.remove(orderId);
                LogUtil.i("InvoiceOrderAdapter",isTrue+"size = "+mOrderIdList.size());
            }

            // Redraws the rows so their buttons match the flags, then reports the new total.
            notifyDataSetChanged();
            if (mOnItemCheckedListener != null) {
                mOnItemCheckedListener.OnItemChecked(mAmountSelectedItem);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    /**
     * Truncates toward zero at two decimals, working from the exact binary value of d, e.g. 1.999
     * gives 1.99 and -1.999 gives -1.99.
     */
    public double formatDouble(double d) {
        BigDecimal bg = new BigDecimal(d).setScale(2, RoundingMode.DOWN);
        return bg.doubleValue();
    }

    /**
     * 提供（相对）精确的加法运算。
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public  double add(Double v1,Double v2){
        // Going through toString lets BigDecimal add the short decimal forms, so 0.1 plus 0.2
        // yields 0.3 rather than the double sum 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.add(b2).doubleValue();
    }


    /**
     * 提供（相对）精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */

    public  double sub(Double v1,Double v2){
        // Same toString route as add, so 0.3 minus 0.1 yields 0.2 instead of the double result
        // 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.subtract(b2).doubleValue();
    }
}

/*
 * Shows read-only invoice records in a list, one row per Invoice with its amount, title, creation
 * time and status text. Rows are filled through the view holder pattern. The two paging methods
 * either replace the list with the first page or append a later page, and each then redraws.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.Invoice;

import java.util.ArrayList;
import java.util.List;

public class InvoiceRecordAdapter extends BaseAdapter{

    private Context mContext;
    private List<Invoice> mDatas;
    private LayoutInflater mLayoutInflater;

    public InvoiceRecordAdapter(Context context) {
        this(context, new ArrayList<Invoice>());
    }

    public InvoiceRecordAdapter(Context context, List<Invoice> datas) {
        mContext = context;
        mDatas = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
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
        // Inflating with the parent but without attaching keeps the list's layout params while
        // leaving attachment to the list; the holder caches the four lookups so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_invoice_record, parent, false);
            viewHolder.creditTv = (TextView) convertView.findViewById(R.id.credit_item_invoice_record_tv);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_item_invoice_record_tv);
            viewHolder.dateTv = (TextView) convertView.findViewById(R.id.date_item_invoice_record_tv);
            viewHolder.statusTv = (TextView) convertView.findViewById(R.id.status_item_invoice_record_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Invoice invoice = mDatas.get(position);
        viewHolder.creditTv.setText(invoice.getAmount());
        viewHolder.nameTv.setText(invoice.getTitle());
        viewHolder.dateTv.setText(invoice.getCreate_time());
        viewHolder.statusTv.setText(invoice.getStatus_desc());

        return convertView;
    }

    /**
     * Clears and refills the same list object the adapter was built with, so a list passed to the
     * constructor changes too; a null page is ignored.
     */
    public void addFirstPageDatas(List<Invoice> datas) {
        if (datas != null && mDatas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a later page after the rows already shown; a null page is ignored.
     */
    public void addOtherPageDatas(List<Invoice> datas) {
        if (datas != null && mDatas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView creditTv;
        TextView nameTv;
        TextView dateTv;
        TextView statusTv;
    }
}

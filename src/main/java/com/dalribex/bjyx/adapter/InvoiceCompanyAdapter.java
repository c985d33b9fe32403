package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.interf.OnItemClickListener;
import com.dalribex.bjyx.interf.OnItemLongClickListener;
import com.dalribex.bjyx.model.Company;

import java.util.List;

/**
 * 开票单位列表：点一行选中该单位（选中的一行高亮），最后一行是“添加公司”
 */
public class InvoiceCompanyAdapter extends RecyclerView.Adapter<InvoiceCompanyAdapter.Holder> {
    private Context context;
    private List<Company> datas;
    private int selectedPosition = -1;
    private OnItemClickListener<Company> onItemClickListener;
    private OnItemLongClickListener<Company> onItemLongClickListener;

    public InvoiceCompanyAdapter(Context context, List<Company> datas) {
        this.context = context;
        this.datas = datas;
    }

    public List<Company> getDatas() {
        return datas;
    }

    /** 选中的单位；未选或选的是“添加公司”时为 null */
    public Company getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < datas.size() - 1 ? datas.get(selectedPosition) : null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void addItemDataForPosition(Company company, int position) {
        datas.add(position, company);
        notifyDataSetChanged();
    }

    public void removeItemDataForPosition(int position) {
        datas.remove(position);
        if (selectedPosition == position) {
            selectedPosition = -1;
        } else if (selectedPosition > position) {
            selectedPosition--;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<Company> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<Company> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_invoice_company, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Company company = datas.get(position);
        holder.title.setText(company.getTitle());
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.parseColor("#FFE0B2") : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                if (p < datas.size() - 1) {
                    setSelectedPosition(p);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClck((ViewGroup) v.getParent(), v, company, p);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick((ViewGroup) v.getParent(), v, company, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_item_invoice_company_tv);
        }
    }
}

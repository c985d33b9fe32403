/*
 * Adapter that turns BalanceDetail records into rows showing date, title, amount and available
 * balance. It keeps the caller's list reference, so changes the caller makes in place appear after
 * notifyDataSetChanged. Row views are reused through a ViewHolder tag. The amount is coloured
 * green, orange or grey by the settle type.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.BalanceDetail;

import java.util.List;

public class BalanceDetailD extends BaseAdapter {

	Context context;
	private List<BalanceDetail> dailylist;
	/**
	 * Loaded whenever a new row is inflated; the first row always inflates, so these are set
	 * before any row uses them.
	 */
	private ColorStateList csl_green,csl_orange,csl_999; 
	public BalanceDetailD(Context context, List<BalanceDetail> dailylist) {
		super();
		this.context = context;
		this.dailylist = dailylist;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return dailylist != null ? dailylist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_finance_balancedetail_item, null);

			viewHolder.dailyDate = (TextView) convertView
					.findViewById(R.id.balancedetail_date);
			viewHolder.dailyTitle = (TextView) convertView
					.findViewById(R.id.balancedetail_moneytype);
			viewHolder.dailyAmount = (TextView) convertView
					.findViewById(R.id.balancedetail_money);
			viewHolder.dailyBalance = (TextView) convertView
					.findViewById(R.id.balancedetail_balance);
			Resources resource = context.getResources();
			csl_green = resource.getColorStateList(R.color.c_green);
			csl_orange = resource.getColorStateList(R.color.c_orange);
			csl_999 = resource.getColorStateList(R.color.c_999);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null record leaves a reused row showing whatever it last displayed.
		BalanceDetail daily = dailylist.get(position);

		if (daily != null) {
			viewHolder.dailyDate.setText(daily.getCreate_time());

			viewHolder.dailyAmount.setText(daily.getAmount());//金额

			viewHolder.dailyBalance.setText("可用余额:" + daily.getAvailable_amount());
			// Type "1" is green and "2" is orange; any other value, including null, is grey.
			if ("1".equals(daily.getSellte_type())) {// 显示绿色
				viewHolder.dailyAmount.setTextColor(csl_green);
			} else if("2".equals(daily.getSellte_type())){// 显示橙色
				viewHolder.dailyAmount.setTextColor(csl_orange);
			}else{
				viewHolder.dailyAmount.setTextColor(csl_999);
			}

			viewHolder.dailyTitle.setText(daily.getTitle());
		}

		return convertView;
	}

	class ViewHolder {
		TextView dailyDate; // 日期
		TextView dailyTitle; // 标题
		TextView dailyAmount; // 收入 支出
		TextView dailyBalance; // 余额
	}
}

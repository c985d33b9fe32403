package com.dalribex.bjyx.my;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CostBean;

import java.util.List;

/**
 * 费用结算账单。CostBean.flag：0 分组标题，1 车主可改的费用 (超时费、其它费用)，2 普通费用，
 * 3 订单号与租金 (点击看租金明细)，4 租客可操作的优惠券 (选择或移除)。
 */
public class ReservationCostClearHourRentedAdapter extends BaseAdapter {

	public interface ReservationCostClearDListener {
		/** 点击租金行，显示租金明细 */
		void transfermsg(String title, String content);

		/** 优惠券：0 移除，1 选择 */
		void operationCoupon(int type);
	}

	private Context context;
	private List<CostBean> list;
	private boolean isChedong;
	private ReservationCostClearDListener listener;
	private Handler handler;

	public ReservationCostClearHourRentedAdapter(Context context, List<CostBean> list, boolean isChedong,
			ReservationCostClearDListener listener, Handler handler) {
		this.context = context;
		this.list = list;
		this.isChedong = isChedong;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 可编辑行每次新建，避免复用时输入监听串行
		View view = LayoutInflater.from(context).inflate(R.layout.item_cost_clear, parent, false);
		final CostBean bean = list.get(position);
		TextView title = (TextView) view.findViewById(R.id.item_cost_clear_title_tv);
		TextView value = (TextView) view.findViewById(R.id.item_cost_clear_value_tv);
		EditText edit = (EditText) view.findViewById(R.id.item_cost_clear_value_et);
		TextView op = (TextView) view.findViewById(R.id.item_cost_clear_op_tv);
		TextView remark = (TextView) view.findViewById(R.id.item_cost_clear_remark_tv);
		title.setText(bean.getTitle());
		value.setText(bean.getValue());
		if (!TextUtils.isEmpty(bean.getRemark())) {
			remark.setVisibility(View.VISIBLE);
			remark.setText(bean.getRemark());
		}
		view.findViewById(R.id.item_cost_clear_line).setVisibility(bean.isShowLine() || bean.getFlag() == 3 ? View.VISIBLE : View.INVISIBLE);
		switch (bean.getFlag()) {
			case 0:
				title.setTypeface(Typeface.DEFAULT_BOLD);
				break;
			case 1:
				// 车主填写的费用，且只在未结算 (-1 首次、-2 重新申请) 时可改
				if (isChedong && (bean.getSellte_status() == -1 || bean.getSellte_status() == -2)) {
					value.setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);
					edit.setText(bean.getValue());
					edit.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							bean.setValue(s.toString());
						}
					});
				}
				break;
			case 3:
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.transfermsg(bean.getTitle(), bean.getValue());
					}
				});
				break;
			case 4:
				// 已用优惠券时可移除，否则去选择
				final boolean used = !TextUtils.isEmpty(bean.getValue()) && !bean.getValue().startsWith("0");
				op.setVisibility(View.VISIBLE);
				op.setText(used ? "移除" : "选择优惠券");
				op.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.operationCoupon(used ? 0 : 1);
						handler.sendEmptyMessage(0);
					}
				});
				break;
			default:
				break;
		}
		return view;
	}
}

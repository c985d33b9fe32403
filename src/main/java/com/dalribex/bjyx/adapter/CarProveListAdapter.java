/*
 * Shows car verification records as list rows. Each row has brand, status text, plate number,
 * registration year, mileage and location, most with a Chinese label. setList swaps the backing
 * list and redraws, and the bottom divider is hidden on the final row.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CarProveM;

import java.util.List;

public class CarProveListAdapter extends BaseAdapter {

	Context context;
	List<CarProveM> list;
	/**
	 * One holder field is reassigned on every getView call, so it is meaningful only during the
	 * current call.
	 */
	ViewHolder holder;

	public CarProveListAdapter(Context context, List<CarProveM> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public List<CarProveM> getList() {
		return list;
	}

	/**
	 * The list must not be null, because getCount calls size() on it.
	 */
	public void setList(List<CarProveM> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View converView, ViewGroup parent) {

		if (converView == null) {
			holder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.car_prove_list_item, null);
			holder.car_item_title = (TextView) converView.findViewById(R.id.car_item_title);
			holder.car_item_state = (TextView) converView.findViewById(R.id.car_item_state);
			holder.car_item_name = (TextView) converView.findViewById(R.id.car_item_name);
			holder.company_item_time = (TextView) converView.findViewById(R.id.company_item_time);
			holder.car_item_mile = (TextView) converView.findViewById(R.id.car_item_mile);
			holder.car_item_adress = (TextView) converView.findViewById(R.id.car_item_adress);
			holder.car_item_divider_bottom = converView.findViewById(R.id.car_item_divider_bottom);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		CarProveM carProveItem = list.get(position);

		// Recycled views may come from the last row, so the else branch must show the divider
		// again.
		if (position == list.size() - 1) {
			holder.car_item_divider_bottom.setVisibility(View.GONE);
		} else {
			holder.car_item_divider_bottom.setVisibility(View.VISIBLE);
		}

		// Values are concatenated after their labels, so a null value appears as the text null.
		holder.car_item_title.setText("车辆品牌：" + carProveItem.getCar_brand_name());
		holder.car_item_state.setText(carProveItem.getVerify_status_desc());
		holder.car_item_name.setText("车辆牌号：" + carProveItem.getCar_plate_no());
		holder.company_item_time.setText("注册日期：" + carProveItem.getCar_year());
		holder.car_item_mile.setText("行驶里程：" + carProveItem.getCar_mile());
		holder.car_item_adress.setText("车辆位置：" + carProveItem.getCar_address());

		return converView;
	}

	class ViewHolder {
		TextView car_item_title, car_item_name, car_item_mile, car_item_adress, car_item_state, company_item_time;
		View car_item_divider_bottom;
	}

}

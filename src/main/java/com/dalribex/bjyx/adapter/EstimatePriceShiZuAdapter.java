/*
 * Shows the lines of a price estimate: an item name followed by a colon, the unit price, a count
 * marked with ×, and a line total. Rows are recycled through ViewHolder.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.EstimatePriceShiZu;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

/**
 * 时租独立车价格预估适配器
 * */
public class EstimatePriceShiZuAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater=null;
	private List<EstimatePriceShiZu> list;
	
	public EstimatePriceShiZuAdapter(Context context,List<EstimatePriceShiZu> list) {
		mContext=context;
		mInflater=LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			// Inflated against the parent without attaching, so the item root's layout_ attributes
			// apply.
			view=mInflater.inflate(R.layout.item_estimate_price, parent, false);
			holder.type_name = (TextView) view.findViewById(R.id.item_project_name);
			holder.unit_price = (TextView) view.findViewById(R.id.item_feeEach);
			holder.num = (TextView) view.findViewById(R.id.item_number);
			holder.price = (TextView) view.findViewById(R.id.item_total_fee);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
			view=convertView;
		}
		EstimatePriceShiZu desc=list.get(position);
		// A colon is appended, so a name "X" shows as "X:".
		holder.type_name.setText(desc.getType_name()+":");
		holder.unit_price.setText(desc.getUnit_price());
		// When StringUtil.isEmpty reports the count as empty, it is shown unchanged. Otherwise it
		// gets a × prefix, so "3" shows as "×3".
		if(StringUtil.isEmpty(desc.getNum())){
			holder.num.setText(desc.getNum());
		}else{
			holder.num.setText("×"+desc.getNum());
		}
		holder.price.setText(desc.getPrice());
		return view;
	}
	
	class ViewHolder{
		private TextView type_name;
		private TextView unit_price;
		private TextView num;
		private TextView price;
		
	}

}

/*
 * Builds one grid cell per Startdata entry, showing its name, a progress bar set to its raw value
 * and a text score of half that value rounded to one decimal place.
 */
package com.dalribex.bjyx.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.Startdata;
import com.dalribex.sdk.util.SystemUtil;

import java.math.BigDecimal;
import java.util.List;

public class AssessGridViewD extends BaseAdapter {

	Context context;
	List<Startdata> mapList;

	public AssessGridViewD(Context context, List<Startdata> mapList) {
		this.context = context;
		this.mapList = mapList;
	}

	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, so convertView is not reused and each cell's views
		// are looked up again.
		convertView = LayoutInflater.from(context).inflate(R.layout.car_detail_assess_gridview_item, null);
		TextView tv_zt = (TextView) convertView.findViewById(R.id.cd_assess_title);
		TextView tv_fs = (TextView) convertView.findViewById(R.id.cd_assess_txt);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.cd_assess_title_progressBar);
		Startdata map = mapList.get(position);

		progressBar.setProgress(map.getValue());

		// The score is value / 2 rounded half up to one place: 7 gives 3.5, 9 gives 4.5 and 8
		// gives 4.0, which is displayed as the text 4.0.
		double star = SystemUtil.parseDouble("" + map.getValue()) / 2;
		BigDecimal df = new BigDecimal(star);

		star = df.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		String starShu = (star + "").substring(0, (star + "").indexOf(".") + 1);
		String starting = (star + "").substring((star + "").indexOf(".") + 1, (star + "").length());

		if (starting.equals("0")) {
			Float.valueOf(starShu + starting);
		} else {
			Float.valueOf(starShu + "5");
		}
		tv_zt.setText(map.getName());
		tv_fs.setText(star + "");
		return convertView;
	}

}

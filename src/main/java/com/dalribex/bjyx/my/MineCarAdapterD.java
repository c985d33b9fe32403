package com.dalribex.bjyx.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.MineCartagStatus;
import com.dalribex.bjyx.model.MoreSeting;

/**
 * 我的座驾待完善项目。不带 MoreSeting 时（我的座驾）每行显示完善状态 tag（"0" 待完善，"1" 已完善，"-1" 不显示）；
 * 带 MoreSeting 时（车辆基本信息）每行显示已填写的内容。行的顺序即点击的位置。
 */
public class MineCarAdapterD extends BaseAdapter {
	private Context context;
	private MoreSeting moreSeting;
	private MineCartagStatus tagStatus;
	private String[] names;
	private String[] values;

	public MineCarAdapterD(Context context, MoreSeting moreSeting, Object unused, MineCartagStatus tagStatus, boolean isFromShijia) {
		this.context = context;
		this.moreSeting = moreSeting;
		this.tagStatus = tagStatus;
		names = new String[]{"基本信息", "交车位置", "出租价格", "座驾图片", "证件信息", "座驾描述"};
		values = new String[]{moreSeting.getPlate_no(), moreSeting.getAddress(), moreSeting.getDay_price() + "元/天",
				moreSeting.getPicture_count() + "张", moreSeting.getVerify_status(), ""};
	}

	public MineCarAdapterD(Context context, Object unused, MineCartagStatus tagStatus, boolean isFromShijia) {
		this.context = context;
		this.tagStatus = tagStatus;
		names = isFromShijia ? new String[]{"基本信息", "交车位置", "证件信息", "证件上传", "座驾描述", "车载盒子"}
				: new String[]{"基本信息", "交车位置", "出租价格", "证件信息", "座驾描述", "车载盒子"};
		values = new String[]{tag(tagStatus.getBasic()), tag(tagStatus.getAddress()),
				tag(isFromShijia ? tagStatus.getAuthentication() : tagStatus.getPrice()), tag(tagStatus.getAuthentication()),
				tag(tagStatus.getDescription()), ""};
	}

	private static String tag(String status) {
		return "1".equals(status) ? "已完善" : "0".equals(status) ? "待完善" : "";
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.imjiake_item, null);
		}
		((TextView) convertView.findViewById(R.id.imjiake_name_tv)).setText(names[position]);
		((TextView) convertView.findViewById(R.id.imjiake_status_tv)).setText(values[position] == null ? "" : values[position]);
		return convertView;
	}
}

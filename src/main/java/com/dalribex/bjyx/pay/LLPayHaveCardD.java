package com.dalribex.bjyx.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.LLPayHaveCardM;

import java.util.List;

/**
 * 连连支付已绑定的银行卡列表：银行图标、银行名和卡号尾号
 */
public class LLPayHaveCardD extends BaseAdapter {
	private Context context;
	private List<LLPayHaveCardM> list;
	private AbImageDownloader mAbImageDownloader;

	public LLPayHaveCardD(Context context, List<LLPayHaveCardM> list) {
		this.context = context;
		this.list = list;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.llpay_card_item, null);
		}
		LLPayHaveCardM card = list.get(position);
		mAbImageDownloader.display((ImageView) convertView.findViewById(R.id.icon_image), card.getIcon_url());
		((TextView) convertView.findViewById(R.id.card_name)).setText(card.getBank_name());
		// “使用其他银行卡付款”一项没有卡号
		((TextView) convertView.findViewById(R.id.card_content)).setText(card.getCard_no() == null ? "" : "(尾号" + card.getCard_no() + ")");
		return convertView;
	}
}

/*
 * Supplies rows for a list of verification items taken from one section of a VipMemberUpgrade
 * response, chosen by the type string given at construction. Each row is drawn either as a
 * two-line black-card banner or as a normal item with title, description, score and status icon.
 * Row views are recycled through a ViewHolder kept in the view tag. The status of the last normal
 * row bound is stored in a field that getVerifyStatus reads back.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.VipMemberUpgrade;

import java.util.ArrayList;

public class MembershipUpgradeCertification extends BaseAdapter {
	private Context context;
	private String type;
	static class ViewHolder {
		LinearLayout member_center_list_item_layout;
		TextView attestation_name, attestation_hint,attestation_hint_score;
		/**
		 * Captured once at inflation, so a recycled row can get back its layout-defined title
		 * color after an unverified row has set it to gray.
		 */
		ColorStateList attestation_name_colors;
		ImageView attestation_hint_img,my_level_show_txt,my_level_show_txt_prgress;
		LinearLayout member_center_black_card_layout;
		TextView back_card_tv1,back_card_tv2;
	}
	private ArrayList<VipMemberUpgrade.VerifyItemInfo> list;
	/**
	 * Overwritten by each normal row bound in getView, so it holds the status of the most recently
	 * drawn such row, not of any fixed position.
	 */
	private int verifyStatus;
	private String certificate_type;

	/**
	 * The type selects one of four sections of list.detail (basic, current_verify, verify or
	 * more), and the adapter keeps a reference to that section's list.
	 */
	public MembershipUpgradeCertification(Context context, VipMemberUpgrade list, String type) {
		this.context = context;
		this.type = type;
		if(type.equals("basic")){
			this.list = list.detail.basic.list;
		}else if(type.equals("current_verify")){
			this.list = list.detail.current_verify.list;
		}else if(type.equals("verify")){
			this.list = list.detail.verify.list;
		}else if(type.equals("more")){
			this.list = list.detail.more.list;
		}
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
		// The position doubles as the id, so an id only matches its item while the list keeps its
		// order.
		return position;
	}
	
	public String getListType(){
		return type;
	}
	/**
	 * 获取列表view的办法
	 */
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and every findViewById lookup happen only for a fresh view; a recycled view
		// brings its holder back through the tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.memberupgrade_item, null);
			holder = new ViewHolder();
			holder.member_center_list_item_layout = (LinearLayout) converView.findViewById(R.id.member_center_list_item_layout);
			holder.attestation_name = (TextView) converView.findViewById(R.id.attestation_name);
			holder.attestation_name_colors = holder.attestation_name.getTextColors();
			holder.attestation_hint = (TextView) converView.findViewById(R.id.attestation_hint);
			holder.attestation_hint_score = (TextView) converView.findViewById(R.id.attestation_hint_score);
			holder.attestation_hint_img = (ImageView) converView.findViewById(R.id.attestation_hint_img);
			holder.member_center_black_card_layout = (LinearLayout) converView.findViewById(R.id.member_center_black_card_layout);
			holder.back_card_tv1 = (TextView) converView.findViewById(R.id.back_card_tv1);
			holder.back_card_tv2 = (TextView) converView.findViewById(R.id.back_card_tv2);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		try {
			 
			VipMemberUpgrade.VerifyItemInfo info = list.get(position);
			// A title with this marker and no certificate_type goes to the banner layout instead
			// of the normal row. The two layouts always swap visibility together, so a recycled
			// view never shows both.
			if(info.title.contains("黑金卡") && TextUtils.isEmpty(info.certificate_type)){
				holder.member_center_list_item_layout.setVisibility(View.GONE);
				holder.member_center_black_card_layout.setVisibility(View.VISIBLE);
				// Splits at the first comma and keeps the comma on the first line: for "A,B" the
				// index is 1, giving "A," and "B". With no comma, or a comma at index 0, both
				// banner texts keep their earlier contents.
				int length = info.title.indexOf(",");
				if(length > 0){
					holder.back_card_tv1.setText(info.title.subSequence(0, length+1));
					holder.back_card_tv2.setText(info.title.subSequence(length+1, info.title.length()));
				}
			}else{
				holder.member_center_list_item_layout.setVisibility(View.VISIBLE);
				holder.member_center_black_card_layout.setVisibility(View.GONE);
				holder.attestation_name.setText(info.title);
				holder.attestation_hint.setText(info.desc);
				// verify_status is a numeric string. A non-numeric value throws, and the catch
				// below stops binding for this row while the row is still returned.
				verifyStatus = Integer.valueOf(info.verify_status);
				// Status 2 shows the score in green with a leading plus sign, the green tick and
				// the original title color. Any other status shows the plain score, the plain icon
				// and a gray title.
				if(verifyStatus ==2){
					holder.attestation_hint_score.setText(Html.fromHtml("<font color='#46a101'>+" + info.score + "</font>"));
					holder.attestation_hint_img.setImageResource(R.drawable.icon_green_right);
					holder.attestation_name.setTextColor(holder.attestation_name_colors);
				}else{
					holder.attestation_hint_score.setText(info.score);
					holder.attestation_hint_img.setImageResource(R.drawable.icon_right);
					holder.attestation_name.setTextColor(context.getResources().getColor(R.color.blackgray));
				}
			}
			 
		} catch (Exception e) {
		}
		return converView;
	}
	public int getVerifyStatus(){
		return verifyStatus;
	}
}

/*
 * Expandable list adapter for authentication items. Each group row shows a title, a reminder line
 * and an expand arrow. Each child row shows an item's title, score, multi-entry hint, status text
 * and a check icon or an arrow. Group i's children are read from childData.get(i), so the two
 * lists must stay aligned by index. The child status text is set in several passes, and whenever
 * child data exists, the last pass replaces it with the item's desc.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.AddAuthenticationChildM;
import com.dalribex.bjyx.model.AddAuthenticationM;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

public class AddAuthenticationD extends BaseExpandableListAdapter {

	private Context mContext;
	private List<AddAuthenticationM> mGroupData;
	private List<List<AddAuthenticationChildM>> mChildData;
	private LayoutInflater mLayoutInflater;
	/**
	 * Both holder fields are reassigned on every getGroupView or getChildView call and refer only
	 * to the row currently being built.
	 */
	private ViewGroudHolder mGroudHolder = null;
	private ViewChildHolder mChildHolder = null;

	public AddAuthenticationD(Context mContext,
			List<AddAuthenticationM> groupData,
			List<List<AddAuthenticationChildM>> childData) {
		this.mContext = mContext;
		this.mGroupData = groupData;
		this.mChildData = childData;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This throws if childData has fewer entries than groupData, because the count comes from
		// the inner list at the same index.
		return mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			mGroudHolder = new ViewGroudHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.add_authentication_item, null);
			mGroudHolder.group_name = (TextView) convertView
					.findViewById(R.id.my_head_name);
			mGroudHolder.group_reminder = (TextView) convertView
					.findViewById(R.id.my_head_reminder);
			mGroudHolder.my_head_img = (ImageView) convertView
					.findViewById(R.id.my_head_img);
			mGroudHolder.add_auth_group_divide =  convertView
					.findViewById( R.id.add_auth_group_divide);
			convertView.setTag(mGroudHolder);
		} else {
			mGroudHolder = (ViewGroudHolder) convertView.getTag();
		}
		// The reminder starts as an empty string, so when there is no group data the text is blank
		// and the contains checks below still run.
		String  reminder = "";
		
		//名称
		if (mGroupData != null && !mGroupData.isEmpty()) {
			mGroudHolder.group_name.setText(mGroupData.get(groupPosition).getTitle());
			reminder = mGroupData.get(groupPosition).getReminder();
		}
		// When a group's own reminder is empty, the group's total_score_desc is shown in its
		// place.
		if(StringUtil.isEmpty(reminder)&&mGroupData.size()>0){
			//其他标签显示总分提示，
			reminder = mGroupData.get(groupPosition).getTotal_score_desc();
		}
		mGroudHolder.group_reminder.setText(reminder);
		//分数提示
		if(reminder.contains("非必选")||reminder.contains("分")){
			mGroudHolder.group_reminder.setTextColor( mContext.getResources().getColor( R.color.c_a6a6a6 ) );
		}else{
			mGroudHolder.group_reminder.setTextColor( mContext.getResources().getColor( R.color.upimg_red ) );
		}
		// The divider is hidden only for the first group, at position 0; every other group shows
		// it.
		if(groupPosition==0){
			mGroudHolder.add_auth_group_divide.setVisibility(View.GONE);
		}else{
			mGroudHolder.add_auth_group_divide.setVisibility(View.VISIBLE);
		}
		// The arrow is set on every call because a recycled view keeps the image from the group it
		// showed before.
		if (isExpanded) {
			mGroudHolder.my_head_img
					.setBackgroundResource(R.drawable.group_iocn_top);
		} else {
			mGroudHolder.my_head_img
					.setBackgroundResource(R.drawable.group_iocn_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPositifon, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mChildHolder = new ViewChildHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.add_authentication_child_item, null);
			mChildHolder.tv_Name = (TextView) convertView
					.findViewById(R.id.my_child_name_name);
			mChildHolder.tv_count = (TextView) convertView
					.findViewById(R.id.my_child_name_count);
			mChildHolder.tv_count_desc = (TextView) convertView
					.findViewById(R.id.my_child_name_count_desc);
			mChildHolder.line_txt = convertView
					.findViewById(R.id.line);
			mChildHolder.tv_Operation = (TextView) convertView
					.findViewById(R.id.my_child_txt);
			mChildHolder.my_item_right = (ImageView) convertView
					.findViewById(R.id.my_item_right);
			convertView.setTag(mChildHolder);
		} else {
			mChildHolder = (ViewChildHolder) convertView.getTag();
		}

		// The status defaults to 0 when there is no child data, which selects the 0 branch below.
		int verify_status = 0;
		if (mChildData != null && !mChildData.isEmpty()) {
			verify_status = mChildData.get(groupPositifon).get(childPosition).getVerify_status();
		}
		Drawable drawable_user = null ;
		// Status 2 adds a left drawable with bounds from (2,2) to its minimum size and hides the
		// right arrow. Every other status clears the drawable and shows the arrow, which recycled
		// rows need.
		if (verify_status == 2) {
		    drawable_user = mContext
					.getResources().getDrawable(R.drawable.jiake_right);
			drawable_user.setBounds(2, 2, drawable_user.getMinimumWidth(), drawable_user.getMinimumHeight());
			mChildHolder.tv_Operation.setCompoundDrawables(drawable_user, null, null, null);
			mChildHolder.my_item_right.setVisibility(View.INVISIBLE);
		}else{
			mChildHolder.my_item_right.setVisibility(View.VISIBLE);
			mChildHolder.tv_Operation.setCompoundDrawables(null, null, null, null);
		}
		// Statuses 1, 0 and -1 map to a waiting-for-review, a rejected and a please-upload
		// message. Status 2 and any other value leave the previous text in place.
		if (verify_status == 1) {
			mChildHolder.tv_Operation.setText("等待审核");
		} else if (verify_status == 0) {
			mChildHolder.tv_Operation.setText("未通过，请重传");
		}else if (verify_status == -1) {
			mChildHolder.tv_Operation.setText("请上传");
		}
		if (mChildData != null && !mChildData.isEmpty()) {
			mChildHolder.tv_Name.setText(mChildData.get(groupPositifon).get(childPosition).getTitle());
			mChildHolder.tv_count.setText(mChildData.get(groupPositifon).get(childPosition).getScore());
			mChildHolder.tv_count_desc.setText(mChildData.get(groupPositifon).get(childPosition).getIs_multi_hint());									
		}

		// For these two titles the messages differ: -1 asks the user to fill in the item instead
		// of uploading it, and 0 uses different rejection wording.
		if("名下车辆证明".equals(mChildHolder.tv_Name.getText()) || "工作单位证明".equals(mChildHolder.tv_Name.getText())){
			if (verify_status == 1) {
				mChildHolder.tv_Operation.setText("等待审核");
			} else if (verify_status == 0) {
				mChildHolder.tv_Operation.setText("未过审核，请重传");
			}else if (verify_status == -1) {
				mChildHolder.tv_Operation.setText("请填写");
			}
		}
		if (mChildData != null && !mChildData.isEmpty()) {
			// This overwrites every status text set above whenever child data exists, so desc is
			// what the row finally shows. The earlier texts remain only when mChildData is null or
			// empty.
			mChildHolder.tv_Operation.setText(mChildData.get(groupPositifon).get(childPosition).getDesc());
			//list 最后一个元素
			if( (childPosition+1) == mChildData.get(groupPositifon).size() ){
				mChildHolder.line_txt.setVisibility( View.GONE );
			}else{
				mChildHolder.line_txt.setVisibility( View.VISIBLE );
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * The holder classes are inner, non-static classes, so each instance keeps a reference to its
	 * adapter.
	 */
	public final class ViewGroudHolder {
		public TextView group_name;
		public TextView group_reminder;
		public ImageView my_head_img;
		public View add_auth_group_divide;
	}

	public final class ViewChildHolder {
		public TextView tv_Name;
		public TextView tv_Operation;
		public TextView tv_count;
		public TextView tv_count_desc;
		View line_txt;
		ImageView my_item_right;
	}

}

/*
 * Shows a full-screen popup that lists accident options and reports the chosen one to a handler
 * passed in by the caller. Callers call setData with a type tag, a title and a list, then showPop;
 * tapping a row sends back the tag and the row's displayValue minus one, then closes the popup.
 * Taps on the dimmed backdrop or the back button close it, while the content panel absorbs its own
 * taps. The list lives in one outer field that the adapter and the row listener both read.
 */
package com.dalribex.bjyx.insurance;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.AccidentTypeBean;

import java.util.List;

public class AccidentPopWindow extends PopupWindow implements View.OnClickListener {

	private View view;
	private Context context;
	private TextView my_new_fanhui, my_new_bartitle;
	private ListView listview;
	private RelativeLayout AccidentPopWindow_all;
	private LinearLayout AccidentPopWindow_lay;
	private DialogAdapter dialogAdapter;
	private List<AccidentTypeBean.AccidentData> list;
	private IitemClickHandler iitemClickHandler;
	/**
	 * Set by setData and passed back unchanged in sendData, so one handler can tell several
	 * pickers apart.
	 */
	private int type;

	public AccidentPopWindow(Context context, IitemClickHandler iitemClickHandler) {
		this.context = context;
		view = View.inflate(context, R.layout.accident_dialog_view, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);// 设置popup获取焦点
		setOutsideTouchable(true);// 设置popup外部可点击
		update();
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.c_anim_move_bt);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The root fills the screen, so any tap outside the content panel closes the popup.
		AccidentPopWindow_all = (RelativeLayout) view.findViewById(R.id.AccidentPopWindow_all);
		AccidentPopWindow_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				disMiss();
			}
		});
		AccidentPopWindow_lay = (LinearLayout) view.findViewById(R.id.AccidentPopWindow_lay);
		AccidentPopWindow_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 拦截内容区域的点击，避免关闭弹窗
			}
		});
		this.iitemClickHandler = iitemClickHandler;
		initView();

	}

	private void initView() {
		my_new_fanhui = (TextView) view.findViewById(R.id.my_new_fanhui);
		my_new_bartitle = (TextView) view.findViewById(R.id.my_new_bartitle);
		listview = (ListView) view.findViewById(R.id.listview);
		dialogAdapter = new DialogAdapter();
		listview.setAdapter(dialogAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (iitemClickHandler != null) {
					// Example: a row with displayValue 3 sends value 2. With a null handler a row
					// tap does nothing and the popup stays open.
					iitemClickHandler.sendData(type, list.get(position).displayValue - 1);
					disMiss();
				}
			}
		});
		my_new_fanhui.setOnClickListener(this);
	}

	/**
	 * Must be called after construction, because initView creates the adapter; a new list replaces
	 * the old one and refreshes the rows.
	 */
	public void setData(int type, String title, List<AccidentTypeBean.AccidentData> list) {
		this.type = type;
		my_new_bartitle.setText(title);
		dialogAdapter.setData(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_new_fanhui:
			disMiss();
			break;
		default:
			break;
		}
	}

	class DialogAdapter extends BaseAdapter {

		public void setData(List<AccidentTypeBean.AccidentData> contents) {
			list = contents;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null or empty list gives zero rows.
			return list != null && list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId return placeholders, so the row listener reads list by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call and the recycled view arg1 is not used.
			View view = View.inflate(context, R.layout.accident_dialog_view_item, null);
			TextView textview = (TextView) view.findViewById(R.id.textview);
			if (list != null && list.size() > 0) {
				textview.setText(list.get(arg0).displayName);
			}
			return view;
		}

	}

	public interface IitemClickHandler {
		public void sendData(int type, int value);
	}

	/**
	 * The popup is placed below the anchor view passed in.
	 */
	public void showPop(View location) {
		this.showAsDropDown(location);
	}

	public void disMiss() {
		// Dismisses only while showing, so calling it twice is harmless.
		if (this != null && this.isShowing()) {
			this.dismiss();
		}
	}
}

/*
 * Builds the rows for choosing a car handover location, where each CarAddress is shown according
 * to its type code: "1" shows a described address with its distance, "2" a delivery address with
 * its fee, and "-200" an address whose price the user types in. The selection lives in car_map1
 * and car_map2, keyed by address id. A click on a row or its radio button clears both maps, marks
 * this row in car_map1 and asks the host through IshowSearchPos to refresh. When the "-200" row is
 * selected or deselected, the adapter calls show or hide on the host and moves focus and the soft
 * keyboard. Every edit to that row's price field is written back into its CarAddress.
 */
package com.dalribex.bjyx.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.CarAddress;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class JiaochelocAdapter extends BaseAdapter {

	private List<CarAddress> car;
	private Activity context;
	/**
	 * Id-to-checked maps shared with the caller; getView unboxes car_map1's value for every row,
	 * so each address id must have an entry there.
	 */
	HashMap<String, Boolean> car_map1;
	HashMap<String, Boolean> car_map2;
	//提示回调对象
	private IshowSearchPos ishowSearchPos;
	/**
	 * These view fields hold the widgets of the row being bound, and each getView call overwrites
	 * them.
	 */
	private TextView jiaoche_item_title;
	private TextView jiaoche_item_distance;
	private TextView jiaoche_item_distance2;
	private TextView jiaoche_item_songche;
	private TextView yuan;
	private EditText price_zhidingweizhi;
	private TextView jiaocheweizhi;
	private ImageView jiaoche_item_notice;
	private View jiaoche_item_divider;
	/**
	 * Lets show() and the focus request run once per selection of the "-200" row; set back to true
	 * on deselection or when the price field loses focus.
	 */
	private boolean isSelectZhiding = true;

	public JiaochelocAdapter(Activity context, List<CarAddress> car,
			HashMap<String, Boolean> car_map1,
			HashMap<String, Boolean> car_map2) {
		super();
		this.context = context;
		this.car = car;
		this.car_map1 = car_map1;
		this.car_map2 = car_map2;
	}

	//初始化提示回调对象
	public void setIshowSearchPos(IshowSearchPos ishowSearchPos) {
		this.ishowSearchPos = ishowSearchPos;
	}

	public int getCount() {
		return car.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// 重写getView()方法，
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so the listeners below
		// are attached to new widgets each time.
		View view = LayoutInflater.from(context).inflate(
				R.layout.jiaoche_item, null);
		final RadioButton box = (RadioButton) view
				.findViewById(R.id.qucheweizhi1);
		RelativeLayout jiaoche_item_relay = (RelativeLayout) view
				.findViewById(R.id.jiaoche_item_relay);
		price_zhidingweizhi = (EditText) view
				.findViewById(R.id.price_zhidingweizhi);
		jiaoche_item_title = (TextView) view
				.findViewById(R.id.jiaoche_item_title);
		jiaoche_item_distance = (TextView) view
				.findViewById(R.id.jiaoche_item_distance);
		jiaoche_item_distance2 = (TextView) view
				.findViewById(R.id.jiaoche_item_distance2);
		jiaoche_item_songche = (TextView) view
				.findViewById(R.id.jiaoche_item_songche);
		jiaoche_item_notice = (ImageView) view
				.findViewById(R.id.jiaoche_item_notice);
		jiaoche_item_distance.setText(car.get(position).getDistance());
		jiaoche_item_distance2.setText(car.get(position).getDistance());
		if (car.get(position).getType().equals("1")) {
			jiaoche_item_distance.setVisibility(View.VISIBLE);
			// Only type "1" gets a title text; every other type hides the title view.
			jiaoche_item_title.setText(car.get(position).getAddress_desc());
		} else {
			jiaoche_item_distance.setVisibility(View.GONE);
			jiaoche_item_title.setVisibility(View.GONE);
		}
		if (car.get(position).getType().equals("-200")) {
			jiaoche_item_distance.setVisibility(View.GONE);
			jiaoche_item_distance2.setVisibility(View.GONE);
		} else if (car.get(position).getType().equals("1")) {
			jiaoche_item_distance2.setVisibility(View.GONE);
			jiaoche_item_distance.setVisibility(View.VISIBLE);
		} else if (car.get(position).getType().equals("2")) {
			jiaoche_item_distance.setVisibility(View.GONE);
			jiaoche_item_distance2.setVisibility(View.VISIBLE);
		} else {
			jiaoche_item_distance.setVisibility(View.GONE);
			jiaoche_item_distance2.setVisibility(View.GONE);
		}
		//判断实时位置后面是否有提示
		if (jiaoche_item_title.getText().toString().equals("实时位置")) {
			// The notice icon appears only when the title text equals this live-location label.
			jiaoche_item_notice.setVisibility(View.VISIBLE);
		}else {
			jiaoche_item_notice.setVisibility(View.GONE);
		}
		//设置点击事件提示位置情况
		jiaoche_item_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (ishowSearchPos != null) {
					ishowSearchPos.IshowPrompt();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		jiaoche_item_divider = view.findViewById(R.id.jiaoche_item_divider);
		// Compares against the last element with equals, which hides the divider under the final
		// row.
		if (car.get(position).equals(car.get(car.size() - 1))) {
			jiaoche_item_divider.setVisibility(View.GONE);
		} else {
			jiaoche_item_divider.setVisibility(View.VISIBLE);
		}

		final CarAddress car_addres = car.get(position);
		jiaoche_item_relay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Tapping the row of an already ticked item does nothing; otherwise it acts like
				// choosing the radio button itself.
				if (!box.isChecked()) {
					for (String key : car_map1.keySet()) {
						car_map1.put(key, false);
					}
					for (String key : car_map2.keySet()) {
						car_map2.put(key, false);
					}
					car_map1.put(car_addres.getId(), true);
					if (ishowSearchPos != null) {
						ishowSearchPos.refresh();
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 添加监听，点击后只保留当前选项的选中状态，然后刷新
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				for (String key : car_map1.keySet()) {
					car_map1.put(key, false);
				}
				for (String key : car_map2.keySet()) {
					car_map2.put(key, false);
				}
				// Takes the button's state after the click, which for a radio button is checked.
				car_map1.put(car_addres.getId(), box.isChecked());
				if (ishowSearchPos != null) {
					ishowSearchPos.refresh();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 对默认选择框进行赋值
		if (car_map1.get(car_addres.getId())) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
		// 判断当前指定位置是否选中了，选中则显示指定位置编辑框，没有则让其隐藏
		if (car_map1.get(car_addres.getId())
				&& car_addres.getType().equals("-200")) {
			// Reached when the "-200" row is selected: the host's input is shown once and focus
			// moves into the price field.
			if (ishowSearchPos != null && isSelectZhiding) {
				ishowSearchPos.show();
				isSelectZhiding = false;
				price_zhidingweizhi.setFocusableInTouchMode(true);
				price_zhidingweizhi.requestFocus();
			}
		} else if (!car_map1.get(car_addres.getId())
				&& car_addres.getType().equals("-200")) {
			// Reached when the "-200" row is not selected: show() is re-armed, the soft keyboard
			// is hidden and the host is told to hide.
			isSelectZhiding = true;
			if (ishowSearchPos != null) {
				//屏幕上隐藏键盘
				InputMethodManager inputMethodManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (context.getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(context
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				ishowSearchPos.hide();
				price_zhidingweizhi.setFocusableInTouchMode(false);
				price_zhidingweizhi.clearFocus();
			}
		}

		price_zhidingweizhi.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus re-arms isSelectZhiding, so the next bind of a still-selected
				// "-200" row calls show() again.
				isSelectZhiding = !hasFocus;
			}
		});
		// 给指定位置输入添加监听
		final EditText priceEdit = price_zhidingweizhi;
		price_zhidingweizhi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtil.isEmpty(s.toString())) {
					// setText fires this watcher again with the new text before the price below is
					// stored, so the price written on the next line is the one that stays.
					priceEdit.setText("0");
					priceEdit.setSelection(0);
					car_addres.setPrice("" + SystemUtils.parseDouble(priceEdit.getText().toString()));
				} else if (s.toString().replaceAll(" ", "").startsWith("00")) {
					// Spaces are removed before this check, so input such as "0 0" or "007" is
					// also reset to "0".
					priceEdit.setText("0");
					priceEdit.setSelection(0);
					car_addres.setPrice("" + SystemUtils.parseDouble(priceEdit.getText().toString()));
				}else {
					double starIndex = SystemUtils.parseDouble(s.toString());
					// "0.00" always keeps two decimals and the leading zero, e.g. 12.5 gives
					// "12.50" and 0.5 gives "0.50".
					car_addres.setPrice(new DecimalFormat("0.00").format(starIndex));
				}
			}
		});

		yuan = (TextView) view.findViewById(R.id.yuan);
		jiaocheweizhi = (TextView) view.findViewById(R.id.t_qucheweizhi1);
		// Type "2" puts the fee inside the label and hides the price input.
		if (car.get(position).getType().equals("2")) {
			yuan.setVisibility(View.GONE);
			price_zhidingweizhi.setVisibility(View.GONE);
			jiaoche_item_distance.setVisibility(View.GONE);
			jiaocheweizhi.setText(car.get(position).getAddress() + "(送车费"
					+ car.get(position).getPrice() + ")");
		} else if (car.get(position).getType().equals("-200")) {
			yuan.setVisibility(View.VISIBLE);
			price_zhidingweizhi.setVisibility(View.VISIBLE);
			jiaoche_item_songche.setVisibility(View.VISIBLE);
			jiaocheweizhi.setText(car.get(position).getAddress());

			// Strips the yuan suffix before parsing; because the watcher is already attached, this
			// setText also writes the formatted value back into the CarAddress price.
			String editPrice = car.get(position).getPrice().replace("元","");
			double starIndex = SystemUtils.parseDouble(editPrice);
			price_zhidingweizhi.setText(new DecimalFormat("0.00").format(starIndex));
		} else {
			yuan.setVisibility(View.GONE);
			price_zhidingweizhi.setVisibility(View.GONE);
			jiaocheweizhi.setText(car.get(position).getAddress());
		}
		return view;
	}

	/**
	 * Host callbacks: show and hide follow selection of the "-200" row, refresh follows each
	 * selection change, and IshowPrompt follows a tap on the notice icon.
	 */
	public interface IshowSearchPos{
		void show();
		void hide();
		void refresh();
		void IshowPrompt();
	}
	
}

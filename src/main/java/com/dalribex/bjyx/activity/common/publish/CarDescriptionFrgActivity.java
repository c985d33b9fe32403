package com.dalribex.bjyx.activity.common.publish;

import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.util.FragmentTabListener;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 座驾描述：三个页签（车辆特色、座驾描述、注意事项），各自读取和保存座驾（rentid）的一段文字。
 * myHttpLinks 的 type 1 为读取、2 为保存。
 */
public class CarDescriptionFrgActivity extends BaseActivity {
	private static final String[] ACTIONS = {"PublishCar/Characteristic?", "PublishCar/Description?", "PublishCar/Attentions?"};
	private static final int[] TABS = {R.id.car_desc_tab0, R.id.car_desc_tab1, R.id.car_desc_tab2};

	@AbIocView(id = R.id.car_desc_tabs)
	RadioGroup tabs;
	@AbIocView(id = R.id.car_desc_content)
	EditText etContent;
	@AbIocView(id = R.id.car_desc_save, click = "onClick")
	TextView tvSave;

	int checkedIndex;
	private String rentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_description);
		initTitle();
		my_title.setText("座驾描述");
		rentId = getIntent().getStringExtra("rentid");
		final FragmentTabListener.OnRgsExtraCheckedChangedListener listener = new CarDescriptionFrgTabChangeListener(this);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int index = indexOf(checkedId);
				listener.OnRgsExtraCheckedChanged(group, checkedId, index, index);
			}
		});
		tabs.check(TABS[0]);
	}

	private static int indexOf(int checkedId) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				return i;
			}
		}
		return 0;
	}

	public void onClick(View v) {
		myHttpLinks(checkedIndex, 2);
	}

	void myHttpLinks(final int tabIndex, final int type) {
		RequestParams params = new RequestParams();
		params.put("rentId", rentId);
		if (type == 2) {
			params.put("content", etContent.getText().toString().trim());
		}
		String method = type == 2 ? "post" : "get";
		HttpResponseHandlerS handler = new HttpResponseHandlerS() {
			@Override
			public void onSuccess(String content) {
				if (ParamsUtil.isLoginByOtherActivityFinish(content, CarDescriptionFrgActivity.this)) {
					return;
				}
				try {
					JSONObject json = NBSJSONObjectInstrumentation.init(content);
					if (type == 2 || json.getInt("status") <= 0) {
						ToastUtil.showBottomtoast(CarDescriptionFrgActivity.this, json.optString("info"));
					} else if (tabIndex == checkedIndex) {
						etContent.setText(json.optString("content"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showBottomtoast(CarDescriptionFrgActivity.this, "网络异常");
			}
		};
		if (type == 2) {
			BJApplication.getHttpClientProcessor().post(this, Constants.INTER + ACTIONS[tabIndex], ParamsUtil.getSignParams(method, params), handler);
		} else {
			BJApplication.getHttpClientProcessor().get(this, Constants.INTER + ACTIONS[tabIndex], ParamsUtil.getSignParams(method, params), handler);
		}
	}
}

package com.dalribex.bjyx.activity.common.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.config.HttpUrl;
import com.dalribex.bjyx.model.AccidentTypeBean;
import com.dalribex.bjyx.util.HttpAccessJava;
import com.dalribex.bjyx.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择事故类型（单车、双车、多车……，来自保险接口），选好后进入事故详情
 */
public class SelectAccidentTypeActivity extends BaseActivity {
	@AbIocView(id = R.id.listview)
	private ListView listview;

	private String orderNo;
	private List<AccidentTypeBean.AccidentData> types;
	private Handler workHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_accident_type);
		initTitle();
		my_title.setText("选择事故类型");
		orderNo = getIntent().getStringExtra("orderNo");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SelectAccidentTypeActivity.this, AccidentDetailActivity.class);
				intent.putExtra("orderNo", orderNo);
				intent.putExtra("accidentType", types.get(position).displayValue);
				startActivity(intent);
				finish();
			}
		});
		workHandler = new Handler(BJApplication.getLooperIntance(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				String respon = HttpAccessJava.postServerreceive(Constants.INSURE_URL + HttpUrl.InsureAppParameterSearch + "accidentType", null,
						SelectAccidentTypeActivity.this);
				handler.sendMessage(handler.obtainMessage(0, respon));
				return true;
			}
		});
		loadDialog.show();
		workHandler.sendEmptyMessage(0);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
			if (msg.obj == null) {
				ToastUtil.showBottomtoast(SelectAccidentTypeActivity.this, "宝亲!您的网络不给力哦");
				return;
			}
			AccidentTypeBean bean = new Gson().fromJson((String) msg.obj, AccidentTypeBean.class);
			if (bean.status != 0 || bean.data == null) {
				ToastUtil.showBottomtoast(SelectAccidentTypeActivity.this, bean.msg);
				return;
			}
			types = bean.data;
			List<String> names = new ArrayList<String>();
			for (AccidentTypeBean.AccidentData type : types) {
				names.add(type.displayName);
			}
			listview.setAdapter(new ArrayAdapter<String>(SelectAccidentTypeActivity.this, R.layout.accident_dialog_view_item, R.id.textview, names));
		}
	};
}

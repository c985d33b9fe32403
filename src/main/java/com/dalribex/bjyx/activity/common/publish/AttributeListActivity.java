package com.dalribex.bjyx.activity.common.publish;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ab.view.ioc.AbIocView;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.PublishAttribute;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择注册年份：position 为 1 时写入发车参数，为 2 时把 year 带回上一页
 */
public class AttributeListActivity extends BaseActivity {
	/** 只能发布近 15 年内注册的座驾 */
	private static final int YEARS = 15;

	@AbIocView(id = R.id.attribute_list)
	ListView listView;

	int position;
	List<PublishAttribute> list = new ArrayList<PublishAttribute>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attribute_list);
		initTitle();
		my_title.setText("注册年份");
		position = getIntent().getIntExtra("position", 0);
		List<String> names = new ArrayList<String>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < YEARS; i++) {
			PublishAttribute attribute = new PublishAttribute();
			attribute.setValue(String.valueOf(year - i));
			list.add(attribute);
			names.add(attribute.getValue() + "年");
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AttributeListYearItemClickListener(this));
	}

	@Override
	public boolean isLogin() {
		return false;
	}
}

/*
 * Shows a city picker: a list of cities grouped by initial letter, with a grid of hot cities as
 * its header and a letter side bar beside it. The city JSON comes from an application-wide cache
 * when one is present, and otherwise from a single HTTP request. Either way, the same text goes
 * first to handCityData for the grouped list and then to handGVCityData for the grid. A
 * non-success status hides the list and shows a failure layout, as does any parse error in the
 * grouped list.
 */
package com.dalribex.bjyx.activity.carpool;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.volley.RequestParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.BrandAdapter;
import com.dalribex.bjyx.adapter.GvBrandAdapter;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.SreachModelOne;
import com.dalribex.bjyx.model.SreachModelThree;
import com.dalribex.bjyx.model.SreachModelTwo;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.MyGridView;
import com.dalribex.bjyx.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCityActivity extends BaseActivity implements OnClickListener{

	BrandAdapter adapter;
	GvBrandAdapter gvadapter;
	/**
	 * 城市列表 listview
	 */
	private ListView setDateLV;
	/**
	 * 字母表 边栏
	 */
	private SideBar indexBar;
	/**
	 * 加载对话框
	 */
	ActivityDialog loadingDialog;

	/**
	 * Overwritten for each letter found in handCityData, so it ends up holding the last group
	 * parsed.
	 */
	SreachModelTwo list_item = new SreachModelTwo();

	/**
	 * Gets one entry per letter key found in the response's list object, in A to Z order, and
	 * backs the BrandAdapter.
	 */
	List<SreachModelThree> list = new ArrayList<SreachModelThree>();
	/**
	 * The grid adapter holds this same list, so it is changed in place and the adapter is then
	 * notified.
	 */
	List<SreachModelOne> listgv = new ArrayList<SreachModelOne>();
	private MyGridView setDateGV;
	
	
	@AbIocView(id = R.id.addGoneInfo1)
	private LinearLayout layout_fail;

	@AbIocView(id = R.id.main_back)
	private TextView main_back;
	
	@AbIocView(id = R.id.main_title)
	private TextView main_title;
	
	/**
	 * The only keys handCityData looks for, in this order; a group under any other key is ignored.
	 */
	String [] str_char={"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_city_main);
		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * 初始化界面
	 */
	private void init() {

		loadingDialog = Loading.transparentLoadingDialog(this);
		setDateLV = (ListView) findViewById(R.id.setDateLV);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root_header = inflater.inflate(R.layout.layout_search_hearder, null);
		
		// The header goes on before the ListView gets its adapter in handCityData, since older
		// Android versions reject addHeaderView after setAdapter.
		setDateLV.addHeaderView(root_header);
		
		setDateGV=(MyGridView)root_header.findViewById(R.id.setDateGV);
		
		 gvadapter = new GvBrandAdapter(this, listgv);
		 setDateGV.setAdapter(gvadapter);

		main_back.setOnClickListener(this);
		// The cached text is set only after a successful parse, so a cache hit skips the network
		// entirely.
		if (TextUtils.isEmpty(BJApplication.getInstance().CITY_JSON))
			getData();
		else
		{
			handCityData(BJApplication.getInstance().CITY_JSON);
			handGVCityData(BJApplication.getInstance().CITY_JSON);
		}
	}

	private SreachModelThree curent = new SreachModelThree();
	private  SreachModelTwo currenttwo=new  SreachModelTwo();
	private SreachModelOne one = new SreachModelOne();

	/**
	 * 热门城市数据接口
	 */
	public void handGVCityData(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			if (jobj.getInt("status") == 1) {
				JSONArray jsonArray_hot = jobj
						.optJSONArray("car_pool_recommand");
				// If the key is missing, optJSONArray returns null and length() throws; the empty
				// catch swallows this, so the grid keeps its previous contents.
				if (jsonArray_hot.length() > 0) {
					listgv.clear();
					for (int i = 0; i < jsonArray_hot.length(); i++) {
						JSONObject obj = jsonArray_hot.getJSONObject(i);
						SreachModelOne modle = new SreachModelOne();
						modle.setId(obj.optString("id"));
						modle.setName(obj.optString("name"));
						modle.setGis_lat(obj.optString("gis_lat"));
						modle.setGis_lng(obj.optString("gis_lng"));
						modle.setProvincename(obj.optString("provincename"));
						listgv.add(modle);
					}
					// Inserted only when at least one hot city exists, with no id or coordinates.
					// For example, three hot cities give four grid items, with this one at index
					// 0.
					SreachModelOne modle = new SreachModelOne();
					modle.setName("全部");
					listgv.add(0, modle);
				}
				gvadapter.notifyDataSetChanged();
			} else {
				setDateLV.setVisibility(View.GONE);
				layout_fail.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 城市所有数据接口
	 */
	public void handCityData(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			if (jobj.getInt("status") == 1) {
				JSONObject jjobj = jobj.getJSONObject("list");
				int size=str_char.length;
				// For example, if list has only keys "A" and "C", two groups are added, A first
				// and then C.
				for (int j = 0; j < size; j++) {
					SreachModelThree modelThree = new SreachModelThree();
					if(jjobj.has(str_char[j]))
					{
					JSONObject jo_contcity = jjobj.getJSONObject(str_char[j]);
					// fastjson maps the whole letter group onto SreachModelTwo, including its list
					// of cities.
					list_item = JSON.parseObject(jo_contcity
							.toString(), SreachModelTwo.class);
					modelThree.setName(str_char[j]);
					modelThree.setSreachModelTwo(list_item);
					
					list.add(modelThree);
				
					if (AbStrUtil.isEmpty(one.getGis_lat())) {
						List<SreachModelOne> onelist = list_item.getList();
						if (onelist != null) {
							for (SreachModelOne item : onelist) {
								if (item.getName().equals(one.getName())) {
									break;
								}
							}
						}
					}
				}
				 }
				if (AbStrUtil.isEmpty(one.getGis_lat())) {
				}
				 // A new adapter is created over the filled list rather than notifying an existing
				 // one.
				 adapter = new BrandAdapter(this, list);
				 setDateLV.setAdapter(adapter);
				findView();
				// Cached only after the list is built, so a response with a bad status or a parse
				// error is never stored.
				BJApplication.getInstance().CITY_JSON = json;
			} 
			else{
				setDateLV.setVisibility(View.GONE);
				layout_fail.setVisibility(View.VISIBLE);
				}
		}catch (Exception e) {
			setDateLV.setVisibility(View.GONE);
			layout_fail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 访问网络
	 */
	private void getData() {
		loadingDialog.show();
		RequestParams param = new RequestParams();
		loadingDialog.setRequest(BJApplication
				.getHttpClientProcessor().get(
						this,
						  Constants.INTER + "List/AreaCityOrderByLetter?",ParamsUtil.getParams(param),

						new HttpResponseHandlerS() {
							@Override
							public void onSuccess(String content) {
								// The dialog is dismissed on both paths; after a failure the list
								// simply stays empty, with no failure layout shown.
								loadingDialog.dismiss();
								// Both handlers parse the same response independently, and only
								// handCityData writes the cache.
								handCityData(content);
								handGVCityData(content);
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								loadingDialog.dismiss();
							}
						}));
	}

	/**
	 * init indexbar
	 */
	private void findView() {

		// Called only after the list has been built, so the side bar appears only once there are
		// groups to index.
		indexBar = (SideBar) findViewById(R.id.sideBar1);
		indexBar.setListView(setDateLV);
		if (indexBar.getVisibility() == View.GONE) {
			indexBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.main_back:
			ActivityManager.finishCurrent();
			break;
		default:
			break;
		}
	}

}

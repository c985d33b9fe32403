/*
 * Lets the user look up an address with AMap POI search, or reuse an earlier choice from a local
 * history table, and returns that place's coordinates, address, city and province to the calling
 * screen as the activity result. Typing runs search(), and onPoiSearched turns the results into
 * citylist and the dropdown. A pick from the dropdown, the Enter key or a history row fills
 * searchHistroyInfo and posts handler message 1. That message stores the point in BJApplication's
 * latLng, sets city and province, and saves the record. When the save ends it posts message 2,
 * which builds the result bundle and finishes. Messages 3 and 4 show and hide the history section,
 * and picking a city under request code 2034 narrows later searches to that city.
 */
package com.dalribex.bjyx.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.SearchHistroyInfoAdapter;
import com.dalribex.bjyx.db.SearchHistroyInfoInsideService;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.SearchHistroyInfo;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, touch and POI-search listener, so every callback runs on this instance
 * and shares its fields; searchHistroyInfo must be filled before handler message 1 runs, because
 * that handler reads it.
 */
public class FastMeetSearchActivity extends BaseActivity implements  View.OnClickListener,View.OnTouchListener,
        com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener{

	/**
	 * Looked up by hand in init; touching it hides the keyboard through onTouch.
	 */
	private LinearLayout car_main_body = null;
	@AbIocView(id = R.id.main_back)
	private TextView main_back = null;
	@AbIocView(id = R.id.main_re_city)
	private TextView main_re_city = null;
	@AbIocView(id = R.id.main_title)
	private TextView main_title = null;

	// 收索框
	@AbIocView(id = R.id.main_search_et)
	private AutoCompleteTextView et_main_search = null;
	@AbIocView(id = R.id.car_main_clear)
	private ImageView iv_etclear = null;

	/**
	 * Rows built from the latest POI result, keyed by "adress", "city", "adcode", "latitude",
	 * "longitude", "provinceName" and "cityName"; an index here matches a dropdown position, and
	 * Enter always takes entry 0.
	 */
	private List<Map<String, String>> citylist = null;

	private InputMethodManager inputMethodManager = null;

	/**
	 * Starts as the "address" extra, becomes the full chosen address after a pick, and becomes the
	 * search_hint string when the field is cleared.
	 */
	public String oldHint = "";
	/**
	 * The values "jiaocheLoc" and "fastmeetcar" lock the city switcher, and "fastmeetcar" also
	 * shows the location row.
	 */
	public String whichA = "";// 那个界面跳转过来的

	/**
	 * Built as cityName + city + name, and returned under both "adress" and "name".
	 */
	public String adress = "";// 查询的地址路径
	private String name = "";// 详细地址
	public String city = "";// 城市名
	public String province = "";// 省名
	/**
	 * Used as the fallback coordinates in handler case 2 when BJApplication has no latLng.
	 */
	private String lat;// 纬度
	private String lon;// 经度
	private PoiSearch poiSearch;
	private PoiSearch.Query query;// Poi查询条件类
	private List<PoiItem> poiItems;// poi数据

	private String selectCityName = "";
	private String selectCityId = "";

	private SimpleAdapter aAdapter = null;// 自动适配器
	/**
	 * City that scopes POI queries; the placeholder text set in init means search without a city.
	 */
	private String oldCity = "";// 老的位置
	private String adcode;// 地区编码
	/**
	 * Set on the first Enter that has results, so repeated Enter events skip the pick while the
	 * save and finish are running.
	 */
	private boolean isClick = false;// 防止快速连续点击时担心弹出的bug

	@AbIocView(id = R.id.searchhistroylistview)
	private ListView searchhistroylistview = null;
	@AbIocView(id = R.id.seatchistroy_lay)
	private LinearLayout seatchistroy_lay = null;

	/**
	 * The current selection record; a searchId of 0 marks it as new, and a record loaded from
	 * history keeps its id, so it is updated instead.
	 */
	private SearchHistroyInfo searchHistroyInfo = null;
	/**
	 * Loaded from the database; positions match the history list rows, and the footer comes after
	 * the last one.
	 */
	private List<SearchHistroyInfo> searchHistroyInfos = null;

	private SearchHistroyInfoAdapter searchHistroyInfoD = null;
	// 历史搜索记录的数据库操作
	private SearchHistroyInfoInsideService searchHistroyInfoInsideService = null;

	/**
	 * Shown after every pick; case 2 and the end of each POI callback dismiss it.
	 */
	private ActivityDialog loadDialog = null;
	@AbIocView(id = R.id.locationLay)
	private RelativeLayout mLocationLay = null;

	/**
	 * init must run after setContentView, because it looks up views from new_search_main.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_search_main);

		init();
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	/**
	 * Wires listeners, opens the keyboard, sets the city label and fallback coordinates, builds
	 * the history list with its clear-all footer, and then starts the history query.
	 */
	private void init() {
		searchHistroyInfoInsideService = new SearchHistroyInfoInsideService(this);
		car_main_body = (LinearLayout) findViewById(R.id.car_main_body);
		car_main_body.setOnTouchListener(this);
		oldHint = getIntent().getStringExtra("address");
		whichA = getIntent().getStringExtra("whichA");
		// For these two callers the city label can't be clicked, so searches keep the city worked
		// out below.
		if ("jiaocheLoc".equals(whichA) || "fastmeetcar".equals(whichA)) {
			main_re_city.setClickable(false);
			main_re_city.setBackgroundColor(Color.TRANSPARENT);
		} else {
			main_re_city.setOnClickListener(this);
		}
		if("fastmeetcar".equals(whichA)){
			mLocationLay.setVisibility(View.VISIBLE);
			mLocationLay.setOnClickListener(this);
		}
		loadDialog = Loading.transparentLoadingDialog(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		main_back.setOnClickListener(this);
		iv_etclear.setOnClickListener(this);
		iv_etclear.setVisibility(View.INVISIBLE);
		et_main_search.setHint(R.string.search_hint_nochange);
		setAutoListener(et_main_search);
		// The threshold only affects dropdown filtering; the text watcher still searches for any
		// non-empty trimmed text.
		et_main_search.setThreshold(2);
		et_main_search.requestFocus();
		inputMethodManager.showSoftInput(et_main_search, InputMethodManager.SHOW_FORCED);
		if (BJApplication.getMYIntance().location != null) {
			String city = BJApplication.getMYIntance().location.getCity();
			if (AbStrUtil.isEmpty(city)) {
				oldCity = "未知位置";
			} else {
				// replace removes every "市" in the name, not only a trailing one.
				oldCity = city.replace("市", "");
			}
			main_re_city.setText(oldCity);
			// Concatenating a double always gives non-empty text, so whenever location exists its
			// own coordinates are used.
			String latitude = "" + BJApplication.getMYIntance().location.getLatitude();
			String longitude = "" + BJApplication.getMYIntance().location.getLongitude();
			if (AbStrUtil.isEmpty(latitude)) {
				lat = "" + BJApplication.getMYIntance().lat;
			} else {
				lat = "" + latitude;
			}
			if (AbStrUtil.isEmpty(longitude)) {
				lon = "" + BJApplication.getMYIntance().lon;
			} else {
				lon = "" + longitude;
			}
		} else {
			lat = "" + BJApplication.getMYIntance().lat;
			lon = "" + BJApplication.getMYIntance().lon;
			oldCity = "未知位置";
			main_re_city.setText(oldCity);
		}
		searchhistroylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Passes the stored record itself as the message object, so the handler takes its
				// SearchHistroyInfo branch and saveData updates the row instead of inserting one.
				searchHistroyInfo = searchHistroyInfos.get(position);
				name = searchHistroyInfo.getAddress();
				String citytmp = searchHistroyInfo.getCity();
				adress = searchHistroyInfo.getCityName() + citytmp + name;
				et_main_search.setText(adress);
				et_main_search.setSelection(et_main_search.getText().toString().length());
				oldHint = adress;
				Message message = new Message();
				message.what = 1;
				message.obj = searchHistroyInfo;
				myHandler.sendMessage(message);
				inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
				et_main_search.clearFocus();
				loadDialog.show();
			}
		});
		// 创建footview
		final View txt = mInflater.inflate(R.layout.car_city_item_histroyfootview, null);
		txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchHistroyInfoInsideService.delData("1", new AbSqliteStorageListener.AbDataDeleteListener() {
					@Override
					public void onSuccess(int count) {
						myHandler.sendEmptyMessage(4);
					}

					@Override
					public void onFailure(int arg0, String arg1) {

					}
				});
			}
		});
		searchhistroylistview.addFooterView(txt);
		queryData();
	}

	/**
	 * Loads the type "1" history; the section is shown through message 3 only when at least one
	 * record comes back, and a failure leaves the layout as it is.
	 */
	private void queryData() {
		searchHistroyInfoInsideService.queryData("1", new AbSqliteStorageListener.AbDataSelectListener() {

			@Override
			public void onSuccess(List<?> list) {
				if (list != null) {
					searchHistroyInfos = (List<SearchHistroyInfo>) list;
					if (searchHistroyInfos != null && !searchHistroyInfos.isEmpty()) {
						searchHistroyInfoD = new SearchHistroyInfoAdapter(FastMeetSearchActivity.this, searchHistroyInfos);
						searchhistroylistview.setAdapter(searchHistroyInfoD);
						myHandler.sendEmptyMessage(3);
					}
				}
			}

			@Override
			public void onFailure(int arg0, String arg1) {

			}
		});
	}

	/**
	 * A record with searchId 0 is first looked up by address: if a match exists, nothing is
	 * inserted and message 2 follows at once; if not, it is inserted and then message 2 is sent. A
	 * known id is updated instead, which refreshes its createTime. A failed lookup, insert or
	 * update shows a toast and sends no message 2, so no result is returned.
	 */
	private void saveData(final SearchHistroyInfo info) {
		if (searchHistroyInfo.getSearchId() == 0) {
			searchHistroyInfoInsideService.queryDataByName(info.getAddress(), "1", new AbSqliteStorageListener.AbDataSelectListener() {

				@Override
				public void onSuccess(List<?> list) {
					if (list != null && !list.isEmpty()) {
						myHandler.sendEmptyMessage(2);
					} else {
						searchHistroyInfoInsideService.saveData(info, new AbSqliteStorageListener.AbDataInsertListener() {
							@Override
							public void onSuccess(long arg0) {
								myHandler.sendEmptyMessage(2);
							}

							@Override
							public void onFailure(int arg0, String arg1) {
								ToastUtil.showBottomtoast(FastMeetSearchActivity.this, arg1);
							}
						});
					}
				}

				@Override
				public void onFailure(int arg0, String arg1) {
					AbToastUtil.showToast(FastMeetSearchActivity.this, arg1);
				}
			});
		} else {
			searchHistroyInfoInsideService.updateData(searchHistroyInfo, new AbSqliteStorageListener.AbDataUpdateListener() {
				@Override
				public void onSuccess(int count) {
					myHandler.sendEmptyMessage(2);
				}

				@Override
				public void onFailure(int arg0, String arg1) {
					ToastUtil.showBottomtoast(FastMeetSearchActivity.this, arg1);
				}
			});
		}
	}

	/**
	 * Only called with et_main_search, so each auto == et_main_search check below is true.
	 */
	private void setAutoListener(final AutoCompleteTextView auto) {
		auto.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey fires for both key-down and key-up of Enter, and isClick stops the second
				// event from repeating the pick; returning false lets the field handle the key as
				// well.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (citylist != null && citylist.size() > 0) {
						if (!(isClick)) {
							isClick = true;
							// Enter takes the first row of the current result list, the same as
							// choosing dropdown position 0.
							name = citylist.get(0).get("adress");
							String citytmp = citylist.get(0).get("city");
							adcode = citylist.get(0).get("adcode");
							adress = citylist.get(0).get("cityName") + citytmp + name;
							if (searchHistroyInfo == null) {
								searchHistroyInfo = new SearchHistroyInfo();
							}
							searchHistroyInfo.setAddress(name);
							searchHistroyInfo.setCity(citytmp);
							searchHistroyInfo.setLatitude(citylist.get(0).get("latitude"));
							searchHistroyInfo.setLongitude(citylist.get(0).get("longitude"));
							searchHistroyInfo.setProvinceName(citylist.get(0).get("provinceName"));
							searchHistroyInfo.setCityName(citylist.get(0).get("cityName"));
							auto.setText(adress);
							et_main_search.setSelection(et_main_search.getText().toString().length());
							oldHint = adress;
							if (auto == et_main_search) {
								Message message = new Message();
								message.what = 1;
								message.obj = citylist.get(0);
								myHandler.sendMessage(message);
							}
							inputMethodManager.hideSoftInputFromWindow(auto.getWindowToken(), 0);
							et_main_search.clearFocus();
							loadDialog.show();
						}
					} else {
						ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "暂无搜索结果，换下其他关键字试试吧");
					}
				}
				return false;
			}
		});
		// setText during a pick also fires this watcher, which starts one more POI search for the
		// full address text.
		auto.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String newText = s.toString().trim();
				if (AbStrUtil.isEmpty(newText)) {
					iv_etclear.setVisibility(View.INVISIBLE);
				} else {
					iv_etclear.setVisibility(View.VISIBLE);
				}
				if (newText.length() > 0) {
					search(auto, newText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Same steps as the Enter path but for the tapped row; position indexes citylist directly,
		// since the adapter is built from it.
		auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				name = citylist.get(position).get("adress");
				String citytmp = citylist.get(position).get("city");
				adcode = citylist.get(position).get("adcode");
				adress = citylist.get(position).get("cityName") + citytmp + name;
				if (searchHistroyInfo == null) {
					searchHistroyInfo = new SearchHistroyInfo();
				}
				searchHistroyInfo.setAddress(name);
				searchHistroyInfo.setCity(citytmp);
				searchHistroyInfo.setLatitude(citylist.get(position).get("latitude"));
				searchHistroyInfo.setLongitude(citylist.get(position).get("longitude"));
				searchHistroyInfo.setProvinceName(citylist.get(position).get("provinceName"));
				searchHistroyInfo.setCityName(citylist.get(position).get("cityName"));
				auto.setText(adress);
				et_main_search.setSelection(et_main_search.getText().toString().length());
				oldHint = adress;
				if (auto == et_main_search) {
					Message message = new Message();
					message.what = 1;
					message.obj = citylist.get(position);
					myHandler.sendMessage(message);
				}
				inputMethodManager.hideSoftInputFromWindow(auto.getWindowToken(), 0);
				et_main_search.clearFocus();
				loadDialog.show();
			}
		});
	}

	/**
	 * Scope order: oldCity unless it is the placeholder (then no city), else the current
	 * location's city, else no city; for example, oldCity "杭州" searches only that city. Each call
	 * replaces query, so results for older queries are dropped in onPoiSearched.
	 */
	private void search(AutoCompleteTextView auto, String search) {
		try {
			if (!AbStrUtil.isEmpty(oldCity)) {
				if ("未知位置".equals(oldCity)) {
					query = new PoiSearch.Query(search, "", "");
				} else {
					query = new PoiSearch.Query(search, "", oldCity);
				}
			} else if (BJApplication.getMYIntance().location != null
					&& !AbStrUtil.isEmpty(BJApplication.getMYIntance().location.getCity())) {
				query = new PoiSearch.Query(search, "", BJApplication.getMYIntance().location.getCity());
			} else {
				query = new PoiSearch.Query(search, "", "");
			}
			// One page of up to 20 results, starting at page 0.
			query.setPageSize(20);
			query.setPageNum(0);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2034:
			if (resultCode == RESULT_OK) {
				// The picked city name becomes oldCity, so later searches are scoped to it; the
				// keyboard is reopened so the user can keep typing.
				selectCityName = data.getStringExtra("name");
				oldCity = selectCityName;
				main_re_city.setText(oldCity);
				selectCityId = data.getStringExtra("id");
				et_main_search.setSelection(et_main_search.getText().toString().length());
				et_main_search.requestFocus();
				inputMethodManager.showSoftInput(et_main_search, InputMethodManager.SHOW_FORCED);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread: 1 records the pick and saves it, 2 returns the result and finishes,
	 * 3 shows and 4 hides the history section.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (msg.obj instanceof SearchHistroyInfo) {
					SearchHistroyInfo infotemp = (SearchHistroyInfo) msg.obj;
					// Shared application state: the chosen point goes into BJApplication's latLng,
					// and case 2 reads it back.
					BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtil.parseDouble(infotemp.getLatitude()), SystemUtil.parseDouble(infotemp.getLongitude()));
					city = infotemp.getCityName();
					province = infotemp.getProvinceName();
					// An empty province or the value "lbs" is replaced by the city name, so
					// province is never left blank when a city is known.
					if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
						province = city;
					}
				} else {
					Map<String, String> maptemp = (Map<String, String>) msg.obj;
					BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtil.parseDouble(maptemp.get("latitude")), SystemUtil.parseDouble(maptemp.get("longitude")));
					city = maptemp.get("cityName");
					province = maptemp.get("provinceName");
					if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
						province = city;
					}
				}
				// Type "1" is the same key that queryData and the footer delete use, so the record
				// shows up in this screen's history.
				searchHistroyInfo.setCreateTime(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
				searchHistroyInfo.setType("1");
				saveData(searchHistroyInfo);
				break;
			case 2:
				Bundle args = new Bundle();
				// Coordinates come from the shared latLng when it is set, and lat/lon are updated
				// to match; otherwise the lat/lon fields from init are used.
				if ((BJApplication.getMYIntance().latLng != null)) {
					args.putString("lat", "" + BJApplication.getMYIntance().latLng.getLatitude());
					args.putString("lng", "" + BJApplication.getMYIntance().latLng.getLongitude());
					lon = "" + BJApplication.getMYIntance().latLng.getLongitude();
					lat = "" + BJApplication.getMYIntance().latLng.getLatitude();
				}
				if (!args.containsKey("lat")) {
					args.putString("lat", lat);
				}
				if (!args.containsKey("lng")) {
					args.putString("lng", lon);
				}
				args.putString("adress", adress);
				args.putString("city", city);
				args.putString("province", province);
				args.putString("name", adress);
				loadDialog.dismiss();
				Intent intet = new Intent();
				intet.putExtras(args);
				setResult(RESULT_OK, intet);
				// The result has to be set before finishing, or the caller receives no data.
				ActivityManager.finishCurrent();
				break;
			case 3:
				seatchistroy_lay.setVisibility(View.VISIBLE);
				break;
			case 4:
				seatchistroy_lay.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * 点击事件响应
	 */
	@Override
	public void onClick(View arg0) {
		// Back finishes with no result, the city label opens the city picker, the clear icon
		// empties the field, and the location row finishes with its own code.
		switch (arg0.getId()) {
		case R.id.main_back:
			ActivityManager.finishCurrent();
			break;
		case R.id.main_re_city:
			Intent intent = new Intent();
			intent.setClass(this, NewSearchCityActivity.class);
			startActivityForResult(intent, 2034);
			break;
		case R.id.car_main_clear:
			et_main_search.setText("");
			// Emptying the text hides the clear icon through the watcher, because the trimmed text
			// is empty.
			oldHint = getString(R.string.search_hint);
			et_main_search.setHint(oldHint);
			break;
		case R.id.locationLay:
			// Sets the custom result code 36864 with no intent, unlike the RESULT_OK path in case
			// 2.
			setResult(36864);
			ActivityManager.finishCurrent();
			break;
		}
	}

	/**
	 * Consumes every touch on the body, so taps outside the field only hide the keyboard and drop
	 * focus.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
		et_main_search.clearFocus();
		return true;
	}

	/**
	 * 关闭前的处理
	 */
	@Override
	public void finish() {
		// The history database service is released before the activity closes.
		searchHistroyInfoInsideService.release();
		super.finish();
	}

	/**
	 * 单个poi搜索的回调，未使用
	 */
	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	/**
	 * poi搜索到的数据
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Code 1000 is the success path; any other code only shows an error toast.
		if (rCode == 1000) {
			if (result != null) {
				if (result.getQuery() != null) {// 搜索poi的结果
					// Results whose query isn't the latest one are ignored, so a slow reply can't
					// overwrite newer suggestions.
					if (result.getQuery().equals(query)) {// 是否是同一条
						poiItems = result.getPois();// 取得第一页的poiitem数据，页数从0开始
						if (poiItems != null && poiItems.size() > 0) {
							if (citylist == null) {
								citylist = new ArrayList<Map<String, String>>();
							} else {
								citylist.clear();
							}
							int size = poiItems.size();
							for (int i = 0; i < size; i++) {
								// POIs with an empty snippet are skipped; the second line of each
								// row shows adName followed by the snippet.
								if(!AbStrUtil.isEmpty(poiItems.get(i).getSnippet())) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("adress", poiItems.get(i).getTitle());
									map.put("city", poiItems.get(i).getAdName() + poiItems.get(i).getSnippet());
									map.put("adcode", poiItems.get(i).getAdCode());
									map.put("latitude", "" + poiItems.get(i).getLatLonPoint().getLatitude());
									map.put("longitude", "" + poiItems.get(i).getLatLonPoint().getLongitude());
									map.put("provinceName", poiItems.get(i).getProvinceName());
									map.put("cityName", poiItems.get(i).getCityName());
									citylist.add(map);
								}
							}
							// Maps "adress" and "city" onto the row's two text views; a new
							// adapter is built for each result.
							aAdapter = new SimpleAdapter(this, citylist, R.layout.car_city_item, new String[] { "adress", "city" }, new int[] { R.id.search_adress, R.id.search_city });

							et_main_search.setAdapter(aAdapter);
							// The dropdown opens only when some rows survived the filter and
							// ActivityManager still holds this activity.
							if (citylist.size() > 0 && ActivityManager.containByActivityName(FastMeetSearchActivity.this)) {
								et_main_search.showDropDown();
							}
						} else {
							// With no POIs, the old rows are cleared and the adapter refreshed, so
							// stale suggestions disappear.
							if (citylist != null) {
								citylist.clear();
								if (aAdapter != null) {
									aAdapter.notifyDataSetChanged();
								}
							}
							ToastUtil.showBottomtoast(this, "没有搜索到数据");
						}
					}
				} else {
					ToastUtil.showBottomtoast(this, "没有搜索到数据");
				}
			} else {
				ToastUtil.showBottomtoast(this, "没有搜索到数据");
			}
		} else if (rCode == 27) {
			ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "网络错误!");
		} else if (rCode == 32) {
			ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "错误的Key!");
		} else {
			ToastUtil.showBottomtoast(FastMeetSearchActivity.this, "其它错误!");
		}
		// The loading dialog is dismissed after each callback, whatever the result code.
		if (loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}

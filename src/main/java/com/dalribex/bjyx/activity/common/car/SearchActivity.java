/*
 * Runs an address search screen: typed text drives an asynchronous AMap POI search whose rows fill
 * the dropdown of the search box, and a saved history list offers earlier picks. Picking a row,
 * pressing Enter or tapping a history entry fills searchHistroyInfo and posts CLICKHANDLER to
 * myHandler. That message sets city, province, district and the application's latLng, then
 * saveData inserts or updates the history row. Its callback posts a follow-up message chosen by
 * the "type" extra. The follow-up returns extras and finishes, posts the address to the server, or
 * opens the return-car map picker. A city chosen in the city picker sets isResult, so going back
 * then returns that city's centre instead of a searched place.
 */
package com.dalribex.bjyx.activity.common.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.support.v7.widget.RecyclerView;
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
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.renterhour.SelectReturnCarLocationActivity;
import com.dalribex.bjyx.adapter.SearchHistroyInfoAdapter;
import com.dalribex.bjyx.car.NewSearchCityActivity;
import com.dalribex.bjyx.car.MainFragment;
import com.dalribex.bjyx.db.SearchHistroyInfoInsideService;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.model.SearchHistroyInfo;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.AdvertLayout;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 城市搜索的界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, PoiSearch.OnPoiSearchListener, AMapLocationListener, Runnable {

    /**
     * Message codes for myHandler; after the history save, type 1, 2, 3 and 4 lead to
     * JIAOCHEPOSTION, FABUCAR, BOXBACK and AccidentBACK, and any other type leads to STOREHANDLER.
     */
    private static final int AccidentBACK = 8;
    private static final int BOXBACK = 7;
    private static final int CLICKHANDLER = 1;
    private static final int FABUCAR = 6;
    private static final int HIDEHISTORY = 4;
    private static final int JIAOCHEPOSTION = 5;
    private static final int SHOWHISTORY = 3;
    private static final int STOREHANDLER = 2;

    @AbIocView(id = R.id.main_search_et)
    AutoCompleteTextView et_main_search;//搜索框
    private SimpleAdapter aAdapter = null;
    /**
     * Rows behind the dropdown, each keyed "adress", "city", "adcode", "latitude", "longitude",
     * "provinceName", "cityName" and "district"; null until the first non-empty result, and Enter
     * and item clicks read rows from it by index.
     */
    private List<Map<String, String>> citylist = null;//数据列表
    /**
     * Starts from the "address" extra, becomes the picked address, and is reset to the search hint
     * when the box is cleared.
     */
    public String oldHint = "";
    @AbIocView(id = R.id.main_back)
    TextView main_back;//返回按钮
    @AbIocView(id = R.id.car_main_clear)
    ImageView iv_etclear;//搜索框清空按钮
    private SearchHistroyInfoInsideService searchHistroyInfoInsideService;
    @AbIocView(id = R.id.searchhistroylistview)
    ListView searchhistroylistview;
    private List<SearchHistroyInfo> searchHistroyInfos;
    private SearchHistroyInfo searchHistroyInfo;
    private SearchHistroyInfoAdapter searchHistroyInfoD;
    /**
     * adress and name both take the picked title; name is what getAddress and the STOREHANDLER
     * bundle send back.
     */
    public String adress = "";//页面回传的数据
    private String name = "";//页面回传的数据
    public String city = "";//页面回传的数据
    public String province = "";//页面回传的数据
    private String district = "";//页面回传的数据
    /**
     * The back* values are filled only from the city picker result (request 2034) and are sent by
     * STOREHANDLER only while isResult is true.
     */
    public String backadress = "";//页面回传的数据
    private String backname = "";//页面回传的数据
    public String backcity = "";//页面回传的数据
    public String backprovince = "";//页面回传的数据
    /**
     * Coordinates as strings from the picker's "gis_lat" and "gis_lng" extras.
     */
    private String backlat;
    private String backlon;
    private String selectCityName = "";//选择的城市名称
    private String selectCityId = "";//选择的城市ID
    @AbIocView(id = R.id.main_re_city)
    TextView main_re_city;//选择城市
    private LinearLayout car_main_body;//搜索主界面布局
    /**
     * City limit for the POI query; "未知位置" (unknown location) makes search send an empty city, so
     * the query is not tied to a city.
     */
    private String oldCity = "";//屏幕选择框显示的城市文字
    @AbIocView(id = R.id.seatchistroy_lay)
    LinearLayout seatchistroy_lay;//搜索历史布局
    private boolean isClick = false;//是否已回车选择第一条搜索结果
    /**
     * Read from the "type" extra; besides choosing the follow-up message, 0 also lets a pick
     * overwrite the application's serachCity.
     */
    private int type = 0;//搜索的目的
    /**
     * Sent unchanged as "addressType" by httpLink.
     */
    private int addressType = 0;//地址类型
    /**
     * Used only when type is not 0, where it overrides the city shown and searched.
     */
    private String searchCity = "";//上级页面传递过来的城市
    /**
     * True after a successful city pick; makes back and goBack answer through STOREHANDLER, and
     * CLICKHANDLER clears it.
     */
    private boolean isResult = false;//是否已选择城市
    /**
     * Set by isAddStr when a title matches a city name; while true, later titles in the same
     * result batch get no suffix, and onPoiSearched clears it after each non-empty batch.
     */
    private boolean isWriteWords = false;//是否已自动加“中心”
    /**
     * City names from R.array.citylist, loaded at the end of init and compared with POI titles by
     * isAddStr.
     */
    private String[] namelist;
    @AbIocView(id = R.id.searchAdver)
    AdvertLayout mSearchAdver;
    /**
     * Shown only when the "isFromMainF" extra is true; a click either locates the device
     * (return-car modes) or returns 0x9000 and finishes.
     */
    @AbIocView(id = R.id.locationLay)
    RelativeLayout mLocationLay;
    // 网点列表（由 SearchActivity$$ViewBinder 绑定）
    LinearLayout llSites;
    RecyclerView lvSites;
    /**
     * String coordinates set by init; STOREHANDLER uses them when isSearch is false or latLng is
     * null.
     */
    private String lat; //当前经纬度
    private String lon;
    /**
     * Shown when a pick starts; dismissed by the result messages, the httpLink callbacks and
     * onPoiSearched.
     */
    private ActivityDialog loadDialog;

    protected void onCreate(Bundle savedInstanceState) {
        // init reads views from this layout, so setContentView must come first; closing the ad
        // only hides the banner.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_search_main);
        init();
        mSearchAdver.getAdInfo(4);
        mSearchAdver.setOnCloseImageClickListener(new AdvertLayout.OnCloseImageClickListener() {
            @Override
            public void onCloseImageClick() {
                mSearchAdver.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hook from BaseActivity, answered here with a constant false.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * Used to force the keyboard open in init and after a city pick, and to hide it on a pick or a
     * touch on the body.
     */
    private InputMethodManager inputMethodManager;
    private Bundle args;
    @AbIocView(id = R.id.main_title)
    TextView main_title;
    /**
     * 1 and 2 are the return-car modes: they hide the city button, change the hint and send picks
     * to SelectReturnCarLocationActivity; any other value is the main page mode.
     */
    private int return_car_index;//取车，换车的flag
    /**
     * orderId and rentId are only passed on to SelectReturnCarLocationActivity.
     */
    private String orderId;
    private String rentId;

    /**
     * Reads the intent extras, wires listeners, chooses the initial city and coordinates, attaches
     * the history footer and starts the asynchronous history load.
     */
    private void init() {
        type = getIntent().getIntExtra("type", 0);
        addressType = getIntent().getIntExtra("addressType", 0);
        searchCity = getIntent().getStringExtra("searchCity");
        main_re_city.setOnClickListener(this);
        searchHistroyInfoInsideService = new SearchHistroyInfoInsideService(SearchActivity.this);
        car_main_body = (LinearLayout) findViewById(R.id.car_main_body);
        car_main_body.setOnTouchListener(this);
        oldHint = getIntent().getStringExtra("address");
        loadDialog = Loading.transparentLoadingDialog(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        main_back.setOnClickListener(this);
        iv_etclear.setOnClickListener(this);
        iv_etclear.setVisibility(View.INVISIBLE);
        setAutoListener(et_main_search);
        // The view's own dropdown needs two typed characters, while the TextWatcher below starts a
        // POI search on any non-empty text.
        et_main_search.setThreshold(2);
        if (getIntent().getBooleanExtra("isFromMainF", false)) {//判断是否来自主页面， 如果是对顶部导航进行特殊处理
            mLocationLay.setVisibility(View.VISIBLE);
        } else {
            mLocationLay.setVisibility(View.GONE);
        }
        return_car_index = getIntent().getIntExtra("return_car_index", 0);
        orderId = getIntent().getStringExtra("orderId");
        rentId = getIntent().getStringExtra("rentId");
        if (return_car_index == 1) {
            //换车
            main_re_city.setVisibility(View.GONE);
            et_main_search.setHint("请输入地理位置");
        } else if (return_car_index == 2) {
            //取车
            main_re_city.setVisibility(View.GONE);
            et_main_search.setHint("请输入地理位置");
        } else {
            //主页
            main_re_city.setVisibility(View.VISIBLE);
        }
        mLocationLay.setOnClickListener(this);

        // Focus and a forced keyboard let typing start as soon as the screen opens.
        et_main_search.requestFocus();   //获取焦点
        inputMethodManager.showSoftInput(et_main_search, InputMethodManager.SHOW_FORCED);


        //设置默认值
        if (AbStrUtil.isEmpty(BJApplication.getMYIntance().serachCity)) {
            if (BJApplication.getMYIntance().location != null) {
                String city = BJApplication.getMYIntance().location.getCity();
                if (AbStrUtil.isEmpty(city)) {
                    oldCity = "未知位置";
                } else {
                    oldCity = city.replace("市", "");
                }
                main_re_city.setText(oldCity);
                String latitude = BJApplication.getMYIntance().location.getLatitude() + "";
                String longitude = BJApplication.getMYIntance().location.getLongitude() + "";
                if (AbStrUtil.isEmpty(latitude)) {
                    lat = BJApplication.getMYIntance().lat + "";
                } else {
                    lat = latitude + "";
                }
                if (AbStrUtil.isEmpty(longitude)) {
                    lon = BJApplication.getMYIntance().lon + "";
                } else {
                    lon = longitude + "";
                }
            } else {
                lat = BJApplication.getMYIntance().lat + "";
                lon = BJApplication.getMYIntance().lon + "";
                oldCity = "未知位置";
                main_re_city.setText(oldCity);
            }
        } else {
            oldCity = BJApplication.getMYIntance().serachCity.replace("市", "");
            main_re_city.setText(oldCity);
        }

        // A caller that sets type keeps its own city: e.g. searchCity "上海市" searches in "上海" but
        // the label shows "上海市"; an empty searchCity falls back to "未知位置".
        if (type != 0) {
            if (!AbStrUtil.isEmpty(searchCity)) {
                oldCity = searchCity.replace("市", "");
                main_re_city.setText(searchCity);
            } else {
                lat = BJApplication.getMYIntance().lat + "";
                lon = BJApplication.getMYIntance().lon + "";
                oldCity = "未知位置";
                main_re_city.setText(oldCity);
            }
        }
        // Tapping history reuses the stored SearchHistroyInfo as searchHistroyInfo, so its
        // non-zero id makes saveData update the row instead of inserting one.
        searchhistroylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                MobclickAgent.onEvent(SearchActivity.this, "address_search_count");
                MainFragment.isSearch = true;
                searchHistroyInfo = searchHistroyInfos.get(arg2);
                name = searchHistroyInfo.getAddress();
                adress = name;
                et_main_search.setText(name);
                et_main_search.setSelection(et_main_search.getText().toString().length());
                oldHint = adress;
                BJApplication.getMYIntance().isRsush = true;
                inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
                et_main_search.clearFocus();
                loadDialog.show();
                // The history object itself is the payload, so CLICKHANDLER takes its
                // SearchHistroyInfo branch.
                Message message = new Message();
                message.what = CLICKHANDLER;
                message.obj = searchHistroyInfo;
                myHandler.sendMessage(message);
            }
        });
        // Footer row that deletes all history of type "0"; on success the whole history block is
        // hidden, and a failed delete changes nothing.
        View txt = mInflater.inflate(R.layout.car_city_item_histroyfootview, null);
        txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                searchHistroyInfoInsideService.delData("0", new AbSqliteStorageListener.AbDataDeleteListener() {

                    @Override
                    public void onSuccess(int arg0) {
                        myHandler.sendEmptyMessage(HIDEHISTORY);
                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                    }
                });
            }
        });
        searchhistroylistview.addFooterView(txt);
        // The history block appears only if the load returns a non-empty list, posted as
        // SHOWHISTORY.
        queryData();
        namelist = this.getResources().getStringArray(R.array.citylist);
    }

    /**
     * Appends "中心" when the title, with "市" removed, equals a name in namelist, and flags
     * isWriteWords; e.g. "杭州市" with "杭州" in the list gives "杭州市中心", and any title not in the list
     * is returned unchanged.
     */
    private String isAddStr(String str) {
        String addStr = str;
        String addStrs = str.replace("市", "");
        for (String st : namelist) {
            if (st.equals(addStrs)) {
                addStr = str + "中心";
                isWriteWords = true;
                break;
            }
        }
        return addStr;
    }

    /**
     * Loads type "0" history asynchronously; an empty or null list leaves the list without an
     * adapter and the block not made visible.
     */
    private void queryData() {
        searchHistroyInfoInsideService.queryData("0", new AbSqliteStorageListener.AbDataSelectListener() {

            @Override
            public void onSuccess(List<?> list) {
                if (list != null) {
                    searchHistroyInfos = (List<SearchHistroyInfo>) list;
                    if (searchHistroyInfos != null && !searchHistroyInfos.isEmpty()) {
                        searchHistroyInfoD = new SearchHistroyInfoAdapter(SearchActivity.this, searchHistroyInfos);
                        searchhistroylistview.setAdapter(searchHistroyInfoD);
                        myHandler.sendEmptyMessage(SHOWHISTORY);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 保存或者更新实体
     */
    private void saveData(final SearchHistroyInfo info) {
        // An id of 0 means an unsaved pick: its address is looked up first, and an existing row
        // skips the insert; a non-zero id means a history entry, which is updated.
        if (searchHistroyInfo.getSearchId() == 0) {
            searchHistroyInfoInsideService.queryDataByName(info.getAddress(), "0", new AbSqliteStorageListener.AbDataSelectListener() {

                @Override
                public void onSuccess(List<?> list) {
                    if (list != null && !list.isEmpty()) {
                        // Any successful path posts the message for type, e.g. type 3 posts
                        // BOXBACK, which returns only the address.
                        if (type == 1) {
                            myHandler.sendEmptyMessage(JIAOCHEPOSTION);
                        } else if (type == 2) {
                            myHandler.sendEmptyMessage(FABUCAR);
                        } else if (type == 3) {
                            myHandler.sendEmptyMessage(BOXBACK);
                        } else if (type == 4) {
                            myHandler.sendEmptyMessage(AccidentBACK);
                        } else {
                            myHandler.sendEmptyMessage(STOREHANDLER);
                        }
                    } else {
                        // No row with this address yet, so the pick is inserted before moving on.
                        searchHistroyInfoInsideService.saveData(info, new AbSqliteStorageListener.AbDataInsertListener() {

                            @Override
                            public void onSuccess(long id) {
                                if (type == 1) {
                                    myHandler.sendEmptyMessage(JIAOCHEPOSTION);
                                } else if (type == 2) {
                                    myHandler.sendEmptyMessage(FABUCAR);
                                } else if (type == 3) {
                                    myHandler.sendEmptyMessage(BOXBACK);
                                } else if (type == 4) {
                                    myHandler.sendEmptyMessage(AccidentBACK);
                                } else {
                                    myHandler.sendEmptyMessage(STOREHANDLER);
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                // On a failed insert only a toast is shown and no follow-up
                                // message is posted.
                                ToastUtil.showBottomtoast(SearchActivity.this, errorMessage);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    AbToastUtil.showToast(SearchActivity.this, errorMessage);
                }
            });

        } else {
            // The update writes the createTime that CLICKHANDLER set just before, so a reused
            // entry gets the current time.
            searchHistroyInfoInsideService.updateData(searchHistroyInfo, new AbSqliteStorageListener.AbDataUpdateListener() {

                @Override
                public void onSuccess(int rows) {
                    if (type == 1) {
                        myHandler.sendEmptyMessage(JIAOCHEPOSTION);
                    } else if (type == 2) {
                        myHandler.sendEmptyMessage(FABUCAR);
                    } else if (type == 3) {
                        myHandler.sendEmptyMessage(BOXBACK);
                    } else if (type == 4) {
                        myHandler.sendEmptyMessage(AccidentBACK);
                    } else {
                        myHandler.sendEmptyMessage(STOREHANDLER);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    ToastUtil.showBottomtoast(SearchActivity.this, errorMessage);
                }
            });
        }
    }

    /**
     * AutoCompleteTextView 按键监听
     */
    private void setAutoListener(final AutoCompleteTextView au) {
        au.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returning false lets the key event continue to the view's default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    MobclickAgent.onEvent(SearchActivity.this, "address_search_count");
                    // A null or empty result list only shows a "no results" toast.
                    if (citylist != null && citylist.size() > 0) {
                        // Enter fires for both key down and key up. This flag lets only the first
                        // event pick result 0; it is cleared when the map picker is cancelled.
                        if (!isClick) {
                            isClick = true;
                            MainFragment.isSearch = true;
                            name = citylist.get(0).get("adress");
                            String citytmp = citylist.get(0).get("city");
                            adcode = citylist.get(0).get("adcode");
                            adress = name;
                            // An unsaved object (id 0) is reused; a history object is replaced so
                            // the stored entry is not overwritten with search data.
                            if (searchHistroyInfo == null || searchHistroyInfo.getSearchId() != 0) {
                                searchHistroyInfo = new SearchHistroyInfo();
                            }
                            searchHistroyInfo.setAddress(name);
                            searchHistroyInfo.setCity(citytmp);
                            searchHistroyInfo.setLatitude(citylist.get(0).get("latitude"));
                            searchHistroyInfo.setLongitude(citylist.get(0).get("longitude"));
                            searchHistroyInfo.setProvinceName(citylist.get(0).get("provinceName"));
                            searchHistroyInfo.setCityName(citylist.get(0).get("cityName"));
                            searchHistroyInfo.setDistrict(citylist.get(0).get("district"));
                            // setText fires onTextChanged, so a new POI search for the picked name
                            // also starts.
                            au.setText(name);
                            et_main_search.setSelection(et_main_search.getText().toString().length());
                            oldHint = adress;
                            BJApplication.getMYIntance().isRsush = true;
                            inputMethodManager.hideSoftInputFromWindow(au.getWindowToken(), 0);
                            et_main_search.clearFocus();
                            loadDialog.show();
                            // The pick is only dispatched for the main search box.
                            if (au == et_main_search) {
                                Message message = new Message();
                                message.what = CLICKHANDLER;
                                // The row map itself is the payload, so CLICKHANDLER takes its Map
                                // branch.
                                message.obj = citylist.get(0);
                                myHandler.sendMessage(message);
                            }
                        }
                    } else {
                        ToastUtil.showBottomtoast(SearchActivity.this, "暂无搜索结果，换下其他关键字试试吧");
                    }
                }
                return false;
            }
        });
        //联想功能监听方法
        au.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text drives both the clear button and the search; typing "abc" starts
                // three searches, and onPoiSearched keeps only the result of the latest query.
                String newText = s.toString().trim();
                if (AbStrUtil.isEmpty(newText)) {
                    iv_etclear.setVisibility(View.INVISIBLE);
                } else {
                    iv_etclear.setVisibility(View.VISIBLE);
                }
                if (newText.length() > 0) {
                    //新建查询
                    search(au, newText);
                }
                LogUtil.i("onTextChanged", newText);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //搜索列表选项单击
        au.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                MobclickAgent.onEvent(SearchActivity.this, "address_search_count");
                //设置对应地址信息 通过Handler发送给上级
                MainFragment.isSearch = true;
                // arg2 indexes citylist, the list behind the current dropdown adapter.
                name = citylist.get(arg2).get("adress");
                String citytmp = citylist.get(arg2).get("city");
                adcode = citylist.get(arg2).get("adcode");
                adress = name;
                if (searchHistroyInfo == null || searchHistroyInfo.getSearchId() != 0) {
                    searchHistroyInfo = new SearchHistroyInfo();
                }
                searchHistroyInfo.setAddress(name);
                searchHistroyInfo.setCity(citytmp);
                searchHistroyInfo.setLatitude(citylist.get(arg2).get("latitude"));
                searchHistroyInfo.setLongitude(citylist.get(arg2).get("longitude"));
                searchHistroyInfo.setProvinceName(citylist.get(arg2).get("provinceName"));
                searchHistroyInfo.setCityName(citylist.get(arg2).get("cityName"));
                searchHistroyInfo.setDistrict(citylist.get(arg2).get("district"));
                au.setText(name);
                et_main_search.setSelection(et_main_search.getText().toString().length());
                oldHint = adress;
                BJApplication.getMYIntance().isRsush = true;
                inputMethodManager.hideSoftInputFromWindow(au.getWindowToken(), 0);
                et_main_search.clearFocus();
                loadDialog.show();
                if (au == et_main_search) {
                    Message message = new Message();
                    message.what = CLICKHANDLER;
                    message.obj = citylist.get(arg2);
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Kept so onPoiSearched can drop results that belong to an older query.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private List<PoiItem> poiItems;// poi数据

    /**
     * Builds the POI query with a city limit: oldCity when set and known, none for "未知位置", else
     * the location's city or none; asks for page 0 with 20 rows and answers in onPoiSearched.
     */
    private void search(AutoCompleteTextView auto, String newText) {
        try {
            if (!AbStrUtil.isEmpty(oldCity)) {
                if ("未知位置".equals(oldCity)) {
                    query = new PoiSearch.Query(newText, "", "");
                } else {
                    query = new PoiSearch.Query(newText, "", oldCity);
                }
            } else {
                if (BJApplication.getMYIntance().location != null && !AbStrUtil.isEmpty(BJApplication.getMYIntance().location.getCity())) {
                    query = new PoiSearch.Query(newText, "", BJApplication.getMYIntance().location.getCity());
                } else {
                    query = new PoiSearch.Query(newText, "", "");
                }
            }

            query.setPageSize(20);//20条
            query.setPageNum(0);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();

        } catch (Exception e) {
            // Any exception while building or starting the search is only printed, and no result
            // arrives for that text.
            e.printStackTrace();
        }
    }

    /**
     * Runs this activity's run() as the location timeout posted by activate.
     */
    private Handler handler = new Handler();
    private String lantitude = "";
    private String longtitude = "";
    /**
     * Coordinates sent to the map picker, taken from latLng in STOREHANDLER or from the location
     * fix.
     */
    private double geo_lng;
    private double geo_lat;

    /**
     * 获取输入的地址
     */
    private String getAddress() {
        String sendAddress = "";
        if (province.equals(city)) {
            sendAddress = province + "-" + district + "-" + name.replace("&", "/");
        } else {
            sendAddress = province + "-" + city + "-" + district + "-" + name.replace("&", "/");
        }
        return sendAddress;
    }

    /**
     * Every step of a pick passes through here: CLICKHANDLER fills the location fields and calls
     * saveData, whose callback posts one of the finishing cases.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOWHISTORY:
                    seatchistroy_lay.setVisibility(View.VISIBLE);
                    break;
                case HIDEHISTORY:
                    seatchistroy_lay.setVisibility(View.GONE);
                    break;
                case JIAOCHEPOSTION:
                    // Sends the formatted address with the coordinates of latLng; httpLink takes
                    // the longitude before the latitude.
                    httpLink(getAddress(), BJApplication.getMYIntance().latLng.getLongitude(), BJApplication.getMYIntance().latLng.getLatitude());
                    break;
                case FABUCAR:
                    // Returns the coordinates as strings, the formatted address, adcode as
                    // "postcode" and the city.
                    Intent intent = new Intent();
                    intent.putExtra("LngX", BJApplication.getMYIntance().latLng.getLongitude() + "");
                    intent.putExtra("LatY", BJApplication.getMYIntance().latLng.getLatitude() + "");
                    intent.putExtra("sendAddress", getAddress());
                    intent.putExtra("postcode", adcode);
                    intent.putExtra("city", city);
                    setResult(RESULT_OK, intent);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                case BOXBACK:
                    // Returns only the formatted address.
                    Intent intent_ = new Intent();
                    intent_.putExtra("address", getAddress());
                    setResult(RESULT_OK, intent_);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                case AccidentBACK:
                    // Returns the coordinates, the formatted address and the city.
                    Intent intent_1 = new Intent();
                    intent_1.putExtra("LngX", BJApplication.getMYIntance().latLng.getLongitude() + "");
                    intent_1.putExtra("LatY", BJApplication.getMYIntance().latLng.getLatitude() + "");
                    intent_1.putExtra("address", getAddress());
                    intent_1.putExtra("city", city);
                    setResult(RESULT_OK, intent_1);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                case STOREHANDLER:
                    Bundle args = new Bundle();
                    // Return-car modes leave the search here and open the map picker at latLng;
                    // its answer arrives as request 2 in onActivityResult.
                    if (return_car_index == 1 || return_car_index == 2) {
                        loadDialog.dismiss();
                        geo_lng = BJApplication.getMYIntance().latLng.getLongitude();
                        geo_lat = BJApplication.getMYIntance().latLng.getLatitude();

                        Intent intent5 = new Intent(context, SelectReturnCarLocationActivity.class);
                        intent5.putExtra("return_car_index", return_car_index);
                        intent5.putExtra("orderId", orderId);
                        intent5.putExtra("rentId", rentId);
                        intent5.putExtra("car_lng", geo_lng);
                        intent5.putExtra("car_lat", geo_lat);

                        startActivityForResult(intent5, 2);
                        return;
                    }

                    // A searched pick reports latLng and also copies it into lat/lon; otherwise
                    // the lat/lon from init are sent.
                    if (MainFragment.isSearch) {
                        if (BJApplication.getMYIntance().latLng != null) {
                            args.putString("lat", BJApplication.getMYIntance().latLng.getLatitude() + "");
                            args.putString("lng", BJApplication.getMYIntance().latLng.getLongitude() + "");
                            lon = BJApplication.getMYIntance().latLng.getLongitude() + "";
                            lat = BJApplication.getMYIntance().latLng.getLatitude() + "";
                        }
                    } else {
                        args.putString("lat", lat);
                        args.putString("lng", lon);
                    }
                    // After a city pick the city-centre values from the picker replace the
                    // searched name, city and province.
                    if (isResult) {
                        args.putString("lat", backlat);
                        args.putString("lng", backlon);
                        args.putString("adress", backadress);
                        args.putString("city", backcity);
                        args.putString("province", backprovince);
                        args.putString("name", backname);
                        args.putString("isChange", "true");
                    } else {
                        args.putString("adress", name);
                        args.putString("city", city);
                        args.putString("province", province);
                        args.putString("name", name);
                        args.putString("isChange", "true");
                    }

                    // Fills any coordinate still missing, e.g. a searched pick with a null latLng
                    // falls back to lat/lon.
                    if (!args.containsKey("lat")) {
                        args.putString("lat", lat);
                    }
                    if (!args.containsKey("lng")) {
                        args.putString("lng", lon);
                    }
                    // Keeps a copy of the sent values in the application's locationparams map,
                    // created on first use.
                    if (BJApplication.getMYIntance().locationparams == null) {
                        BJApplication.getMYIntance().locationparams = new HashMap<String, String>();
                    }
                    BJApplication.getMYIntance().locationparams.put("lat", args.getString("lat"));
                    BJApplication.getMYIntance().locationparams.put("lng", args.getString("lng"));
                    BJApplication.getMYIntance().locationparams.put("adress", args.getString("adress"));
                    BJApplication.getMYIntance().locationparams.put("city", args.getString("city"));
                    BJApplication.getMYIntance().locationparams.put("province", args.getString("province"));
                    Intent intet = new Intent();
                    intet.putExtras(args);
                    setResult(RESULT_OK, intet);
                    loadDialog.dismiss();
                    ActivityManager.finishCurrent();
                    break;
                case CLICKHANDLER:
                    // History entries and search rows carry the same data in different shapes;
                    // both set latLng from string coordinates via SystemUtil.parseDouble.
                    if (msg.obj instanceof SearchHistroyInfo) {
                        SearchHistroyInfo infotemp = (SearchHistroyInfo) msg.obj;
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtil.parseDouble(infotemp.getLatitude()), SystemUtil.parseDouble(infotemp.getLongitude()));
                        city = infotemp.getCityName();//区域城市
                        if (type == 0)
                            BJApplication.getMYIntance().serachCity = city;
                        province = infotemp.getProvinceName();//省份信息
                        // An empty province or "lbs" falls back to the city; e.g. provinceName
                        // "lbs" and cityName "X" make province "X", so getAddress then leaves the
                        // city out.
                        if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                            province = city;
                        }
                        district = infotemp.getDistrict();//区县
                    } else {
                        Map<String, String> maptemp = (Map<String, String>) msg.obj;
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtil.parseDouble(maptemp.get("latitude")), SystemUtil.parseDouble(maptemp.get("longitude")));
                        city = maptemp.get("cityName");//区域城市
                        if (type == 0)
                            BJApplication.getMYIntance().serachCity = city;
                        province = maptemp.get("provinceName");//省份信息
                        if (HttpUntil.isEmpty(province) || "lbs".equals(province)) {
                            province = city;
                        }
                        district = maptemp.get("district");//区县
                    }
                    // Stamps the pick with the current time and type "0" before saving, then
                    // clears isResult so back no longer returns the city centre.
                    searchHistroyInfo.setCreateTime(AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                    searchHistroyInfo.setType("0");
                    saveData(searchHistroyInfo);
                    isResult = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back:
                // Same rule as goBack: after a city pick on a type 0 search, back returns the city
                // centre through STOREHANDLER.
                if (isResult && type == 0) {
                    MainFragment.isSearch = true;
                    BJApplication.getMYIntance().isRsush = true;
                    myHandler.sendEmptyMessage(STOREHANDLER);
                } else {
                    ActivityManager.finishCurrent();
                }
                break;
            case R.id.main_re_city:
                MobclickAgent.onEvent(this, "NEIGHBH_LIST_searchBar_cutCity");
                Intent intent = new Intent();
                intent.setClass(this, NewSearchCityActivity.class);
                // The city picker answers as request 2034 in onActivityResult.
                startActivityForResult(intent, 2034);
                break;
            case R.id.car_main_clear:
                // The empty text hides the clear button again through the TextWatcher and starts
                // no search.
                et_main_search.setText("");
                oldHint = getString(R.string.search_hint);
                et_main_search.setHint(oldHint);
                iv_etclear.setVisibility(View.INVISIBLE);
                break;
            case R.id.locationLay:
                // Both return-car modes need a fresh fix, so activate locates the device and the
                // fix opens the map picker.
                if (return_car_index == 1) {
                    //换车
                    activate();
                } else if (return_car_index == 2) {
                    //取车
                    activate();
                } else {
                    MobclickAgent.onEvent(this, "NEIGHBH_LIST_position");
                    //主页
                    setResult(0x9000);
                    ActivityManager.finishCurrent();
                }
                break;
        }
    }

    @Override
    public void goBack() {
        if (isResult && type == 0) {
            MainFragment.isSearch = true;
            BJApplication.getMYIntance().isRsush = true;
            myHandler.sendEmptyMessage(STOREHANDLER);
        } else {
            ActivityManager.finishCurrent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:// 地图上选择"取车地点" 或者"换车地点"
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    Bundle args = data.getExtras();
                    // Forwards the picked "Stores" parcelable to the caller unchanged and
                    // finishes.
                    ReturnCarAddressModel stores = (ReturnCarAddressModel) args.getParcelable("Stores");
                    intent.putExtra("Stores", stores);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    isClick = false;
                }
                break;
            case 2034:
                if (resultCode == RESULT_OK) {
                    selectCityName = data.getStringExtra("name");
                    oldCity = selectCityName;
                    main_re_city.setText(oldCity);
                    selectCityId = data.getStringExtra("id");
                    // Setting the same text fires onTextChanged, which repeats the search with the
                    // new oldCity.
                    et_main_search.setText(et_main_search.getText().toString());
                    et_main_search.setSelection(et_main_search.getText().toString().length());
                    et_main_search.requestFocus();
                    inputMethodManager.showSoftInput(et_main_search, InputMethodManager.SHOW_FORCED);
                    isResult = true;
                    // The city-centre answer is built from the picked name, e.g. "X" gives "X市中心"
                    // as both backadress and backname.
                    backadress = selectCityName + "市中心";
                    backcity = selectCityName;
                    backprovince = data.getStringExtra("provincename");
                    backname = selectCityName + "市中心";
                    city = backcity;
                    if (type == 0)
                        BJApplication.getMYIntance().serachCity = city;
                    province = backprovince;
                    backlat = data.getStringExtra("gis_lat");
                    backlon = data.getStringExtra("gis_lng");
                    // latLng moves only when both coordinates came back non-empty; otherwise it
                    // keeps the previous value.
                    if (!AbStrUtil.isEmpty(backlat) && !AbStrUtil.isEmpty(backlon)) {
                        BJApplication.getMYIntance().latLng = new LatLonPoint(SystemUtil.parseDouble(backlat), SystemUtil.parseDouble(backlon));
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        inputMethodManager.hideSoftInputFromWindow(et_main_search.getWindowToken(), 0);
        et_main_search.clearFocus();
        return true;
    }

    /**
     * Set from the row picked in the search list; history picks leave it at its previous value, or
     * null if no search row was picked.
     */
    private String adcode;

    /**
     * Posts the signed address, coordinates, addressType and adcode to PublishCar/Address using
     * the rentId of publishCarParams; status "1" finishes with RESULT_OK, any other status toasts
     * "info".
     */
    private void httpLink(String sendAddress, double geo_lng, double geo_lat) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("rentId", BJApplication.publishCarParams.getRentid());
        params.put("addressType", addressType + "");
        params.put("lngX", geo_lng + "");
        params.put("latY", geo_lat + "");
        params.put("address", sendAddress);
        params.put("postCode", adcode);//post code
        BJApplication.getHttpClientProcessor().post(this,
                Constants.INTER + "PublishCar/Address?", ParamsUtil.getSignParams("post", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        // When the session check reports a finished screen, the reply is not
                        // parsed at all.
                        boolean isCLFinish = ParamsUtil.isLoginByOtherActivityFinish(content, SearchActivity.this);
                        JSONObject demoJson;
                        try {
                            if (!isCLFinish) {
                                demoJson = NBSJSONObjectInstrumentation.init(content);
                                String info = demoJson.getString("info");
                                if (demoJson.getString("status").equals("1")) {
                                    setResult(RESULT_OK);
                                    ActivityManager.finishCurrent();
                                } else {
                                    ToastUtil.showBottomtoast(SearchActivity.this, info);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // A failed request only dismisses the loading dialog, leaving the screen open.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }

                });
    }

    @Override
    public void finish() {
        searchHistroyInfoInsideService.release();
        super.finish();
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {

        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply for an older query is dropped without a toast.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        if (citylist == null) {
                            citylist = new ArrayList<Map<String, String>>();
                        } else {
                            citylist.clear();
                        }
                        for (int i = 0, size = poiItems.size(); i < size; i++) {
                            // Rows with an empty snippet are skipped, so a non-empty reply can
                            // still leave citylist empty and the dropdown hidden.
                            if (!AbStrUtil.isEmpty(poiItems.get(i).getSnippet())) {
                                Map<String, String> map = new HashMap<String, String>();
                                if (isWriteWords) {
                                    map.put("adress", poiItems.get(i).getTitle());
                                } else {
                                    map.put("adress", isAddStr(poiItems.get(i).getTitle()));
                                }
                                // The second dropdown line joins the area name and the snippet.
                                map.put("city", poiItems.get(i).getAdName() + poiItems.get(i).getSnippet());
                                map.put("adcode", poiItems.get(i).getAdCode());
                                map.put("latitude", poiItems.get(i).getLatLonPoint().getLatitude() + "");
                                map.put("longitude", poiItems.get(i).getLatLonPoint().getLongitude() + "");
                                map.put("provinceName", poiItems.get(i).getProvinceName());
                                map.put("cityName", poiItems.get(i).getCityName());
                                map.put("district", poiItems.get(i).getAdName());
                                citylist.add(map);
                            }
                        }
                        isWriteWords = false;
                        aAdapter = new SimpleAdapter(this, citylist, R.layout.car_city_item,
                                new String[]{"adress", "city"}, new int[]{R.id.search_adress, R.id.search_city});
                        et_main_search.setAdapter(aAdapter);
                        // The dropdown opens only while ActivityManager still holds this activity.
                        if (citylist.size() > 0 && ActivityManager.containByActivityName(this)) {
                            et_main_search.showDropDown();
                        }

                    } else {
                        ToastUtil.showBottomtoast(SearchActivity.this, "没有搜索到数据");
                    }
                }
            } else {
                ToastUtil.showBottomtoast(SearchActivity.this, "没有搜索到数据");
            }
        } else if (rcode == 27) {
            ToastUtil.showBottomtoast(SearchActivity.this, "网络错误!");
        } else if (rcode == 32) {
            ToastUtil.showBottomtoast(SearchActivity.this, "错误的Key!");
        } else {
            ToastUtil.showBottomtoast(SearchActivity.this, "其它错误!");
        }
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Created by activate and destroyed by stopLocation, so each locate starts from a new client.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationClientOption;

    /**
     * 激活定位
     */
    public void activate() {

        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this.getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClientOption.setGpsFirst(true);
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            // 设置定位参数
            mLocationClientOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationClientOption);
            mLocationClient.startLocation();

        }
        handler.postDelayed(this, 6500);
    }

    private AMapLocation aMapLocation;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 is the success case; other fixes are ignored and the timeout stays
        // pending.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            aMapLocation = amapLocation;
            geo_lng = aMapLocation.getLongitude();
            geo_lat = aMapLocation.getLatitude();

            // Only the first successful fix is used; locating stops before the picker opens.
            stopLocation();

            // The fix becomes the picker's start point; its answer arrives as request 2.
            Intent intent5 = new Intent(this, SelectReturnCarLocationActivity.class);
            intent5.putExtra("return_car_index", return_car_index);
            intent5.putExtra("orderId", orderId);
            intent5.putExtra("rentId", rentId);
            intent5.putExtra("car_lng", geo_lng);
            intent5.putExtra("car_lat", geo_lat);

            startActivityForResult(intent5, 2);
        }
    }

    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();

            et_main_search.setText("定位失败");
        }

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Stops, destroys and drops the client so the next activate builds a new one; with no
        // client the call does nothing.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }
}

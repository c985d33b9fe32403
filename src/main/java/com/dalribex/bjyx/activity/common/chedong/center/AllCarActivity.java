/*
 * Shows the member's car list from MemberCar/GetMyCarList as a paged pull-to-refresh list, with an
 * advert header, a footer that links to the help screen and, for corporation users, status and
 * model filter popups. Every load goes through getDataList, whose HTTP callback parses the reply
 * into newList and posts a code to handler; handler then replaces (code 1) or appends to (code -1)
 * the adapter's list, sets the footer text and switches between the list and the empty-state
 * layout. currentPage, status_id and types_id are shared state read by each request, so refreshes
 * and filter picks reset currentPage to 1 before calling. The advert runs on a separate path:
 * getAdInfo posts to mHandler, which may have getImageURI download and cache the image on a
 * background thread and then post SET_IMG to display it.
 */
package com.dalribex.bjyx.activity.common.chedong.center;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.AllCarAdapter;
import com.dalribex.bjyx.activity.common.car.OrdersMgrActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.model.CarStatus;
import com.dalribex.bjyx.model.CarTypes;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.activity.user.my.BalanceDetailActivity;
import com.dalribex.bjyx.my.ReservationManagement;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.bjyx.activity.user.system.UserHelpActivity;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.LogPushUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ShareRedUtil;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;
import com.dalribex.bjyx.view.pull.PullDownScrollView.PullRefreshListener;
import com.dalribex.xutils.BitmapUtils;
import com.dalribex.xutils.bitmap.PauseOnScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PullRefreshListener for the outer PullDownScrollView (see onRefresh), while the inner
 * AbPullToRefreshView gets its own anonymous header and footer listeners in init.
 */
public class AllCarActivity extends BaseActivity implements PullRefreshListener,
		OnClickListener, OnItemClickListener
{
	/**
	 * Has no findViewById call in this class; it is bound to R.id.refresh_root through the
	 * AbIocView annotation and must already be set when init registers the refresh listener on it.
	 */
	@AbIocView(id = R.id.refresh_root)
	private PullDownScrollView refresh_rootview;
	private TextView car_status, car_types;
	private MyAdapter_status adapter_status;
	private MyAdapter_types adapter_types;
	private PopupWindow pop_status, pop_types;
	private ListView listView_status, listView_types;
	private LinearLayout serach;
	private View viewPop_status, viewPop_types;
	/**
	 * 1-based page sent as "page". Header refresh and filter picks reset it to 1, a footer load
	 * increments it, and a reply with an empty car array rolls it back by one, never below 1.
	 */
	private int currentPage = 1;
	/**
	 * Codes for mHandler (advert path) only; the list handler uses its own literal codes -1, 1, 2,
	 * 3 and 4, so the shared value 2 does not collide.
	 */
	private static final int GET_SUCCESS = 1, CONNET_FAILED = 0, SET_IMG = 2;
	/**
	 * Filter options, replaced from each successful reply only when isCorporationUser > 0; row 0
	 * is labelled with fixed default text instead of its own name.
	 */
	private List<CarStatus> list_car_status = new ArrayList<CarStatus>();
	private List<CarTypes> list_car_types = new ArrayList<CarTypes>();
	/**
	 * Sent with every list request as rentStatus and modelId; both start empty and change only
	 * when a popup row is picked.
	 */
	private String status_id = "", types_id = "";
	private TextView my_weal,trad_manager,rent_come;
	TextView noresult_title_txt;
	LinearLayout lay_null;
	private View mShareDropDown;
	private BitmapUtils bitmapUtils;
	/**
	 * Backing list handed to AllCarAdapter; it is only changed in place (clear/addAll) so the
	 * adapter keeps the same reference.
	 */
	List<CarList> list;
	/**
	 * Holds the last parsed page between the network callback and handler; handler clears it after
	 * merging.
	 */
	List<CarList> newList;
	private String pageSize;
	private AllCarAdapter myListViewAdapter;
	ListView mAbPullListView;
	AbPullToRefreshView mPullRefreshView;
	/**
	 * -1 when the extra is absent; > 0 shows the search bar and enables filter parsing, and
	 * exactly 1 routes trad_manager to OrdersMgrActivity.
	 */
	private int isCorporationUser = -1;
	private ImageView mAdverLay;
	private ShareRedUtil mShareRedUtil;
	private boolean isboxplus;
	/**
	 * Footer row that is either a tappable "service center" link (last page reached) or a
	 * non-clickable "load more" hint, toggled by handler.
	 */
	private TextView service_center;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_car);
		init();
		// The share dropdown is loaded unless the preference isFirstOwner is exactly 0; the
		// default -1 also counts as not 0, so it shows when the key is missing.
		if(BJApplication.getPerferenceUtil().getPerInt("isFirstOwner",-1)!=0){
			mShareRedUtil = new ShareRedUtil(mShareDropDown,
					AllCarActivity.this, 202);
			mShareRedUtil.getData();
		}
	}

	private void init()
	{
		loadDialog.show();
		context = this;
		initTitle();
		my_title.setText("全部座驾");
		
		// Sent on every list request as "1" or "0".
		isboxplus = getIntent().getBooleanExtra("isboxplus", false);
		my_title_imgBtn.setBackgroundResource(R.drawable.add_car);
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setOnClickListener(this);
		mShareDropDown=findViewById(R.id.c_head);
		lay_null=(LinearLayout)findViewById(R.id.jiake_noresult_lay);
		noresult_title_txt=(TextView)findViewById(R.id.jiake_noresult_title);
		mAbPullListView =(ListView) findViewById(R.id.resvermangelistview);
		mPullRefreshView=(AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mPullRefreshView.setPullRefreshEnable(true);
		mPullRefreshView.setLoadMoreEnable(true);
		
		// Footer added here; its text, colour, gravity and clickability stay unset until the first
		// reply reaches handler.
		service_center = new TextView(this);
		service_center.setTextSize(16);
		service_center.setPadding(10, 10, 10, 10);
		service_center.setBackgroundColor(getResources().getColor(R.color.efefef));
		mAbPullListView.addFooterView(service_center);
		service_center.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Because handler calls setClickable(false) in the "load more" state, this tap
				// only opens the help screen while the footer shows the service-center text.
				startActivity(new Intent(AllCarActivity.this, UserHelpActivity.class));
			}
		});
		
		AnimationDrawable animationDrawable = (AnimationDrawable)context.getResources().getDrawable(R.drawable.progress_40_round);
		mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		list = new ArrayList<CarList>();
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_error);
		// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory for list
		// images.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		myListViewAdapter = new AllCarAdapter(this,list,bitmapUtils);
		mAbPullListView.setAdapter(myListViewAdapter);
		// Image loading in the adapter pauses while the list scrolls or flings.
		mAbPullListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, true, true));
		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));
		//刷新
		mPullRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Pull-down restarts from page 1; index 1 tells handler to replace the list.
				currentPage=1;
				getDataList(currentPage,1);
			}
		});
		//加载更多
		mPullRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Incremented before the request; the callback rolls it back if the page comes
				// back empty, so the next pull retries the same page.
				currentPage++;
				getDataList(currentPage,-1);
			}
		});
		
		mAbPullListView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Row 0 is the advert header added below and row list.size()+1 is the footer, so
				// only 1..list.size() map to cars. Example: with 3 cars, positions 1-3 open list
				// indices 0-2 and position 4 does nothing.
				if(position>0&&position<list.size()+1){
					MobclickAgent.onEvent(AllCarActivity.this, "MINE_orderManager_clickListItem");
					Intent intent = new Intent(AllCarActivity.this, MineCarActivity.class);
					intent.putExtra("rentId", list.get(position-1).getRent_id());
					intent.putExtra("isCorporationUser", isCorporationUser);
					AllCarActivity.this.startActivity(intent);
				}
			}
		});
		trad_manager=(TextView) findViewById(R.id.trad_manager);
		rent_come=(TextView) findViewById(R.id.rent_come);
		my_weal=(TextView) findViewById(R.id.my_weal);
		trad_manager.setOnClickListener(this);
		rent_come.setOnClickListener(this);
		my_weal.setOnClickListener(this);
		serach = (LinearLayout) findViewById(R.id.serach);
		// A value of -1 leaves the search bar's visibility as the layout defines it.
		isCorporationUser = getIntent().getIntExtra("isCorporationUser",-1);
		if(isCorporationUser>=0){
			if (isCorporationUser > 0)
			{
				serach.setVisibility(View.VISIBLE);
			} else
			{
				serach.setVisibility(View.GONE);
			}
		}
		loadDialog.show();
		currentPage = 1;
		// First load; the response also creates the filter popups through initCarSerch.
		getDataList(currentPage,1);
		
		// 广告图
		View v = LayoutInflater.from(context).inflate(R.layout.list_adver_allcar,null);
		mAdverLay=(ImageView)v.findViewById(R.id.advertLay);
		mAdverLay.setEnabled(true);
		// Added as a header, which shifts every car row down by one position (see the item-click
		// offset above).
		mAbPullListView.addHeaderView(v);
			mAdverLay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Uses only the first advert; if its URL is empty the view is disabled so
					// later taps do nothing, and before any advert reply imgList is empty so taps
					// are ignored.
					if(imgList.size()>0){
						if(!AbStrUtil.isEmpty(imgList.get(0).getUrl())){
							intent.setClass(AllCarActivity.this, UrlIntentDefaultActivity.class);
							intent.putExtra("url",imgList.get(0).getUrl());
							startActivity(intent);
							overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
						}else{
							mAdverLay.setEnabled(false);
						}
					}
			}
		});
		// The number is sent to the server as "from".
		getAdInfo(12);
	}
	
	//广告图
	private List<TopImage> imgList = new ArrayList<TopImage>();
	private void getAdInfo(int type) {
		// Read from the "Identity" preference (default false) and sent as 1 or 0.
		boolean isCarOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false) ? true
				: false;
		RequestParams requestParams = new RequestParams();
		requestParams.put("from", type);
		requestParams.put("isCarOwner", isCarOwner ? 1 : 0);
		BJApplication
				.getHttpClientProcessor()
				.get(this, Constants.INTER + "List/GetAd?",
						ParamsUtil.getParams(requestParams),
						new HttpResponseHandlerS() {
							public void onSuccess(String content) {
								// The reply is posted to mHandler, which was created with the
								// activity and so runs on its looper, where parsing and view
								// updates happen.
								Message message = mHandler.obtainMessage(
										GET_SUCCESS, content);
								mHandler.sendMessage(message);
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								Message message = mHandler
										.obtainMessage(CONNET_FAILED);
								mHandler.sendMessage(message);
							}
						});
	}
	/**
	 * Written by getImageURI's background thread and read by the SET_IMG case; it stays as it was
	 * when the download does not finish.
	 */
	private Uri mUri = null;
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 获取到图片地址
			case GET_SUCCESS:
				String adContent = (String) msg.obj;
				try {
					JSONObject adJsonObject = new JSONObject(adContent);
					// Replaces imgList, so the header click always sees the latest advert list.
					imgList = JSON.parseArray(adJsonObject.getJSONArray("data").toString(), TopImage.class);
					// 显示广告图
					if (imgList.size() > 0
							&& adJsonObject.optString("is_show").equals("1")) {
						mAdverLay.setVisibility(View.VISIBLE);
						// 缓存判断，更新图片
						int updateTime = BJApplication
								.getPerferenceUtil().getNokeyInt(
										"allCar_update", 0);
						String sdPath = Constants.SDPATH;
						File mFile = new File(sdPath, "adAll_image.png");
						if (imgList.get(0).getUpdate_time() != updateTime) {
							BJApplication
									.getPerferenceUtil()
									.putNokeyInt(
											"allCar_update",
											imgList.get(0)
													.getUpdate_time());
							if (mFile.exists()) {
								mFile.delete();
							}
						}
						// With an empty image address nothing is loaded and the header keeps
						// whatever image it already had.
						if (!AbStrUtil.isEmpty(imgList.get(0).getImg()))
							getImageURI(imgList.get(0).getImg());
					}else{
						mAdverLay.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 设置图片
			case SET_IMG:
				try {
					// Decodes the cached file through the content resolver; any failure is caught
					// and the header image is left unchanged.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(
							context.getContentResolver(), mUri);
					mAdverLay.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// 获取图片地址失败
			case CONNET_FAILED:
				break;
			}
			// Returning false lets Handler's own handleMessage run too, which does nothing here.
			return false;
		}
	});

	// 获取Uri
	private void getImageURI(final String urlPath) {
		// Network and file I/O happen off the main thread; the result reaches the UI only through
		// the SET_IMG message posted at the end.
		new Thread() {
			public void run() {
				File mFile = new File(Constants.SDPATH, "adAll_image.png");
				// An existing file is reused without any network call; the cache check in mHandler
				// deletes it when the advert's update time changes.
				if (mFile.exists()) { // 图片已存在期直接用
					mUri = Uri.fromFile(mFile);
				} else {  // 若图片不存在，请求图片
					try {
						URL url = new URL(urlPath);
						HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

						conn.setConnectTimeout(5 * 1000);
						conn.setRequestMethod("GET");
						conn.setDoInput(true);

						// Only an HTTP 200 writes the file; any other status leaves mUri
						// untouched.
						if (conn.getResponseCode() == 200) {
							InputStream is = conn.getInputStream();
							FileOutputStream fos = null;
							// If the copy is interrupted, done stays false and the partial file is
							// deleted, so a truncated image is never later taken as a cached copy.
							boolean done = false;
							try {
								fos = new FileOutputStream(mFile);
								byte[] buffer = new byte[1024];
								int len = 0;
								while ((len = is.read(buffer)) != -1) {
									fos.write(buffer, 0, len);
								}
								fos.close();
								done = true;
								// mUri is set only after the whole image has been written and the
								// stream closed.
								mUri = Uri.fromFile(mFile);
							} finally {
								if (!done) {
									mFile.delete();
									if (fos != null) fos.close();
								}
								is.close();
							}
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (ProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// SET_IMG is posted on every path, including failed downloads.
				Message msg = mHandler.obtainMessage(SET_IMG);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 搜索条件
	 */
	private void initCarSerch()
	{
		// Called lazily from the first successful list reply because the option lists come from
		// that reply; the two filter TextViews get their click listeners only here.
		car_status = (TextView) findViewById(R.id.car_status);
		car_types = (TextView) findViewById(R.id.car_types);
		car_status.setOnClickListener(this);
		car_types.setOnClickListener(this);
		// 车辆状态
		viewPop_status = LayoutInflater.from(this).inflate(
				R.layout.chedong_pop_status_list, null);
		listView_status = (ListView) viewPop_status
				.findViewById(R.id.chedong_pop_status);
		adapter_status = new MyAdapter_status();
		listView_status.setAdapter(adapter_status);
		pop_status = new PopupWindow(viewPop_status, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop_status.setOutsideTouchable(true);
		pop_status.setBackgroundDrawable(new ColorDrawable());
		pop_status.setFocusable(true);
		listView_status.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (pop_status.isShowing())
				{
					pop_status.dismiss();
				}
				// Row 0 restores the default label, but its id is still sent as the filter, like
				// any other row.
				if (position==0){
					car_status.setText("车辆状态");
				}else{
					car_status.setText(list_car_status.get(position).getName());
				}
				status_id = list_car_status.get(position).getId();
				loadDialog.show();
				// A new filter restarts paging, and index 1 replaces the visible list.
				currentPage = 1;
				getDataList(currentPage,1);
			}
		});
		//车辆类型
		viewPop_types = LayoutInflater.from(this).inflate(
				R.layout.chedong_pop_types_list, null);
		listView_types = (ListView) viewPop_types
				.findViewById(R.id.chedong_pop_types);
		adapter_types = new MyAdapter_types();
		listView_types.setAdapter(adapter_types);
		pop_types = new PopupWindow(viewPop_types, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pop_types.setOutsideTouchable(true);
		pop_types.setBackgroundDrawable(new ColorDrawable());
		pop_types.setFocusable(true);
		listView_types.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if (pop_types.isShowing())
				{
					pop_types.dismiss();
				}
				if (position==0){
					car_types.setText("全部车型");
				}else{
					car_types
							.setText(list_car_types.get(position).getCar_model_name());
				}
				types_id = list_car_types.get(position).getCar_model_id();
				loadDialog.show();
				currentPage = 1;
				getDataList(currentPage,1);
			}
		});
	}

	/**
	 * index is 1 to replace the list or -1 to append, and is reused as the handler message code.
	 * pageSize is fixed at 10, which handler's "< 10" checks rely on to detect the last page.
	 */
	private void getDataList(int page,final int index)
	{
		RequestParams requestParams = new RequestParams();
		if(isboxplus){
			requestParams.put("isboxplus", "1");
		}else{
			requestParams.put("isboxplus", "0");
		}
		requestParams.put("page", "" + page);
		requestParams.put("pageSize", "10");
		requestParams.put("modelId", types_id);
		requestParams.put("rentStatus", status_id);
		loadDialog
				.setRequest(BJApplication
						.getHttpClientProcessor()
						.get(this,
								Constants.INTER + "MemberCar/GetMyCarList?",
								ParamsUtil.getSignParams("get", requestParams),
								new HttpResponseHandlerS()
								{
									public void onSuccess(String content)
									{
										refresh_rootview.finishRefresh();
										// Both indexOf checks need the substring after position 0.
										// This branch ends the local login and, if the reply's
										// "info" parses, posts code 2, which shows it, opens login
										// and finishes this screen; if parsing fails, nothing is
										// posted.
										if (content.indexOf("error_code") > 0
												&& content.indexOf("4004") > 0)
										{
											BJApplication.getInstance().mUser.clearLogin();
											BJApplication.getMYIntance().isLogin=false;
											Message msg = new Message();
											Bundle b = new Bundle();// 存放数据
											try
											{
												b.putString("content", new JSONObject(content).getString("info"));
												msg.setData(b);
												msg.what = 2;
												handler.sendMessage(msg);
											} catch (Exception e)
											{
											}
										}else{
											try
											{
												JSONObject b = new JSONObject(content);
												// A status of 0 or less takes the else branch, which
												// shows "info" in the empty-state layout via code 4.
												if (b.getInt("status") > 0)
												{
													JSONArray array = b.optJSONArray("all_car");
													if(isCorporationUser>0){
														list_car_status = JSON.parseArray(b.getJSONArray("rent_status_list").toString(), CarStatus.class);
														list_car_types = JSON.parseArray(b.getJSONArray("models").toString(), CarTypes.class);
													}
													// Popups are built once, after the first successful
													// reply, even for non-corporation users, whose
													// option lists then stay empty.
													if (pop_status==null||pop_types==null){
														initCarSerch();
													}
													// Three cases: a non-empty array fills newList; an
													// empty array only rolls back currentPage and leaves
													// newList as handler last cleared it; a missing
													// array clears the list on a refresh, or on a page
													// load turns the footer into the service-center
													// link.
													if(array!=null){
														if(array.length()>0){
															newList = JSON.parseArray(b.getString("all_car").toString(),CarList.class);
														}else{
															if(currentPage>1){
																currentPage--;
															}
														}
													}else{
														if(index==1){
															list.clear();
															myListViewAdapter.notifyDataSetChanged();
														}else{
															service_center.setClickable(true);
															service_center.setText("服务中心");
															service_center.setTextColor(getResources().getColor(R.color.orange));
															service_center.setGravity(Gravity.RIGHT);
														}
													}
													// The same index is posted to handler in all three
													// cases above.
													handler.sendEmptyMessage(index);
												} else
												{
													Message msg = new Message();
													Bundle b1 = new Bundle();// 存放数据
													b1.putString("content", "亲！"
															+ b.getString("info"));
													msg.setData(b1);
													msg.what = 4;
													handler.sendMessage(msg);
												}
											} catch (Exception e)
											{
												// Parse errors are reported but post nothing to
												// handler; the pull views and dialog are still
												// finished below.
												LogPushUtil.commitCrashLog(AllCarActivity.this, e);
											}
										}
										// Both are finished on every reply, since either gesture
										// may have started this request.
										mPullRefreshView.onHeaderRefreshFinish();
										mPullRefreshView.onFooterLoadFinish();
										if(loadDialog!=null&&loadDialog.isShowing())
										loadDialog.dismiss();
									}

									public void onFailure(Throwable error,
											String content)
									{
										refresh_rootview.finishRefresh();
										if(loadDialog!=null&&loadDialog.isShowing())
										loadDialog.dismiss();
										// Code 3 switches to the empty-state layout with a
										// network-error message.
										handler.sendEmptyMessage(3);
									}
								}));
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// The loading dialog is closed first for every code.
			if(loadDialog.isShowing())
			loadDialog.dismiss();
			switch (msg.what)
			{
			// 加载更多完成
			case -1:
				// Append path. A page of fewer than 10 is taken as the last one and the footer
				// becomes the help link. Example: page 3 returns 4 cars, so 4 rows are appended
				// and the footer switches to "service center".
				if(newList!=null&&newList.size()>0){
					if (newList.size()<10){
						service_center.setClickable(true);
						service_center.setText("服务中心");
						service_center.setTextColor(getResources().getColor(R.color.orange));
						service_center.setGravity(Gravity.RIGHT);
					}else{
						service_center.setClickable(false);
						service_center.setText("下拉加载更多");
						service_center.setTextColor(getResources().getColor(R.color.black));
						service_center.setGravity(Gravity.CENTER);
					}
					list.addAll(newList);
					myListViewAdapter.notifyDataSetChanged();
					newList.clear();
				}
				break;
			// 网络请求完成第一次刷新
			case 1:
				// Replace path; an empty or missing newList hides the list and shows the
				// empty-state layout.
				if (newList != null && newList.size() > 0)
				{
					mPullRefreshView.setVisibility(View.VISIBLE);
					lay_null.setVisibility(View.GONE);
					list.clear();
					list.addAll(newList);
				} else
				{
					mPullRefreshView.setVisibility(View.GONE);
					lay_null.setVisibility(View.VISIBLE);
					list.clear();
				}
				// A null newList falls into the else branch and shows the "load more" hint.
				if (newList!=null&&newList.size()<10){
					service_center.setClickable(true);
					service_center.setText("服务中心");
					service_center.setTextColor(getResources().getColor(R.color.orange));
					service_center.setGravity(Gravity.RIGHT);
				}else{
					service_center.setClickable(false);
					service_center.setText("下拉加载更多");
					service_center.setTextColor(getResources().getColor(R.color.black));
					service_center.setGravity(Gravity.CENTER);
				}
				myListViewAdapter.notifyDataSetChanged();
				// Clearing here matters because an empty-array reply leaves newList untouched, and
				// an old page would otherwise be merged again.
				if(newList!=null){
					newList.clear();
				}
				break;
			case 3:
				mPullRefreshView.onHeaderRefreshFinish();
				mPullRefreshView.onFooterLoadFinish();
				mPullRefreshView.setVisibility(View.GONE);
				lay_null.setVisibility(View.VISIBLE);
				noresult_title_txt.setText("亲！您的网络不给力哦");
				break;
			case 4:
				mPullRefreshView.setVisibility(View.GONE);
				lay_null.setVisibility(View.VISIBLE);
				noresult_title_txt.setText(msg.getData().getString("content"));
				break;
			// Reached only from the session branch of getDataList; finishing the screen keeps the
			// user from returning to it after login.
			case 2:
				ToastUtil.showBottomtoast(AllCarActivity.this, msg.getData()
						.getString("content"));
				startActivity(new Intent(AllCarActivity.this, LoginActivity.class));
				ActivityManager.finishCurrent();
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from request 1001 or the publish request 1500 reloads from page 1.
		if(requestCode==1001||requestCode==1500){
			loadDialog.show();
			currentPage=1;
			getDataList(currentPage,1);
		}
	}

	@Override
	public void onRefresh(PullDownScrollView view)
	{
		currentPage = 1;
		getDataList(currentPage,1);
	}

	// *******************************************************************
	// 车辆状态adapter
	class MyAdapter_status extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list_car_status.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list_car_status.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Item ids are not used by the popups, so 0 is returned for all rows.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The ViewHolder stored in the tag lets recycled rows skip findViewById.
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chedong_pop_list_item, parent, false);
				holder = new ViewHolder();
				holder.name_str = (TextView) convertView
						.findViewById(R.id.name_str);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name_str.setText(list_car_status.get(position).getName());
			return convertView;
		}

		class ViewHolder
		{
			TextView name_str;
		}
	}

	// *******************************************************************
	// 车辆类型adapter
	class MyAdapter_types extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list_car_types.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list_car_types.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chedong_pop_list_item, parent, false);
				holder = new ViewHolder();
				holder.name_str = (TextView) convertView
						.findViewById(R.id.name_str);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name_str.setText(list_car_types.get(position)
					.getCar_model_name());
			return convertView;
		}

		class ViewHolder
		{
			TextView name_str;
		}
	}

	/**
	 * car_status and car_types get this listener only in initCarSerch, after both popups exist, so
	 * the pop_ fields are non-null in those cases.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 发布车辆
		case R.id.my_new_right_imgBtn:
			MobclickAgent.onEvent(AllCarActivity.this, "Mine_MyCar_More_Publishcar");
			// The shared publish parameters are reset so the CarInfoActivity form starts as a new car, not
			// an update.
			CarInfoActivity.isUpdata = false;
			BJApplication.publishCarParams.reset();
			Intent intent = new Intent(AllCarActivity.this, CarInfoActivity.class);
			intent.putExtra("flag", 1);
			startActivityForResult(intent, 1500);
			break;
		case R.id.car_status:
			// Opening one popup first dismisses the other so only one dropdown is shown.
			if (pop_types.isShowing())
			{
				pop_types.dismiss();
			}
			pop_status.showAsDropDown(car_status);
			break;
		case R.id.car_types:
			if (pop_status.isShowing())
			{
				pop_status.dismiss();
			}
			pop_types.showAsDropDown(car_types);
			break;
		case R.id.trad_manager:
			// Only exactly 1 opens order management; 0, -1 and other values open reservation
			// management with status and id "0".
			if (isCorporationUser == 1) {
				startActivity(new Intent(this, OrdersMgrActivity.class)
				.putExtra("status", 0));
			} else {
				Intent intent_trad_manager = new Intent(this,
						ReservationManagement.class);
				intent_trad_manager.putExtra("urlstatus", "0");
				intent_trad_manager.putExtra("id", "0");
				startActivity(intent_trad_manager);
			}
			break;
		case R.id.rent_come:
			// Both the income and welfare entries require the isLogin flag and otherwise send the
			// user to login.
			if (BJApplication.getMYIntance().isLogin)
			{
				  Intent rent_intent=new Intent(this,BalanceDetailActivity.class);
				  rent_intent.putExtra("flag", 1);
				  startActivity(rent_intent); 
			} else
			{
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.my_weal :
			if (BJApplication.getMYIntance().isLogin)
			{
				Intent reviewUrlIntent=new Intent(this,UrlIntentDefaultActivity.class);
				// The page URL comes from the "myDiscount" preference, defaulting to an empty
				// string.
				reviewUrlIntent.putExtra("url",BJApplication
						.getPerferenceUtil().getPerString("myDiscount", ""));
				startActivity(reviewUrlIntent);
			} else
			{
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Unlike the popup listeners in initCarSerch, this keeps the current page, shows no
		// loading dialog and does not change the filter labels.
		switch (parent.getId())
		{
		case R.id.chedong_pop_status:
			if (pop_status.isShowing())
			{
				pop_status.dismiss();
			}
			status_id = list_car_status.get(position).getId();
			getDataList(currentPage,1);
			break;
		case R.id.chedong_pop_types:
			if (pop_types.isShowing())
			{
				pop_types.dismiss();
			}
			types_id = list_car_types.get(position).getCar_model_id();
			getDataList(currentPage,1);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows the detail screen for one hourly rental order and switches between five stage fragments as
 * the order moves on. doConnect loads the order from the server, bindData fills the car and order
 * views and picks mCurrentFragmentIndex from the step fields, and setFragment then shows or
 * refreshes that fragment. The fragments report back through onFragmentCompleted and
 * onFragmentChanged, which reuse bindData and setFragment. Cancelling, changing the return address
 * and pull-to-refresh each end by reloading or by switching fragments, and results from the
 * address search are turned into a change request.
 */
package com.dalribex.bjyx.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.volley.RequestParams;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.order.fragment.hourrented.OrderCancelHourRentedFragment;
import com.dalribex.bjyx.order.fragment.hourrented.OrderDepositHourRentedFragment;
import com.dalribex.bjyx.order.fragment.hourrented.OrderSettlementHourRentedFragment;
import com.dalribex.bjyx.order.fragment.hourrented.UsingCarHourRentedFragment;
import com.dalribex.bjyx.order.fragment.hourrented.WaitingTakeCarHourRentedFragment;
import com.dalribex.bjyx.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.bjyx.view.pull.PullDownElasticImp;
import com.dalribex.bjyx.view.pull.PullDownScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener, fragment result callback and pull-to-refresh listener, so all user
 * actions and fragment events come back to this one object.
 */
public class OrderDetailHourRentedNewActivity extends AbstractBaseActivity implements View.OnClickListener, OrderBaseFragment.OrderHourRentedBaseResultCallback, PullDownScrollView.PullRefreshListener {

	private PullDownScrollView refresh_rootview;
	private RoundImageView avatar_iv;
	private TextView chepai_tv, name_tv, life_tv, status_tv, date_tv, orderId_tv;
	public ImageButton phone_ib;
	private TextView navigation_tv, returnCarLocationChange_tv;
	private TextView return_address_tv,getCarLocation_tv;
	private ImageButton insuranceHelp_ib;
	private TextView insuranceValue_tv, depositValue_tv;
	/**
	 * Filled by bindData from each response and read later by the phone and navigation click
	 * handlers, so they hold the values of the last successful load.
	 */
	private String carId, orderId, mOwnerPhone;
	private String rentId;
	/**
	 * insurancePrompt is shown by the help button only when non-empty, and the return-address
	 * coordinates feed the navigation intent.
	 */
	private String insurancePrompt, mReturnAddressLat, mReturnAddressLng;
	private AbImageDownloader mAbImageDownloader;
	ReturnCarAddressModel returnCarAddressModel;
	/**
	 * Sent as returnCarType: 0 when the chosen store's address equals the current return address,
	 * 1 otherwise.
	 */
	private int returnCarType;

	// 定义碎片导航切换服务，需添加其他碎片即可
	private int mCurrentFragmentIndex;
	/**
	 * Fixed order matters: indices 0 to 4 are the deposit, waiting-take-car, using-car, settlement
	 * and cancel fragments, and every index written to mCurrentFragmentIndex is used to read this
	 * list.
	 */
	private List<OrderBaseFragment> mFragmentList = new ArrayList<OrderBaseFragment>();
	private FragmentManager mFragmentManager;
	/**
	 * Starts empty and holds the return address text from the last bindData, which
	 * onActivityResult compares against the selected store.
	 */
	private String return_address="";

	/**
	 * Stores the id under "tradeId", the key initView reads back into orderId.
	 */
	public static Intent getInstance(Context mContext, String rentId) {
		Intent mIntent = new Intent(mContext, OrderDetailHourRentedNewActivity.class);
		mIntent.putExtra("tradeId", rentId);
		return mIntent;
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_order_detail_hour_rented;
	}

	@Override
	public void initView(View view) {
		initTitle();
		my_title.setText("订单详情");
		my_title_right.setText("取消订单");

		refresh_rootview = (PullDownScrollView) view.findViewById(R.id.refresh_root);
		avatar_iv = (RoundImageView) view.findViewById(R.id.avatar_order_car_info_iv);
		chepai_tv = (TextView) view.findViewById(R.id.chepai_order_car_info_tv);
		name_tv = (TextView) view.findViewById(R.id.name_order_car_info_tv);
		life_tv = (TextView) view.findViewById(R.id.life_order_car_info_tv);
		date_tv = (TextView) view.findViewById(R.id.date_order_car_info_tv);
		status_tv = (TextView) view.findViewById(R.id.status_order_car_info_tv);
		phone_ib = (ImageButton) view.findViewById(R.id.phone_order_car_info_ib);

		orderId_tv = (TextView) view.findViewById(R.id.order_id_order_detail_hour_rented_tv);

		getCarLocation_tv = (TextView) view.findViewById(R.id.location_get_car_order_detail_hour_rented_tv);
		navigation_tv = (TextView) view.findViewById(R.id.navigation_order_detail_hour_rented_tv);
		
		//修改还车地址
		return_address_tv = (TextView) view.findViewById(R.id.location_return_car_order_detail_hour_rented_tv);
		returnCarLocationChange_tv = (TextView) view.findViewById(R.id.location_change_order_detail_hour_rented_tv);

		insuranceHelp_ib = (ImageButton) view.findViewById(R.id.help_insurance_order_detail_hour_rented_ib);
		insuranceValue_tv = (TextView) view.findViewById(R.id.insurance_value_order_detail_hour_rented_tv);
		depositValue_tv = (TextView) view.findViewById(R.id.deposit_value_order_detail_hour_rented_tv);

		refresh_rootview.setRefreshListener(this);
		refresh_rootview.setPullDownElastic(new PullDownElasticImp(this));

		phone_ib.setOnClickListener(this);
		navigation_tv.setOnClickListener(this);
		returnCarLocationChange_tv.setOnClickListener(this);
		insuranceHelp_ib.setOnClickListener(this);
		my_title_right.setOnClickListener(this);
		// Read here, before doBusiness runs, so the first request and the fragment bundles both
		// carry the order id.
		orderId = getIntent().getStringExtra("tradeId");

		mFragmentManager = getSupportFragmentManager();
	}

	private void initFragment() {
		Bundle mBundle = new Bundle();
		mBundle.putString("orderId", orderId);
		OrderBaseFragment mWaitPaymentHourRentedFragment = OrderDepositHourRentedFragment.getInstance(mBundle, this);// 付款
		OrderBaseFragment mWaitCarHourRentedFragment = WaitingTakeCarHourRentedFragment.getInstance(mBundle, this);// 待取车
		OrderBaseFragment mUsingCarHourRentedFragment = UsingCarHourRentedFragment.getInstance(mBundle, this);// 使用中
		OrderBaseFragment mOrderSettlementHourRentedFragment = OrderSettlementHourRentedFragment.getInstance(mBundle, this);// 已结算
		OrderBaseFragment mOrderCancelHourRentedFragment = OrderCancelHourRentedFragment.getInstance(mBundle, this);// 已取消

		mFragmentList.add(mWaitPaymentHourRentedFragment);
		mFragmentList.add(mWaitCarHourRentedFragment);
		mFragmentList.add(mUsingCarHourRentedFragment);
		mFragmentList.add(mOrderSettlementHourRentedFragment);
		mFragmentList.add(mOrderCancelHourRentedFragment);
	}

	@Override
	public void doBusiness(Context mContext) {
		mAbImageDownloader = new AbImageDownloader(this);
		mAbImageDownloader.setWidth(300);
		mAbImageDownloader.setHeight(200);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setErrorImage(R.drawable.new_c_lod_bg);
		mAbImageDownloader.setNoImage(R.drawable.new_c_lod_bg);

		// onSuccess indexes mFragmentList, which initFragment fills in this same call right after
		// the request is issued.
		doConnect(this);

		initFragment();
	}

	@Override
	public void resume(Context mContext) {

	}

	@Override
	public void destroy(Context mContext) {

	}

	@Override
	public void doConnect(Context mContext) {
		RequestParams mParams = new RequestParams();
		mParams.put("orderId", orderId);

		// Guarded so a reload while the dialog is already up does not show it a second time.
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this,
				Constants.INTER + "RenterOrderHour/RenterDetail?",
				ParamsUtil.getSignParams("get", mParams), new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						// The refresh header and dialog are closed before the login check, so they
						// are not left open when it returns early.
						refresh_rootview.finishRefresh();
						loadDialog.dismiss();
						if (ParamsUtil.isLoginByOtherActivityFinish(content, OrderDetailHourRentedNewActivity.this))
							return;

						try {
							JSONObject jsonObject = new JSONObject(content);
							final int status = jsonObject.optInt("status");
							// Only status 1 binds data and switches the fragment; any other status
							// shows the server's info text and leaves the screen as it was.
							if (status == 1) {
								bindData(jsonObject);
								// bindData has just set mCurrentFragmentIndex, so this shows the
								// fragment for the order's current stage.
								setFragment(mFragmentList.get(mCurrentFragmentIndex));
							} else {
								ToastUtil.showBottomtoast(OrderDetailHourRentedNewActivity.this,
										jsonObject.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showBottomtoast(OrderDetailHourRentedNewActivity.this, "订单数据加载失败");
						}
					}

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						refresh_rootview.finishRefresh();
						loadDialog.dismiss();
						ToastUtil.showBottomtoast(OrderDetailHourRentedNewActivity.this, "宝亲!您的网络不给力哦");
					}

				}));
	}

	/**
	 * Reads car_info, order_info, step_info and detail from the response; onFragmentCompleted
	 * calls it too with a fragment's order object, so that object needs the same layout.
	 */
	private void bindData(JSONObject jsonObject) {
		JSONObject carInfoJsonObject = jsonObject.optJSONObject("car_info");
		JSONObject orderInfoJsonObject = jsonObject.optJSONObject("order_info");
		JSONObject stepInfoJsonObject = jsonObject.optJSONObject("step_info");

		int currentStep = stepInfoJsonObject.optInt("current_step");
		mOwnerPhone = carInfoJsonObject.optString("owner_mobile");

		// Visibility of phone_ib is set by several checks in turn and the last one wins:
		// is_can_cancel not 1 hides it, an empty owner phone hides it, take_car_status 302 shows
		// it again, and cancel_status 1 or current step 2 hides it last.
		if (stepInfoJsonObject.optInt("is_can_cancel") == 1) {
			my_title_right.setVisibility(View.VISIBLE);
		}else{
			my_title_right.setVisibility(View.GONE);
			phone_ib.setVisibility(View.GONE);
		}
		
		if (AbStrUtil.isEmpty(mOwnerPhone)) {
			phone_ib.setVisibility(View.GONE);
		}

		if (jsonObject.optJSONObject("detail").optInt("take_car_status") == 302) {
			navigation_tv.setVisibility(View.VISIBLE);
			returnCarLocationChange_tv.setVisibility(View.VISIBLE);
			phone_ib.setVisibility(View.VISIBLE);
		} else {
			navigation_tv.setVisibility(View.GONE);
			returnCarLocationChange_tv.setVisibility(View.GONE);
		}

		// Cancellation is checked first, so a cancelled order shows fragment 4 whatever its step.
		// If no branch matches, the index keeps its previous value.
		int cancelStatus = stepInfoJsonObject.optInt("cancel_status");
		if (cancelStatus == 1) {
			phone_ib.setVisibility(View.GONE);
			mCurrentFragmentIndex = 4;
		} else if (currentStep == 2) {
			mCurrentFragmentIndex = 0;
			phone_ib.setVisibility(View.GONE);
		} else if (currentStep == 3) {
			// For step 3 the third entry of step_info.detail decides the fragment: detail_step 301
			// gives index 1, while 302 gives index 2.
			JSONArray detailJsonArray = stepInfoJsonObject.optJSONArray("detail");
			JSONObject usedJsonObject = detailJsonArray.optJSONObject(2);

			int detailStep = usedJsonObject.optInt("detail_step");
			if (detailStep <= 301) {
				mCurrentFragmentIndex = 1;
			} else {
				mCurrentFragmentIndex = 2;
			}
		} else if (currentStep == 4) {
			mCurrentFragmentIndex = 3;
		}

		status_tv.setText(jsonObject.optJSONObject("step_info").optString("desc"));

		carId = carInfoJsonObject.optString("rent_content_id");
		mAbImageDownloader.display(avatar_iv, carInfoJsonObject.optString("picture"));
		chepai_tv.setText(carInfoJsonObject.optString("plate_no"));
		date_tv.setText(carInfoJsonObject.optString("take_return_time"));
		name_tv.setText(carInfoJsonObject.optString("car_title"));
		life_tv.setText(carInfoJsonObject.optString("running_distance_desc"));

		orderId_tv.setText("订单: " + orderInfoJsonObject.optString("order_no"));
		getCarLocation_tv.setText(orderInfoJsonObject.optJSONObject("take_address").optString("address"));
		return_address_tv.setText(orderInfoJsonObject.optJSONObject("return_address").optString("address"));
		insuranceValue_tv.setText(orderInfoJsonObject.optString("protection_fee_hour") + "/"
				+ orderInfoJsonObject.optString("protection_fee_hour_unit"));
		insurancePrompt = orderInfoJsonObject.optString("protection_fee_remark");
		depositValue_tv.setText(orderInfoJsonObject.optString("all_deposit"));

		// Kept as strings and parsed only when navigation is tapped.
		mReturnAddressLng = orderInfoJsonObject.optJSONObject("return_address").optString("gis_lng");
		mReturnAddressLat = orderInfoJsonObject.optJSONObject("return_address").optString("gis_lat");
		return_address=orderInfoJsonObject.optJSONObject("return_address").optString("address");
	}

	/**
	 * If the fragment is already attached it is asked to reload its own data; otherwise it
	 * replaces the container. commitAllowingStateLoss lets the commit go through even when a
	 * network callback arrives after the activity state is saved.
	 */
	private void setFragment(OrderBaseFragment mBaseFragment) {
		if (mBaseFragment == null) {
			throw new NullPointerException("the current fragment of repace is null !");
		}

		if (mBaseFragment.isAdded()) {
			// Every caller passes mFragmentList.get(mCurrentFragmentIndex), so this refreshes the
			// same fragment that was passed in.
			mFragmentList.get(mCurrentFragmentIndex).doConnect();
		} else {
			FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_order_detail_fl, mBaseFragment);
			mFragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View mView) {

		switch (mView.getId()) {
		case R.id.navigation_order_detail_hour_rented_tv:
			// Navigation works only when that map app package is installed; the lat and lng
			// strings are parsed to doubles to build a URI such as "geo:39.9,116.4".
			if (SystemUtil.isInstallSoftByPackageName(OrderDetailHourRentedNewActivity.this, "com.autonavi.minimap")) {
				String dStaddr = "geo:" + Double.valueOf(mReturnAddressLat) + "," + Double.valueOf(mReturnAddressLng);
				Uri mapUri = Uri.parse(dStaddr);
				Intent mIntent = new Intent("android.intent.action.VIEW", mapUri);
				startActivity(mIntent);
			} else {
				Toast.makeText(OrderDetailHourRentedNewActivity.this, "没有安装高德地图", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.location_change_order_detail_hour_rented_tv:
			Intent return_intent = new Intent(OrderDetailHourRentedNewActivity.this, SearchActivity.class);
			return_intent.putExtra("return_car_index", 2);
			return_intent.putExtra("isFromMainF", true);
			return_intent.putExtra("orderId", orderId);
			// Request code 1000 is what onActivityResult checks to handle the chosen store.
			startActivityForResult(return_intent, 1000);
			break;
		case R.id.help_insurance_order_detail_hour_rented_ib:
			if (!AbStrUtil.isEmpty(insurancePrompt)) {
				showPrompt(insurancePrompt);
			}
			break;
		case R.id.phone_order_car_info_ib:
			SystemUtil.dialPhone(OrderDetailHourRentedNewActivity.this, mOwnerPhone);
			break;
		// The title bar's right action, labelled for cancelling the order in initView.
		case R.id.my_new_bartaction:
			showOrderCancelDialog();
			break;
		}
	}

	private void postCancelOrderInfo() {
		String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
		RequestParams mParams = new RequestParams();
		mParams.put("orderId", orderId);
		// The order id and a fixed status value go to the change-order endpoint to cancel the
		// order.
		mParams.put("status", "10301");

		loadDialog.show();
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
				ParamsUtil.getSignParams("get", mParams), new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(content);
							// The server's info text is shown whether or not the cancel succeeded.
							ToastUtil.showBottomtoast(OrderDetailHourRentedNewActivity.this,
									jsonObject.optString("info"));
							if (jsonObject.optInt("status") == 1) {
								// On success the screen moves straight to the cancel fragment and
								// hides the cancel and phone actions, without a full reload.
								mCurrentFragmentIndex = 4;
								setFragment(mFragmentList.get(mCurrentFragmentIndex));
								my_title_right.setVisibility(View.GONE);
								phone_ib.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String response) {
						loadDialog.dismiss();
					}
				}));
	}

	private void showOrderCancelDialog() {
		// Only the confirm button has a handler: it closes the dialog and then sends the cancel
		// request.
		ad = MyTools.showDialogue(this, "确定取消订单吗?", "取消订单", "继续订单", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ad.dismiss();
				postCancelOrderInfo();
			}
		}, null, null, 0, true, true, false);
	}

	/**
	 * 碎片回调：绑定碎片返回的订单数据，或切换当前显示的碎片
	 */
	@Override
	public void onFragmentCompleted(JSONObject mOrderJsonObject) {
		// Rebinds the header only; the fragment shown is changed only by onFragmentChanged.
		bindData(mOrderJsonObject);
	}

	@Override
	public void onFragmentChanged(int fragmentIndex) {
		// The index is stored before setFragment, which reads it when the fragment is already
		// added.
		mCurrentFragmentIndex = fragmentIndex;
		setFragment(mFragmentList.get(mCurrentFragmentIndex));
	}

	@Override
	public void onRefresh(PullDownScrollView mDownScrollView) {
		doConnect(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// A store picked from SearchActivity becomes a change request; for example, picking the
		// store whose address equals return_address sends returnCarType 0.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			returnCarAddressModel = mIntent.getExtras().getParcelable("Stores");

			if (returnCarAddressModel.getAddress().equals(return_address)) {
				returnCarType = 0;
			} else {
				returnCarType = 1;
			}
			ChangeReturnCarAddress();

		} else {
			// Any other result reloads the order and is also passed to the current fragment, which
			// may have started that activity.
			doConnect(this);
			mFragmentList.get(mCurrentFragmentIndex).onActivityResult(requestCode, resultCode, mIntent);
		}
	}

	/**
	 * Sends the user's uid and login flag with the order and store ids. No dialog is shown, and a
	 * status other than 1 leaves the screen unchanged without a message.
	 */
	private void ChangeReturnCarAddress() {
		RequestParams mParams = new RequestParams();
		mParams.put("uid", BJApplication.getInstance().mUser.getUid());
		mParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		mParams.put("orderId", orderId);
		mParams.put("returnLocationId", returnCarAddressModel.getId());
		mParams.put("returnCarType", returnCarType);

		String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";
		loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(this, url,
				ParamsUtil.getSignParams("get", mParams), new HttpResponseHandlerS() {

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							int status = jsonObject.optInt("status");
							if (status == 1) {
									ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
									// A successful change reloads the whole order, so the return
									// address and return_address pick up the new store.
									doConnect(context);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable e, String errorResponse) {
						ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
					}
				}));
	}

}

/*
 * Drives the screen for one hourly-rental order: it loads the order detail, shows a timer and the
 * price, and turns taps into car commands and follow-up screens. getData runs once the host
 * activity is created and again from doConnect, and it fills bean and the price fields. The click
 * handlers, postcar and toLockTheDoor all read bean, so they need a load to have succeeded first.
 * Taking the car runs GetTakeReturnPrompt, then a confirmation dialog, then postcar("600"), which
 * on success sends toLockTheDoor("A") and asks the callback for onFragmentChanged(2). Every
 * request goes through the shared HTTP processor with parameters from ParamsUtil.getSignParams.
 */
package com.dalribex.bjyx.order.fragment.hourrented;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.car.ElectronickeyHourRentedActivity;
import com.dalribex.bjyx.car.UrlIntentDefault;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待取车
 */
public class WaitingTakeCarHourRentedFragment extends OrderBaseFragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; initView looks every widget up inside it, so initView
	 * must run after inflation.
	 */
	private View view;
	/**
	 * Parsed order detail from the last successful getData; null until then, and the photo,
	 * whistle, close-door and lock paths dereference it.
	 */
	private OrderHourRentStrokeBean bean;
	private Gson gson = new Gson();
	private String order_id;
	private LinearLayout account_clear, share_travel, appraise_lay, car_address_lay;
	private LinearLayout waiting_close_car, waiting_open_car,waiting_whistle;
	private RelativeLayout take_photo_lay;
	private TextView time_difference, account_clear_status, appraise_status, share_travel_status, car_address,title_take_photo;
    private HourRentTimeShowView wariting_timer;
	/**
	 * Only service_phone is assigned in this class, from the customer care block of the loaded
	 * detail.
	 */
	private String service_phone, usercar_status, title, return_car_fee, return_desc, return_tip, urlbx,show_message;
	/**
	 * Set by GetCarRange from the server reply; the value 1 blocks the take-car prompt.
	 */
	private int is_ultra_range;
	private Dialog dialog;
	private TextView price;
	private ImageView price_detail;
	private LinearLayout call_service;
	private String dialogTitle;
	private String dialogContent;
	private JSONArray jijiaArray;
	private String dialogJijia;
	private Intent intent;
	private Activity activity;
	/**
	 * These dialog strings start empty and are filled just before the confirmation dialog is shown
	 * in GetTakeReturnPrompt.
	 */
	private String takeAndReturn_confirm = "";
	private String takeAndReturn_confirm_title = "";
	private String takeAndReturn_confirm_cancle = "";
	private String takeAndReturn_confirm_right = "";
	/**
	 * Copied from bean.detail.price_detail on each successful load; the price detail dialog reads
	 * total, total_desc and total_sub.
	 */
	public String total;
	public String total_desc;
	public JSONArray total_sub;
	public String info_paid;

	/**
	 * Builds the fragment without a result callback; setArguments attaches the bundle and its
	 * result is cast back to OrderBaseFragment.
	 */
	public static OrderBaseFragment getInstance(Bundle mBundle) {
		OrderBaseFragment fragment = new WaitingTakeCarHourRentedFragment();
		return (OrderBaseFragment) setArguments(fragment, mBundle);
	}

	/**
	 * Registers the result callback before the arguments are attached; postcar and
	 * onActivityResult call onFragmentChanged(2) on the callback field.
	 */
	public static OrderBaseFragment getInstance(Bundle mBundle,OrderHourRentedBaseResultCallback resultCallback) {
		OrderBaseFragment fragment = new WaitingTakeCarHourRentedFragment();
		fragment.setOrderBaseResultCallback(resultCallback);
		return (OrderBaseFragment) setArguments(fragment, mBundle);
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept so toasts, dialogs, requests and activity launches have a context even inside
		// network callbacks.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_hourrent_waiting_take_car,container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
        getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * Re-runs the detail request, for example after a connection retry handled by the base class.
     */
    @Override
    public void doConnect() {
        getData();
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds the clickable widgets to this fragment's onClick, which tells them apart by view id.
	 */
	private void initView() {
        wariting_timer = (HourRentTimeShowView) view.findViewById(R.id.warit_timer);
        price = (TextView) view.findViewById(R.id.waiting_price);
        price_detail = (ImageView) view.findViewById(R.id.waiting_price_detail);
        waiting_whistle=(LinearLayout)view.findViewById(R.id.waiting_whistle);
        waiting_open_car=(LinearLayout)view.findViewById(R.id.waiting_open_car);
        waiting_close_car = (LinearLayout) view.findViewById(R.id.waiting_close_car);
        wariting_timer = (HourRentTimeShowView) view.findViewById(R.id.warit_timer);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        take_photo_lay = (RelativeLayout) view.findViewById(R.id.take_photo_lay);
        waiting_whistle.setOnClickListener(this);
        waiting_open_car.setOnClickListener(this);
        call_service.setOnClickListener(this);
        waiting_close_car.setOnClickListener(this);
        price_detail.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);
	}
	/**
	 * Requests the order detail, keyed by the inherited orderId, and fills bean, the timer, the
	 * price and the service phone.
	 */
	private void getData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId",orderId);
        // Shows the loader only if it is not already up, so repeated calls from doConnect do not
        // stack it.
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
        // setRequest links the running request to the loader, which is dismissed again when the
        // request succeeds or fails.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity,
                Constants.INTER + "RenterOrderHour/RenterDetail?",
                ParamsUtil.getSignParams("get",requestParams),new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        try {
                            // Any exception in this block is only printed, so fields assigned
                            // after the failing line keep their previous values.
                            bean = gson.fromJson(content, OrderHourRentStrokeBean.class);
                            if (bean.detail.time_difference!=null){
                                // A positive time starts the timer in mode 0 with the first label;
                                // zero or a negative time starts it in mode 1 with the second
                                // label.
                                if (bean.detail.time_difference.time>0){
                                    wariting_timer.startTimer("取车倒计时",bean.detail.time_difference.time,0,getResources().getColor(R.color.c_999));
                                    // Preset price text; the price detail handler overwrites it
                                    // before the dialog is shown.
                                    dialogJijia="租金计价: "+"0元";
                                }else{
                                    wariting_timer.startTimer("用车时长：",bean.detail.time_difference.time,1,getResources().getColor(R.color.c_999));
                                }
                            }
                            total=bean.detail.price_detail.total;
                            total_desc=bean.detail.price_detail.total_desc;
                            total_sub=bean.detail.price_detail.total_sub;
                            info_paid=bean.detail.price_detail.info_paid;
                            // Removes every 元 character before display, so "30元" shows as "30"; a
                            // total without it is shown as is, and a null total throws and is
                            // caught below.
                            if(total.contains("元")) {
                                String zujin = total.replace("元", "");
                                price.setText(zujin);
                            }else {
                                price.setText(total);
                            }
                            for (int i = 0; i < bean.detail.list.size(); i++) {
                                OrderHourRentStrokeBean.Detail.StepInfo step = bean.detail.list.get(i);
                                if (step.type == 2) {
                                }
                            }
                            service_phone = bean.detail.customer_care.phone; // 客服 电话
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Dismisses the loader and shows the network-problem toast.
                        closeDialog(true);
                    }
                }));
    }

	/**
	 * Turns null into an empty string and anything else into its toString() text.
	 */
	private String returnString(Object obj) {
		if (obj == null) {
			return "";
		} else {
			return obj.toString();
		}
	}

	/**
	 * Dismisses the loader if it is showing; a toast is added only when isFailure is true.
	 */
	private void closeDialog(boolean isFailure) {
		if (loadDialog.isShowing())
			loadDialog.dismiss();
		if (isFailure) {
			ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
		}

	}

    /**
     * Routes taps by view id; every branch except call_service and price detail reads bean, which
     * getData must already have loaded.
     */
    @Override
	public void onClick(View view) {
		// Tracing enter and exit bracket the whole switch, so the exit call is reached for every
		// handled and unhandled id.
		NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.take_photo_lay:
                int take_car_status=bean.detail.take_car_status;
                // Opens the photo screen with the order id and the loaded take_car_status under
                // request code 4.
                intent= PhotoTakeActivity.getInstance(activity,orderId,take_car_status,false);
                activity.startActivityForResult(intent,4);
                break;
            case R.id.call_service:
                // Dials whatever service_phone the last successful load supplied.
                SystemUtil.dialPhone(activity, service_phone);
                break;
            case R.id.waiting_price_detail:
                // The dialog shows total_desc as its title, "total_desc:total" as its price line
                // and total_sub as its rows.
                dialogTitle=total_desc;
                SpannableString WordtoSpan = new SpannableString(total);
                WordtoSpan.setSpan(new AbsoluteSizeSpan((int)AbViewUtil.dip2px(activity, 25)), 0, total.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogJijia=total_desc+":"+total;
                jijiaArray=total_sub;
                // Both buttons only dismiss the dialog, which is stored in the shared dialog
                // field.
                dialog = MyTools.showStrokeDialog(activity,dialogTitle, dialogContent,dialogJijia,jijiaArray,1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            case R.id.waiting_whistle:
                // Opens the electronic key screen with the order, car and rent ids under request
                // code 222, and onActivityResult reacts to that code.
                intent=new Intent(activity, ElectronickeyHourRentedActivity.class);
                intent.putExtra("orderId",orderId);
                intent.putExtra("car_item_id",bean.car_info.car_item_id);
                intent.putExtra("rentId",bean.car_info.rent_content_id);
                intent.putExtra("take_car_status",bean.detail.take_car_status);
                activity.startActivityForResult(intent,222);
                break;
            case R.id.waiting_open_car:
                // Take-car flow: fetch the prompt text with carOpType 1 and let the user confirm
                // before postcar("600") runs.
                GetTakeReturnPrompt(1);
                break;
            case R.id.waiting_close_car:
                // Sends operation "B" to the car control endpoint.
                toLockTheDoor("B");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

	/**
	 * Sends a status change for the order; only status "600" has a follow-up here, and this method
	 * does not show the loader itself.
	 */
	public void postcar(final String status) {
		// 取车 和还车
		if (status.equals("700")) {// 还车
			MobclickAgent.onEvent(this.activity, "return_car");
		}
		String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
		final RequestParams requestParams = new RequestParams();
		requestParams.put("orderId",orderId);
		requestParams.put("status",status);
		BJApplication.getHttpClientProcessor().get(activity, url, ParamsUtil.getSignParams("get", requestParams),
				new HttpResponseHandlerS() {
					@Override
					public void onSuccess(String content) {
						JSONObject jsonObject;
						try {
							jsonObject = NBSJSONObjectInstrumentation.init(content);
							// A positive server status shows the server's info text; a zero or
							// negative status is ignored silently.
							if (jsonObject.getInt("status")>0){
								ToastUtil.showBottomtoast(activity, jsonObject.getString("info"));
								// After "600" succeeds, operation "A" is sent to the car and the
								// callback is asked to switch with onFragmentChanged(2).
								if (status.equals("600")){
									toLockTheDoor("A");
									orderHourRentedBaseResultCallback.onFragmentChanged(2);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Failure uses closeDialog, which also dismisses the loader if another
						// request left it showing.
						closeDialog(true);
					}
				});
	}
	/**
	 * Posts a car control command with the given operation code, the device id from
	 * dalribex_box_plus and the car item id, all taken from bean.
	 */
	public void toLockTheDoor(String operation){
		loadDialog.show();
        String url = Constants.INTER + "ControlCar/Index?";
        requestParams.put("orderId",orderId);
        requestParams.put("operation",operation);
        requestParams.put("deviceId",bean.detail.dalribex_box_plus.id);
        requestParams.put("carItemId",bean.car_info.car_item_id);
        requestParams.put("isCheDong", "0");//是否是车东
        // The loader is dismissed in both callbacks, so it never stays up after this request ends.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(activity, url, ParamsUtil.getSignParams("post", requestParams), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                JSONObject jo = null;
                try {
                    jo = NBSJSONObjectInstrumentation.init(content);
                    // Only a positive status shows the server message; parse errors are printed
                    // and nothing is shown.
                    if (jo.getInt("status") > 0) {
                        ToastUtil.showBottomtoast(activity, jo.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
            }
        }));
    }

    /**
     * Opens UrlIntentDefault for the given url, or shows an error toast instead when
     * HttpUntil.isEmpty judges the url empty.
     */
    public void gotoInternet(String url) {
        intent = new Intent(activity, UrlIntentDefault.class);
        if (!HttpUntil.isEmpty(url)) {
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
        }
    }
    /**
     * 取车提示接口 /PublicPart/GetTakeReturnPrompt?
     */

    private void GetTakeReturnPrompt(final int carOpType) {
        // Sends the current user's uid and login flag with the operation type, plus a fixed
        // rentType of 3.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("carOpType", carOpType);
        params.put("rentType", 3);
        final String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity, url,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            // optInt gives 0 when "status" is missing, so a reply without it takes
                            // the toast branch.
                            if (jsonObject.optInt("status") == 1) {
                                JSONObject jsonObject2 = jsonObject.optJSONObject("tip");
                                takeAndReturn_confirm_title = jsonObject2.optString("title");
                                org.json.JSONArray jsonArray = jsonObject2.optJSONArray("content");
                                // Converts the tip's content array into a list of lines for the
                                // dialog body.
                                List<String> listContent = JSON.parseArray(jsonArray.toString(), String.class);
                                // The button labels are fixed here and do not come from the
                                // server.
                                takeAndReturn_confirm_cancle = "取消";
                                takeAndReturn_confirm_right = "我要取车";
                                // 弹窗
                                dialog = MyTools.showCommonDialogue(
                                        activity, takeAndReturn_confirm_title, listContent,
                                        takeAndReturn_confirm_right, takeAndReturn_confirm_cancle,
                                        new View.OnClickListener() {
                                            // Confirm dismisses the dialog first and then sends
                                            // status "600", which starts the unlock and fragment
                                            // switch chain in postcar.
                                            @Override
                                            public void onClick(View v) {
                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                dialog.dismiss();
                                                postcar("600");
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        },
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                                dialog.dismiss();
                                                NBSEventTraceEngine.onClickEventExit();
                                            }
                                        });
                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }));
    }
    /**
     * Returning from the request-code-222 launch, the electronic key screen, always asks the
     * callback for onFragmentChanged(2), whatever resultCode is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222) {
            if (requestCode == 222) {
                orderHourRentedBaseResultCallback.onFragmentChanged(2);
            }
        }
    }
    /**
     * Asks the server whether the user's stored coordinates are outside the pick-up range for this
     * order before offering the take-car prompt.
     */
    private void GetCarRange() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", orderId);
        params.put("lng", BJApplication.getMYIntance().speciallngX);
        params.put("lat", BJApplication.getMYIntance().speciallatY);
        // deliveryType is fixed at 1, and the coordinates come from the application's speciallngX
        // and speciallatY values.
        params.put("deliveryType", 1);
        final String url = Constants.INTER + "TradeHour/GetCarRange?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(activity, url,
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                            if (jsonObject.optInt("status") == 1) {
                                is_ultra_range = jsonObject.optInt("is_ultra_range");
                                // is_ultra_range 1 stops the flow with a toast; any other value,
                                // including a missing field read as 0, goes on to
                                // GetTakeReturnPrompt(1).
                                if (is_ultra_range==1){
                                    ToastUtil.showBottomtoast(activity,"超出取车范围，请在车辆旁操作");
                                }else{
                                    GetTakeReturnPrompt(1);
                                }
                            } else {
                                ToastUtil.showBottomtoast(activity, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(activity, "宝亲!您的网络不给力哦");
                    }
                }));
    }
}

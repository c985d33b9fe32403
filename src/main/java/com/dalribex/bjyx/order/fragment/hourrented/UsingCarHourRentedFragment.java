/*
 * Drives the in-use screen of an hourly rental order and its car-return flow. getData loads the
 * order detail into a Gson bean and hands the raw JSON to the result callback; the other methods
 * read the bean to fill the screen (timer, price, insurance link, service phone), to start the
 * photo and accident screens, and to send door commands. Returning the car is a chain: a location
 * fix, then a return quote (status 701), then two server prompts, then postcar("700"), then a
 * close-door command and a callback switching to fragment 3. Picking a different store from the
 * quote dialog goes through SearchActivity and onActivityResult to ChangeReturnCarAddress, and
 * then getData reloads.
 */
package com.dalribex.bjyx.order.fragment.hourrented;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.car.UrlIntentDefault;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.insurance.AccidentDetailActivity;
import com.dalribex.bjyx.activity.common.insurance.AccidentHandlingActivity;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.activity.common.order.PhotoTakeActivity;
import com.dalribex.bjyx.order.fragment.jiake.OrderBaseFragment;
import com.dalribex.bjyx.util.FastClickUtils;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.LocationServiceUtils;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.HourRentTimeShowView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three roles: the click listener for every button set up in initView, the location listener
 * for the return flow, and the Runnable that handler posts as the location timeout.
 */
public class UsingCarHourRentedFragment extends OrderBaseFragment implements View.OnClickListener, AMapLocationListener, Runnable {

    public static OrderBaseFragment getInstance(Bundle bundle) {
        OrderBaseFragment fragment = new OrderCarUsedShizuFragment();
        return setArguments(fragment, bundle);
    }

    /**
     * Sets the result callback on the new instance before the arguments are applied. getData calls
     * onFragmentCompleted on it and postcar calls onFragmentChanged on it.
     */
    public static OrderBaseFragment getInstance(Bundle bundle, OrderHourRentedBaseResultCallback callback) {
        OrderBaseFragment fragment = new UsingCarHourRentedFragment();
        fragment.setOrderBaseResultCallback(callback);
        return setArguments(fragment, bundle);
    }

    private Activity activity;
    private Intent intent;
    private View view;
    private HourRentTimeShowView using_timer;
    private TextView price;
    private ImageView price_detail;
    private LinearLayout using_open_car, using_close_car,using_whistle;
    private LinearLayout call_service;
    private RelativeLayout accident_insure_lay,return_car_lay,insure_lay;
    private String urlbx;
    private Gson gson = new Gson();
    /**
     * Filled only by a successful getData. onClick and toLockTheDoor read it, so those paths
     * expect at least one detail load to have succeeded.
     */
    private OrderHourRentStrokeBean bean;
    private String service_phone;
    /**
     * Public because the price dialog reads them. getData sets them from the bean, and
     * getJiakeChangeOrderInfo later overwrites them with the return quote, so the dialog shows
     * whichever response came last.
     */
    public String total_desc, total;
    public String info_paid;
    public JSONArray total_sub;
    private TextView title_take_photo;
    private RelativeLayout take_photo_lay;
    /**
     * Title and button labels of the two prompt dialogs. Each prompt method sets them again right
     * before it builds its dialog.
     */
    private String takeAndReturn_confirm = "";
    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";
    /**
     * Value of the type 4 step, stored as a string. The accident button compares it with "2" to
     * choose between the two accident screens.
     */
    private String usercar_status;
    private Dialog dialog;
    private String dialogTitle;
    private String dialogContent;
    private String dialogJijia;
    private JSONArray jijiaArray;
    /**
     * The store chosen in SearchActivity. ChangeReturnCarAddress sends its id as returnLocationId.
     */
    ReturnCarAddressModel returnCarAddressModel;
    /**
     * Start as "" and are refilled on each detail load. onActivityResult compares the picked
     * store's address against return_address, so the empty default counts as a different address
     * until a load fills it.
     */
    private String return_lng_address = "", return_lat_address = "", return_address = "";
    private ImageView using_price_detail;

    @Override
    public void onAttach(Activity activity) {
        // Stored for the toasts, dialogs and intents in the network callbacks, which run after the
        // view has been built.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hourrent_is_using_car,
                container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found and listeners attached before getData, because its callback writes
        // into using_timer and price.
        initView();
        getData();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // requestCode is not checked, so any RESULT_OK result is treated as a store pick and
            // must carry extras with a "Stores" parcelable.
            if (resultCode == activity.RESULT_OK) {
                returnCarAddressModel = data.getExtras().getParcelable(
                        "Stores");

                // Example: if the picked store's address equals the current return_address,
                // returnCarType becomes 0; any other address makes it 1. ChangeReturnCarAddress
                // then sends that value.
                if (returnCarAddressModel.getAddress().equals(return_address)) {
                    returnCarType = 0;
                } else {
                    returnCarType = 1;
                }
                ChangeReturnCarAddress();
            } else {
                // Any other result code just reloads the order detail.
                getData();
            }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void doConnect() {
        // Reloads the order detail through getData.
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
     * Looks up every view in the inflated layout and registers this fragment as the click listener
     * for each button. onClick then dispatches on the view id.
     */
    private void initView() {
        using_timer = (HourRentTimeShowView) view.findViewById(R.id.using_timer);
        price = (TextView) view.findViewById(R.id.using_price);
        price_detail = (ImageView) view.findViewById(R.id.using_price_detail);
        using_whistle= (LinearLayout) view.findViewById(R.id.using_whistle);
        using_open_car = (LinearLayout) view.findViewById(R.id.using_open_car);
        using_close_car = (LinearLayout) view.findViewById(R.id.using_close_car);
        call_service = (LinearLayout) view.findViewById(R.id.call_service);
        accident_insure_lay = (RelativeLayout) view.findViewById(R.id.accident_insure_lay);
        insure_lay = (RelativeLayout) view.findViewById(R.id.insure_lay);
        return_car_lay = (RelativeLayout) view.findViewById(R.id.return_car_lay);
        take_photo_lay = (RelativeLayout) view.findViewById(R.id.take_photo_lay);
        using_price_detail = (ImageView) view.findViewById(R.id.using_price_detail);
        return_car_lay.setOnClickListener(this);
        call_service.setOnClickListener(this);
        accident_insure_lay.setOnClickListener(this);
        insure_lay.setOnClickListener(this);
        using_whistle.setOnClickListener(this);
        using_open_car.setOnClickListener(this);
        using_close_car.setOnClickListener(this);
        using_price_detail.setOnClickListener(this);
        take_photo_lay.setOnClickListener(this);
    }

    /**
     * Loads the order detail by orderId, reports the raw JSON to the callback, parses it into
     * bean, and refreshes the timer, the price and the values later used by the buttons. Each
     * later step depends on the JSON parse and the bean parse succeeding; an exception anywhere is
     * caught by the outer catch, and the steps after it are skipped.
     */
    private void getData(){
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Shows the loading dialog only if it is not already up, since getData can run again from
        // onActivityResult or ChangeReturnCarAddress.
        if (!loadDialog.isShowing()){
            loadDialog.show();
        }
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                activity, Constants.INTER + "RenterOrderHour/RenterDetail?",
                ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            // The callback gets the raw JSON before the bean is parsed. If content
                            // is not JSON at all, this throws, and nothing on the screen changes.
                            orderHourRentedBaseResultCallback.onFragmentCompleted(new JSONObject(content));
                            bean = gson.fromJson(content,
                                    OrderHourRentStrokeBean.class);
                            // This has its own try so that a missing order_info or return_address
                            // skips only the coordinates and the address. The timer and price still update.
                            try {
                                JSONObject json = new JSONObject(content);
                                return_lng_address = json.optJSONObject("order_info").optJSONObject("return_address").optString("gis_lng");
                                return_lat_address = json.optJSONObject("order_info").optJSONObject("return_address").optString("gis_lat");
                                return_address = json.optJSONObject("order_info").optJSONObject("return_address").optString("address");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A positive time starts mode 0 labelled as a pick-up countdown; zero
                            // or a negative value starts mode 1 labelled as usage duration. For
                            // example, 300 counts down, and 0 counts up. The timer is skipped when
                            // time_difference is absent.
                            if (bean.detail.time_difference != null) {
                                if (bean.detail.time_difference.time > 0) {
                                    using_timer.startTimer("取车倒计时:", bean.detail.time_difference.time,0,getResources().getColor(R.color.c_999));
                                } else {
                                    using_timer.startTimer("用车时长:", bean.detail.time_difference.time,1,getResources().getColor(R.color.c_999));
                                }
                            }

                            total = bean.detail.price_detail.total;
                            total_desc = bean.detail.price_detail.total_desc;
                            total_sub = bean.detail.price_detail.total_sub;
                            info_paid = bean.detail.price_detail.info_paid;

                            // Strips the currency character so the view shows only the number. For
                            // example, "58.00元" becomes "58.00", and "58.00" is shown as it is.
                            if (total.contains("元")) {
                                String zujin = total.replace("元", "");
                                price.setText(zujin);
                            } else {
                                price.setText(total);
                            }
                            // Scans the step list by type. Type 4 gives usercar_status, type 3
                            // gives the insurance URL used by insure_lay, and type 8 gives a phone
                            // number. Type 2 and other types are ignored.
                            for(int i=0;i<bean.detail.list.size();i++){
                                OrderHourRentStrokeBean.Detail.StepInfo stepInfo = bean.detail.list.get(i);
                                if(stepInfo.type == 4){
                                    usercar_status = returnString(stepInfo.value);
                                }else if(stepInfo.type == 2){

                                }else if(stepInfo.type == 3){
                                    urlbx = returnString(stepInfo.value);
                                }else if(stepInfo.type == 8){
                                    service_phone = returnString(stepInfo.value);
                                }
                            }

                            // The customer_care phone replaces any number taken from a type 8
                            // step, so the dial button always uses this value after a successful
                            // load.
                            service_phone = bean.detail.customer_care.phone;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // On a network failure, the dialog is dismissed and the network toast
                        // appears. The bean and fields keep their previous values.
                        closeDialog(true);
                    }
                }));
    }

    /**
     * Turns a step value into a string, with null giving "". For example, Integer 2 becomes "2",
     * so "2".equals(usercar_status) can match, and a missing value never matches.
     */
    private String returnString(Object value){
        if(value==null)
            return "";
        else
            return value.toString();

    }
    /**
     * Dismisses the loading dialog if it is showing. When is is true, it also shows the
     * network-failure toast.
     */
    private void closeDialog(boolean is) {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        if (is) {
            ToastUtil.showBottomtoast(activity,
                    "宝亲!您的网络不给力哦");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the photo screen with the loaded take_car_status. Because it is started from
            // the activity with request code 4, the result is delivered to the activity rather
            // than straight to this fragment.
            case R.id.take_photo_lay://提车检查
                int take_car_status = bean.detail.take_car_status;
                intent = PhotoTakeActivity.getInstance(activity,orderId,take_car_status,false);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.using_price_detail:
                            // Builds the price-breakdown dialog from the price fields. For
                            // example, total_desc "Total" and total "58元" produce the line
                            // "Total:58元", and the total_sub array supplies the itemised fees.
                            // Both dialog buttons only dismiss it.
                            dialogTitle = total_desc;
                            Spannable WordtoSpan = new SpannableString(total);
                            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) AbViewUtil.dip2px(activity, 25)),
                                    0, total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            dialogJijia = total_desc + ":" + total;
                            JSONArray fee = total_sub;
                            jijiaArray = fee;
                            dialog = MyTools.showStrokeDialog(
                                    activity,
                                    dialogTitle,
                                    dialogContent,
                                    dialogJijia,
                                    jijiaArray,
                                    1, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                    break;

            // Each door button sends a one-letter operation code through toLockTheDoor:
            // using_whistle sends "C", using_open_car sends "A", and using_close_car sends "B".
            // "B" is also what postcar sends after a return.
            case R.id.using_whistle:
                toLockTheDoor("C");
                break;
                case R.id.using_open_car:
                    toLockTheDoor("A");
                    break;
                    case R.id.using_close_car:
                        toLockTheDoor("B");
                        break;
                        case R.id.insure_lay:
                            // Opens the insurance link from the type 3 step. gotoInternet shows a
                            // toast instead when the link is empty.
                            gotoInternet(urlbx);
                        break;
                        case R.id.accident_insure_lay:
                            // A status of "2" opens the accident detail screen with request code
                            // 5. Any other value, including "" before a load, opens the accident
                            // handling screen with request code 6, which also receives orderId.
                            if("2".equals(usercar_status)){
                                intent = new Intent(activity, AccidentDetailActivity.class);
                                intent.putExtra("orderNo",bean.step_info.order_no);
                                activity.startActivityForResult(intent,5);
                            }else{
                                intent = new Intent(activity, AccidentHandlingActivity.class);
                                intent.putExtra("orderNo",bean.step_info.order_no);
                                intent.putExtra("orderId",orderId);
                                activity.startActivityForResult(intent,6);
                            }
                            break;
                            case R.id.call_service:
                                // Dials the customer_care phone stored by the last successful
                                // getData.
                                SystemUtil.dialPhone(activity, service_phone);
                                break;
                                case R.id.return_car_lay:
                                    // A quick repeat tap returns early, so one tap cannot start
                                    // two location rounds and two return quotes.
                                    if (FastClickUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    // With location services on, the return flow starts at
                                    // activate. With them off, only the settings prompt is shown.
                                    if (LocationServiceUtils.isOpenLocService(activity)) {
                                        activate();
                                    } else {
                                        showLocationDialog();
                                    }
                        break;
        }
    }
    /**
     * 提交订单状态
     *
     * @param code 指令码
     */
    public void postcar(final String code) {
        // Only the return code "700" logs the return_car analytics event.
        if (code.equals("700")) {
            MobclickAgent.onEvent(activity, "return_car");
        }
        // Uses the same endpoint as getJiakeChangeOrderInfo. Here, status carries the code being
        // submitted.
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", code);
        BJApplication.getHttpClientProcessor().get(
                activity,
                url,
                ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            int status = json.getInt("status");
                            // Any positive status counts as success. For "700", the car is sent
                            // the close-door command "B" and the callback is told to switch to
                            // fragment 3. Zero or a negative status does nothing.
                            if (status > 0) {
                                ToastUtil.showBottomtoast(activity, "还车成功");// 成功
                                if (code.equals("700")) {

                                    toLockTheDoor("B");// 关闭车门
                                    orderHourRentedBaseResultCallback.onFragmentChanged(3);

                                }
                            }

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Only the failure path dismisses the loading dialog, through closeDialog.
                        // The success path leaves it as it is.
                        closeDialog(true);

                    }
                });
    }

    /**
     * Sends a car-control operation ("A", "B" or "C") for this order, using the device id and car
     * item id from the loaded bean. A positive status shows the server's info text. Other statuses
     * are silent, and a network failure shows the generic toast.
     */
    public void toLockTheDoor(final String str) {
        loadDialog.show();
        String url = Constants.INTER + "ControlCar/Index?";
        // Writes into the inherited requestParams object rather than a new one, so every door
        // command fills the same parameter set.
        requestParams.put("orderId", orderId);
        requestParams.put("operation", str);
        requestParams.put("deviceId", bean.detail.dalribex_box_plus.id);
        requestParams.put("carItemId", bean.car_info.car_item_id);
        requestParams.put("isCheDong", "0");
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(
                activity,
                url,
                ParamsUtil.getSignParams("post", requestParams),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            int status = json.getInt("status");
                            if (status > 0) {
                                ToastUtil.showBottomtoast(activity,
                                        json.getString("info"));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(activity,
                                "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 跳转网页
     *
     * @param url
     */
    public void gotoInternet(String url) {
        // Opens the URL in UrlIntentDefault under the "url" extra. When HttpUntil.isEmpty reports
        // it empty, only an error toast appears and nothing is started.
        intent = new Intent(activity, UrlIntentDefault.class);
        if (!HttpUntil.isEmpty(url)) {
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            ToastUtil.showBottomtoast(activity, "网络异常!访问网址失败");
        }
    }

    /**
     * 还车与取车状态的提示
     */
    private void GetTakeReturnPrompt() {
        // First prompt of the return confirmation, fetched after the return-quote dialog is
        // confirmed. carOpType and rentType are fixed values sent with the user's uid and login
        // flag.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("carOpType", 2);
        params.put("rentType", 3);
        String url = Constants.INTER + "PublicPart/GetTakeReturnPrompt?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                activity, url, ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            // Only status 1 builds the dialog. Any other status shows the server's
                            // info text, and the chain stops there.
                            if (json.optInt("status") == 1) {
                                JSONObject jsonTip = json.optJSONObject("tip");
                                takeAndReturn_confirm_title = jsonTip
                                        .optString("title");
                                // The tip content is an org.json array of strings. It is re-parsed
                                // with fastjson into a List<String>, which is the form the dialog
                                // takes.
                                org.json.JSONArray array = jsonTip.optJSONArray("content");
                                List<String> list = JSON.parseArray(array.toString(),
                                        String.class);
                                takeAndReturn_confirm_cancle = "取消";
                                takeAndReturn_confirm_right = "我要还车";
                                dialog = MyTools.showCommonDialogue(activity,
                                        takeAndReturn_confirm_title, list,
                                        takeAndReturn_confirm_right,
                                        takeAndReturn_confirm_cancle,
                                        new View.OnClickListener() {
                                            // Confirming moves to the second prompt,
                                            // GetCloseRenturnPrompt. The cancel button only
                                            // dismisses the dialog, which ends the return flow.
                                            @Override
                                            public void onClick(View v) {
                                                GetCloseRenturnPrompt();
                                                dialog.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });
                            } else {
                                ToastUtil.showBottomtoast(activity, json
                                        .optString("info"));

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
     * Whether the return point is out of range. getJiakeChangeOrderInfo sets it from return_info
     * and passes it to the return dialog, and GetCarRange also writes it.
     */
    private int is_ultra_range = 0;

    /**
     * 获取点击还车的数据
     */
    private void getJiakeChangeOrderInfo() {
        // Fetches the return quote once a location fix exists. It sends status "701" with msg "1"
        // and reads price_detail and return_info from the response, then shows the return dialog.
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        params.put("status", "701");
        params.put("msg", "1");
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                activity,
                url,
                ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.optInt("status") == 1) {
                                // Stored in the title field. The local TextView named title inside
                                // showLocationDialog is a different variable.
                                title = json.optString("title");

                                JSONObject json_price_detail = json
                                        .optJSONObject("price_detail");


                                // Overwrites the price fields from getData, so a later tap on the
                                // price-detail button shows this quote.
                                total_desc = json_price_detail.optString("total_desc");
                                total = json_price_detail.optString("total");// 总价
                                info_paid = json_price_detail
                                        .optString("info_paid");
                                org.json.JSONArray obj = json_price_detail
                                        .optJSONArray("total_sub");
                                // Converts the org.json array into the fastjson JSONArray type
                                // that total_sub and the price dialog use.
                                total_sub = JSON.parseArray(obj.toString());

                                JSONObject json_return_info = json
                                        .optJSONObject("return_info");
                                // Copies the return point, fee, coordinates, description and tip
                                // into fields. The dialog uses address, return_desc, return_tip
                                // and is_ultra_range.
                                return_car_fee = json_return_info
                                        .optString("return_car_fee");
                                address = json_return_info.optString("address");// 还车地点
                                return_lng = json_return_info
                                        .optString("return_lng");
                                return_lat = json_return_info
                                        .optString("return_lat");
                                return_desc = json_return_info
                                        .optString("return_desc");
                                is_ultra_range = json_return_info
                                        .optInt("is_ultra_range");
                                return_tip = json_return_info
                                        .optString("return_tip");
                                    // The three listeners are, in order: dismiss only; confirm,
                                    // which moves on to GetTakeReturnPrompt; and change point. The
                                    // change-point listener opens SearchActivity from this
                                    // fragment with request code 2000, so the pick arrives in this
                                    // fragment's onActivityResult.
                                    dialog = MyTools.showReturnDialogue(
                                            activity,
                                            "确认还车",
                                            address,
                                            return_desc,
                                            return_tip,
                                            is_ultra_range,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    GetTakeReturnPrompt();
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent(
                                                                activity,
                                                                SearchActivity.class);
                                                        intent.putExtra(
                                                                "return_car_index", 2);
                                                        intent.putExtra("isFromMainF",
                                                                true);
                                                        intent.putExtra("orderId", orderId);
                                                        startActivityForResult(intent,
                                                                2000);
                                                }
                                            });
                            } else {
                                ToastUtil.showBottomtoast(activity, json.optString("info"));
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
     * Return description from the latest quote, shown in the return dialog.
     */
    private String return_desc;
    private void GetCarRange() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", orderId);
        params.put("lng", BJApplication.getMYIntance().speciallngX);//经度
        params.put("lat", BJApplication.getMYIntance().speciallatY);//纬度
        params.put("deliveryType", 2);//还车
        String url = Constants.INTER + "TradeHour/GetCarRange?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                activity, url, ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);

                            if (json.optInt("status") == 1) {
                                is_ultra_range = json.optInt("is_ultra_range");
                            } else {
                                ToastUtil.showBottomtoast(activity, json.optString("info"));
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

    // 关闭还车提示
    private void GetCloseRenturnPrompt() {
        // Second prompt of the return confirmation. On status 1, it shows the tip lines with fixed
        // title and button labels. Confirming submits the return with postcar("700").
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                activity, url, ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.optInt("status") == 1) {
                                JSONObject jsonTip = json.optJSONObject("tip");
                                org.json.JSONArray array = jsonTip.optJSONArray("content");
                                List<String> list = JSON.parseArray(array.toString(),
                                        String.class);
                                takeAndReturn_confirm_title = "关门还车";
                                takeAndReturn_confirm_cancle = "再想想";
                                takeAndReturn_confirm_right = "锁车门";
                                dialog = MyTools.showCommonDialogue(activity,
                                        takeAndReturn_confirm_title, list,
                                        takeAndReturn_confirm_right,
                                        takeAndReturn_confirm_cancle,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dialog is dismissed before postcar runs, so
                                                // the submit starts with no prompt left on screen.
                                                dialog.dismiss();
                                                postcar("700");
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else {
                                ToastUtil.showBottomtoast(activity, json
                                        .optString("info"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network failure here also shows the toast through closeDialog.
                        closeDialog(true);
                    }
                }));
    }

    private AlertDialog mDialog;
    private String title, address, return_car_fee, gis_lat, gis_lng;
    /**
     * Set by onActivityResult right before ChangeReturnCarAddress reads it: 0 when the picked
     * address matches return_address, 1 otherwise.
     */
    private int returnCarType;

    /**
     * Sends the picked store id and returnCarType to change the return point. On status 1, it
     * shows the server's info and reloads the detail, which refreshes return_address. Other
     * statuses change nothing.
     */
    private void ChangeReturnCarAddress() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        params.put("returnLocationId", returnCarAddressModel.getId());
        params.put("returnCarType", returnCarType);// 0代表正常还车，1代表偏差还车
        String url = Constants.INTER + "TradeHour/ChangeReturnCarAddress?";
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(
                activity, url, ParamsUtil.getSignParams("get", params),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);

                            if (json.optInt("status") == 1) {
                                ToastUtil.showBottomtoast(activity,
                                        json.optString("info"));
                                getData();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        ToastUtil.showBottomtoast(activity,
                                "宝亲!您的网络不给力哦");
                    }
                }));
    }



    /**
     * 最近一次成功的定位结果，超时仍为 null 时停止定位
     */
    private AMapLocation aMapLocation;

    /**
     * 定位客户端
     */
    private AMapLocationClient mLocationClient = null;
    // 定位配置类
    private AMapLocationClientOption mLocationClientOption = null;
    private String return_lat;
    private String return_lng;
    private String return_tip;

    /**
     * Bound to the looper of the thread that creates the fragment. It carries only the location
     * timeout posted by activate.
     */
    private Handler handler=new Handler();

    /**
     * 定位
     */
    public void activate() {
        if (mLocationClient == null) { // 定位监听初始化
            // Uses the application context, so the client does not hold the activity.
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationClientOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位回调监听
            mLocationClient.setLocationListener(this);
            // 设置定位的时间间隔，毫秒
            mLocationClientOption.setInterval(2 * 1000);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        // Clearing the last fix makes the timeout judge only this round. A fix left from an
        // earlier round cannot stop the timeout from ending this one.
        aMapLocation = null;
        // 启动定位
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
        // 超时仍未定位成功则停止定位
        handler.postDelayed(this, 6500);
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Stops and destroys the client, then drops both references. When no client exists, the
        // call does nothing, so run, onPause and onLocationChanged can all call it.
        if (mLocationClient != null) { // 停止定位
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    @Override
    public void run() {
        if (aMapLocation == null) {
            stopLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any location round still running.
        stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                aMapLocation = amapLocation;
                BJApplication.getMYIntance().lat = aMapLocation.getLatitude();
                BJApplication.getMYIntance().lon = aMapLocation.getLongitude();
                // Preferences keep the coordinates as strings built by concatenation. For example,
                // the double 31.2 is stored as "31.2".
                BJApplication
                        .getPerferenceUtil()
                        .putNokeyString("lng",
                                "" + BJApplication.getMYIntance().lon);
                BJApplication
                        .getPerferenceUtil()
                        .putNokeyString("lat",
                                "" + BJApplication.getMYIntance().lat);
                // 取消服务
                stopLocation();
                // The client is stopped before this request, so later 2-second fixes cannot
                // request the quote again.
                getJiakeChangeOrderInfo(); // 获取还车数据
            }
        }
    }

    /**
     * 提示打开定位服务
     */
    private void showLocationDialog() {
        // Asks the user to enable location services. The custom layout is put into the dialog's
        // window after show, and its title, text and button labels are then set.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        window.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        TextView test = (TextView) window.findViewById(R.id.infoTxt);
        TextView title = (TextView) window.findViewById(R.id.titleTxt);
        Button btn = (Button) window.findViewById(R.id.okBtn);
        Button btn2 = (Button) window.findViewById(R.id.cancleBtn);
        title.setText("定位服务已关闭");
        test.setText("定位服务已关闭,请开启定位服务");
        btn.setText("去设置");
        btn2.setText("取消");
        // The confirm button closes the dialog and opens the location settings through
        // LocationServiceUtils. The return flow does not resume by itself; the user has to tap
        // return again.
        window.findViewById(R.id.okBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        LocationServiceUtils.gotoLocServiceSettings(activity);
                    }
                });
        window.findViewById(R.id.cancleBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
    }
}

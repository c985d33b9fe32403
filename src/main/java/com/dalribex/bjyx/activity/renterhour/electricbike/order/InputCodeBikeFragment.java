/*
 * Lets the user pick a bike type from a swipeable carousel, type a bike number and, after a server
 * check, moves to the matching next step. The bike list arrives through initData, which must run
 * before afterBindView builds one page per entry, and paging keeps numberPrefix in step with the
 * shown type. The open-lock button joins that prefix with the upper-cased input into rentId and
 * posts it to the car-support endpoint. Its answer opens the lock screen, broadcasts the raw
 * response, shows a pending-order dialog or, for sort 112 or 115 at step 2, chains order-detail,
 * status-change and lock-control requests before opening the riding screen. A loading spinner is
 * shown before each request and dismissed in its callbacks.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.annotations.bindview.BindView;
import com.dalribex.annotations.bindview.OnClick;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.LockOpenActivity;
import com.dalribex.bjyx.model.InputCodeCityAndBikesPfBikeList;
import com.dalribex.bjyx.model.InputCodeCityAndBikesPfRoot;
import com.dalribex.bjyx.model.OrderHourRentStrokeBean;
import com.dalribex.bjyx.util.KeyBoardUtil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.UserStateChecker;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.fragment.BaseFragment;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InputCodeBikeFragment extends BaseFragment {

    /**
     * Filled by the generated view binder, which also wires the click handlers below.
     */
    @BindView(R.id.vpBike)
    ViewPager mViewPager;
    /**
     * One inflated bike_detail view per entry of bikelist, in the same order; the pager adapter
     * serves its pages straight from this list.
     */
    List<View> list;
    /**
     * Set by initData; entry i belongs to page i and supplies that page's prefix, title and image.
     */
    List<InputCodeCityAndBikesPfBikeList> bikelist;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnOpenLock)
    Button btnOpenLock;
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    Dialog haveOrderDialog;
    /**
     * Prefix of the bike type on the current page, put in front of the typed number; stays empty
     * until afterBindView reads the first entry.
     */
    private String numberPrefix = "";
    /**
     * Set by queryOrderDetail and read by toLockTheDoor for the device and car item IDs, so a
     * successful detail query must come first.
     */
    private OrderHourRentStrokeBean orderHourRentStrokeBean;
    /**
     * Code sent to the server, rebuilt on every open-lock click from the page prefix and the
     * input.
     */
    String rentId;

    @Override
    public View getLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_code_bike, null, false);
    }


    @Override
    public void afterBindView(View rootview) {
        // Needs bikelist from initData: a null list makes the loop throw, and an empty one gives a
        // pager with no pages and an empty numberPrefix.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        list = new ArrayList<>();
        for (int i = 0; i < bikelist.size(); i++) {
            View v = inflater.inflate(R.layout.bike_detail, null, false);
            // Only the first entry seeds numberPrefix, because the change listener is attached
            // after setCurrentItem(0) and so never reports the first page.
            if (i == 0)
                numberPrefix = bikelist.get(i).getPrefix();
            // preList gets each prefix in page order.
            preList.add(bikelist.get(i).getPrefix());
            list.add(v);
        }
        mViewPager.setAdapter(new BikePagerAdapter(getActivity(), list, bikelist));
        mViewPager.setCurrentItem(0);
        mViewPager.setPageTransformer(true, new ViewPagerTransformer());
        // Keeps up to five pages on each side of the current one alive, so with six or fewer bike
        // types no page is ever destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Switching pages changes the prefix the next open-lock click uses; the typed text
                // is kept.
                numberPrefix = bikelist.get(i).getPrefix();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment leaves the foreground.
        KeyBoardUtil.HideKeyboard(etCode);
    }

    @OnClick(R.id.etCode)
    void bindEtCodeClick() {
        KeyBoardUtil.showSoftInputFromWindow(getActivity(), etCode);
    }

    /**
     * 开锁
     */
    @OnClick(R.id.btnOpenLock)
    void bindBtnOpenLockClick() {
        rentId = etCode.getText().toString();
        // Empty input only shows a toast; no request is sent.
        if (rentId.length() == 0) {
            ToastUtil.showCentertoast(getActivity(), "请输入车辆编号");
        } else {
            // Only the typed part is upper-cased: input ab12 on a page whose prefix is P becomes
            // PAB12.
            rentId = rentId.toUpperCase();
            rentId = numberPrefix + rentId;
            LogUtil.d(rentId);
            getCarSupportBusiness();
        }
    }

    public void initData(InputCodeCityAndBikesPfRoot data) {
        // Only stores the reference for afterBindView to read, so this must be called before the
        // view is bound.
        bikelist = data.getData().getBike_list();
    }

    /**
     * 车型订单状态
     */
    private void getCarSupportBusiness() {
        // The spinner is dismissed at the start of both callbacks, so every early return below
        // leaves it cleared.
        showLoadingProgressBar();
        RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentId);
        requestParams.put("ordertype", 3);
        String url = Constants.INTER + "Car/getCarSupportBusiness?";
        AppContext.getInstance().getRequestManager()
                .post(getActivity(), url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        LogUtil.i("xasdaskk", content);
                        dismissLoadingProgressBar();
                        // When isLoginByOtherActivity returns true, nothing else runs for this
                        // response.
                        if (ParamsUtil.isLoginByOtherActivity(content, getActivity())) {
                            return;
                        }
                        if (!StringUtil.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // A true result from the real-name and deposit check also ends
                                // handling here.
                                if (UserStateChecker.verifyRealNameAndYaJin(jsonObject, getActivity())) {
                                    return;
                                }
                                if (jsonObject.optInt("status") == 1) {
                                    int step = 0;
                                    String mac = "";
                                    String imei = "";
                                    String deviceId = "";

                                    JSONObject tradeInfo = jsonObject.optJSONObject("trade");
                                    JSONObject stepObject = jsonObject.optJSONObject("step_info");
                                    // step stays 0 unless step_info is present and its own status
                                    // is 1.
                                    if (stepObject != null && stepObject.optInt("status") == 1) {
                                        step = stepObject.optInt("step");
                                    }
                                    // trade must be present: if it is missing, optInt on null
                                    // throws, the catch below runs and the not-for-rent toast is
                                    // shown.
                                    int id = tradeInfo.optInt("id");
                                    JSONObject macinfo = tradeInfo.optJSONObject("macinfo");
                                    // Without macinfo, mac, imei and deviceId stay empty strings
                                    // and are passed on as they are.
                                    if (macinfo != null) {
                                        mac = macinfo.optString("mac");
                                        imei = macinfo.optString("imei");
                                        deviceId = macinfo.optString("deviceid");
                                    }
                                    // An id of 0 or less ends handling with no message, the
                                    // spinner already being gone.
                                    if (id > 0) {
                                        if (tradeInfo.optInt("is_order") == 0) {//没有进行中的订单，直接开锁
                                            // sort_id 113 goes straight to the lock screen; any
                                            // other value sends the whole response as orderInfo in
                                            // a broadcast with action
                                            // INPUT_CODE_PAGE_TO_QRRENTAL_ACTIVITY and closes this
                                            // screen.
                                            String sort_id = tradeInfo.optString("sort_id");
                                            if ("113".equals(sort_id)) {
                                                JumpLockPage(String.valueOf(id), deviceId, mac, imei);
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setAction("INPUT_CODE_PAGE_TO_QRRENTAL_ACTIVITY");
                                                intent.putExtra("orderInfo", content);
                                                getActivity().sendBroadcast(intent);
                                                ActivityManager.finishCurrent();
                                            }
                                        } else {//有进行中的订单
                                            // In this branch sort_id, and for 113 the macinfo, are
                                            // read from the top level of the response rather than
                                            // from trade.
                                            String sort_id = jsonObject.optString("sort_id");
                                            // Sort 113 at step 2 reopens the lock screen; 112 or
                                            // 115 at step 2 runs queryOrderDetail; every other
                                            // combination shows the pending-order dialog with the
                                            // step and order id.
                                            if ("113".equals(sort_id) && step == 2) {
                                                // If there is no top-level macinfo, the next line
                                                // throws and the catch shows the not-for-rent toast.
                                                JSONObject orderMacinfo = jsonObject.optJSONObject("macinfo");
                                                mac = orderMacinfo.optString("mac");
                                                String orderImei = orderMacinfo.optString("imei");
                                                deviceId = orderMacinfo.optString("deviceid");
                                                JumpLockPage(String.valueOf(id), deviceId, mac, orderImei);
                                            } else if ("112".equals(sort_id) || "115".equals(sort_id)) {
                                                if (step == 2) {
                                                    queryOrderDetail(id);
                                                } else {
                                                    showTipsDialog(String.valueOf(id), step, sort_id, deviceId, mac);
                                                }
                                            } else {
                                                showTipsDialog(String.valueOf(id), step, sort_id, deviceId, mac);
                                            }
                                        }

                                    }


                                } else {
                                    // Any status other than 1 shows the server's info text.
                                    ToastUtil.showBottomtoast(getActivity(), jsonObject.optString("info"));
                                }
                            } catch (Exception e) {
                                // JSON parse errors and exceptions from missing objects end in the
                                // same not-for-rent toast.
                                e.printStackTrace();
                                Log.i("xasdaskk", "e-" + e.toString());
                                ToastUtil.showBottomtoast(getActivity(), "该车暂不出租！");
                            }
                        } else {
                            ToastUtil.showBottomtoast(getActivity(), "该车暂不出租！");
                        }


                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        dismissLoadingProgressBar();
                        // A network failure only shows a toast; the typed code is kept for another
                        // try.
                        ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");

                    }
                });
    }

    /**
     * Only the second button navigates: sort 113 and sorts 112 or 115 go to their helpers with
     * step and order id and false, and any other sort opens the order detail screen with the id as
     * tradeId.
     */
    private void showTipsDialog(String orderId, int step, String sort_id, final String devicedId, final String macAdress) {
        String tips = "您有正在进行中的订单";
        haveOrderDialog = MyTools.showOrderTipDialog(getActivity(), tips, "不看了", "去看看", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haveOrderDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haveOrderDialog.dismiss();
                if ("113".equals(sort_id)) {//小马
                    XiaoMaOrderHelper.jumpPage(getActivity(), step, orderId, false);
                } else if ("112".equals(sort_id) || "115".equals(sort_id)) {
                    XiaoMiOrderHelper.jumpPage(getActivity(), step, orderId, false);
                } else {
                    //传orderId给订单详情页
                    startActivity(new Intent(getActivity(), OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(orderId)));
                }
            }
        });
    }

    //调取订单详情后更改订单状态
    private void queryOrderDetail(final int orderid) {
        // A parse failure shows a failure toast, while a network failure only hides the spinner
        // with no message.
        showLoadingProgressBar();
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderid);
        AppContext.getInstance().getRequestManager()
                .get(getActivity(), Constants.INTER + "RenterOrderHour/RenterDetail?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            Log.i("xasdasd", "content-" + content);
                            dismissLoadingProgressBar();
                            // The parsed bean is kept for toLockTheDoor, then the order status is
                            // changed with the fixed code 600, which on success goes on to the
                            // lock-control request.
                            orderHourRentStrokeBean = new Gson().fromJson(content, OrderHourRentStrokeBean.class);
                            enterCar("600", orderid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showCentertoast(getActivity(), "操作失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        dismissLoadingProgressBar();
                    }
                });
    }


    /**
     * Sends a status code for the order; 700 also logs a return_car analytics event first. A reply
     * that cannot be parsed is only printed to the log.
     */
    public void enterCar(final String code, final int orderid) {
        showLoadingProgressBar();
        if (code.equals("700")) {
            MobclickAgent.onEvent(getActivity(), "return_car");
        }
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderid);
        params.put("status", code);
        AppContext.getInstance().getRequestManager().get(getActivity(), url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                dismissLoadingProgressBar();
                try {
                    JSONObject object = new JSONObject(content);
                    // Both outcomes show the server's info text, but only a positive status with
                    // code 600 goes on to toLockTheDoor with operation A.
                    if (object.getInt("status") > 0) {
                        ToastUtil.showBottomtoast(getActivity(), object.getString("info"));
                        if (code.equals("600")) {
                            toLockTheDoor("A", orderid);
                        }
                    } else {
                        ToastUtil.showBottomtoast(getActivity(), object.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                dismissLoadingProgressBar();
            }
        });
    }

    /**
     * 控锁
     *
     * @param operation
     */
    public void toLockTheDoor(String operation, final int orderid) {
        // Needs orderHourRentStrokeBean from queryOrderDetail: a null bean or a null detail,
        // dalribex_box_plus or car_info part throws when the parameters are built, before the
        // request is sent.
        showLoadingProgressBar();
        String url = Constants.INTER + "ControlCar/Index?";
        RequestParams requestParams = new RequestParams();
        // uid and iflogin come from the user held by the application, so a user must be set there.
        requestParams.put("uid", BJApplication.getInstance().mUser.getUid());
        requestParams.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        requestParams.put("client_id", Constants.client_id);
        requestParams.put("version", Constants.version);
        requestParams.put("orderId", orderid);
        requestParams.put("operation", operation);
        requestParams.put("deviceId", orderHourRentStrokeBean.detail.dalribex_box_plus.id);
        requestParams.put("carItemId", orderHourRentStrokeBean.car_info.car_item_id);
        requestParams.put("isCheDong", "0");
        AppContext.getInstance().getRequestManager().post(getActivity(), url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                Log.i("xasdaskk", "toLockTheDoor-2");
                dismissLoadingProgressBar();
                try {
                    JSONObject object = new JSONObject(content);
                    // A positive status gives a long toast and any other status a short one, but
                    // the riding screen opens in both cases.
                    if (object.getInt("status") > 0) {
                        Toast.makeText(getActivity(), object.getString("info"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), object.getString("info"), Toast.LENGTH_SHORT).show();
                    }
                    // Opens the riding screen by route path with the order id as a string, then
                    // closes the hosting activity.
                    RouteManager
                            .Builder
                            .create()
                            .path("/1/EBikeRidingActivity")
                            .withString("orderId", String.valueOf(orderid))
                            .build(getActivity())
                            .navigation();
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the reply cannot be parsed, the activity still closes without opening the
                    // riding screen.
                    getActivity().finish();

                }
            }

            @Override
            public void onFailure(Throwable e, String data) {
                dismissLoadingProgressBar();
                ToastUtil.showBottomtoast(getActivity(), "宝亲!您的网络不给力哦");
                // A network failure also closes the hosting activity, after the toast.
                getActivity().finish();

            }
        });
    }

    private void JumpLockPage(String orderId, String deviceId, String macAdress, String imei) {
        // The device, MAC, IMEI and order id go to the lock screen as string extras, the device
        // under the key devicedId; the current activity is then finished through ActivityManager.
        Intent intent = new Intent(getActivity(), LockOpenActivity.class);
        intent.putExtra("devicedId", deviceId);
        intent.putExtra("macAddress", macAdress);
        intent.putExtra("imei", imei);
        intent.putExtra("orderId", orderId);
        getActivity().startActivity(intent);
        ActivityManager.finishCurrent();
    }


    /**
     * Shrinks and slides pages by their distance from the centre: position 0 is the selected page
     * at scale 1.2, and scale falls in a straight line to MIN_SCALE at positions -1 and 1.
     */
    public class ViewPagerTransformer implements ViewPager.PageTransformer {


        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // Pages past position 1 on the right match no branch and keep the alpha, offset and
            // scale they last had.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                view.setAlpha(1);
                view.setTranslationX(0);
                // With pageWidth 300 and position -0.5, offset is 300 × -(2/3) × -0.5 = 100 and
                // scale is 0.75 + 0.45 × 0.5 = 0.975.
                float offset = pageWidth * -(2.0f / 3.0f) * position;
                view.setTranslationX(offset);
                float scale = MIN_SCALE
                        + (1.2f - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (position <= 1) { // (0,1]
                view.setAlpha(1);
                // At position 1 the offset is -200 for a 300-wide page, pulling the next page two
                // thirds of a width toward the centre at scale 0.75.
                float offset = pageWidth * -(2.0f / 3.0f) * position;
                view.setTranslationX(offset);
                float scale = MIN_SCALE
                        + (1.2f - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }

        private static final float MIN_SCALE = 0.75f;
    }

    /**
     * Serves the views already inflated in list instead of creating new ones, filling the title
     * and loading the image each time a page is added.
     */
    public class BikePagerAdapter extends PagerAdapter {
        private List<View> mList;
        private Context mContext;
        private List<InputCodeCityAndBikesPfBikeList> bikelist;


        public BikePagerAdapter(Context context, List<View> list, List<InputCodeCityAndBikesPfBikeList> bikelist) {
            mContext = context;
            mList = list;
            this.bikelist = bikelist;
        }

        @Override
        public int getCount() {
            // The count follows mList, so bikelist needs at least as many entries or get(position)
            // throws in instantiateItem.
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mList and is attached again on the next
            // instantiateItem for that position.
            container.removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position), 0);
            View v = mList.get(position);
            ImageView iv = (ImageView) v.findViewById(R.id.ivImage);
            TextView tv = (TextView) v.findViewById(R.id.tvTitle);
            tv.setText(bikelist.get(position).getName());
            AppContext.getInstance().getImageLoader().displayImage(bikelist.get(position).getPic(), iv, imageOptions);
            return mList.get(position);
        }

        /**
         * Shared by every page: images are cached in memory and on disk and decoded as RGB_565
         * with in-sample scaling, and image_nor is shown while loading, on failure and for an
         * empty URI.
         */
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.image_nor).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.image_nor).showImageOnLoading(R.drawable.image_nor).bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    /**
     * Initialised along with the fragment, so it exists before afterBindView appends to it.
     */
    List<String> preList = new ArrayList<>();
}

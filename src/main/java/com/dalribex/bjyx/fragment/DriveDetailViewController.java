/*
 * Drives the bottom panel of a car-rental map screen: it forwards zoom and location taps to the
 * host through IRentHourMapEvents, slides the panel in and out, and shows one pager page per car
 * passed to bindDriveCarData. Paging, the arrow images and bindDriveCarData share rentId,
 * newshizuList and the book button's label, and report each selected car's carItemId to
 * IDriveArrowClickListener. A book tap from a logged-in user runs a fixed chain:
 * GetProcessingOrder, then showOrderDialog, then getCarSupportBusinessOld, then parseData, then
 * submitOrder. Each request is handed to loadDialog, whose spinner stays up until the last step of
 * the chain ends.
 */
package com.dalribex.bjyx.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.user.xiaoma.RealNameVerifyActivity;
import com.dalribex.bjyx.activity.user.xiaoma.YaJinActivity;
import com.dalribex.bjyx.adapter.CarShizuAdapter;
import com.dalribex.bjyx.interf.IDriveArrowClickListener;
import com.dalribex.bjyx.model.DriveCarBean;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.TimeLockUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.FixedSpeedScroller;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试驾页面控制器
 */

public class DriveDetailViewController {

    private Button mLeftBtn;
    private Button mRightBtn;
    private ViewPager shizuViewPager;
    private int rentId;
    private String tradeId;
    private View titleView;
    private View bottomView;
    private Activity ctx;
    private List<DriveCarBean.DataBean.ListBean> newshizuList = new ArrayList<>();
    private IRentHourMapEvents rentHourEvents;
    private CarShizuAdapter shizuAdapter;
    private ArrayList<View> listViews;
    private ImageView item_left_image;
    private ImageView item_right_image;
    private Dialog dialog;
    private ActivityDialog loadDialog;
    private String tips;
    private RelativeLayout ll_have_result;
    private LinearLayout ll_no_result;
    private FixedSpeedScroller mScroller;
    private String return_corporation_id;
    private IDriveArrowClickListener mIDriveArrowClickListener;
    private String floatingRatioStr;

    /**
     * Every field is assigned before init() runs, because init() looks up child views of
     * bottomView and registers listeners that call rentHourEvents and mIDriveArrowClickListener.
     */
    public DriveDetailViewController(ActivityDialog loadDialog, IRentHourMapEvents rentHourEvents, View titleView, View bottomView, Activity ctx,
                                     IDriveArrowClickListener mIDriveArrowClickListener) {
        this.titleView = titleView;
        this.bottomView = bottomView;
        this.ctx = ctx;
        this.rentHourEvents = rentHourEvents;
        this.mIDriveArrowClickListener = mIDriveArrowClickListener;
        this.loadDialog = loadDialog;
        init();
    }

    /**
     * Only the bottom bar is affected. isShow must be one of the View visibility constants
     * (VISIBLE, INVISIBLE, GONE), which are passed straight to setVisibility.
     */
    public void showView(int isShow) {
        showBottomBar(isShow);
    }

    private void showTitleBar(int isShow) {
        titleView.setVisibility(isShow);
    }

    private void showBottomBar(int isShow) {
        bottomView.setVisibility(isShow);
    }

    /**
     * Slides the panel up from one full panel height below its place to its resting spot over 500
     * ms. The visibility check means a second call while the panel is already visible does not
     * restart the animation.
     */
    public void show() {
        if (bottomView.getVisibility() != View.VISIBLE) {
            TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                    0);
            translate.setDuration(500);
            // Keeps the end state (offset 0) after the animation, so the panel stays where it
            // landed.
            translate.setFillAfter(true);
            bottomView.startAnimation(translate);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reverse of show(): moves from 0 to one panel height down over 500 ms. The view is set to
     * GONE in the same call, so layout drops it at once while the animation plays.
     */
    public void hide() {
        if (bottomView.getVisibility() != View.GONE) {
            TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    1);
            translate.setDuration(500);
            translate.setFillAfter(false);
            bottomView.startAnimation(translate);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once, from the constructor. It wires the map buttons and the book button, and caches
     * the pager and the two result layouts that bindDriveCarData toggles.
     */
    private void init() {
        bottomView.findViewById(R.id.renthour_zoomIn_imv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rentHourEvents.zoomIn();
            }
        });
        bottomView.findViewById(R.id.renthour_zoomOut_imv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rentHourEvents.zoomOut();
            }
        });
        bottomView.findViewById(R.id.renthour_loaction_imv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rentHourEvents.locationing();
            }
        });
        shizuViewPager = (ViewPager) bottomView.findViewById(R.id.item_shizu_viewPager);
        mLeftBtn = (Button) bottomView.findViewById(R.id.item_shizu_left_btn);
        mRightBtn = (Button) bottomView.findViewById(R.id.item_shizu_right_btn);
        ll_have_result = (RelativeLayout) bottomView.findViewById(R.id.item_shizu_ll_result_have);
        ll_no_result = (LinearLayout) bottomView.findViewById(R.id.item_shizu_ll_result_no);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user first goes through the open-order check. Anyone else is sent to
                // the quick-login route, and no request is made.
                if (BJApplication.getShareData().isLogin) {
                    //判断用户是否有存在订单,如果没有,则继续往下提交订单
                    GetProcessingOrder();
                } else {
                    RouteManager.Builder
                            .create()
                            .path("/2/QuickLoginActivity")
                            .build(ctx)
                            .navigation();
                }
            }
        });

        // Page selection keeps rentId, the button label and the listener in step with the visible
        // car. It indexes newshizuList, so it relies on bindDriveCarData having stored the same
        // list the adapter pages were built from.
        shizuViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                   @Override
                                                   public void onPageScrolled(int i, float v, int i2) {

                                                   }

                                                   @Override
                                                   public void onPageSelected(int i) {
                                                       mRightBtn.setText(newshizuList.get(i).plateNo + "预约用车");
                                                       mIDriveArrowClickListener.displayClickCar(newshizuList.get(i).carItemId + "");
                                                       rentId = newshizuList.get(i).rentId;
                                                       // item_left_image and item_right_image hold the
                                                       // arrows of the last page inflated by
                                                       // initDrivePager. Here they are set from the
                                                       // selected index: left is hidden on page 0 and right
                                                       // on the last page. For 3 cars, selecting page 2
                                                       // hides the right arrow and shows the left one.
                                                       if (i == 0) {
                                                           item_left_image.setVisibility(View.INVISIBLE);
                                                       } else {
                                                           item_left_image.setVisibility(View.VISIBLE);

                                                       }

                                                       if (i == newshizuList.size() - 1) {
                                                           item_right_image.setVisibility(View.INVISIBLE);
                                                       } else {
                                                           item_right_image.setVisibility(View.VISIBLE);
                                                       }

                                                   }

                                                   @Override
                                                   public void onPageScrollStateChanged(int i) {

                                                   }
                                               }

        );

    }

    /**
     * Shares the dialog field with showOrderDialog. A new dialog is built only if none is
     * currently showing, so a fast second tap cannot stack two dialogs. requestId is the server's
     * order_id and is sent to the order detail screen as a string extra.
     */
    private void showTipsDialog(final int requestId) {
        tips = "您有正在进行中的订单";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showOrderTipDialog(ctx, tips, "不看了", "去看看", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ctx.startActivity(new Intent(ctx, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                }
            });
        }
    }

    /**
     * The first step of booking. It shows the spinner and disables the book button so the request
     * cannot be sent twice. On every path that reaches the server (failure, parse error or a
     * reply) the button is enabled again.
     */
    private void GetProcessingOrder() {
        loadDialog.show();
        mRightBtn.setEnabled(false);
        RequestParams params = new RequestParams();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        // The request handle is given to loadDialog, which then holds the in-flight call alongside
        // the spinner.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(ctx, url
                , ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                closeDialog();
                setButtonAble(true);
                ToastUtil.showBottomtoast(ctx, "宝亲!您的网络不给力哦");
            }

            @Override
            public void onSuccess(String content) {
                closeDialog();
                if (!StringUtil.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.getInt("status") == 1) {
                            // optInt returns 0 when order_id is absent, so a missing key and an
                            // explicit 0 both mean no open order and lead to the confirm dialog.
                            // Any other value, for example 8812, opens the tips dialog for that
                            // order.
                            if (object.optInt("order_id") == 0) {
                                //判断是否获取当前用户有无正在进行中的订单，如果处于进行中的订单，提示用户已有正在进行中的订单，如没有，则继续预约
                                showOrderDialog();
                            } else {
                                showTipsDialog(object.optInt("order_id"));
                            }

                        } else {
                            ToastUtil.showBottomtoast(ctx, object.getString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showBottomtoast(ctx, "服务器返回错误,请稍后再试！");
                    }
                }
                // This runs even for an empty reply, which skips parsing, so the button never
                // stays disabled after a response arrives.
                setButtonAble(true);

            }
        }));
    }

    /**
     * Guarded, so a dismiss after the dialog has already closed does nothing.
     */
    private void closeDialog() {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Changes the button only while it is disabled. Passing false to an enabled button has no
     * effect, so this helper can only re-enable.
     */
    private void setButtonAble(Boolean bolean) {

        if (!mRightBtn.isEnabled()) {
            mRightBtn.setEnabled(bolean);
        }
    }

    //确认用车的提示框
    private void showOrderDialog() {
        // Shows the confirmation dialog and passes floatingRatioStr through to
        // MyTools.showTipDialog. The two boolean flags are also passed to showTipDialog unchanged.
        // Only the confirm button moves the flow on to getCarSupportBusinessOld.
        tips = "亲，确认用车吗？";
        if (dialog == null || !dialog.isShowing()) {
            dialog = MyTools.showTipDialog(ctx, "温馨提示", tips, floatingRatioStr, false, true, "再想想", "确认用车", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getCarSupportBusinessOld();
                }
            });
        }
    }

    /**
     * 初始化分时订单，成功后提交订单
     */
    private void getCarSupportBusinessOld() {

        // When TimeLockUtil.isRepetition() returns true the whole step is skipped: no request is
        // made and no spinner is shown.
        if (!TimeLockUtil.isRepetition()) {
            RequestParams params = new RequestParams();
            // rentId is the one last set by bindDriveCarData, page selection or an arrow tap, so
            // it is the car currently shown.
            params.put("rentId", rentId);

            // The id is sent with one request only. It is cleared right after it is added, so
            // later bookings leave it out unless it is set again.
            if (!StringUtil.isEmpty(return_corporation_id)) {
                params.put("return_corporation_id", return_corporation_id);
                return_corporation_id = null;
            }
            try {
                // The province and city come from preferences, with defaults when they are not
                // stored, and are URL-encoded as UTF-8 before signing. If encoding throws, the
                // exception is swallowed and the request goes out without the fields that were not
                // yet added.
                params.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
                params.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
            } catch (Exception e) {
            }
            params.put("client_id", Constants.client_id);
            loadDialog.show();
            String url = Constants.INTER + "TradeHour/Init?";
            // On failure only the spinner is closed. On success every outcome is decided in
            // parseData, which also decides when the spinner is closed.
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(ctx, url,
                    ParamsUtil.getSignParams("get", params), new BaseCallback() {
                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            closeDialog();
                        }

                        @Override
                        public void onSuccess(String content) {
                            parseData(content);
                        }
                    }));
        }
    }

    //绑定试驾数据
    public void bindDriveCarData(List<DriveCarBean.DataBean.ListBean> driveCarList, String selectCarId) {
        Log.i("tag", "driveCarList: " + driveCarList.size());
        // Keeps the caller's list object rather than a copy. Page selection and the arrow handlers
        // read newshizuList, so it has to match the pages built below.
        this.newshizuList = driveCarList;
        ll_have_result.setVisibility(View.VISIBLE);
        if (driveCarList.size() > 0) {
            ll_have_result.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);
            shizuAdapter = new CarShizuAdapter(initDrivePager(driveCarList));
            shizuViewPager.setAdapter(shizuAdapter);
            // The first car is the default, in case no entry matches selectCarId below.
            rentId = driveCarList.get(0).rentId;
            mRightBtn.setText(driveCarList.get(0).plateNo + "预约用车");
            for (int i = 0; i < driveCarList.size(); i++) {
                // selectCarId must not be null. When no car matches, the pager stays on page 0 and
                // rentId and the button text follow the first car.
                if (selectCarId.equals(String.valueOf(driveCarList.get(i).carItemId))) {
                    // Animates to the matching page and applies its rentId, label and listener
                    // notification directly, then stops at the first match. Duplicate carItemIds
                    // therefore resolve to the earliest one.
                    shizuViewPager.setCurrentItem(i, true);
                    rentId = driveCarList.get(i).rentId;
                    mRightBtn.setText(driveCarList.get(i).plateNo + "预约用车");
                    mIDriveArrowClickListener.displayClickCar(driveCarList.get(i).carItemId + "");
                    break;
                }

            }

            //通过反射，修改mScroller的值
            try {
                // The scroller swap happens after the page jump above, so that first jump uses the
                // pager's own scroller. If the reflective lookup or set throws, the error is
                // printed and the pager keeps its default scroller.
                Field mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                mScroller = new FixedSpeedScroller(shizuViewPager.getContext(), new AccelerateInterpolator());
                mField.set(shizuViewPager, mScroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ll_have_result.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the reply of the trade init call. The checks run in a fixed order: identification and
     * deposit both pending, then identification alone, then deposit alone, then success. A user
     * lacking both is therefore never routed by the later branches.
     */
    private void parseData(String content) {

        try {
            JSONObject object = new JSONObject(content);
            JSONObject identifyOject = object.optJSONObject("identification");
            JSONObject depositOject = object.optJSONObject("deposit");
            double yaJinAmount = 0;
            boolean isVerifyYaJin = false;

            // A deposit status of 0 records the payable amount and flags it. The flag and amount
            // are passed as intent extras to whichever screen is opened next.
            if (depositOject != null && depositOject.optInt("status") == 0) {
                yaJinAmount = depositOject.optDouble("payable");
                isVerifyYaJin = true;
            }

            if (identifyOject != null && identifyOject.optInt("status") == 0 && depositOject != null && depositOject.optInt("status") == 0) {
                //用户还未实名认证并且还未支付押金
                closeDialog();

                ToastUtil.showBottomtoast(ctx, identifyOject.optString("info"));
                JSONObject rentObject = identifyOject.optJSONObject("rent");
                // Here the verification screen opens only when the rent object's sort_id is one of
                // these two literal values and h5_status is 0. Otherwise the user sees only the
                // toast.
                if (("112".equals(rentObject.optString("sort_id")) || "115".equals(rentObject.optString("sort_id"))) && identifyOject.optInt("h5_status") == 0) {
                    ctx.startActivity(new Intent(ctx, RealNameVerifyActivity.class).putExtra("verifyYaJin", isVerifyYaJin).putExtra("payable", yaJinAmount));
                }

            } else if (identifyOject != null && identifyOject.optInt("status") == 0) {
                //用户还未实名认证
                closeDialog();

                // Opened regardless of sort_id, with verifyYaJin false and payable 0, because the
                // deposit was not pending when this branch is reached.
                ctx.startActivity(new Intent(ctx, RealNameVerifyActivity.class).putExtra("verifyYaJin", isVerifyYaJin).putExtra("payable", yaJinAmount));
            } else if (depositOject != null && depositOject.optInt("status") == 0) {
                //用户已经实名认证，但还未支付押金
                closeDialog();

                // Example: deposit {status:0, payable:300} with identification status 1 opens
                // YaJinActivity with verifyYaJin true and payable 300.0. A payable of 0 opens
                // nothing, and the spinner has already been closed.
                if (depositOject.optDouble("payable") > 0) {
                    ctx.startActivity(new Intent(ctx, YaJinActivity.class).putExtra("verifyYaJin", isVerifyYaJin).putExtra("payable", yaJinAmount));
                }

            } else if (object.optInt("status") == 1) {

                // The spinner is deliberately left open here. submitOrder closes it once the
                // submit request finishes, so the loading state covers both calls.
                tradeId = object.optJSONObject("trade").optString("id");
                submitOrder();
            } else {
                closeDialog();

                ToastUtil.showBottomtoast(ctx, object.optString("info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDialog();
        }
    }

    /**
     * The last booking step. It posts the tradeId that parseData saved, and on status 1 opens that
     * order's detail screen. On any other status the server's info text is shown as a toast.
     */
    private void submitOrder() {
        RequestParams params = new RequestParams();
        params.put("tradeId", tradeId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(ctx, Constants.INTER + "TradeHour/Submit?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        closeDialog();

                    }

                    @Override
                    public void onSuccess(String content) {
                        closeDialog();

                        try {
                            JSONObject object = new JSONObject(content);
                            if (object.optInt("status") == 1) {
                                ToastUtil.showBottomtoast(ctx, object.optString("info"));
                                ctx.startActivity(new Intent(ctx, OrderDetailHourRentedActivity.class).putExtra("tradeId", tradeId));
                            } else {
                                ToastUtil.showBottomtoast(ctx, object.optString("info"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(ctx, "服务器返回错误,请稍后再试！");
                        }
                    }

                }));
    }


    /**
     * Inflates one car_show_details page per car and wires its arrows. On each pass it overwrites
     * item_left_image and item_right_image, so afterwards they refer to the last page's arrows.
     */
    private List<View> initDrivePager(final List<DriveCarBean.DataBean.ListBean> driveCarList) {
        listViews = new ArrayList<View>();
        for (int i = 0; i < driveCarList.size(); i++) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.car_show_details, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_shizu_image);//车辆图片
            item_left_image = (ImageView) view.findViewById(R.id.item_shizu_arrow_left);
            item_right_image = (ImageView) view.findViewById(R.id.item_shizu_arrow_right);
            TextView item_shizu_car_brand = (TextView) view.findViewById(R.id.item_shizu_car_brand);
            TextView item_shizu_car_km = (TextView) view.findViewById(R.id.item_shizu_car_km);
            TextView item_shizu_car_qi = (TextView) view.findViewById(R.id.item_shizu_car_qi);
            TextView item_shizu_car_fen = (TextView) view.findViewById(R.id.item_shizu_car_fen);
            TextView item_shizu_car_li = (TextView) view.findViewById(R.id.item_shizu_car_li);
            TextView item_shizu_car_xiantwo_name = (TextView) view.findViewById(R.id.item_shizu_car_xiantwo_name);
            TextView item_shizu_car_xiantwo_price = (TextView) view.findViewById(R.id.item_shizu_car_xiantwo_price);
            TextView item_shizu_car_xianthree_name = (TextView) view.findViewById(R.id.item_shizu_car_xianthree_name);
            TextView item_shizu_car_xianthree_price = (TextView) view.findViewById(R.id.item_shizu_car_xianthree_price);


            // Only the first picture URL is used. It is stored as the view tag and then loaded
            // through the shared image loader with default options.
            if (!TextUtils.isEmpty(driveCarList.get(i).pictureUrls.get(0))) {
                imageView.setTag(driveCarList.get(i).pictureUrls.get(0));
                AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(driveCarList.get(i).pictureUrls.get(0),
                        imageView);
            }


            item_shizu_car_brand.setText(driveCarList.get(i).shopBrand);
            item_shizu_car_km.setText(driveCarList.get(i).runningDistanceText);
            item_shizu_car_qi.setText(driveCarList.get(i).startingPrice + "元");
            if (!TextUtils.isEmpty(driveCarList.get(i).mixTimePriceText)) {
                // Keeps the text before the first slash as the per-minute price. For example
                // "0.5/min" gives "0.5" and shows "￥0.5元". An empty prefix, as in "/min", shows
                // "--" instead.
                int loc = driveCarList.get(i).mixTimePriceText.indexOf("/");
                String fen = driveCarList.get(i).mixTimePriceText.substring(0, loc);
                if (!TextUtils.isEmpty(fen)) {
                    item_shizu_car_fen.setText("￥" + fen + "元");
                } else {
                    item_shizu_car_fen.setText("--");
                }

            }

            if (!TextUtils.isEmpty(driveCarList.get(i).mixMilePriceText)) {
                int loce = driveCarList.get(i).mixMilePriceText.indexOf("/");
                String li = driveCarList.get(i).mixMilePriceText.substring(0, loce);
                if (!TextUtils.isEmpty(li)) {
                    // The unit is added only if the prefix lacks it. "1.2元/km" shows "￥1.2元", and
                    // "1.2/km" shows the same.
                    if (li.contains("元")) {
                        item_shizu_car_li.setText("￥" + li);
                    } else {
                        item_shizu_car_li.setText("￥" + li + "元");
                    }

                }
            }

            // The first two insurance entries fill the two name and price rows, in list order.
            if (driveCarList.get(i).insurace != null) {
                item_shizu_car_xiantwo_name.setText(driveCarList.get(i).insurace.get(0).insuranceName);
                item_shizu_car_xiantwo_price.setText(driveCarList.get(i).insurace.get(0).insurancePriceTxt);
                item_shizu_car_xianthree_name.setText(driveCarList.get(i).insurace.get(1).insuranceName);
                item_shizu_car_xianthree_price.setText(driveCarList.get(i).insurace.get(1).insurancePriceTxt);
            }

            // A single car hides both arrows. Otherwise only the first page's left arrow is hidden
            // at build time, and the right arrow is shown on every page, including the last;
            // onPageSelected adjusts them later.
            if (driveCarList.size() == 1) {
                item_left_image.setVisibility(View.INVISIBLE);
                item_right_image.setVisibility(View.INVISIBLE);
            } else {
                if (i == 0) {
                    item_left_image.setVisibility(View.INVISIBLE);
                } else {
                    item_left_image.setVisibility(View.VISIBLE);
                }
                item_right_image.setVisibility(View.VISIBLE);
            }


            item_left_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the pager's live position when tapped rather than the loop index. The
                    // page moves one step with animation and the listener gets the neighbouring
                    // car's carItemId, for example page 2 to page 1 with newshizuList.get(1).
                    int currentItem = shizuViewPager.getCurrentItem();
                    if (currentItem == 0) {
                        return;
                    }
                    shizuViewPager.setCurrentItem(currentItem - 1, true);
                    mIDriveArrowClickListener.displayClickCar(newshizuList.get(currentItem - 1).carItemId + "");
                }
            });
            item_right_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currentItem = shizuViewPager.getCurrentItem();
                    // Mirrors the left arrow: a tap on the last page does nothing, and any other
                    // tap advances one page and reports that car's carItemId.
                    if (currentItem == newshizuList.size() - 1) {
                        return;
                    }
                    shizuViewPager.setCurrentItem(currentItem + 1, true);
                    mIDriveArrowClickListener.displayClickCar(newshizuList.get(currentItem + 1).carItemId + "");
                }
            });
            listViews.add(view);
        }
        return listViews;
    }
}

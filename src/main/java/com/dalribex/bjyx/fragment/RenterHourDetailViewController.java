/*
 * Runs the hour-rental overlay on the map: a title bar showing pickup and return addresses, and a
 * bottom panel that pages through one card per available car. bindData keeps the server's car
 * container. initViewPager inflates one card per car, and a reflected FixedSpeedScroller makes
 * arrow clicks page at a set speed. Swiping to a page copies that car's ids and address into
 * shared fields, and the cost-estimate, search and order calls read them. Ordering is a chain:
 * GetProcessingOrder checks for a running order, a confirm dialog calls getCarSupportBusinessOld,
 * parseData routes the TradeHour/Init reply, and submitOrder posts TradeHour/Submit, all under the
 * one loadDialog.
 */
package com.dalribex.bjyx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.renterhour.ShizuGroupActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.activity.user.xiaoma.RealNameVerifyActivity;
import com.dalribex.bjyx.activity.user.xiaoma.YaJinActivity;
import com.dalribex.bjyx.adapter.CarShizuAdapter;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.CarInfo;
import com.dalribex.bjyx.model.CarInfos;
import com.dalribex.bjyx.model.LoginComplete;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.PerfectDialogHelper;
import com.dalribex.bjyx.util.TimeLockUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.ValidatePhone;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.FixedSpeedScroller;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class RenterHourDetailViewController {
    /**
     * Supplied by the owner and searched by init for every title-bar widget, so it must already be
     * inflated when the constructor runs.
     */
    private View titleView;
    /**
     * Bottom panel holding the map buttons, the car ViewPager and the result and no-result
     * layouts; init looks all of them up here.
     */
    private View bottomView;
    Button infoBtn1;
    private TextView locationChangeBtn;
    ImageView rentHourBack;
    private TextView locationTxt1;
    private TextView locationTxt2;
    /**
     * Shared progress dialog for all three network calls; each request is attached with
     * setRequest, and closeDialog dismisses it only while it is showing.
     */
    private ActivityDialog loadDialog;
    private Activity ctx;
    ViewPager shizuViewPager;
    CarShizuAdapter shizuAdapter;
    RelativeLayout ll_have_result;
    LinearLayout ll_no_result;
    AlertDialog mDialog;
    Button mLeftBtn, mRightBtn;
    Button find_btn;
    FixedSpeedScroller mScroller;
    ArrayList<View> listViews;
    /**
     * Index of the card in view. bindData resets it to 0, onPageSelected overwrites it, and the
     * arrow clicks step it within 0 to carList.size() - 1.
     */
    int shizuPosition;
    String tips;
    /**
     * The tip or confirm dialog currently in use; each show method creates a new one only when
     * this is null or not showing, so two never stack.
     */
    private Dialog dialog;
    /**
     * Reassigned for every card built in initViewPager, so once building ends these point at the
     * last card's arrows, and onPageSelected toggles those.
     */
    ImageView item_left_image, item_right_image;
    /**
     * Return point id from setSearchResult; it is passed to the search screen and the cost
     * estimate, and is added to the Init request when non-empty.
     */
    String return_corporation_id;
    String floatingRatioStr;
    /**
     * Null whenever bindData got no cars; the location-change button and the page listener rely on
     * it.
     */
    List<CarInfo> carList;
    boolean clickStore;
    private double position_lat;
    private double position_lng;
    /**
     * Rent id of the selected car, turned into text by appending "", sent as rentId to Init and
     * passed to the search screen and order detail.
     */
    String id;
    String carItemId;
    String carPosition;
    /**
     * Return mode of the car selected by swiping; only onPageSelected writes it.
     */
    int carReturnCode;
    IRentHourMapEvents rentHourEvents;
    /**
     * Order id, set either from a running order in GetProcessingOrder or from the trade object in
     * parseData; submitOrder posts it.
     */
    String tradeId;
    /**
     * initViewPager reads coordinates and group name from this container, so bindData must store
     * it before cards are built.
     */
    private ModelContainer<CarInfos> curCarContainer;
    private PerfectDialogHelper perfectHelper;
    private LoginComplete completeData;
    /**
     * Page-change duration handed to the custom scroller on each arrow click.
     */
    private int mMyDuration = 300;
    IRentHourCarGoHomeListener iRentHourCarGoHomeListener;

    /**
     * Stores the collaborators and calls init at once, so both views and the activity must be
     * non-null here.
     */
    public RenterHourDetailViewController(ActivityDialog loadDialog, IRentHourMapEvents rentHourEvents,IRentHourCarGoHomeListener mIRentHourCarGoHomeListener ,View titleView, View bottomView,Activity ctx) {
        this.titleView = titleView;
        this.bottomView = bottomView;
        this.ctx = ctx;
        this.rentHourEvents = rentHourEvents;
        this.loadDialog = loadDialog;
        this.iRentHourCarGoHomeListener = mIRentHourCarGoHomeListener;
        init();
    }

    /**
     * show the rent hour componet
     */
    public void showView(int isShow) {
        // A value of 0 shows both bars and any other value hides them; each bar animates only when
        // its visibility actually changes.
        showTitleBar(isShow);
        showBottomBar(isShow);
    }

    private void showTitleBar(int isShow) {
        // Four cases. Visible and 0 leaves it shown. Visible and non-zero slides it up by its own
        // height over 500 ms and sets it GONE. Hidden and 0 slides it down from one height above.
        // Hidden and non-zero just keeps it GONE.
        if (titleView.getVisibility() == View.VISIBLE) {
            if (isShow == 0) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
                translate.setDuration(500);
                translate.setFillAfter(true);
                titleView.startAnimation(translate);
                titleView.setAnimation(null);
                titleView.setVisibility(View.GONE);
            }

        } else {
            if (isShow == 0) {
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
                translate.setDuration(500);
                translate.setFillAfter(true);
                titleView.startAnimation(translate);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setAnimation(null);
                titleView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Same four cases as the title bar, but moveDown and moveUp slide it through its own height
     * below the screen edge.
     */
    private void showBottomBar(int isShow) {
        if (bottomView.getVisibility() == View.VISIBLE) {
            if (isShow == 0) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                moveDown(bottomView);
                bottomView.setVisibility(View.GONE);
            }

        } else {
            if (isShow == 0) {
                moveUp(bottomView);
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * move from down edge to up
     */
    public void moveUp(View view) {
        // The Y offset runs from one own height down (1f) to 0. fillAfter keeps the final,
        // on-screen position after the 500 ms run.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(500);
        translate.setFillAfter(true);
        view.startAnimation(translate);
    }

    /**
     * move from up edge to down
     **/
    public void moveDown(View view) {
        // The Y offset runs from 0 to one own height down. fillAfter is false, so the transform is
        // dropped when it ends, and the caller has already set GONE.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        translate.setDuration(500);
        translate.setFillAfter(false);
        view.startAnimation(translate);
    }

    /**
     * A null argument leaves the earlier return point. Otherwise the id feeds later Init requests
     * and the search route, and carPosition feeds the cost estimate.
     */
    public void setSearchResult(ReturnCarAddressModel stores) {
        if (stores != null && !stores.equals("")) {
            return_corporation_id = stores.getId();
            locationTxt2.setText(stores.getAddress());
            carPosition = stores.getAddress();
        }
    }

    /**
     * Changes only the label; return_corporation_id and carPosition keep their values.
     */
    public void setReturnCarText(String address) {
        locationTxt2.setText(address);
    }

    /**
     * be used to initialize views
     */
    private void init() {
        // Wires every listener once. The dialog helper is created first because parseData hands it
        // profile-completion data.
        perfectHelper = new PerfectDialogHelper(ctx);
        infoBtn1 = (Button) titleView.findViewById(R.id.infoBtn1);
        infoBtn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This shared static flag is cleared before each screen opened from here for web
                // pages and login, as it is in the price-layout handler.
                Constants.MapF_Is_Resume_Exetct = false;
                String review_url = "http://m.rental.example/uc/page/returncar";
                Intent reviewUrlIntent = new Intent(ctx, UrlIntentDefaultActivity.class);
                reviewUrlIntent.putExtra("url", review_url);
                ctx.startActivity(reviewUrlIntent);
            }
        });
        locationChangeBtn = (TextView) titleView.findViewById(R.id.locationChangeBtn);
        locationChangeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no cars there is nothing to return, so an explanatory dialog is shown
                // instead of opening the search.
                if (carList != null && carList.size() > 0) {
                    // Both routes ask for result code 1008 and pass the selected rent id. The
                    // corporationId extra is added only when a return point has already been
                    // chosen.
                    if (!StringUtil.isEmpty(return_corporation_id)) {

                        RouteManager.Builder.create().path("/1/SearchActivity")
                                .withInt("return_car_index",1)
                                .withBoolean("isFromMainF",true)
                                .withString("rentId", id)
                                .withReturn(1008)
                                .overridePendingTransition(R.anim.c_right_to_left_in,
                                        R.anim.c_right_to_left_out)
                                .withString("corporationId",return_corporation_id)
                                .withBoolean("isFromRentHour", true).build(ctx).navigation();
                    } else {
                        RouteManager.Builder.create().path("/1/SearchActivity")
                                .withInt("return_car_index",1)
                                .withBoolean("isFromMainF",true)
                                .withString("rentId", id)
                                .withReturn(1008)
                                .overridePendingTransition(R.anim.c_right_to_left_in,
                                        R.anim.c_right_to_left_out)
                                .withBoolean("isFromRentHour", true).build(ctx).navigation();                    }
                } else {
                    showDialogNoCar();
                }

            }

        });
        rentHourBack = (ImageView) titleView.findViewById(R.id.rentHourBack);
        // The three map buttons only forward to IRentHourMapEvents; the controller keeps no map
        // state of its own.
        bottomView.findViewById(R.id.renthour_zoomIn_imv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rentHourEvents.zoomIn();
            }
        });
        bottomView.findViewById(R.id.renthour_zoomOut_imv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rentHourEvents.zoomOut();

            }
        });
        bottomView.findViewById(R.id.renthour_loaction_imv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                rentHourEvents.locationing();
            }
        });
        locationTxt1 = (TextView) titleView.findViewById(R.id.locationTxt1);
        locationTxt2 = (TextView) titleView.findViewById(R.id.locationTxt2);
        // These panel widgets are read by bindData and initViewPager, so init must run before any
        // data is bound.
        shizuViewPager = (ViewPager) bottomView.findViewById(R.id.item_shizu_viewPager);
        mLeftBtn = (Button) bottomView.findViewById(R.id.item_shizu_left_btn);
        mRightBtn = (Button) bottomView.findViewById(R.id.item_shizu_right_btn);
        ll_have_result = (RelativeLayout) bottomView.findViewById(R.id.item_shizu_ll_result_have);
        ll_no_result = (LinearLayout) bottomView.findViewById(R.id.item_shizu_ll_result_no);
        find_btn = (Button) bottomView.findViewById(R.id.item_shizu_btn_find);
        // Opens the group list with the user's location, taken from MainFragment's static fields
        // through setRizhuListBundle.
        find_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_find = new Intent(ctx, ShizuGroupActivity.class);

                Bundle bundle = setRizhuListBundle();
                intent_find.putExtras(bundle);
                ctx.startActivity(intent_find);
            }
        });
        // The cost estimate gets the selected car's ids and address, the container's coordinates
        // and the chosen return point, which may be null.
        mLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intents2 = new Intent(ctx, CostEstimateHourRentedActivity.class);
                intents2.putExtra("id", id);
                intents2.putExtra("carItemId", carItemId);
                intents2.putExtra("car_lat", position_lat);
                intents2.putExtra("car_lng", position_lng);
                intents2.putExtra("carPosition", carPosition);
                intents2.putExtra("corporationId", return_corporation_id);
                ctx.startActivity(intents2);
            }
        });

        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-in user first has running orders checked; anyone else is routed to
                // quick login and no order request is made.
                if (BJApplication.getShareData().isLogin) {

                    /**
                     * 下单先请求是否有正在进行中的订单
                     */
                    GetProcessingOrder();
                } else {
                    Constants.MapF_Is_Resume_Exetct = false;
                    RouteManager.Builder.create().path("/2/QuickLoginActivity").build(ctx).navigation();
                }

            }
        });
        // Fires only on a page change, so the first card's ids come from initViewPager instead.
        shizuViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageSelected(int position) {
                shizuPosition = position;
                // Indexes carList, so the adapter's pages must come from the same list bindData
                // stored.
                id = carList.get(position).getId() + "";
                carItemId = carList.get(position).getCarItemId() + "";
                carReturnCode = carList.get(position).getReturnMode();
                CarInfo car = carList.get(position);
                locationTxt2.setText(car.getAddress());
                carPosition = car.getAddress();

                // With 3 cars, position 0 hides the left arrow and shows the right; position 2
                // shows the left and hides the right; position 1 shows both.
                if (position == 0) {
                    item_left_image.setVisibility(View.INVISIBLE);
                } else {
                    item_left_image.setVisibility(View.VISIBLE);
                }
                if (position == carList.size() - 1) {
                    item_right_image.setVisibility(View.INVISIBLE);
                } else {
                    item_right_image.setVisibility(View.VISIBLE);
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Copies MainFragment's static location fields under the keys as written, including "adress";
     * values are read at click time.
     */
    private Bundle setRizhuListBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("lat", MainFragment.mLat);
        bundle.putString("lng", MainFragment.mLon);
        bundle.putString("adress", MainFragment.adress);
        bundle.putString("city", MainFragment.city);
        bundle.putString("province", MainFragment.province);
        return bundle;
    }

    /**
     * A dismissable one-button dialog; the custom layout is set on the window after show(),
     * because AlertDialog installs its own content when first shown.
     */
    private void showDialogNoCar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();

        Window window = mDialog.getWindow();

        window.setContentView(R.layout.dialog_tips_wait_onebtn);

        TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
        infoTxt.setText("这里的车都被租走了，无法更换还车网点");

        window.findViewById(R.id.okBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Offers to open the order detail for requestId; the left button only dismisses.
     */
    private void showTipsDialog(final int requestId) {
        tips = "您有正在进行中的订单";
        if (dialog == null || dialog.isShowing() == false) {
            dialog = MyTools.showOrderTipDialog(ctx, tips, "不看了", "去看看", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ctx.startActivity(
                                    new Intent(ctx, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));

                        }
                    });
        }
    }

    /**
     * Starts the order chain and disables the order button so repeated taps send no second request
     * until the reply arrives.
     */
    private void GetProcessingOrder() {
        loadDialog.show();
        mRightBtn.setEnabled(false);
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(ctx, url,
                ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        closeDialog();
                        // Empty content skips parsing, but the button is still re-enabled after
                        // the block.
                        if (!StringUtil.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // getInt throws when status is absent; the catch below swallows it
                                // and the button is re-enabled.
                                if (jsonObject.getInt("status") == 1) {

                                    // optInt yields 0 both for an absent order_id and for 0, and
                                    // either means no running order, so the confirm dialog opens.
                                    if (jsonObject.optInt("order_id") == 0) {
                                        showOrderDialog();
                                    } else {
                                        String orderId = String.valueOf(jsonObject.optInt("order_id"));
                                        tradeId = orderId;
                                        String sort_id = jsonObject.optString("sort_id");
                                        JSONObject stepJson = jsonObject.optJSONObject("order_step");
                                        // A running order prompts the user only when order_step
                                        // has status 1; otherwise only tradeId changes and nothing
                                        // is shown.
                                        if (stepJson != null && stepJson.optInt("status") == 1) {
                                            int step = stepJson.optInt("step");
                                            showTipsDialog(orderId, step, sort_id);
                                        }
                                    }
                                } else {

                                    // Any status other than 1 shows the server's info text as a
                                    // toast.
                                    ToastUtil.showBottomtoast(ctx, jsonObject.getString("info"));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs on every path of a successful reply, parse errors included, so the
                        // button never stays disabled after a reply.
                        setButtonAble(true);
                    }

                    @Override
                    public void onFailure(Throwable e, String content) {
                        closeDialog();
                        setButtonAble(true);
                        ToastUtil.showBottomtoast(ctx, "宝亲!您的网络不给力哦");
                    }
                }));

    }

    /**
     * Same tip dialog, but "去看看" routes by sort_id and opens the page for the given step.
     */
    private void showTipsDialog(final String orderId, final int step, final String sort_id) {
        tips = "您有正在进行中的订单";
        if (dialog == null || dialog.isShowing() == false) {
            dialog = MyTools.showOrderTipDialog(ctx, tips, "不看了", "去看看", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // "113" goes to XiaoMaOrderHelper, "112" or "115" to
                            // XiaoMiOrderHelper, and any other value, null included, to the plain
                            // hour-order detail.
                            if ("113".equals(sort_id)) {
                                XiaoMaOrderHelper.jumpPage(ctx, step, orderId, false);
                            } else if ("112".equals(sort_id) || "115".equals(sort_id)) {
                                XiaoMiOrderHelper.jumpPage(ctx, step, orderId, false);
                            } else {
                                ctx.startActivity(
                                        new Intent(ctx, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(orderId)));
                            }
                        }
                    });
        }
    }

    /**
     * Safe to call more than once, since it dismisses only a dialog that is showing.
     */
    private void closeDialog() {
        if (loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Writes only when the button is disabled, so a call with false leaves an enabled button as it
     * is.
     */
    private void setButtonAble(Boolean boolean1) {
        if (!mRightBtn.isEnabled()) {
            mRightBtn.setEnabled(boolean1);
        }
    }

    /**
     * Shows the rental terms from Constants.CAR_TIP_TEXT with an empty ratio text; confirming
     * starts the Init request.
     */
    private void showOrderDialog() {
        tips = Constants.CAR_TIP_TEXT;
        floatingRatioStr = "";
        if (dialog == null || dialog.isShowing() == false) {

            dialog = MyTools.showTipDialog(ctx, "温馨提示", tips, floatingRatioStr, false, true, "再想想", "确认用车", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getCarSupportBusinessOld();
                }
            });
        }
    }

    /**
     * 小时计价业务准备
     */
    private void getCarSupportBusinessOld() {
        // When TimeLockUtil reports a repeat, the whole request is skipped and no dialog is shown.
        if (!TimeLockUtil.isRepetition()) {
            RequestParams requestParams = new RequestParams();
            // Sends the rent id of the car selected at this moment.
            requestParams.put("rentId", id);
            if (!StringUtil.isEmpty(return_corporation_id)) {
                requestParams.put("return_corporation_id", return_corporation_id);
                // The chosen return point is sent until an order is submitted, and then cleared.
                // The next order goes without it unless a new point is chosen through
                // setSearchResult.
            }
            try {
                // Province and city come from stored preferences, falling back to the defaults
                // written here, and are UTF-8 URL-encoded before signing.
                String province = BJApplication.getPerferenceUtil().getNokeyString("province", "北京");
                requestParams.put("province", URLEncoder.encode(province, "utf-8"));
                String city = BJApplication.getPerferenceUtil().getNokeyString("city", "北京市");
                requestParams.put("city", URLEncoder.encode(city, "utf-8"));
            } catch (Exception e) {
            }
            requestParams.put("client_id", Constants.client_id);
            loadDialog.show();
            // Success does not close the dialog here; parseData closes it on each branch except
            // trade success, where it stays up through submitOrder.
            loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(ctx, Constants.INTER + "TradeHour/Init?",
                    ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {

                        @Override
                        public void onSuccess(String content) {
                            parseData(content);

                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            closeDialog();
                        }
                    }));
        }
    }

    /*
     * 绑定数据
     */
    public void bindData(ModelContainer<CarInfos> cars, boolean isStore) {
        // Replaces all list state. Any null in the chain down to the vehicle list, or an empty
        // list, leaves carList null.
        curCarContainer = cars;
        shizuPosition = 0;
        // Example: data present but getVehicleDetailVos() returns an empty list gives carList
        // null, the no-result layout and blank location texts.
        if (cars != null && cars.getData() != null && cars.getData().getVehicleDetailVos() != null && cars.getData().getVehicleDetailVos().size() != 0) {
            carList = cars.getData().getVehicleDetailVos();

        } else {
            carList = null;
        }
        clickStore = isStore;
        if (carList != null && carList.size() > 0) {
            ll_have_result.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);
            // A fresh adapter with freshly built views is set on every call, so earlier cards are
            // dropped.
            shizuAdapter = new CarShizuAdapter(initViewPager(carList));
            shizuViewPager.setAdapter(shizuAdapter);

            try {
                Field mField;
                // Reflection swaps ViewPager's private mScroller for a FixedSpeedScroller. If this
                // throws, the trace is printed and the pager keeps its own scroller.
                mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                mScroller = new FixedSpeedScroller(shizuViewPager.getContext(), new AccelerateInterpolator());
                mField.set(shizuViewPager, mScroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Blanking both labels keeps an earlier result's addresses from showing beside the
            // no-result layout.
            ll_have_result.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
            locationTxt1.setText("");
            locationTxt2.setText("");
        }

    }

    /**
     * Routes the Init reply in this order: a phone-check tip, then identity and deposit checks,
     * then trade success, then profile-completion tips, then an error toast.
     */
    private void parseData(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Either block may be absent; optJSONObject returns null then, and every check below
            // tests for null first.
            JSONObject identifyOject = jsonObject.optJSONObject("identification");
            JSONObject depositOject = jsonObject.optJSONObject("deposit");
            double yaJinAmount = 0;
            boolean isVerifyYaJin = false;
            // isNull is true for a missing key and for JSON null, so the phone tip is read only
            // when present.
            if (!jsonObject.isNull("m_c_t") && jsonObject.getString("m_c_t") != null) {
                JSONObject dialogTip = new JSONObject(jsonObject.getString("m_c_t"));
                String title = dialogTip.optString("title");
                String phone = dialogTip.optString("mobile");
                // The phone-validation dialog takes over only when status is also 0; otherwise
                // routing goes on below.
                if (jsonObject.getInt("status") == 0) {
                    closeDialog();
                    ValidatePhone vphone = new ValidatePhone();
                    vphone.showValidatePhoneDialog2(ctx, title, phone);// 手机验证
                    return;
                }
            }

            // An unpaid deposit records its payable amount so the verification and deposit screens
            // receive it.
            if (depositOject != null && depositOject.optInt("status") == 0) {
                yaJinAmount = depositOject.optDouble("payable");
                isVerifyYaJin = true;
            }

            // Both checks failing shows the identity info. A verification screen opens only when
            // rent.sort_id is "112" or "115" and h5_status is 0.
            if (identifyOject != null && identifyOject.optInt("status") == 0 && depositOject != null && depositOject.optInt("status") == 0) {
                closeDialog();
                ToastUtil.showBottomtoast(ctx, identifyOject.optString("info"));
                JSONObject rentObject = identifyOject.optJSONObject("rent");
                if ("112".equals(rentObject.optString("sort_id")) || "115".equals(rentObject.optString("sort_id"))) {
                    if (identifyOject.optInt("h5_status") == 0) {
                        ctx.startActivity(new Intent(ctx, RealNameVerifyActivity.class).putExtra("verifyYaJin", isVerifyYaJin).putExtra("payable", yaJinAmount));
                    }
                }

            } else if (identifyOject != null && identifyOject.optInt("status") == 0) {
                // Identity alone failing opens real-name verification, with the deposit flag false
                // and amount 0.
                closeDialog();
                ctx.startActivity(new Intent(ctx, RealNameVerifyActivity.class).putExtra("verifyYaJin", isVerifyYaJin).putExtra("payable", yaJinAmount));
            } else if (depositOject != null && depositOject.optInt("status") == 0) {
                // Deposit alone failing opens the deposit screen only when payable is above 0; a
                // zero amount only closes the dialog.
                closeDialog();
                if (depositOject.optDouble("payable") > 0) {
                    ctx.startActivity(new Intent(ctx, YaJinActivity.class).putExtra("verifyYaJin", isVerifyYaJin).putExtra("payable", yaJinAmount));
                }
            } else if (jsonObject.optInt("status") == 1) {

                // Example: {"status":1,"trade":{"id":"77"}} with no failing checks sets tradeId to
                // "77" and submits with the dialog still shown.
                JSONObject tradeJson = jsonObject.optJSONObject("trade");
                tradeId = tradeJson.optString("id");
                submitOrder();
            } else {
                // Profile-completion tips replace the error toast only when tipsdata parses to a
                // LoginComplete whose status is 1.
                if (!jsonObject.isNull("tipsdata") && jsonObject.getJSONObject("tipsdata") != null) {
                    closeDialog();
                    Gson gson = new Gson();
                    JSONObject jsonObject1 = jsonObject.getJSONObject("tipsdata");
                    String s;
                    // Both branches yield the object's JSON text, which Gson maps onto
                    // LoginComplete.
                    if (!(jsonObject1 instanceof JSONObject)) {
                        s = jsonObject1.toString();
                    } else {
                        s = jsonObject1.toString();
                    }
                    completeData = gson.fromJson(s, LoginComplete.class);
                    // Status 1 hands the data to the dialog helper and returns, so no toast or
                    // membership screen follows.
                    if (completeData != null && 1 == completeData.status) {
                        if (perfectHelper != null) {
                            perfectHelper.setDialogData(completeData);
                        }
                        return;
                    }
                }

                // Remaining failures show the server's info text as a toast; when verify_status is
                // present and 0, the membership update screen also opens with its verification
                // dialog.
                closeDialog();
                ToastUtil.showBottomtoast(ctx, jsonObject.optString("info"));
                if (jsonObject.has("verify_status")) {
                    if (jsonObject.optInt("verify_status") == 0) {
                        // 显示更新身份认证弹框
                        Intent intent = new Intent();
                        intent.setClass(ctx, UpdateMembershipActivity.class);
                        intent.putExtra("isShowVerify", true);
                        ctx.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeDialog();
        }
    }

    /**
     * Posts only the trade id; the loadDialog opened before Init is closed here on both outcomes.
     */
    private void submitOrder() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("tradeId", tradeId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(ctx, Constants.INTER + "TradeHour/Submit?",
                ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                    @Override
                    public void onSuccess(String content) {
                        closeDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(content);

                            // Success shows the info, opens the order detail with both ids and
                            // tells the listener to return home; any other status shows only the
                            // info.
                            if (jsonObject.optInt("status") == 1) {
                                ToastUtil.showBottomtoast(ctx, jsonObject.optString("info"));
                                // Cleared only on success, so a failed submit keeps the chosen
                                // return point for a retry.
                                return_corporation_id = null;
                                ctx.startActivity(new Intent(ctx, OrderDetailHourRentedActivity.class).putExtra("rentId", id).putExtra("tradeId", tradeId));

                                iRentHourCarGoHomeListener.showHomeFromRentHourCar();
                                LogUtil.i("asdasasdada","submitOrder");
                            } else {
                                ToastUtil.showBottomtoast(ctx, jsonObject.optString("info"));
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        closeDialog();
                    }
                }));
    }

    /**
     * Inflates one card per car in list order. While building, it also sets shared fields that all
     * take the first car's or the container's values.
     */
    private List<View> initViewPager(final List<CarInfo> cars) {
        listViews = new ArrayList<View>();
        // An empty list returns an empty page list; bindData calls this only with at least one
        // car.
        if (cars.size() > 0) {
            for (int i = 0; i < cars.size(); i++) {
                View view = LayoutInflater.from(ctx).inflate(R.layout.item_car_shizu, null);
                //初始化各个控件
                ImageView item_shizu_image = (ImageView) view.findViewById(R.id.item_shizu_image);
                item_left_image = (ImageView) view.findViewById(R.id.item_shizu_arrow_left);
                item_right_image = (ImageView) view.findViewById(R.id.item_shizu_arrow_right);
                ImageView item_shizu_electric = (ImageView) view.findViewById(R.id.item_shizu_electric);

                ImageView item_shizu_yidi = (ImageView) view.findViewById(R.id.item_shizu_yidi);
                TextView item_shizu_hui = (TextView) view.findViewById(R.id.item_shizu_hui);
                ImageView item_shizu_quyu = (ImageView) view.findViewById(R.id.item_shizu_quyu);
                ImageView item_shizu_dang = (ImageView) view.findViewById(R.id.item_shizu_dang);

                ImageView item_shizu_yajin = (ImageView) view.findViewById(R.id.item_shizu_yajin);
                ImageView item_shizu_bluetooth = (ImageView) view.findViewById(R.id.item_shizu_bluetooth);
                TextView item_shizu_carmaster = (TextView) view.findViewById(R.id.item_shizu_carmaster);
                ImageView auto_back_img_id = (ImageView) view.findViewById(R.id.auto_back_img_id);
                TextView item_shizu_mileage_total = (TextView) view.findViewById(R.id.item_shizu_mileage_total);
                TextView item_shizu_car_brand = (TextView) view.findViewById(R.id.item_shizu_car_brand);
                TextView item_shizu_dayprice_desc = (TextView) view.findViewById(R.id.item_shizu_dayprice_desc);
                TextView item_shizu_nightprice_desc = (TextView) view.findViewById(R.id.item_shizu_nightprice_desc);
                TextView item_shizu_plate_number = (TextView) view.findViewById(R.id.item_shizu_plate_number);
                TextView item_shizu_price_time = (TextView) view.findViewById(R.id.item_shizu_price_time);

                TextView item_shizu_price_mile = (TextView) view.findViewById(R.id.item_shizu_price_mile);
                TextView item_shizu_limit = (TextView) view.findViewById(R.id.item_shizu_limit);
                LinearLayout item_shizu_price_lay = (LinearLayout) view.findViewById(R.id.item_shizu_price_lay);
                TextView tv_work_time = (TextView) view.findViewById(R.id.tv_Work_Time);
                LinearLayout ll_work_time = (LinearLayout) view.findViewById(R.id.ll_work_time);
                LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                RelativeLayout rl_item_shizu_dayprice = (RelativeLayout) view.findViewById(R.id.rl_item_shizu_dayprice);
                RelativeLayout rl_item_shizu_nightprice = (RelativeLayout) view.findViewById(R.id.rl_item_shizu_nightprice);
                View center_line_bottom = view.findViewById(R.id.center_line_bottom);
                ImageView iv_drive_24 = (ImageView) view.findViewById(R.id.iv_drive_24);
                View vline= view.findViewById(R.id.vline);

                // 移动时比较横纵偏移，纵向不小于横向时消费事件
                final ScrollView item_shizu_scrollview=(ScrollView)view.findViewById(R.id.item_shizu_scrollview);
                // lastX and lastY are kept per card and start at 0, so the first event's offsets
                // count from the origin.
                item_shizu_scrollview.setOnTouchListener(new View.OnTouchListener() {
                    float lastX, lastY;

                    @Override
                    public boolean onTouch(View v, MotionEvent ev) {
                        // Offsets are measured from the previous event, not from the touch-down
                        // point.
                        float dx = Math.abs(ev.getX() - lastX);
                        float dy = Math.abs(ev.getY() - lastY);
                        lastX = ev.getX();
                        lastY = ev.getY();

                        switch (ev.getAction()) {


                            case MotionEvent.ACTION_MOVE:

                                if (!(dx > dy)) {
                                    return true;
                                }

                        }
                        return false;
                    }
                });
                LogUtil.i("asdasdada", "1");

                // Set on each pass from car 0, so before any swipe the buttons act on the first
                // car.
                id = cars.get(0).getId() + "";
                carItemId = cars.get(0).getCarItemId() + "";
                // A single car hides both arrows. Otherwise the first card hides only its left
                // arrow and every card shows its right arrow, until onPageSelected adjusts the
                // last references.
                if (cars.size() == 1) {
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

                // The listener reads the field at click time, not this card's arrow. At position 0
                // nothing moves, but the scroller duration is still set.
                item_left_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stepping shizuPosition here and then calling setCurrentItem also fires
                        // onPageSelected, which writes the same index back.
                        if (shizuPosition != 0) {
                            -- shizuPosition;
                            shizuViewPager.setCurrentItem(shizuPosition, true);
                        }
                        mScroller.setmDuration(mMyDuration);
                    }
                });
                item_right_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound is read from carList at click time, so it follows the list
                        // bindData stored last.
                        if (shizuPosition != carList.size() - 1) {
                            ++ shizuPosition;
                            shizuViewPager.setCurrentItem(shizuPosition, true);
                        }

                        mScroller.setmDuration(mMyDuration);
                    }
                });

                CarInfo car = cars.get(i);

                CarInfo firstCar = cars.get(0);

                // 经纬度
                position_lat = curCarContainer.getData().getLat();
                position_lng = curCarContainer.getData().getLng();
                LogUtil.i("xasaaa", "2");

                //是否显示派可时间
                if (cars.get(i) != null && cars.get(i).getWorkTime() != null && !StringUtil.isEmpty(cars.get(i).getWorkTime())) {
                    ll_work_time.setVisibility(View.VISIBLE);
                    tv_work_time.setText(cars.get(i).getWorkTime());
                } else {
                    ll_work_time.setVisibility(View.GONE);
                }

                // Store mode titles the card with the group name. The location labels change only
                // when the group name is non-null, even if it is empty.
                if (clickStore) {                                                   // 点击门店

                    String groupName = curCarContainer.getData().getGroupName();
                    if (groupName != null) {
                        if (!StringUtil.isEmpty(groupName)) {
                            item_shizu_carmaster.setText(groupName);
                            LogUtil.i("asdasdada", "groupName-" + groupName);
                        }


                        // The pickup label takes this card's address, so after the loop it holds
                        // the last car's address when that is non-empty.
                        String storeAddress = cars.get(i).getAddress();
                        if(!StringUtil.isEmpty(storeAddress)) {
                            locationTxt1.setText(storeAddress);
                        }
                        // The return label and carPosition always take the first car's address,
                        // whichever card is being built.
                        locationTxt2.setText(firstCar.getAddress());

                        carPosition = firstCar.getAddress();
                    }

                    LogUtil.i("asdasdada", "1232");
                } else {

                    // Outside store mode, each car's own work time is used, and only the first
                    // car's address, and only when they are non-empty.
                    if (!StringUtil.isEmpty(car.getWorkTime())) {
                        // Hides the work-time text with INVISIBLE, so it keeps its space, while
                        // its row's visibility was set just above.
                        tv_work_time.setVisibility(View.VISIBLE);
                        tv_work_time.setText(car.getWorkTime());
                    } else {
                        tv_work_time.setVisibility(View.INVISIBLE);
                    }
                    // An empty first-car address leaves the card title and the pickup label
                    // unchanged.
                    if (!StringUtil.isEmpty(firstCar.getAddress())) {
                        item_shizu_carmaster.setText(firstCar.getAddress());
                        locationTxt1.setText(firstCar.getAddress());
                    }
                    try {
                        locationTxt2.setText(firstCar.getAddress());

                        carPosition = firstCar.getAddress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    LogUtil.i("asdasdada", "3");

                }
                LogUtil.i("asdasdada", "4");
                // The picture URL is stored as the tag beside the image view, and then the image
                // is loaded with the loader's default options.
                item_shizu_image.setTag(car.getPictureUrl());
                AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(car.getPictureUrl
                        (), item_shizu_image);


                // Only the logo load uses these options: disk and memory caching, power-of-two
                // down-sampling and RGB_565 bitmaps.
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

                LogUtil.i("asdasdada", "4-0");
                // A non-empty logo shows the work-time row even when the work-time check above hid
                // it.
                if(!StringUtil.isEmpty(car.getCarLogo()))
                {

                    ll_work_time.setVisibility(View.VISIBLE);
                    iv_drive_24.setVisibility(View.VISIBLE);
                    AppContext.getInstance().getImageLoader().displayImage(car.getCarLogo(),iv_drive_24,options);

                }else
                {
                    iv_drive_24.setVisibility(View.GONE);
                }


                // Reduction is a nullable Integer, so null and any value other than 1 hide the
                // mark.
                if (car.getReduction() != null && 1 == car.getReduction()) {             //小时计价优惠
                    item_shizu_hui.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_hui.setVisibility(View.GONE);
                }

                // New-energy status 1 and 2 each pick their own drawable; null and every other
                // value hide the icon.
                LogUtil.i("asdasdada", "4-1");
                // 新能源状态
                if (car.getNewEnergyStatus() != null && 1 == car.getNewEnergyStatus()) {
                    item_shizu_electric.setImageResource(R.drawable.car_list_item_dian);
                    item_shizu_electric.setVisibility(View.VISIBLE);
                } else if (car.getNewEnergyStatus() != null && 2 == car.getNewEnergyStatus()) {
                    item_shizu_electric.setImageResource(R.drawable.car_list_item_at_you);
                    item_shizu_electric.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_electric.setVisibility(View.GONE);
                }
                // 是否缴纳押金
                LogUtil.i("asdasdada", "4-2");
                // Only 1 shows the deposit icon; every other value hides it.
                if (1 == car.isDeposit()) {
                    //已缴纳
                    item_shizu_yajin.setImageResource(R.drawable.car_list_item_yajin);
                    item_shizu_yajin.setVisibility(View.VISIBLE);
                } else {
                    //未缴纳押金
                    item_shizu_yajin.setVisibility(View.GONE);
                }

                LogUtil.i("asdasdada", "4-1");
                // 蓝牙,0无蓝牙，1有蓝牙
                if (car.getBluetooth() != null && 1 == car.getBluetooth()) {
                    item_shizu_bluetooth.setImageResource(R.drawable.icon_bluetoolth);
                    item_shizu_bluetooth.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_bluetooth.setVisibility(View.GONE);
                }
                // 是否取区域还车
                if (car.getReturnMode() == 32) {
                    item_shizu_quyu.setImageResource(R.drawable.icon_quyu);
                    item_shizu_quyu.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_quyu.setVisibility(View.GONE);
                }
                // 档位
                if (car.getGearbox() != null) {
                    // A non-null gearbox of 1 picks one drawable, and every other non-null value
                    // picks the other; null hides the icon.
                    if (car.getGearbox() == 1) {
                        item_shizu_dang.setImageResource(R.drawable.car_list_item_at);
                    } else {
                        item_shizu_dang.setImageResource(R.drawable.car_list_item_mt);
                    }
                    item_shizu_dang.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_dang.setVisibility(View.GONE);
                }

                // Return mode 4 shows the image without changing its drawable, so the layout's own
                // image appears. Modes 1, 2 or 8, and 32 set drawables, and every other mode hides
                // it.
                if (car.getReturnMode() == 4)
                    auto_back_img_id.setVisibility(View.VISIBLE);
                else if (car.getReturnMode() == 1) {
                    auto_back_img_id.setImageResource(R.drawable.yuandianhuan_xx);
                    auto_back_img_id.setVisibility(View.VISIBLE);
                }
                // 网点
                else if (car.getReturnMode() == 2 || car.getReturnMode() == 8) {
                    auto_back_img_id.setImageResource(R.drawable.wangdianhuan_xx);
                    auto_back_img_id.setVisibility(View.VISIBLE);
                } else if (car.getReturnMode() == 32) {
                    auto_back_img_id.setImageResource(R.drawable.quyuhuan);
                    auto_back_img_id.setVisibility(View.VISIBLE);
                } else {
                    auto_back_img_id.setVisibility(View.GONE);
                }

                // 车系名
                item_shizu_car_brand.setText(car.getShopBrand());
                // Example: a limit text of "3天" is shown as "(3天)"; a null value appears as
                // "(null)".
                item_shizu_limit.setText("(" + car.getLimitDayText() + ")");


                String source = car.getPlateNo();
                // The plate number goes through Html.fromHtml, so any markup in it is rendered,
                // not shown as text.
                item_shizu_plate_number.setText(Html.fromHtml(source));

                // The distance is joined to a fixed unit suffix and then also rendered as HTML.
                String mile_desc = car.getRunningDistance() + "公里";
                item_shizu_mileage_total.setText(Html.fromHtml(mile_desc));


                LogUtil.i("asdasdada", "5-1");
                // The divider shows only when both prices are non-zero. Example: day 120 and night
                // 0 shows the day row, hides the night row and hides this line.
                if (car.getAllDayPrice() != 0 && car.getNightPrice() != 0) {
                    center_line_bottom.setVisibility(View.VISIBLE);
                } else {
                    center_line_bottom.setVisibility(View.GONE);
                }


                LogUtil.i("asdasdada", "5-2");
                // With neither price, the separator is hidden and the content gets a 15 dp top
                // margin, turned into pixels for this display.
                if(car.getAllDayPrice() == 0 && car.getNightPrice() == 0)
                {
                    vline.setVisibility(View.GONE);
                    // The cast holds only while ll_content sits in a RelativeLayout in
                    // item_car_shizu.
                    RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)ll_content.getLayoutParams();
                    lp.setMargins(0,(int) ViewUtil.dip2px(ctx,15),0,0);
                    ll_content.setLayoutParams(lp);

                }

                LogUtil.i("asdasdada", "5-3");
                // A zero price hides its own row, whatever the other price is.
                if(car.getAllDayPrice() == 0)   rl_item_shizu_dayprice.setVisibility(View.GONE);
                else rl_item_shizu_dayprice.setVisibility(View.VISIBLE);


                LogUtil.i("asdasdada", "5-4");
                if(car.getNightPrice() == 0) rl_item_shizu_nightprice.setVisibility(View.GONE);
                else  rl_item_shizu_nightprice.setVisibility(View.VISIBLE);

                // Set on every card; when the price is non-zero the block below sets the same text
                // again and adds the darker colour.
                item_shizu_nightprice_desc.setText("¥ " + car.getNightPrice() + "/晚");
                item_shizu_dayprice_desc.setText("¥ " + car.getAllDayPrice() + "/天");

                // Example: minute price 0.5 with unit "min" gives "¥0.5/min". Every "+" is
                // stripped, and with an empty unit the layout's text is kept.
                if (!StringUtil.isEmpty(car.getMinutePriceUnit())) {
                    String price_time = "¥" + car.getMinutePrice() + "/" + car.getMinutePriceUnit();
                    LogUtil.i("asdasdada", "price_time-" + price_time);
                    price_time = price_time.replace("+", "");
                    item_shizu_price_time.setText(price_time);
                    item_shizu_price_time.setTextColor(Color.parseColor("#262626"));
                }


                // The leading "+" marks the mileage charge as added to the time charge, as in
                // "+¥1.2/km".
                if (!StringUtil.isEmpty(car.getMilePriceUnit())) {
                    String price_Mile = "+¥" + car.getMilePrice() + "/" + car.getMilePriceUnit();
                    LogUtil.i("asdasdada", "price_Mile-" + price_Mile);
                    item_shizu_price_mile.setText(price_Mile);
                    item_shizu_price_mile.setTextColor(Color.parseColor("#262626"));
                }


                // carItemId is the field read at click time, so the price page follows the car
                // selected then, not necessarily this card's.
                item_shizu_price_lay.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Constants.MapF_Is_Resume_Exetct = false;
                        Intent intent = new Intent();
                        intent.setClass(ctx, UrlIntentDefaultActivity.class);
                        intent.putExtra("url", "http://m.rental.example/uc/rentSku/chargePriceThree?carItemId=" + carItemId);
                        ctx.startActivity(intent);
                        LogUtil.i("asdasdadada", "http://m.rental.example/uc/rentSku/chargePriceThree?carItemId=" + carItemId);
                    }
                });


                // Re-applies the day text with a darker colour only for a non-zero price; a zero
                // price keeps the layout's colour on its hidden row.
                if (car.getAllDayPrice() != 0) {
                    String dayPrice = "¥ " + car.getAllDayPrice() + "/天";
                    item_shizu_dayprice_desc.setText(dayPrice);
                    item_shizu_dayprice_desc.setTextColor(Color.parseColor("#333333"));
                }

                if (car.getNightPrice() != 0) {
                    String nightPrice = "¥ " + car.getNightPrice() + "/晚";
                    item_shizu_nightprice_desc.setText(nightPrice);
                    item_shizu_nightprice_desc.setTextColor(Color.parseColor("#333333"));
                }

                LogUtil.i("asdasdada", "6");


                // Views are added in list order, so adapter position i is cars.get(i), matching
                // the index onPageSelected uses.
                listViews.add(view);
            }
        }

        // Also kept in listViews, which the next call replaces with a new list.
        return listViews;
    }


}

/*
 * Binds a list of nearby rental requests into rows that show the requester's avatar and name, the
 * usage period, the rent term with brands, the gearbox, the price, an optional distance and an
 * action button. Rows appear only after setData; until then getCount reports 0. The button is live
 * only when the row's show_type parses to 1. For a logged-in user it then either confirms and
 * posts the request to Message/AddIntention, rewriting the row locally on success, or offers to
 * publish a car through the shared dialog listeners. A logged-out user is routed to quick login,
 * and tapping the user block opens the detail screen for a result.
 */
package com.dalribex.bjyx.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.bjyx.activity.user.my.ChedongNearActivity;
import com.dalribex.bjyx.activity.user.my.ChedongNearCarDetailActivity;
import com.dalribex.bjyx.model.ChedongNearInfo;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ChedongNearAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so all instances share one set of options; each constructor rebuilds and overwrites
     * it. It uses the same placeholder avatar for an empty URI, a failed load and a load in
     * progress.
     */
    private static DisplayImageOptions options;
    /**
     * Shown while the AddIntention post runs; setRequest hands it the request returned by the
     * request manager.
     */
    private ActivityDialog loadDialog;// 加载
    private boolean isRentIntention = false;
    private ChedongNearInfo chedongNearInfo;
    /**
     * Request code for the detail screen, public so the hosting activity can match it in its
     * result handling.
     */
    public static int DETAILRENT = 1000;
    private PullToRefreshView mPullRefreshView;
    /**
     * Kept as fields because their listeners dismiss them. openLockDialog is the submit
     * confirmation; showDialogue is the publish-car prompt that cancelClick and fabuCarClick
     * close, so it must be assigned before either listener can fire.
     */
    private Dialog openLockDialog, showDialogue;

    public ChedongNearAdapter(Context context, PullToRefreshView mPullToRefreshView) {
        super();
        this.context = context;
        this.loadDialog = Loading.transparentLoadingDialog(context);
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.nav_user)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.nav_user).showImageOnLoading(R.drawable.nav_user)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        this.mPullRefreshView = mPullToRefreshView;

    }

    /**
     * Replaces the whole data set and the flag in one step, then redraws. The flag is stored here
     * but not read elsewhere in this class.
     */
    public void setData(ChedongNearInfo chedongNearInfo, boolean isRentIntention) {
        this.chedongNearInfo = chedongNearInfo;
        this.isRentIntention = isRentIntention;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Assumes list is non-null whenever the info object is set.
        return chedongNearInfo != null ? chedongNearInfo.list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holderview;
        // A holder is built only for a freshly inflated row. The button's original background and
        // text colours are captured here so a recycled row that was painted white and blue in the
        // disabled branch can be restored when it becomes active again.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_demand_nearby, null);
            holderview = new ViewHolder();
            holderview.image_head = (RoundImageView) convertView.findViewById(R.id.avatar_item_demand_iv);
            holderview.user_name = (TextView) convertView.findViewById(R.id.name_item_demand_tv);
            holderview.yongche_time = (TextView) convertView.findViewById(R.id.yongche_item_demand_tv);
            holderview.car_rent_date = (TextView) convertView.findViewById(R.id.zuqi_chexing_item_demand_tv);
            holderview.car_dangwei = (TextView) convertView.findViewById(R.id.type_item_demand_tv);
            holderview.car_money = (TextView) convertView.findViewById(R.id.price_item_demand_tv);
            holderview.car_status = (Button) convertView.findViewById(R.id.rent_item_demand_btn);
            holderview.car_status_bg = holderview.car_status.getBackground();
            holderview.car_status_text = holderview.car_status.getTextColors();
            holderview.car_type_desc = (TextView) convertView.findViewById(R.id.mileage_item_demand_tv);
            holderview.ll_user_info = (LinearLayout) convertView.findViewById(R.id.parent_item_demand_ll);

            convertView.setTag(holderview);
        } else {
            holderview = (ViewHolder) convertView.getTag();
        }
        // position indexes the list directly, so it must stay in step with the count from
        // getCount.
        final ChedongNearInfo.NearInfos nearInfos = chedongNearInfo.list.get(position);
        holderview.user_name.setText(nearInfos.user.user_name);
        // Avatars are not loaded while the list is pulling to refresh or load more
        if (!this.mPullRefreshView.ismPullLoadingload() && !this.mPullRefreshView.ismPullRefreshingload()) {
            AppContext.getInstance().getImageLoader().displayImage(nearInfos.user.avatar, holderview.image_head, options);
        } else {
            // A recycled view would otherwise keep the previous row's avatar while loading is
            // paused.
            holderview.image_head.setImageResource(R.drawable.nav_user);
        }

        final ChedongNearInfo.Intention intention = nearInfos.intention;
        holderview.yongche_time.setText("用车：" + intention.begin_time + " 至 " + intention.end_time);
        holderview.car_rent_date.setText("租期：" + intention.rent_date + " (" + intention.brands + ")");
        holderview.car_dangwei.setText(intention.gearbox_desc);
        holderview.car_money.setText(intention.order_price);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not a distance is
        // present.
        if(!StringUtil.isEmpty(intention.juli)){
            holderview.car_type_desc.setText(intention.juli);
            holderview.car_type_desc.setVisibility(View.VISIBLE);
        }else{
            holderview.car_type_desc.setVisibility(View.INVISIBLE);
        }

        holderview.car_status.setText(intention.show_title);
        // Only show_type 1 makes the button active. A missing or other value, such as "0" after a
        // successful submit, takes the disabled branch. Both branches reset the enabled state,
        // background and text colour because rows are recycled.
        if (SystemUtils.parseInt(intention.show_type) == 1) {
            holderview.car_money.setText(intention.order_price);
            holderview.car_status.setEnabled(true);
            holderview.car_status.setBackgroundDrawable(holderview.car_status_bg);
            holderview.car_status.setTextColor(holderview.car_status_text);
            // A new listener is set on every bind, so it captures this row's intention and
            // position rather than those of the row the view last showed.
            holderview.car_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    MobclickAgent.onEvent(context, "MSG_nearbyRequest_rentOutCar");
                    if (BJApplication.getShareData().isLogin) {
                        // can_submit 1 leads to a submit confirmation; any other value shows the
                        // publish-car prompt with the same description text.
                        if (SystemUtils.parseInt(intention.can_submit) == 1) {
                            openLockDialog = MyTools.showDialogue(context, intention.show_desc, "提交", "再想想", new View.OnClickListener() {

                                @Override
                                public void onClick(View dialogView) {
                                    NBSEventTraceEngine.onClickEventEnter(dialogView, this);
                                    // The confirmation closes before the loading dialog opens, so
                                    // only one dialog is on screen during the request.
                                    openLockDialog.dismiss();
                                    loadDialog.show();
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.put("postId", intention.post_id);
                                    // Only postId is sent, and it is passed through
                                    // ParamsUtil.getSignParams for the post method before the
                                    // request is made.
                                    loadDialog.setRequest(AppContext.getInstance().getRequestManager()
                                            .post(context, Constants.INTER + "Message/AddIntention?",
                                                    ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                                                        @Override
                                                        public void onSuccess(String content) {
                                                            // Guarded by isShowing because the loading dialog
                                                            // may already have been closed before the response
                                                            // arrives.
                                                            if (loadDialog.isShowing()) {
                                                                loadDialog.dismiss();
                                                            }
                                                            try {
                                                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                                                                // On status 1 the row is updated in place with no
                                                                // reload. For example, a submit from row 3 sets
                                                                // show_type to "0" and a new title, writes the item
                                                                // back with list.set(3, …) and redraws, so getView
                                                                // then takes the disabled branch for that row.
                                                                if (jsonObject.getInt("status") == 1) {
                                                                    nearInfos.intention.show_type = "0";
                                                                    nearInfos.intention.show_title = "已提交出租意向";
                                                                    chedongNearInfo.list.set(position, nearInfos);
                                                                    ChedongNearAdapter.this.notifyDataSetChanged();
                                                                } else {
                                                                    // Any other status shows the server's info text. A
                                                                    // body that cannot be parsed is ignored with no
                                                                    // message.
                                                                    ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Throwable error, String content) {
                                                            // A failed request only closes the loading dialog;
                                                            // the row and button stay as they were.
                                                            if (loadDialog.isShowing()) {
                                                                loadDialog.dismiss();
                                                            }
                                                        }
                                                    }));
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }, null, null, 0, true, true, false);
                        } else {
                            showDialogue = MyTools.showDialogue(context, intention.show_desc, "发布座驾", "知道了", fabuCarClick, cancelClick, null, 0, true,
                                    true, false);
                        }
                    } else {
                        // Not logged in: the click goes to the quick-login route and no dialog is
                        // shown.
                        RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // Disabled look: a white background and blue text replace the captured drawable and
            // colours.
            holderview.car_status.setEnabled(false);
            holderview.car_status.setBackgroundColor(context.getResources().getColor(R.color.white));
            holderview.car_status.setTextColor(context.getResources().getColor(R.color.c_blue));
        }
        // Tapping the user block opens the detail screen with the post id and the row position.
        // The cast in this listener requires the adapter's context to be a ChedongNearActivity, or
        // the click throws ClassCastException.
        holderview.ll_user_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(context, ChedongNearCarDetailActivity.class);
                intent.putExtra("postId", intention.post_id);
                intent.putExtra("position", position);
                ((ChedongNearActivity) context).startActivityForResult(intent, DETAILRENT);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views plus the button's original background and text colours, so
     * recycled rows skip findViewById and can restore the button's look.
     */
    static class ViewHolder {
        RoundImageView image_head;
        TextView user_name;
        TextView yongche_time;
        TextView car_rent_date;
        TextView car_dangwei;
        TextView car_money;
        Button car_status;
        Drawable car_status_bg;
        ColorStateList car_status_text;
        TextView car_type_desc;
        LinearLayout ll_user_info;
    }

    /**
     * Shared by every row's publish prompt; it closes whichever dialog was last stored in
     * showDialogue.
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            showDialogue.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Clears the static update flag and the shared publish parameters so the car form starts as a
     * new entry. It then opens the form for result code 1500, but only when the context is an
     * Activity; otherwise the prompt just closes.
     */
    View.OnClickListener fabuCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            MobclickAgent.onEvent(context, "MSG_nearbyRequest_publicCar");
            showDialogue.dismiss();
            CarInfoActivity.isUpdata = false;
            BJApplication.publishCarParams.reset();
            Intent intent = new Intent(context, CarInfoActivity.class);
            if (context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, 1500);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

}

/*
 * Binds a list of nearby rental requests into rows of item_demand_nearby, showing the requester,
 * rental period, gearbox, price, distance and a status button. When an item's show_type is 1 the
 * button is live: logged-out users are sent to LoginActivity, and logged-in users get either a
 * confirm dialog that posts the post id to Message/AddIntention or a dialog offering to publish a
 * car. A successful submit edits the item in memory and rebinds the list without reloading it.
 * Tapping the row opens the detail screen for a result under DETAILRENT, which needs the context
 * to be a ChedongNearActivity.
 */
package com.dalribex.bjyx.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.ChedongNearInfo;
import com.dalribex.bjyx.task.CustomBitmapLoadCallBack;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.RoundImageView;
import com.dalribex.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 描述.附近车东需求--适配器
 */
public class ChedongNearAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the publish-car dialog so the shared cancelClick and fabuCarClick listeners can
     * dismiss it; it is assigned before either listener can fire.
     */
    private Dialog showDialogue;
    /**
     * Holds the submit-intention confirm dialog so its own submit listener can close it before
     * starting the request.
     */
    private Dialog openLockDialog;
    private ChedongNearInfo chedongNearInfo;
    /**
     * One transparent loading dialog shared by all rows; it is shown during a submit and also
     * carries the in-flight request through setRequest.
     */
    private ActivityDialog loadDialog;
    private BitmapUtils bitmapUtils = null;
    /**
     * Request code passed to startActivityForResult when a row opens the detail screen, so the
     * host activity can recognise that result.
     */
    public static int DETAILRENT = 1000;
    private AbPullToRefreshView mPullRefreshView;
    private boolean isRentIntention = false; // 是否为出租意向

    /**
     * The caller owns bitmapUtils and the pull-to-refresh view; the view's refresh and load-more
     * state later decides whether avatars are loaded.
     */
    public ChedongNearAdapter(Context context, BitmapUtils bitmapUtils,
                              AbPullToRefreshView mPullRefreshView) {
        this.context = context;
        this.loadDialog = Loading.transparentLoadingDialog(context);
        this.bitmapUtils = bitmapUtils;
        this.mPullRefreshView = mPullRefreshView;
    }

    /**
     * Replaces the whole data set and redraws; passing null empties the list, because getCount
     * then returns 0.
     */
    public void setData(ChedongNearInfo chedongNearInfo, boolean isRentIntention) {
        this.chedongNearInfo = chedongNearInfo;
        this.isRentIntention = isRentIntention;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Once info is set its list must be non-null, since getView reads it directly by position.
        return chedongNearInfo != null ? chedongNearInfo.list.size() : 0;
    }

    /**
     * Rows are addressed only by position, so getItem and getItemId return placeholders.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // Standard view recycling: a holder is built once per inflated row and cached in the
        // view's tag.
        if (converView == null) {
            converView = View.inflate(context, R.layout.item_demand_nearby,
                    null);
            holder = new ViewHolder();
            holder.image_head = (RoundImageView) converView
                    .findViewById(R.id.avatar_item_demand_iv); // 头像
            holder.user_name = (TextView) converView
                    .findViewById(R.id.name_item_demand_tv); // 用户名字
            holder.yongche_time = (TextView) converView
                    .findViewById(R.id.yongche_item_demand_tv); // 用车时间
            holder.car_rent_date = (TextView) converView
                    .findViewById(R.id.zuqi_chexing_item_demand_tv); // 租期车型
            holder.car_dangwei = (TextView) converView
                    .findViewById(R.id.type_item_demand_tv); // 档位（自动档手动档）
            holder.car_money = (TextView) converView
                    .findViewById(R.id.price_item_demand_tv); // 价格
            holder.car_status = (Button) converView
                    .findViewById(R.id.rent_item_demand_btn); // 租车状态
            // The button's layout background and text colours are saved once, so a recycled row
            // that was styled as disabled can be restored when it shows a rentable item.
            holder.car_status_bg = holder.car_status.getBackground();
            holder.car_status_text = holder.car_status.getTextColors();
            holder.car_type_desc = (TextView) converView
                    .findViewById(R.id.mileage_item_demand_tv); // 距离
            holder.ll_user_info = (LinearLayout) converView
                    .findViewById(R.id.parent_item_demand_ll); // 父布局 用来设置点击事件
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        final ChedongNearInfo.NearInfos nearInfos = chedongNearInfo.list.get(position);
        holder.user_name.setText(nearInfos.user.user_name);
        // Avatars load only while the list is neither refreshing nor loading more; during those
        // states a recycled row keeps the image it already had.
        if (!mPullRefreshView.ismPullLoadingload() && !mPullRefreshView.ismPullRefreshingload()) {
            bitmapUtils.display(holder.image_head, nearInfos.user.avatar,
                    new CustomBitmapLoadCallBack());
        }
        final int position_inner = position;
        final ChedongNearInfo.Intention intention = nearInfos.intention;
        holder.yongche_time.setText("用车：" + intention.begin_time + " 至 "
                + intention.end_time);
        holder.car_rent_date.setText("租期：" + intention.rent_date + " (" + intention.brands + ")");
        holder.car_dangwei.setText(intention.gearbox_desc);
        holder.car_money.setText(intention.order_price);
        // An empty distance uses INVISIBLE rather than GONE, so the row keeps its layout space.
        if (!AbStrUtil.isEmpty(intention.juli)) {
            holder.car_type_desc.setText(intention.juli);
            holder.car_type_desc.setVisibility(View.VISIBLE);
        } else {
            holder.car_type_desc.setVisibility(View.INVISIBLE);
        }
        holder.car_status.setText(intention.show_title);
        // Only a parsed value of 1 enables the button; any other value, such as "0" after a
        // successful submit, falls to the disabled style.
        if (SystemUtil.parseInt(intention.show_type) == 1) { // 1可以租车 0不可租车
            holder.car_money.setText(intention.order_price);
            holder.car_status.setEnabled(true);
            holder.car_status.setBackgroundDrawable(holder.car_status_bg);
            holder.car_status.setTextColor(holder.car_status_text);
            // A new listener is attached on every bind, so it always captures the intention of the
            // row now shown.
            holder.car_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(context, "MSG_nearbyRequest_rentOutCar");
                    if (BJApplication.getMYIntance().isLogin) {
                        // can_submit of 1 leads to the submit confirm dialog; any other value
                        // leads to the publish-car dialog.
                        if (SystemUtil.parseInt(intention.can_submit) == 1) { // 满足条件时提交出租意向
                            openLockDialog = MyTools.showDialogue(context, intention.show_desc, "提交", "再想想", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openLockDialog.dismiss();
                                    loadDialog.show();
                                    // The body holds only postId, and it is signed by
                                    // ParamsUtil.getSignParams before the POST.
                                    RequestParams params = new RequestParams();
                                    params.put("postId", intention.post_id);
                                    loadDialog
                                            .setRequest(BJApplication
                                                    .getHttpClientProcessor()
                                                    .post(context, Constants.INTER + "Message/AddIntention?", ParamsUtil.getSignParams("post", params),
                                                            new HttpResponseHandlerS() {
                                                                @Override
                                                                public void onSuccess(String content) {
                                                                    // The dialog may already be closed, so it is
                                                                    // dismissed only while still showing.
                                                                    if (loadDialog.isShowing()) {
                                                                        loadDialog.dismiss();
                                                                    }
                                                                    // Any exception while parsing the reply is
                                                                    // swallowed, leaving the row unchanged and showing
                                                                    // no message.
                                                                    try {
                                                                        JSONObject object = new JSONObject(content);
                                                                        // A status of 1 flips the item locally: show_type
                                                                        // becomes "0" and the title changes, so the next
                                                                        // bind renders the button disabled with that text.
                                                                        if (object.getInt("status") == 1) {
                                                                            nearInfos.intention.show_type = "0";
                                                                            nearInfos.intention.show_title = "已提交出租意向";
                                                                            // nearInfos is already the element at this index, so
                                                                            // the edits above are visible through it;
                                                                            // notifyDataSetChanged then rebinds the row.
                                                                            chedongNearInfo.list.set(position, nearInfos);
                                                                            notifyDataSetChanged();
                                                                        } else {
                                                                            // Any other status shows the server's info text as a
                                                                            // toast.
                                                                            ToastUtil.showBottomtoast(context, object.getString("info"));
                                                                        }
                                                                    } catch (Exception e) {

                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(Throwable error, String content) {
                                                                    if (loadDialog.isShowing()) {
                                                                        loadDialog.dismiss();
                                                                    }
                                                                }
                                                            }));
                                }
                            }, null, null, 0, true, true, false);
                        } else { //如果不满足去首页发车
                            // Both buttons use adapter-wide listeners that act on showDialogue,
                            // which is assigned here.
                            showDialogue = MyTools.showDialogue(context, intention.show_desc, "发布座驾", "知道了", fabuCarClick, cancelClick, null, 0, true, true, false);
                        }
                    } else {
                        // Not logged in: the login screen opens and nothing is submitted.
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Disabled items get a white background and blue text; the old click listener stays
            // attached but cannot fire while the button is disabled.
            holder.car_status.setEnabled(false);
            holder.car_status.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.car_status.setTextColor(context.getResources().getColor(R.color.c_blue));
        }
        holder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position sent with the post id lets the caller match the result to this row;
                // the cast below throws if the context is not a ChedongNearActivity.
                Intent intent = new Intent(context, ChedongNearCarDetailActivity.class);
                intent.putExtra("postId", intention.post_id);
                intent.putExtra("position", position_inner);
                ((ChedongNearActivity) context).startActivityForResult(intent, DETAILRENT);
            }
        });
        return converView;
    }

    /**
     * Caches a row's child views along with the button's original background and text colours, so
     * these are looked up once per inflated view.
     */
    static class ViewHolder {
        TextView user_name;
        TextView yongche_time;
        TextView car_money;
        TextView car_rent_date;
        TextView car_dangwei;
        TextView car_detail;
        TextView car_type_desc;
        Button car_status;
        Drawable car_status_bg;
        ColorStateList car_status_text;
        RoundImageView image_head;
        LinearLayout ll_user_info;
    }

    /**
     * Shared by every row; it only closes the publish-car dialog.
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialogue.dismiss();
        }
    };
    /**
     * Logs the publish event, closes the dialog, then passes control to NewMainF.toFache with this
     * context.
     */
    View.OnClickListener fabuCarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "MSG_nearbyRequest_publicCar");
            showDialogue.dismiss();
            NewMainF.toFache(context);
        }
    };
}

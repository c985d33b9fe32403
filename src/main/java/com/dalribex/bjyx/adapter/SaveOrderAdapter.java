/*
 * Binds CarList rows to a list item that shows a car's picture, daily price, title, distance,
 * address, transmission, discount text and badge icons, and turns each row's main button into an
 * entry point for renting. Rows arrive through addData, which swaps in the caller's list and
 * redraws. setRequestID stores the id that is sent with any new selection request, so it should be
 * called before users tap a button. Rows with a rent id show the button. Tapping it opens an order
 * screen when the row has a positive trade id. Otherwise it shows a confirmation dialog that posts
 * the selection and, on a positive status, opens RentActivity with the returned trade id.
 */
package com.dalribex.bjyx.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.RentActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.LogPushUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveOrderAdapter extends BaseAdapter {
    /**
     * Backing rows. addData replaces the reference rather than copying, so the caller's list
     * becomes the adapter's list.
     */
    private List<CarList> list;
    private Context context;
    /**
     * Holder of the row most recently bound. getView reassigns it on every call, so the click
     * listeners capture final locals instead of reading this field later.
     */
    private ViewHolder holder;
    /**
     * One loading dialog shared by all rows. It is shown while a selection request is in flight
     * and dismissed in both the success and failure callbacks.
     */
    private ActivityDialog dialog;
    /**
     * The confirmation dialog shown most recently. Its button listeners dismiss it through this
     * field, so opening a new dialog replaces the reference the earlier one's buttons would use.
     */
    private Dialog ad;
    /**
     * Static, so every instance shares one set of options, and each new adapter rebuilds it.
     */
    private static DisplayImageOptions options;
    /**
     * Sent as "requestId" when a selection is posted. It stays empty until setRequestID is called.
     */
    private String requestId = "";


    /**
     * The list starts empty, so getCount returns 0 before addData. The options cache on disk and
     * in memory, downsample by an integer factor, and decode as RGB_565, which takes two bytes per
     * pixel instead of four.
     */
    public SaveOrderAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        dialog = Loading.transparentLoadingDialog(context);
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.image_no)// 设置图片为空的时候显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.image_error)
                .showImageOnLoading(R.drawable.image_loading).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The confirm listener reads the field at click time, so a new id applies to every dialog
     * confirmed after this call.
     */
    public void setRequestID(String RequestId){
        this.requestId = RequestId;
    }

    /**
     * Replaces rather than appends. The argument must not be null, because getCount calls size on
     * it.
     */
    public void addData(List<CarList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across addData calls.
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View converView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated. Recycled rows take their
        // cached views from the tag.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_yueche, null);
            holder = new ViewHolder();
            holder.image = (ImageView) converView
                    .findViewById(R.id.avatar_item_yueche_iv);
            holder.tv_price = (TextView) converView.findViewById(R.id.price_item_yueche_tv);
            holder.tv_xianxing = (TextView) converView.findViewById(R.id.xianxing_item_yueche_tv);
            holder.tv_title = (TextView) converView.findViewById(R.id.name_item_yueche_tv);//标题
            holder.tv_limit = (TextView) converView.findViewById(R.id.mileage_item_yueche_tv);//里程
            holder.tv_address = (TextView) converView.findViewById(R.id.location_item_yueche_tv);
            holder.tv_shouzi = (TextView) converView.findViewById(R.id.type_item_yueche_tv);
            holder.car_list_item_info = (ImageView) converView.findViewById(R.id.active_item_yueche_iv);
            holder.car_list_item_jz = (ImageView) converView.findViewById(R.id.jizu_item_yueche_iv);

            holder.car_info_lay = (LinearLayout) converView.findViewById(R.id.status_item_yueche_ll);
            holder.zuche = (Button) converView.findViewById(R.id.choose_item_yueche_btn);
            holder.seeBtn = (Button) converView.findViewById(R.id.see_item_yueche_btn);
            holder.seeBtn = (Button) converView.findViewById(R.id.see_item_yueche_btn);
            // The see button is hidden on each newly inflated row, although a listener is still
            // attached to it further down.
            holder.seeBtn.setVisibility(View.GONE);
            holder.line = (TextView) converView.findViewById(R.id.line_item_yueche_view);
            holder.distcountinfo_item_yueche_tv = (TextView) converView.findViewById(R.id.distcountinfo_item_yueche_tv);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Declared final so the click listeners below capture this row's data, not the holder's
        // later contents.
        final CarList po = list.get(position);

        //排版问题处理
        if (!StringUtil.isEmpty(po.getLimit_day_desc())) {
            holder.tv_xianxing.setVisibility(View.VISIBLE);
            holder.tv_xianxing.setText(po.getLimit_day_desc());
        } else {
            holder.tv_xianxing.setVisibility(View.INVISIBLE);
        }
        // Price "198" becomes "198元/天": indexes 0-3 get 15dp and 3-6 get 12dp. When the price is
        // null the text view is cleared.
        String price = po.getPrice() + "元/天";
        // The price text is built before this null check, so a null price never reaches the span
        // code.
        if (null != po.getPrice()) {
            Spannable WordtoSpan = new SpannableString(
                    price);
            WordtoSpan
                    .setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)),
                            0, po.getPrice().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(
                    new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)),
                    po.getPrice().length(), price.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tv_price.setText(WordtoSpan);
        } else {
            holder.tv_price.setText("");
        }

        // The title is brand, a space, then year style. For brand "ABCD" and style "XY", indexes
        // 0-4 get 15dp and 5-7 get 12dp. The space at index 4 gets neither span.
        String title = po.getShop_brand() + " "+po.getYear_style();
        Spannable WordtoSpan1 = new SpannableString(
                title);
        WordtoSpan1
                .setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 15)),
                        0, po.getShop_brand().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan1.setSpan(
                new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 12)),
                po.getShop_brand().length()+1, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tv_title.setText(WordtoSpan1);

        // Online and urgent shows only the status layout. Online alone shows only the info icon.
        // Urgent alone shows only the other icon. Otherwise all three are hidden. Every branch
        // sets all three views, because a recycled row carries its previous visibility.
        if ("1".equals(po.getOwner_online_status()) && 1 == po.getIs_urgent()) {
            holder.car_info_lay.setVisibility(View.VISIBLE);
            holder.car_list_item_jz.setVisibility(View.GONE);
            holder.car_list_item_info.setVisibility(View.GONE);
        } else if ("1".equals(po.getOwner_online_status())) {
            holder.car_info_lay.setVisibility(View.GONE);
            holder.car_list_item_jz.setVisibility(View.GONE);
            holder.car_list_item_info.setVisibility(View.VISIBLE);
        } else if (1 == po.getIs_urgent()) {
            holder.car_info_lay.setVisibility(View.GONE);
            holder.car_list_item_jz.setVisibility(View.VISIBLE);
            holder.car_list_item_info.setVisibility(View.GONE);
        } else {
            holder.car_info_lay.setVisibility(View.GONE);
            holder.car_list_item_jz.setVisibility(View.GONE);
            holder.car_list_item_info.setVisibility(View.GONE);
        }

        //优惠信息
        if (TextUtils.isEmpty(po.getDistcount_info())){
            holder.distcountinfo_item_yueche_tv.setVisibility(View.GONE);
        }else {
            holder.distcountinfo_item_yueche_tv.setVisibility(View.VISIBLE);
            holder.distcountinfo_item_yueche_tv.setText(po.getDistcount_info());
        }


        holder.tv_address.setText(po.getAddress());
        // An empty or null transmission falls back to a fixed default label.
        if (!StringUtil.isEmpty(po.getTransmission())) {
            holder.tv_shouzi.setText(po.getTransmission());
        } else {
            holder.tv_shouzi.setText("自动挡");
        }
        // Set on every bind so a recycled row's listener points at the current car. The
        // coordinates come from the stored "lng"/"lat" preferences, with the shared location data
        // as the default.
        holder.seeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailCarActivity.class);
                intent.putExtra("id", po.getRent_id());
                intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", "" + BJApplication
                        .getShareData().lon));
                intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", "" + BJApplication
                        .getShareData().lat));
                intent.putExtra("isFastMeet", true);
                intent.putExtra("isSaveOrder", true);
                context.startActivity(intent);
            }
        });
        // Only rows with a rent id get picture, distance and a visible button from these fields.
        // Rows without one take picture_url and juli instead.
        if (!TextUtils.isEmpty(po.getRent_id())) {
            AppContext.getInstance().getImageLoader()
                    .displayImage(po.getPicture(), holder.image, options);
            holder.tv_limit.setText(po.getDistance());
            holder.zuche.setVisibility(View.VISIBLE);
            // Only a non-empty buttoncontent overrides the button's text.
            if (po.getButtoncontent() != null && !po.getButtoncontent().equals("")) {
                holder.zuche.setText(po.getButtoncontent());
            }
            // The button's current label decides later routing. When it equals the submitted-order
            // text, the order detail screen opens instead of RentActivity.
            final Button zuche = holder.zuche;
            holder.zuche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A positive parsed trade id means an order already exists, so the dialog is
                    // skipped. Both targets start with request code 5000, so the hosting
                    // Activity's onActivityResult receives the result. The casts require context
                    // to be an Activity.
                    if (SystemUtils.parseInt(po.getTrade_id()) > 0) {
                        if (zuche.getText().equals("订单已提交")) {
                            Intent intent = new Intent(context, OrderDetailDayRentedActivity.class);
                            intent.putExtra("orderId", po.getTrade_id());
                            ((Activity)context).startActivityForResult(intent, 5000);
                            ((Activity)context).overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
                        } else {
                            Intent intent = new Intent(context, RentActivity.class);
                            intent.putExtra("trade_id", po.getTrade_id());
                            intent.putExtra("check", true);
                            intent.putExtra("flag", 1);
                            ((Activity)context).startActivityForResult(intent,5000);
                            ((Activity)context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                        }
                    } else {
                        //	弹出对话框
                        ad = MyTools.showDialogue(context,
                                po.getDialog_message(), "确定", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is dismissed first. The request then carries
                                        // the stored requestId, this row's rent id and the channel
                                        // constant.
                                        ad.dismiss();
                                        //	提交
                                        RequestParams req = new RequestParams();
                                        req.put("requestId", requestId);
                                        req.put("rentId", po.getRent_id());
                                        req.put("fromType", Constants.qudaoId);
                                        // Uses the same routing as the direct click when a
                                        // positive trade id is present. Without one, the selection
                                        // is posted.
                                        if (SystemUtils.parseInt(po.getTrade_id()) > 0) {
                                            if (zuche.getText().equals("订单已提交")) {
                                                Intent intent = new Intent(context, OrderDetailDayRentedActivity.class);
                                                intent.putExtra("orderId", po.getTrade_id());
                                                ((Activity)context).startActivityForResult(intent, 5000);
                                                ((Activity)context).overridePendingTransition(R.anim.c_right_to_left_in,R.anim.c_right_to_left_out);
                                            } else {
                                                Intent intent = new Intent(context, RentActivity.class);
                                                intent.putExtra("trade_id", po.getTrade_id());
                                                intent.putExtra("check", true);
                                                intent.putExtra("flag", 1);
                                                ((Activity)context).startActivityForResult(intent,5000);
                                                ((Activity)context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                                            }
                                        } else {
                                            // The loading dialog is shown before the signed POST
                                            // and is dismissed in both callbacks, so it cannot
                                            // stay open after a reply.
                                            dialog.show();
                                            AppContext.getInstance().getRequestManager().post(context,
                                                    Constants.INTER + "ScheduleRefuseCar/RenterSelectedRent?",
                                                    ParamsUtil.getSignParams("post", req), new BaseCallback() {
                                                        @Override
                                                        public void onSuccess(String content) {
                                                            dialog.dismiss();
                                                            // The body is parsed only when
                                                            // ParamsUtil.isLoginByOtherActivity returns false.
                                                            if (!ParamsUtil.isLoginByOtherActivity(content, (Activity) context)) {
                                                                try {
                                                                    JSONObject demoJson = new JSONObject(content);
                                                                    ParamsUtil.Sysout(demoJson);
                                                                    // A status above 0 opens RentActivity in non-check
                                                                    // mode with the returned trade_id and isSaveOrder
                                                                    // set, and no request code. Otherwise the server's
                                                                    // "info" text is shown as a toast. A missing key or
                                                                    // malformed JSON lands in the catch and is sent to
                                                                    // the crash log.
                                                                    if (demoJson.getInt("status") > 0) {
                                                                        String trade_id = demoJson.getString("trade_id");
                                                                        Intent intent = new Intent(context, RentActivity.class);
                                                                        intent.putExtra("flag", 1);
                                                                        intent.putExtra("check", false);
                                                                        intent.putExtra("trade_id", trade_id);
                                                                        intent.putExtra("isSaveOrder", true);
                                                                        context.startActivity(intent);

                                                                    } else {
                                                                        ToastUtil.showBottomtoast(context, demoJson.getString("info"));
                                                                    }
                                                                } catch (Exception e) {
                                                                    LogPushUtil.commitCrashLog(context, e);
                                                                }

                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Throwable error, String content) {
                                                            // A failure only closes the loading dialog and shows
                                                            // no message.
                                                            dialog.dismiss();
                                                        }
                                                    });

                                        }
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Cancel only closes the dialog. Nothing is sent.
                                        ad.dismiss();
                                    }
                                }, null, 0, true, true, false);
                        // The dialog is shown explicitly once it has been built.
                        ad.show();
                    }
                }
            });

        } else {
            AppContext.getInstance().getImageLoader()
                    .displayImage(po.getPicture_url(), holder.image, options);
            holder.tv_limit.setText(po.getJuli());
        }
        return converView;
    }

    /**
     * Per-row cache of child views, stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView image;
        TextView tv_price;
        TextView tv_xianxing;
        TextView tv_title;
        TextView tv_address;
        TextView tv_limit;
        TextView tv_shouzi;
        ImageView car_list_item_jz;
        ImageView car_list_item_info;
        LinearLayout car_info_lay;
        Button zuche;
        Button seeBtn;
        TextView line;
        TextView distcountinfo_item_yueche_tv;
    }
}

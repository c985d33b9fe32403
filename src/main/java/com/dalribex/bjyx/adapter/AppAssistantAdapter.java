/*
 * Fills a list of assistant message rows from Secretary records and turns a tap on a row's details
 * area into navigation to another screen. refresh swaps in the record list, getView binds each
 * row's date, text and details area from one record, and the click listener built there picks a
 * target screen from the record's jump flag, type and code, then starts it. For one hourly-rental
 * code the target instead depends on a server lookup in getXiaoMaData, which navigates once the
 * response arrives. The loading dialog made in the constructor is shared by every such lookup.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.carpool.OwnerCarPoolDetailActivity;
import com.dalribex.bjyx.activity.carpool.RenterCarPoolDetailActivity;
import com.dalribex.bjyx.activity.common.car.DetailsCarOrderActivity;
import com.dalribex.bjyx.activity.common.car.RentMgrActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.illegal.IllegalAreaActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.bjyx.activity.common.publish.UploadDocumentsActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.drivetest.OwnerOrderActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.user.DetailsChedongActivity;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.activity.user.my.CompetitionActivity;
import com.dalribex.bjyx.activity.user.my.DepositPayActivity;
import com.dalribex.bjyx.activity.user.my.DetailsOrderActivity;
import com.dalribex.bjyx.activity.user.my.DetailsOrderShortRentActivity;
import com.dalribex.bjyx.activity.user.my.MessageNearActivity;
import com.dalribex.bjyx.activity.user.my.OwnerConfirmActivity;
import com.dalribex.bjyx.activity.user.my.OwnerConfirmShortRentActivity;
import com.dalribex.bjyx.activity.user.my.RentChengMangerActivity;
import com.dalribex.bjyx.activity.user.my.ReservationCostClearActivity;
import com.dalribex.bjyx.model.Secretary;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.bjyx.util.XiaoMiOrderHelper;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are recycled through ViewHolder, so getView sets visibility, enabled state, text and
 * colours on each branch instead of relying on the values from the freshly inflated layout.
 */
public class AppAssistantAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and as the starter of every target screen, so it has to be a
     * context that can start activities with plain intents.
     */
    private Context mContext;
    /**
     * Never null: the initializer and refresh both put an empty list in place of missing data, so
     * getCount can call size directly.
     */
    private List<Secretary> list = new ArrayList<Secretary>();
    /**
     * Created once per adapter and reused by each server lookup in getXiaoMaData; shown before the
     * request and dismissed in both callbacks.
     */
    private ActivityDialog loadDialog;
    public AppAssistantAdapter(Context context) {
        super();
        this.mContext = context;
        loadDialog = Loading.transparentLoadingDialog(mContext);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to that list appear
     * the next time the widget redraws; a null argument becomes a fresh empty list, giving zero
     * rows.
     */
    public void refresh(List<Secretary> list1) {
        if(list1 == null){
            this.list = new ArrayList<Secretary>();
        }else {
            this.list = list1;
        }
        // Makes the host widget ask getCount and getView again for the new contents.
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
        // Row ids are just positions, so an id does not stay with a record if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(mContext).inflate(R.layout.list_message_secretary, parent, false);
            holder = new ViewHolder();
            holder.line = converView.findViewById(R.id.line);
            holder.rl_text_look = (RelativeLayout) converView.findViewById(R.id.rl_text_look);
            holder.text_look_tip = (TextView) converView.findViewById(R.id.text_look_tip);
            holder.text_content = (TextView) converView.findViewById(R.id.text_content);
            holder.text_look = (TextView) converView.findViewById(R.id.text_look);
            // Captures text_look's colours once, from the freshly inflated layout, so a row greyed
            // out for a non-clickable record can get its original colours back when it is reused
            // for a clickable one.
            holder.lookColors = holder.text_look.getTextColors();
            holder.text_time = (TextView) converView.findViewById(R.id.text_time);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Final so the click listener created below can capture this record; each bind attaches a
        // new listener holding the current record.
        final Secretary cl = list.get(position);
        holder.text_time.setText(cl.getDate());
        String desc = cl.getDesc();
        LogUtil.i("xaaaa", "desc-" + desc);
        // A description containing a caret is treated as marked up: every [, ], B, / and ^ is
        // removed from the whole string, and the first four remaining characters are drawn larger.
        // Example: "[B]12.5[/B]^ due" loses its brackets to give "B12.5/B^ due", then its B, / and
        // ^ characters to give "12.5 due", and "12.5" is enlarged. Any capital B elsewhere in the
        // text is removed too, so "Bill" shows as "ill".
        if(desc.contains("^")){
            desc = desc.replace("[","").replace("]","").replace("B","").replace("/","").replace("^","");
            try{
                SpannableString mSpannableString = new SpannableString(
                        desc);
                // The true flag makes 18 a dip value, so the size scales with screen density.
                AbsoluteSizeSpan mSpan = new AbsoluteSizeSpan(18, true);
                // INCLUSIVE_EXCLUSIVE over 0 to 4 covers indices 0 through 3; setSpan throws when
                // the stripped text is shorter than four characters, and the catch below then
                // skips setting the text for this bind.
                mSpannableString.setSpan(mSpan, 0, 4,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.text_content.setText(mSpannableString);
            }catch (Exception e){

            }

        }else{
            holder.text_content.setText(cl.getDesc());
        }

        // Only show_type 2 gets the divider and the details area; any other value hides both,
        // which also clears them from a recycled row that showed them before.
        if (cl.getShow_type() == 2) {
            holder.line.setVisibility(View.VISIBLE);
            holder.rl_text_look.setVisibility(View.VISIBLE);
            holder.text_look_tip.setText(cl.getType2_tip());
            // type2_can_click 1 makes the area active, with the original colours and a 详情 label;
            // any other value blanks the label, greys it and disables the area in the else branch
            // below.
            if (cl.getType2_can_click() == 1) {
                holder.rl_text_look.setEnabled(true);
                holder.text_look.setTextColor(holder.lookColors);
                holder.text_look.setText("详情");
                // A new listener replaces the previous one on each bind, so a recycled row never
                // opens the record it showed before.
                holder.rl_text_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A non-empty url_jump together with is_jump 1 takes priority over
                            // type and code: the URL goes to the in-app web page screen and none
                            // of the checks below run.
                            if (!StringUtil.isEmpty(cl.getUrl_jump()) && cl.getIs_jump() == 1) {

                                Intent intent2 = new Intent(mContext, UrlIntentDefaultActivity.class);
                                intent2.putExtra("url", cl.getUrl_jump());
                                mContext.startActivity(intent2);
                            } else {
                                // Starts without a target; the type check, the code switch and the
                                // string-code checks after it can each set the class and extras,
                                // and later settings replace earlier ones with the same key.
                                Intent intent = new Intent();
                                // Record type 6 goes to the authentication screen as a failed
                                // grade 3 attempt and skips the code switch, though the
                                // string-code checks below still run.
                                if (cl.getType() == 6) {  //认证
                                    intent.putExtra("fromWhere", 1);
                                    intent.putExtra("isFailure", true);
                                    intent.putExtra("grade", 3);
                                    intent.putExtra("fromReg", false);
                                    intent.setClass(mContext, AddAuthenticationActivity.class);
                                } else {
                                    // The code is a string that is parsed to an int for this
                                    // switch; the H-prefixed codes handled after the switch are
                                    // compared as strings there.
                                    switch (SystemUtils.parseInt(cl.getCode())) {
                                        case 1013://租车
                                        case 1015://租车
                                        case 50403://租车
                                            intent.putExtra("id", "" + cl.getId());
                                            intent.setClass(mContext, DetailCarActivity.class);
                                            // Start coordinates are read from the stored lng and
                                            // lat preferences, with the shared location's lon and
                                            // lat, made into strings, given as the fallback
                                            // argument.
                                            intent.putExtra("slngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon + ""));
                                            intent.putExtra("slatY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getShareData().lat + ""));
                                            break;
                                        case 20211://待车主确认
                                            // The repeated test of order_version 1, rent_type 0
                                            // and pay_status 0 marks a short daily rental; such
                                            // records open the short-rent or day-rent variant of a
                                            // screen, and all other records open the general one.
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmShortRentActivity.class);
                                            } else {
                                                //车东接单
                                                intent.putExtra("orderId", "" + cl.getId());
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmActivity.class);
                                            }
                                            break;
                                        // Routes exactly like 20211; only the way the id is turned
                                        // into a string differs.
                                        case 50100://待车主确认
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmShortRentActivity.class);
                                            } else {
                                                //车东接单
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, OwnerConfirmActivity.class);
                                            }
                                            break;
                                        case 14201:
                                            //我的-订单-消息-详情
                                            intent.setClass(mContext, MessageNearActivity.class);
                                            // Clears the isRed1 flag only when no user is logged
                                            // in; the message screen opens either way.
                                            if (!BJApplication.getShareData().isLogin) {
                                                BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                                            }
                                            break;
                                        case 15201://租车支付预定费用
                                            intent.putExtra("orderId", String.valueOf(cl.getId()));
                                            intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                            intent.putExtra("isCheDong", true);
                                            intent.setClass(mContext, RentMgrActivity.class);
                                            break;

                                        // 19202 and 15202 open the offline reservation-fee screen
                                        // with isCheDong true; 19210 below opens the same screen
                                        // with isCheDong false.
                                        case 19202:
                                        case 15202://租车 线下支付预定费用
                                            intent.putExtra("orderId", "" + cl.getId());
                                            intent.putExtra("isCheDong", true);
                                            intent.setClass(mContext, ReservationCostClearActivity.class);
                                            break;
                                        case 19210:
                                            intent.putExtra("orderId", "" + cl.getId());
                                            intent.putExtra("isCheDong", false);
                                            intent.setClass(mContext, ReservationCostClearActivity.class);
                                            break;
                                        // 10100 and the deposit codes below route the same way and
                                        // differ only in the from extra passed to the deposit
                                        // screen, which is 1 here and 2 there.
                                        case 10100:
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("isSecretary", true);
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("rent_type", "0");
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("from", 1);
                                                intent.setClass(mContext, DepositPayActivity.class);
                                            }

                                            break;
                                        case 14102:
                                        case 14104://我的-订单-押金支付
                                        case 10200://我的-订单-押金支付
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("isSecretary", true);
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("rent_type", "0");
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", false);
                                                intent.putExtra("from", 2);
                                                intent.setClass(mContext, DepositPayActivity.class);
                                            }

                                            break;
                                        case 19204:
                                            //押金认证材料上传
                                            BJApplication.publishCarParams.setItemid(cl.getId() + "");
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            intent.putExtra("type", "2");
                                            break;
                                        case 19205:
                                            //安心租车材料上传
                                            BJApplication.publishCarParams.setItemid(cl.getId() + "");
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            intent.putExtra("type", "3");
                                            break;
                                        case 30200://租车:我的爱车
                                            intent.setClass(mContext, MineCarActivity.class);
                                            intent.putExtra("rentId", "" + cl.getId());
                                            break;
                                        case 30001://租车我的-订单详情
                                        case 14101://租车我的-订单详情
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.setClass(mContext, DetailsOrderActivity.class);
                                            }

                                            break;
                                        //我的-订单详情
                                        case 10001:
                                            // Only short daily rentals get a target here; for
                                            // other records the intent still has no class when the
                                            // switch ends, unless a string code below sets one.
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("id", cl.getId() + "");
                                                intent.putExtra("tradeId", cl.getId() + "");
                                                intent.putExtra("flag", 0);
                                                intent.setClass(mContext, OrderSubmitDayRentedActivity.class);
                                            }

                                            break;
                                        case 9006://租车我的-订单-填写资料完成
                                            // For 9006 with a short daily rental, orderId and
                                            // rentId set here survive the fall-through, but
                                            // fromWhere is replaced, going from 0 to 1, by the
                                            // shared block; any other 9006 record gets only the
                                            // shared block's extras.
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("rentId", cl.getId() + "");
                                                intent.putExtra("fromWhere", 0);
                                                intent.setClass(mContext, AddAuthenticationActivity.class);
                                            }
                                            // falls through to the authentication extras below
                                        case 9008:
                                        case 20103://车东我的-订单-填写资料完成
                                        case 20105://车东我的-订单-填写资料完成
                                        case 20101://车东我的-订单-填写资料完成
                                            // Shared block for the fill-in-details codes: opens
                                            // authentication as a non-failure, grade 1 entry that
                                            // did not come from registration.
                                            intent.putExtra("fromWhere", 1);
                                            intent.putExtra("isFailure", false);
                                            intent.putExtra("grade", 1);
                                            intent.putExtra("fromReg", false);
                                            intent.setClass(mContext, AddAuthenticationActivity.class);
                                            break;
                                        case 20201://我的-车东订单详情
                                            // No extras are added, so this screen gets no record
                                            // id from here.
                                            intent.setClass(mContext, DetailsChedongActivity.class);
                                            break;
                                        case 14103://我的-订单-支付-短租
                                        case 14202://我的-订单-支付-短租

                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, DetailsOrderShortRentActivity.class);
                                            } else {
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", true);
                                                intent.setClass(mContext, DetailsOrderActivity.class);
                                            }

                                            break;
                                        case 14301:
                                            //我的-订单-取/还，去出租、去抢单
                                            intent.putExtra("data_id", String.valueOf(cl.getId()));
                                            intent.setClass(mContext, OwnerOrderActivity.class);
                                            break;
                                        case 19100://车东我的-订单详情
                                            intent.putExtra("orderId", cl.getId() + "");
                                            intent.setClass(mContext, RentChengMangerActivity.class);
                                            break;
                                        case 90001://我的-订单列表
                                            if (cl.getOrder_version() == 1 && cl.getRent_type() == 0 && cl.getPay_status() == 0) {//日租短租
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", false);
                                                intent.setClass(mContext, OrderDetailDayRentedActivity.class);
                                            } else {
                                                intent.putExtra("orderId", cl.getId() + "");
                                                intent.putExtra("isCheDong", false);
                                                intent.setClass(mContext, DetailsOrderActivity.class);
                                            }

                                            break;
                                        case 20203:
                                            //车东-订单-材料上传
                                            BJApplication.publishCarParams.setItemid(cl.getId() + "");
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            break;
                                        case 20205:
                                            //车东-订单-材料上传
                                            BJApplication.publishCarParams.setItemid(cl.getId() + "");
                                            intent.setClass(mContext, UploadDocumentsActivity.class);
                                            intent.putExtra("type", "1");
                                            break;
                                        // Opens the competition screen only for type 5 records;
                                        // other types leave the target unset.
                                        case 40200:
                                            if (cl.getType() == 5) {
                                                intent.setClass(mContext, CompetitionActivity.class);
                                            }
                                            break;
                                        case 160929://违章提醒
                                            intent.setClass(mContext, IllegalAreaActivity.class);
                                            break;
                                        //拼车
                                        case 300:
                                            // The car-pool codes pick the owner screen (300) or
                                            // the renter screen (301), both given the record id as
                                            // carPoolId.
                                            intent.setClass(mContext, OwnerCarPoolDetailActivity.class);
                                            intent.putExtra("carPoolId", cl.getId() + "");
                                            break;
                                        case 301:
                                            intent.setClass(mContext, RenterCarPoolDetailActivity.class);
                                            intent.putExtra("carPoolId", cl.getId() + "");
                                            break;
                                        // Unlisted codes leave the intent without a target unless
                                        // one of the string codes below matches.
                                        default:
                                            break;
                                    }
                                }

                                // String codes are checked after the switch, and a match replaces
                                // any class the switch set, since setClass overwrites the
                                // component. H15202, H10100 and H160801 all open the car order
                                // detail screen with the same three extras.
                                if ("H15203".equals(cl.getCode())) {
                                    intent.setClass(mContext, OrderDetailHourRentedActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("tradeId", String.valueOf(cl.getId()));
                                } else if ("H15202".equals(cl.getCode())) {

                                    intent.setClass(mContext, DetailsCarOrderActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                    intent.putExtra("isCheDong", true);
                                } else if ("H10100".equals(cl.getCode())) {
                                    intent.setClass(mContext, DetailsCarOrderActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                    intent.putExtra("isCheDong", true);

                                } else if ("H160801".equals(cl.getCode())) {
                                    intent.setClass(mContext, DetailsCarOrderActivity.class);
                                    intent.putExtra("orderId", String.valueOf(cl.getId()));
                                    intent.putExtra("rentType", String.valueOf(cl.getRent_type()));
                                    intent.putExtra("isCheDong", true);

                                } else if ("H14102".equals(cl.getCode())) {
                                    // For sort_id 113, 112 or 115 the target depends on the
                                    // order's current step as the server reports it, so the click
                                    // returns here and getXiaoMaData finishes the navigation once
                                    // the response arrives; any other sort_id goes straight to the
                                    // hourly detail screen with only tradeId.
                                    String sort_id = cl.getSort_id();
                                    if ("113".equals(sort_id) || "112".equals(sort_id) || "115".equals(sort_id)) {
                                        getXiaoMaData(String.valueOf(cl.getId()), cl.getSort_id());
                                        return;
                                    } else {
                                        intent.setClass(mContext, OrderDetailHourRentedActivity.class);
                                        intent.putExtra("tradeId", String.valueOf(cl.getId()));
                                    }

                                }

                                // The intent carries whatever the checks above assigned. The
                                // H14102 path that started the server lookup does not reach here.
                                mContext.startActivity(intent);
                            }

                        } catch (Exception e) {
                            // Any exception while building or starting the intent is printed, and
                            // the tap then does nothing more.
                            e.printStackTrace();
                        }

                    }
                });

            } else {
                // A non-clickable record keeps the area visible but with an empty, grey label; the
                // disabled layout does not deliver clicks, so a listener left from an earlier bind
                // does not fire.
                holder.text_look.setText("");
                holder.rl_text_look.setEnabled(false);
                holder.text_look.setTextColor(Color.GRAY);
            }
        } else {
            holder.rl_text_look.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);

        }

        return converView;
    }


    /**
     * Asks the server for an hourly order's step and then opens the matching screen. The shared
     * loading dialog is shown first and is dismissed in both callbacks; the request is a signed
     * GET to RenterOrderHour/statusOrderCheck that carries only orderId.
     */
    private void getXiaoMaData(final String orderId, final String sort_id) {
        loadDialog.show();
        RequestParams mParams = new RequestParams();
        String url = Constants.INTER + "RenterOrderHour/statusOrderCheck?";
        mParams.put("orderId", orderId);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, url, ParamsUtil.getSignParams("get", mParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optInt returns 0 when the key is missing, so a response without status
                    // counts as a non-1 status and no screen opens.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // step 0, which optInt also returns when step is missing, opens the
                        // generic hourly detail screen with tradeId; any other step goes to a
                        // helper chosen by sort_id.
                        int step = jsonObject.optInt("step");
                        if (step == 0) {
                            Intent intent = new Intent(mContext, OrderDetailHourRentedActivity.class);
                            intent.putExtra("tradeId", orderId);
                            mContext.startActivity(intent);
                        } else {
                            // sort_id 113 uses XiaoMaOrderHelper with false as the last argument,
                            // while 112 and 115 use XiaoMiOrderHelper with true; the only caller
                            // passes one of these three ids, so one branch always applies.
                            if ("113".equals(sort_id)) {
                                XiaoMaOrderHelper.jumpPage(mContext, step, orderId, false);
                            } else if ("112".equals(sort_id) || "115".equals(sort_id)) {
                                XiaoMiOrderHelper.jumpPage(mContext, step, orderId, true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Content that cannot be parsed is printed and ignored; the dialog has already
                    // been dismissed above.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request only hides the dialog; no screen opens and nothing is shown to
                // the user here.
                loadDialog.dismiss();
            }
        }));
    }

    /**
     * Holds the child views of one inflated row so a recycled row skips findViewById; lookColors
     * keeps text_look's original colours from the layout.
     */
    static class ViewHolder {
        private RelativeLayout rl_text_look;
        private TextView text_look_tip;
        private TextView text_time, text_content, text_look;
        private ColorStateList lookColors;
        private View line;
    }


}

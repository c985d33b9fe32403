/*
 * Turns JPush broadcasts into screens for the user. onReceive dispatches on the intent action:
 * most actions are only logged, an opened notification goes to toResgest, which starts an activity
 * at once, and a custom message goes to processCustomMessage, which posts a notification whose tap
 * later launches the same kind of activity. Both routes read the JSON extra for a numeric
 * "msgtype" and a "cid" id, map the type to a target activity and its extras, and send most types
 * to LoginActivity when BJApplication reports no login. The static NotificationId counter gives
 * each posted notification its own id and PendingIntent request code.
 */
package com.dalribex.bjyx.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.FinanceActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.my.CompetitionA;
import com.dalribex.bjyx.activity.user.my.DetailsOrderActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.my.MessageNear;
import com.dalribex.bjyx.my.MyEspialA;
import com.dalribex.bjyx.activity.user.my.OwnerConfirmShortRentActivity;
import com.dalribex.bjyx.activity.renterday.QiangdanTimedesActivity;
import com.dalribex.bjyx.activity.user.my.RentChengMangerActivity;
import com.dalribex.bjyx.activity.user.my.ReservationCostClearActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.bjyx.publish.CouponsANew;
import com.dalribex.bjyx.activity.common.publish.IdentityActivity;
import com.dalribex.bjyx.activity.common.publish.RentalSetActivity;
import com.dalribex.bjyx.activity.common.publish.RentalPriceActivity;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 接收 JPush 广播：打开通知时跳转到对应页面，自定义消息则以通知形式展示。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by every LogUtil call in this receiver.
     */
    private static final String TAG = "JPush";

    /**
     * Static, so one counter is shared by every instance of this receiver in the process. It
     * starts at 0 and is incremented before each use, so the first posted notification gets id 1,
     * the next 2, and so on. It starts again from 0 after the process restarts, so ids can repeat
     * across process lifetimes.
     */
    private static int NotificationId = 0;

    /**
     * Context of the broadcast being handled. It is overwritten by every onReceive call whose
     * intent has extras, and it is only read within that same call.
     */
    private Context context_;

    /**
     * Intent of the broadcast being handled, set together with context_. Its action alone selects
     * the branch below.
     */
    private Intent Intent_;

    /**
     * Runs once per broadcast. Only two actions do anything beyond logging: an opened notification
     * and a custom message. Each branch catches and discards its own exceptions, so no failure
     * escapes to the system and nothing is reported.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is dropped entirely. It does not even reach the "Unhandled
        // intent" log in the final else.
        if (null != bundle) {
            context_ = context;
            Intent_ = intent;

            // The registration id is only logged here. It is not stored or sent anywhere.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(Intent_.getAction())) {
                try {
                    String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

                    LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

                } catch (Exception e) {
                }

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(Intent_.getAction())) {
                try {
                    LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                    // The whole bundle is passed on, because message, title and the JSON extra are
                    // all read from it there.
                    processCustomMessage(context_, bundle);
                } catch (Exception e) {
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(Intent_.getAction())) {
                try {
                    LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                    // Bundle.getInt returns 0 when the key is absent. The id is only logged and is
                    // not used to track or cancel the notification.
                    int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

                    LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                } catch (Exception e) {
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(Intent_.getAction())) {
                try {
                    LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
                    // Starts the target activity right away, using the receiver's context.
                    toResgest(bundle, context_);
                } catch (Exception e) {
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(Intent_.getAction())) {
                try {
                    LogUtil.d(TAG,
                            "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

                } catch (Exception e) {
                }

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(Intent_.getAction())) {
                try {
                    // false is used as the fallback when the connection extra is missing.
                    boolean connected = Intent_.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                    LogUtil.e(TAG, "[MyReceiver]" + Intent_.getAction() + " connected state change to " + connected);
                } catch (Exception e) {
                }

            } else {
                // Reached by any action with extras that none of the branches above match.
                LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + Intent_.getAction());
            }
        }
    }

    private boolean flg = true;

    /**
     * Maps the extras of an opened notification to an activity and starts it. msgType falls back
     * to "0" and cId to "" when the extra string is empty or lacks the key. Type 0 and any number
     * without a case go to default. Example: extra {"msgtype":"4","cid":"88"} with a logged-in
     * user starts OrderDetailDayRentedActivity with orderId "88"; a logged-out user gets
     * LoginActivity and the cid is dropped. Any exception, such as malformed JSON, is swallowed,
     * and then no activity is started.
     */
    private void toResgest(Bundle bundle, Context context) {
        try {
            String msgType = "0";
            // 接收自定义消息
            String str = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Starts as an empty object, so the later has("cid") check works and returns false
            // when no extra was sent.
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(str)) {
                // A malformed string throws here, and the outer catch then abandons the whole
                // method.
                jsonObject = NBSJSONObjectInstrumentation.init(str);
                if (jsonObject.has("msgtype")) {
                    // org.json's getString turns a numeric value into its text, so "msgtype":4 and
                    // "msgtype":"4" both give "4".
                    msgType = jsonObject.getString("msgtype");
                }
            }
            // Whenever AbStrUtil.isEmpty reports the read value as empty, it is reset to "0" so it
            // reaches the default branch.
            if (AbStrUtil.isEmpty(msgType)) {
                msgType = "0";
            }
            String cId = "";
            // cid is read from the same object. It stays "" when absent, so types that forward it
            // then send an empty id.
            if (jsonObject.has("cid")) {
                cId = jsonObject.getString("cid");
            }

            Intent i = new Intent();
            // NEW_TASK is required to start an activity from a receiver's non-activity context.
            // CLEAR_TOP finishes any activities above an existing instance of the target in that
            // task, so that instance comes to the front.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 根据 msgType 类型，选择相应的处理方式
            switch (SystemUtil.parseInt(msgType)) {
                case 1:
                    // Type 1 opens MyEspialA with no login check and no extras.
                    i.setClass(context, MyEspialA.class);
                    break;
                case 2:
                    // 首页---详情
                    i.putExtra("id", cId);
                    i.setClass(context, DetailCarActivity.class);
                    break;
                case 3:
                    // 首页---优惠券
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, CouponsANew.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 4:
                    if (BJApplication.getMYIntance().isLogin) {
                        // Types 4, 12, 23, 25, 26, 27 and 30 all build this same intent:
                        // OrderDetailDayRentedActivity with only orderId.
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 5:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        // Type 5 sends the order id together with isCheDong true to
                        // DetailsOrderActivity.
                        i.putExtra("isCheDong", true);
                        i.setClass(context, DetailsOrderActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 6:
                    if (BJApplication.getMYIntance().isLogin) {
                        // Types 6, 20 and 28 build identical intents: fromWhere 1 and isFailure
                        // true for AddAuthenticationActivity, with no cid.
                        i.putExtra("fromWhere", 1);
                        i.putExtra("isFailure", true);
                        i.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 7:
                    // 车东身份验证
                    if (BJApplication.getMYIntance().isLogin) {
                        // Type 7 opens IdentityActivity with no extras.
                        i.setClass(context, IdentityActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 8:
                    if (BJApplication.getMYIntance().isLogin) {
                        // Types 8 and 9 both send the cid to MineCarActivity under "rentId" with a
                        // capital I. Types 17 and 18 use the lowercase "rentid".
                        i.putExtra("rentId", cId);
                        i.setClass(context, MineCarActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 9:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("rentId", cId);
                        i.setClass(context, MineCarActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 10:
                    // 首页---我的、钱包
                    if (BJApplication.getMYIntance().isLogin) {
                        // Type 10 opens FinanceActivity with no extras.
                        i.setClass(context, FinanceActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 11:
                    // Type 11 opens NewRegActivity without a login check, so logged-out users
                    // reach it too.
                    i.setClass(context, NewRegActivity.class);
                    break;
                case 12:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 13:
                    if (BJApplication.getMYIntance().isLogin) {
                        // "" + cId yields the same string, because cId is already a String. Type
                        // 13 pairs it with isCheDong true for RentChengMangerActivity.
                        i.putExtra("orderId", "" + cId);
                        i.putExtra("isCheDong", true);
                        i.setClass(context, RentChengMangerActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 14:
                    if (BJApplication.getMYIntance().isLogin) {
                        // Types 14 and 15 share ReservationCostClearActivity and differ only in
                        // isCheDong: false for 14, true for 15.
                        i.putExtra("orderId", "" + cId);
                        i.putExtra("isCheDong", false);
                        i.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 15:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", "" + cId);
                        i.putExtra("isCheDong", true);
                        i.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 16:
                    if (BJApplication.getMYIntance().isLogin) {
                        // Type 16 opens CompetitionA with no extras.
                        i.setClass(context, CompetitionA.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 17:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, RentalPriceActivity.class);
                        // Types 17 and 18 differ only in target, RentalPriceActivity versus
                        // RentalSetActivity. Putting the extra after setClass makes no difference
                        // to the intent.
                        i.putExtra("rentid", cId);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 18:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, RentalSetActivity.class);
                        i.putExtra("rentid", cId);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 19:
                    if (BJApplication.getMYIntance().isLogin) {
                        // Type 19 opens QiangdanTimedesActivity with no extras.
                        i.setClass(context, QiangdanTimedesActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 20:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("fromWhere", 1);
                        i.putExtra("isFailure", true);
                        i.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 21:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        // Type 21 goes to the same screen as type 4 but also passes isCheDong
                        // false.
                        i.putExtra("isCheDong", false);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 22:
                    // 首页---我的订单---生成订单页面
                    if (BJApplication.getMYIntance().isLogin) {
                        // Type 22 sends the same cid under both "tradeId" and "carId".
                        i.putExtra("tradeId", cId);
                        i.putExtra("carId", cId);
                        i.setClass(context, OrderSubmitDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 23:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 24:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.putExtra("isCheDong", true);
                        // Types 24 and 31 build identical intents: OwnerConfirmShortRentActivity
                        // with orderId and isCheDong true.
                        i.setClass(context, OwnerConfirmShortRentActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 25:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 26:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 27:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 28:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("fromWhere", 1);
                        i.putExtra("isFailure", true);
                        i.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 29:
                    // 我的消息
                    i.setClass(context, MessageNear.class);
                    if (!BJApplication.getMYIntance().isLogin) {
                        BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                    }
                    break;
                case 30:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 31:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.putExtra("isCheDong", true);
                        i.setClass(context, OwnerConfirmShortRentActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 32:
                // Types 32 and 33 add neither a class nor extras and bypass the default branch.
                case 33:
                    break;
                // Type 0, the fallback when msgtype is missing, and any number without a case land
                // here. MainActivity becomes the target only when
                // ActivityManager.containByActivity returns false for its class name.
                default:
                    if (!ActivityManager.containByActivity(MainActivity.class.getName())) {// 判断主界面没被回收
                        i.setClass(context, MainActivity.class);
                    }
                    break;
            }
            // One startActivity call serves every type, with the flags set above.
            context.startActivity(i);
        } catch (Exception e) {
        }
    }

    // 用通知的形式打开自定义信息
    private void processCustomMessage(Context context, Bundle bundle) {
        // Posts a notification for a custom message instead of opening a screen directly. The tap
        // target comes from the same msgtype/cid mapping as toResgest and is wrapped in a
        // PendingIntent. The Notification is built before the try block, but notify only runs
        // inside it, so malformed JSON in the extra means no notification is posted at all.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        // When HttpUntil.isEmpty reports the pushed title as empty, the app_name string resource
        // is used instead.
        if (HttpUntil.isEmpty(title))
            title = getappName(context);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The launcher drawable serves as the small icon for every custom message.
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = message;
        long when = System.currentTimeMillis();
        Notification notification = new Notification();
        // FLAG_AUTO_CANCEL removes the entry from the notification shade once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.icon = icon;
        notification.tickerText = tickerText;
        notification.when = when;
        // Sound is enabled by a stored value of 1, and 1 is also passed as the fallback argument.
        // The sound line assigns defaults and the vibrate line ORs into it. For example, sound 0
        // and vibrate 1 give DEFAULT_VIBRATE alone, while both at 1 give both bits.
        if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_SOUND", 1) == 1) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_VIBRATE", 1) == 1) {
            notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
        }
        // RemoteViews needs the package that owns the layout resource. Here that is the app's own
        // package.
        String appName = context.getPackageName();
        RemoteViews contentView = null;
        // The custom layout gets the title, the current time to the minute, and the message text.
        contentView = new RemoteViews(appName, R.layout.push_remoteview);
        contentView.setTextViewText(R.id.push_text, title);
        contentView.setTextViewText(R.id.push_time, AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm"));
        contentView.setTextViewText(R.id.push_content, message);
        // From Jelly Bean on, the layout becomes the expanded view; on older releases it becomes
        // the collapsed contentView. Jelly Bean is also the level named in the class's TargetApi
        // annotation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = contentView;
        } else {
            notification.contentView = contentView;
        }
        try {
            // Same parsing and defaults as toResgest: msgType "0" and cId "" unless the extra
            // supplies them. A parse failure skips everything below, including notify.
            String msgType = "0";
            // 接收自定义消息
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(extra)) {
                jsonObject = NBSJSONObjectInstrumentation.init(extra);
                if (jsonObject.has("msgtype")) {
                    msgType = jsonObject.getString("msgtype");
                }
            }
            if (AbStrUtil.isEmpty(msgType)) {
                msgType = "0";
            }
            String cId = "";
            if (jsonObject.has("cid")) {
                cId = jsonObject.getString("cid");
            }
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 根据 msgType 类型，选择相应的处理方式
            switch (SystemUtil.parseInt(msgType)) {
                case 1:
                    // Type 1 needs no login, as in toResgest.
                    i.setClass(context, MyEspialA.class);
                    break;
                case 2:
                    // 首页---详情
                    i.putExtra("id", cId);
                    i.setClass(context, DetailCarActivity.class);
                    break;
                case 3:
                    // 首页---优惠券
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, CouponsANew.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 4:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 5:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.putExtra("isCheDong", true);
                        i.setClass(context, DetailsOrderActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 6:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("fromWhere", 1);
                        i.putExtra("isFailure", true);
                        i.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 7:
                    // 车东身份验证
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, IdentityActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 8:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("rentId", cId);
                        i.setClass(context, MineCarActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 9:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("rentId", cId);
                        i.setClass(context, MineCarActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 10:
                    // 首页---我的、钱包
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, FinanceActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 11:
                    // Type 11 again skips the login check.
                    i.setClass(context, NewRegActivity.class);
                    break;
                case 12:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 13:
                    if (BJApplication.getMYIntance().isLogin) {
                        // Types 13 to 15 match the toResgest cases, including the isCheDong values
                        // true, false and true.
                        i.putExtra("orderId", cId + "");
                        i.putExtra("isCheDong", true);
                        i.setClass(context, RentChengMangerActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 14:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId + "");
                        i.putExtra("isCheDong", false);
                        i.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 15:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId + "");
                        i.putExtra("isCheDong", true);
                        i.setClass(context, ReservationCostClearActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 16:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, CompetitionA.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 17:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, RentalPriceActivity.class);
                        // Types 17 and 18 again use the lowercase "rentid" key.
                        i.putExtra("rentid", cId);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 18:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, RentalSetActivity.class);
                        i.putExtra("rentid", cId);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 19:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.setClass(context, QiangdanTimedesActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 20:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("fromWhere", 1);
                        i.putExtra("isFailure", true);
                        i.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 21:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.putExtra("isCheDong", false);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 22:
                    // 首页---我的订单---生成订单页面
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("tradeId", cId);
                        // The same cid again fills both tradeId and carId.
                        i.putExtra("carId", cId);
                        i.setClass(context, OrderSubmitDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 23:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 24:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.putExtra("isCheDong", true);
                        i.setClass(context, OwnerConfirmShortRentActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 25:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 26:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 27:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 28:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("fromWhere", 1);
                        i.putExtra("isFailure", true);
                        i.setClass(context, AddAuthenticationActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 29:
                    // 我的消息
                    i.setClass(context, MessageNear.class);
                    if (!BJApplication.getMYIntance().isLogin) {
                        BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                    }
                    break;
                case 30:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.setClass(context, OrderDetailDayRentedActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                case 31:
                    if (BJApplication.getMYIntance().isLogin) {
                        i.putExtra("orderId", cId);
                        i.putExtra("isCheDong", true);
                        i.setClass(context, OwnerConfirmShortRentActivity.class);
                    } else {
                        i.setClass(context, LoginActivity.class);
                    }
                    break;
                default:
                    // Reached by type 0, unmatched numbers, and 32 and 33. MainActivity is set
                    // only when containByActivity returns false.
                    if (!ActivityManager.containByActivity(MainActivity.class.getName())) {// 判断主界面没被回收
                        i.setClass(context, MainActivity.class);
                    }
                    break;
            }
            // Incremented before use, so ids start at 1. A fresh request code keeps each
            // PendingIntent distinct, so a later push does not replace the target or extras behind
            // an earlier, still visible notification.
            NotificationId++;
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Each notification uses its
            // own id as the request code.
            PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationId, i, PendingIntent.FLAG_ONE_SHOT);
            // The same PendingIntent is attached here directly and again through
            // setLatestEventInfo.
            notification.contentIntent = contentIntent;// 点击后触发
            // setLatestEventInfo also supplies the title and message as the notification's
            // standard text.
            notification.setLatestEventInfo(context, title, message, contentIntent);// 通知
            // Posting under the counter value makes each custom message its own shade entry
            // instead of replacing the previous one, as long as the counter does not repeat.
            mNotificationManager.notify(NotificationId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * Reads R.string.app_name from the context's resources. It is used only as the fallback
     * notification title.
     */
    private String getappName(Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        return appName;
    }
}

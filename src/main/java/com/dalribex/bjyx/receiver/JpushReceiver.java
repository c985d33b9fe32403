/*
 * Turns JPush broadcasts into app screens. onReceive reads the action of each incoming intent;
 * custom messages go to processCustomMessage, which builds and posts a notification, and taps on
 * SDK notifications go to toResgest, which starts an activity at once. Both routers read the same
 * JSON extra: a "msgtype" code picks the target screen and an optional "cid" is passed as an id
 * extra. Most codes check the login flag first and send a logged-out user to quick login instead.
 * A static counter gives each posted notification its own id and request code.
 */
package com.dalribex.bjyx.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.illegal.IllegalAreaActivity;
import com.dalribex.bjyx.activity.common.order.OrderDetailDayRentedActivity;
import com.dalribex.bjyx.activity.common.order.OrderSubmitDayRentedActivity;
import com.dalribex.bjyx.activity.common.publish.CouponsNewActivity;
import com.dalribex.bjyx.activity.common.publish.IdentityActivity;
import com.dalribex.bjyx.activity.common.publish.RentalPriceActivity;
import com.dalribex.bjyx.activity.common.publish.RentalSetActivity;
import com.dalribex.bjyx.activity.login.NewRegActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.renterday.QiangdanTimedesActivity;
import com.dalribex.bjyx.activity.user.FinanceActivity;
import com.dalribex.bjyx.activity.user.my.AddAuthenticationActivity;
import com.dalribex.bjyx.activity.user.my.CompetitionActivity;
import com.dalribex.bjyx.activity.user.my.DetailsOrderActivity;
import com.dalribex.bjyx.activity.user.my.MessageNearActivity;
import com.dalribex.bjyx.activity.user.my.MyEspialActivity;
import com.dalribex.bjyx.activity.user.my.OwnerConfirmShortRentActivity;
import com.dalribex.bjyx.activity.user.my.RentChengMangerActivity;
import com.dalribex.bjyx.activity.user.my.ReservationCostClearActivity;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.sdk.route.RouteManager;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.usercenter.QuickLoginActivity;

import org.json.JSONObject;

/**
 * The API-16 target annotation only changes lint checking; the code still branches on
 * Build.VERSION at runtime where the notification background depends on the platform.
 */
@TargetApi(16)
public class JpushReceiver extends BroadcastReceiver {
	/**
	 * Every log line in this receiver uses this tag, so filtering on it shows the whole push flow.
	 */
	private static final String TAG = "JPush";
	/**
	 * Static, so the count is shared by all instances in the process and starts again from 0 when
	 * the process restarts. The first posted notification gets id 1, the next 2, and so on.
	 */
	private static int NotificationId = 0;
	private boolean flg = true;
	/**
	 * onReceive overwrites this field and the next on every broadcast, so they only ever hold the
	 * latest context and intent.
	 */
	private Context context_;
	private Intent Intent_;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without extras is dropped before any action is checked, even one such as
		// CONNECTION that carries only a boolean extra.
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;
		context_ = context;
		Intent_ = intent;
		// The action string alone picks the branch. Each branch has its own empty catch, so a
		// malformed payload is never thrown back to the broadcast framework.
		if ("cn.jpush.android.intent.REGISTRATION".equals(Intent_.getAction())) {
			try {
				// The registration id is only logged; nothing here stores it or sends it on.
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				LogUtil.d(TAG, "[JpushReceiver] 接收Registration Id : " + regId);
			} catch (Exception e) {
            }
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(Intent_.getAction())) {
			try {
				LogUtil.d(TAG, "[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				// A custom message is never shown by the push SDK itself, so this call is what
				// turns it into a visible notification.
				processCustomMessage(context_, bundle);
			} catch (Exception e) {
            }
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(Intent_.getAction())) {
			try {
				LogUtil.d(TAG, "[JpushReceiver] 接收到推送下来的通知");
				// The SDK's notification id is read for the log only; this branch takes no other
				// action.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				LogUtil.d(TAG, "[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} catch (Exception e) {
            }
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(Intent_.getAction())) {
			try {
				LogUtil.d(TAG, "[JpushReceiver] 用户点击打开了通知");
				// A tap on a notification the SDK displayed is routed straight to a screen here.
				// Taps on notifications built by processCustomMessage go through their own
				// PendingIntent and do not reach this branch.
				toResgest(bundle, context_);
			} catch (Exception e) {
            }
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(Intent_.getAction())) {
			try {
				LogUtil.d(TAG, "[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} catch (Exception e) {
            }
		} else if ("cn.jpush.android.intent.CONNECTION".equals(Intent_.getAction())) {
			try {
				// If the extra is missing, the state is logged as false (disconnected).
				boolean connected = Intent_.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				LogUtil.e(TAG, "[JpushReceiver]" + Intent_.getAction() + " connected state change to " + connected);
			} catch (Exception e) {
            }
		} else {
			// Unknown actions are only logged, so this receiver can listen for more actions
			// without breaking.
			LogUtil.d(TAG, "[JpushReceiver] Unhandled intent - " + Intent_.getAction());
		}
	}

	// 打开自定义的Activity
	private void toResgest(Bundle bundle, Context context) {
		// The whole routing sits inside one try. Invalid JSON in the extra throws from the
		// JSONObject constructor, so the catch is reached and no screen opens at all.
		try {
			// The fallback code is "0", which matches no case and ends in the default branch, the
			// main screen.
			String resgts = "0";
			String t1 = bundle.getString("cn.jpush.android.EXTRA");
			// An empty object is kept when the extra is missing, so the later has("cid") check is
			// false and cId stays "" rather than failing on null.
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(t1)) {
				json = new JSONObject(t1);
				if (json.has("msgtype")) {
					resgts = json.getString("msgtype");
				}
			}
			// This covers a payload whose "msgtype" is present but empty, which would otherwise
			// reach the parser as "". For example, {"msgtype":""} is treated like {} and opens the
			// main screen.
			if (StringUtil.isEmpty(resgts)) {
				resgts = "0";
			}
			String cId = "";
			// Every case that passes an id uses this one value, so the sender must put the order,
			// car or rent id in "cid" whatever the msgtype.
			if (json.has("cid")) {
				cId = json.getString("cid");
			}
			Intent intent = new Intent();
			// NEW_TASK is needed because the context is a receiver, not an activity. CLEAR_TOP
			// closes any screens above an existing copy of the target.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Each code maps to one screen. Several codes share a target, for example 4, 12, 23,
			// 25, 26, 27 and 30 all open the rented-order detail with "orderId".
			switch (SystemUtils.parseInt(resgts)) {
			case 1:
				intent.setClass(context, MyEspialActivity.class);
				break;
			case 2:
				intent.putExtra("id", cId);
				intent.setClass(context, DetailCarActivity.class);
				break;
			case 3:
				// The login-gated cases all follow this shape: with the flag set, the intent gets
				// a class and extras; without it, the router opens login and the intent stays
				// without a class.
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, CouponsNewActivity.class);
				} else {
					// Login is opened through the router by path, not through this intent, so it
					// starts even though the later startActivity call fails.
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 5:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.putExtra("isCheDong", true);
					intent.setClass(context, DetailsOrderActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 4:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 6:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("fromWhere", 1);
					intent.putExtra("isFailure", true);
					intent.setClass(context, AddAuthenticationActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 7:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, IdentityActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 8:
				if (BJApplication.getShareData().isLogin) {
					// MineCarActivity reads the id under "rentId" with a capital I, while the
					// rental price and set screens below use "rentid". A renamed key must match
					// the reading screen.
					intent.putExtra("rentId", cId);
					intent.setClass(context, MineCarActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 9:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("rentId", cId);
					intent.setClass(context, MineCarActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 10:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, FinanceActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 11:
				intent.setClass(context, NewRegActivity.class);
				break;
			case 12:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 13:
				if (BJApplication.getShareData().isLogin) {
					// Appending "" leaves the String cId unchanged; the extra is still the raw
					// "cid" value.
					intent.putExtra("orderId", cId + "");
					intent.putExtra("isCheDong", true);
					intent.setClass(context, RentChengMangerActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 14:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId + "");
					intent.putExtra("isCheDong", false);
					intent.setClass(context, ReservationCostClearActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 15:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId + "");
					intent.putExtra("isCheDong", true);
					intent.setClass(context, ReservationCostClearActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 16:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, CompetitionActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 17:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, RentalPriceActivity.class);
					// Here the extra is added after setClass; the order of these two calls has no
					// effect on the started intent.
					intent.putExtra("rentid", cId);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 18:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, RentalSetActivity.class);
					intent.putExtra("rentid", cId);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 19: 
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, QiangdanTimedesActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 20://车辆认证失败
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("fromWhere", 1);
					intent.putExtra("isFailure", true);
					intent.setClass(context, AddAuthenticationActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 21:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.putExtra("isCheDong", false);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 22:
				if (BJApplication.getShareData().isLogin) {
					// The single "cid" value fills both the trade and the car extra.
					intent.putExtra("tradeId", cId);
					intent.putExtra("carId", cId);
					intent.setClass(context, OrderSubmitDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 23:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 24:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.putExtra("isCheDong", true);
					intent.setClass(context, OwnerConfirmShortRentActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 25:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 26:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 27:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 28:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("fromWhere", 1);
					intent.putExtra("isFailure", true);
					intent.setClass(context, AddAuthenticationActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 29:
				// Code 29 has no login gate: the message screen opens either way, and only a
				// logged-out user has the "isRed1" preference cleared first.
				intent.setClass(context, MessageNearActivity.class);
				if (!BJApplication.getShareData().isLogin) {
					BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
				}
				break;
			case 30:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 31:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.putExtra("isCheDong", true);
					intent.setClass(context, OwnerConfirmShortRentActivity.class);
				} else {
					RouteManager.Builder.create().path("/2/QuickLoginActivity").build(context).navigation();
				}
				break;
			case 32: 
			case 33: 
			case 99:
				break;
			case 35:
				intent.setClass(context, IllegalAreaActivity.class);
				break;
			default:
				// Default opens MainActivity, or brings it forward when ActivityManager already lists it.
				if (!ActivityManager.containByActivity(MainActivity.class.getName())) {
					intent.setClass(context, MainActivity.class);
				} else {
					intent.setClass(context, MainActivity.class);
					// setFlags replaces the earlier flags rather than adding to them, so CLEAR_TOP
					// is dropped and an existing MainActivity is moved to the front without
					// closing the screens above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				}
				break;
			}
			// For codes 32, 33 and 99, and for any login-gated code while logged out, the intent
			// has no target class.
			// startActivity then throws, and the empty catch absorbs it, so only the login route
			// (if any) opens.
			context.startActivity(intent);
		} catch (Exception e) {
        }
	}

	// show a notification for a custom message
	private void processCustomMessage(Context context, Bundle bundle) {
		// Message and title come from the SDK's extras; a null message still builds a notification
		// with empty text.
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String title = bundle.getString("cn.jpush.android.TITLE");
		// When HttpUntil.isEmpty reports the title empty, the app's own name from resources is
		// shown instead, so the notification always has a heading.
		if (HttpUntil.isEmpty(title)) {
			title = this.getappName(context);
		}
		String com = bundle.getString("cn.jpush.android.EXTRA");
		// Same parsing as toResgest: any exception here, including invalid JSON in the extra or a
		// failure while posting, means no notification is shown.
		try {
			String resgts = "0";
			JSONObject json = new JSONObject();
			if (!TextUtils.isEmpty(com)) {
				json = new JSONObject(com);
				if (json.has("msgtype")) {
					resgts = json.getString("msgtype");
				}
			}
			if (StringUtil.isEmpty(resgts)) {
				resgts = "0";
			}
			String cId = "";
			if (json.has("cid")) {
				cId = json.getString("cid");
			}
			Intent intent = new Intent();
			// These flags apply when the tap fires later; the default branch below replaces them
			// in the same way toResgest does.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The target is chosen when the message arrives, not when it is tapped. If the user
			// logs in or out in between, the tap still opens the screen picked at arrival.
			switch (SystemUtils.parseInt(resgts)) {
			case 1:
				intent.setClass(context, MyEspialActivity.class);
				break;
			case 2:
			// Codes 2 and 3 share the coupon branch in this router; the tap router sends code 2 to
			// car details instead.
			case 3:
				// A logged-out user gets the login screen when the notification is tapped.
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, CouponsNewActivity.class);
				} else {
					// Login is set as the intent's own target, not opened through the router,
					// because nothing may open until the user taps; the PendingIntent below
					// carries it.
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 5:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.putExtra("isCheDong", true);
					intent.setClass(context, DetailsOrderActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 4:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 6:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("fromWhere", 1);
					intent.putExtra("isFailure", true);
					intent.setClass(context, AddAuthenticationActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 7:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, IdentityActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 8:
				if (BJApplication.getShareData().isLogin) {
					// As in toResgest, MineCarActivity gets the id under "rentId", unlike the
					// "rentid" used for codes 17 and 18.
					intent.putExtra("rentId", cId);
					intent.setClass(context, MineCarActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 9:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("rentId", cId);
					intent.setClass(context, MineCarActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 10:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, FinanceActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 11:
				intent.setClass(context, NewRegActivity.class);
				break;
			case 12:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 13:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId + "");
					intent.putExtra("isCheDong", true);
					intent.setClass(context, RentChengMangerActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 14:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId + "");
					intent.putExtra("isCheDong", false);
					intent.setClass(context, ReservationCostClearActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 15:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId + "");
					intent.putExtra("isCheDong", true);
					intent.setClass(context, ReservationCostClearActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 16:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, CompetitionActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 17:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, RentalPriceActivity.class);
					intent.putExtra("rentid", cId);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 18:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, RentalSetActivity.class);
					intent.putExtra("rentid", cId);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 19:
				if (BJApplication.getShareData().isLogin) {
					intent.setClass(context, QiangdanTimedesActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 20:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("fromWhere", 1);
					intent.putExtra("isFailure", true);
					intent.setClass(context, AddAuthenticationActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 21:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.putExtra("isCheDong", false);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 22:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("tradeId", cId);
					intent.putExtra("carId", cId);
					intent.setClass(context, OrderSubmitDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 23:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 24:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.putExtra("isCheDong", true);
					intent.setClass(context, OwnerConfirmShortRentActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 25:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 26:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 27:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 28:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("fromWhere", 1);
					intent.putExtra("isFailure", true);
					intent.setClass(context, AddAuthenticationActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			case 29:
				// As in toResgest, code 29 is not gated; a logged-out user only has the "isRed1"
				// preference cleared before the screen is chosen.
				intent.setClass(context, MessageNearActivity.class);
				if (!BJApplication.getShareData().isLogin) {
					BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
				}
				break;
			case 30:
				if (BJApplication.getShareData().isLogin) {
					intent.putExtra("orderId", cId);
					intent.setClass(context, OrderDetailDayRentedActivity.class);
				} else {
					intent.setClass(context, QuickLoginActivity.class);
				}
				break;
			// Code 34 is handled only in this router. The tap router has no case for it, so there
			// it falls to the main screen.
			case 34://车辆详情
				intent.putExtra("id", cId);
				intent.setClass(context, DetailCarActivity.class);
				break;
			case 35:
				intent.setClass(context, IllegalAreaActivity.class);
				break;
			// Codes 31, 32, 33 and 99 have no case here, so unlike in toResgest they post a
			// notification that opens the main screen.
			default:
				if (!ActivityManager.containByActivity(MainActivity.class.getName())) {
					intent.setClass(context, MainActivity.class);
				} else {
					intent.setClass(context, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				}
				break;
			}
			// The counter is raised before use, so the notification id and the PendingIntent
			// request code are the same new value. A later message then never replaces an earlier
			// notification or its pending target.
			NotificationId++;
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = message;
			long when = System.currentTimeMillis();
			// The notification is built by setting fields directly; auto-cancel removes it from
			// the shade once it is tapped.
			Notification notification = new Notification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.icon = icon;
			notification.tickerText = tickerText;
			notification.when = when;
			// Both preferences default to 1 when never stored, so sound and vibration are on for a
			// fresh install. Sound is set with plain assignment first, so vibration must use |= to
			// keep it.
			if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_SOUND", 1) == 1) {
				notification.defaults = Notification.DEFAULT_SOUND;
			}
			if (BJApplication.getPerferenceUtil().getPerInt("DEFAULT_VIBRATE", 1) == 1) {
				// With sound off and vibration on, defaults holds only DEFAULT_VIBRATE; with both
				// off it stays 0 and the notification is silent.
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			String packageName = context.getPackageName();
			// The custom layout replaces the platform's standard view, so the title and message
			// show only through the text views set here.
			RemoteViews contentView = new RemoteViews(packageName, R.layout.push_remoteview);
			contentView.setTextViewText(R.id.push_text, title);
			// The time view is hidden, so the "when" value is used for ordering and not shown in
			// this layout.
			contentView.setViewVisibility(R.id.push_time, View.GONE);
			contentView.setTextViewText(R.id.push_content, message);
			// On KitKat and later the row background is fully transparent so the system shade
			// shows through. Older versions get a fixed opaque colour.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				contentView.setInt(R.id.rl_layout, "setBackgroundColor", Color.parseColor("#00000000"));
			} else {
				contentView.setInt(R.id.rl_layout, "setBackgroundColor", Color.parseColor("#484d49"));
			}
			notification.contentView = contentView;
			// FLAG_ONE_SHOT lets the PendingIntent fire once. Because the request code is the new
			// counter value, each notification gets its own PendingIntent with its own extras
			// rather than sharing one.
			PendingIntent contentIntent = PendingIntent.getActivity(context, NotificationId, intent, PendingIntent.FLAG_ONE_SHOT);
			notification.contentIntent = contentIntent;
			// Posting under the counter value, the same id used for the PendingIntent, keeps every
			// message as a separate entry in the shade.
			mNotificationManager.notify(NotificationId, notification);
		} catch (Exception e) {
        }
	}

	private String getappName(Context context) {
		// Used as the title fallback by processCustomMessage; it reads the app name string
		// resource from the given context.
		String appName = context.getResources().getString(R.string.app_name);
		return appName;
	}

}

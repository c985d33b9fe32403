/*
 * Shows a full-screen share popup for a trip or car model, after first fetching the share text,
 * link, title and image from the server's Share/GetCouponInfo endpoint. getUrlAddress is the entry
 * point: on status 1 it fills msg, address, title and imgUrl and calls showShare, which builds the
 * platform grid and shows the popup anchored to viewDropDown. Tapping a grid item hands that
 * fetched content to ShareUtil, or to SinaShareActivity for Weibo, and this class is the ShareSDK
 * listener for the ShareUtil shares. A completed share triggers a Share/CouponInfoCallback
 * request, and each outcome is reported through the optional onShareComplete listener.
 */
package com.dalribex.bjyx.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.ab.util.AbStrUtil;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.ShareCouponInfoUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行程分享工具类
 */

public class ShareTripUtil extends PopupWindow implements PlatformActionListener, AdapterView.OnItemClickListener {

    private View shareView;
    private LinearLayout baseView;
    private Context mContext;

    private SimpleAdapter mAdapter;
    private GridView mGridView = null;
    /**
     * Icons and labels are parallel arrays: index i of each describes the same platform, and i
     * becomes the platform id that onItemClick switches on, so both arrays must keep the same
     * length and order.
     */
    private int[] image = new int[]{R.drawable.pengyouquan_small, R.drawable.weixinhaoyou_small, R.drawable.qqkongjian_small, R.drawable.qqhaoyou_small, R.drawable.weibo_small, R.drawable.sms_small};
    private String[] shareStrings = new String[]{"朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "短信"};
    /**
     * Rebuilt on every showShare call; each entry holds the icon, label and original platform id
     * for one grid cell.
     */
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Set in showShare from whether the WeChat package is installed; when false, the two WeChat
     * cells are dropped from the grid.
     */
    private boolean existWeiXin = false; // 是否安装了微信
    private String orderId = "";
    /**
     * The constructor without a car model id leaves this as the empty string, so both requests
     * then send an empty carModelId.
     */
    private String car_model_id = "";
    private ShareUtil shareUtil;
    private ActivityDialog loadingDialog;
    private String infoString = "";
    /**
     * Passed to ShareUtil.SetData and to SinaShareActivity, where it decides whether msg is
     * included in the shared text.
     */
    private boolean isDetailA; //是否是从行程明细界面跳转过来
    private int shareType = 0;
    private int shareFromPage = 0;
    private int shareAwards = 0; //分享送奖励金
    private String requestUrl;
    /**
     * These four values come from the server's detail object in getUrlAddress and stay empty until
     * a status-1 reply arrives.
     */
    private String msg = "";
    private String address = "";
    private String title = "";
    private String imgUrl = "";
    private int status = 0;
    /**
     * Holds the platform id from the clicked cell, not the grid position, so it still matches the
     * switch in onItemClick when WeChat cells were removed.
     */
    private int platId;
    /**
     * Optional; every call site checks it for null, and every call here passes 1 as the first
     * argument.
     */
    private ShareCouponInfoUtil.OnShareComplete onShareComplete;
    private int shareStatus;
    /**
     * Anchor view for showAsDropDown in showShare.
     */
    private View viewDropDown;
    private int share_channel = 0;
    private PopupWindow mPopupWindow;


    /**
     * Leaves mContext, shareView and the grid unset, so only the two longer constructors prepare
     * the popup that getUrlAddress needs.
     */
    public ShareTripUtil(Context context) {
        super(context);
    }

    /**
     * 用户车模型界面分享(带车模型id)
     *
     * @param context
     * @param isDetailA
     * @param orderId
     * @param car_model_id
     * @param view
     * @param shareType
     * @param shareFromPage
     * @param shareAwards
     * @param share_channel
     */
    public ShareTripUtil(Context context, boolean isDetailA, String orderId, String car_model_id, View view, int shareType, int shareFromPage, int shareAwards, int share_channel) {
        super(context);
        // mContext must be set before initView, which uses it to inflate the layout and build the
        // loading dialog; it must also be an Activity, as the response handler and onItemClick
        // cast it.
        mContext = context;
        this.isDetailA = isDetailA;
        this.orderId = orderId;
        this.car_model_id = car_model_id;
        this.viewDropDown = view;
        this.shareType = shareType;
        this.shareFromPage = shareFromPage;
        this.shareAwards = shareAwards;
        this.share_channel = share_channel;
        // initView creates shareView, so it has to run before setContentView.
        initView();
        this.setContentView(shareView);
        this.setWidth(LayoutParams.MATCH_PARENT); // 设置弹出窗体的宽
        this.setHeight(LayoutParams.MATCH_PARENT); // 设置弹出窗体的高
        this.setFocusable(true);
        // Together with the focus setting and the background below, lets the full-screen popup
        // take touches and be dismissed from outside.
        this.setOutsideTouchable(true);
        this.update();
        // 背景变暗
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
        // The semi-transparent colour fills the whole MATCH_PARENT window, which gives the dimmed
        // backdrop behind the grid.
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.c_anim_move_bt);
        this.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 软键盘弹出时调整窗口大小
    }

    /**
     * 分享行程明细界面（带订单id）
     *
     * @param context
     * @param isDetailA
     * @param orderId
     * @param view
     * @param shareType
     * @param shareFromPage
     * @param shareAwards
     * @param share_channel
     */
    public ShareTripUtil(Context context, boolean isDetailA, String orderId, View view, int shareType, int shareFromPage, int shareAwards, int share_channel) {
        // Same setup as the car-model constructor, except car_model_id keeps its empty default.
        super(context);
        mContext = context;
        this.isDetailA = isDetailA;
        this.orderId = orderId;
        this.viewDropDown = view;
        this.shareType = shareType;
        this.shareFromPage = shareFromPage;
        this.shareAwards = shareAwards;
        this.share_channel = share_channel;
        initView();
        this.setContentView(shareView);
        this.setWidth(LayoutParams.MATCH_PARENT); // 设置弹出窗体的宽
        this.setHeight(LayoutParams.MATCH_PARENT); // 设置弹出窗体的高
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 背景变暗
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.c_anim_move_bt);
        this.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 软键盘弹出时调整窗口大小

    }


    /**
     * Builds the views only; the grid gets its adapter later in showShare, once the server has
     * supplied the share content.
     */
    private void initView() {
        shareUtil = new ShareUtil(mContext);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One dialog is created here and reused for both the GetCouponInfo and the
        // CouponInfoCallback requests.
        loadingDialog = Loading.transparentLoadingDialog(mContext);
        shareView = inflater.inflate(R.layout.pop_share, null);
        mGridView = (GridView) shareView.findViewById(R.id.share_gridView);
        // A colour of 0 is fully transparent, so a tapped cell shows no highlight.
        mGridView.setSelector(new ColorDrawable(0));//去除点击gridview或者listview的item之后其背景变为桔色的问题
        mGridView.setOnItemClickListener(this);
        baseView = (LinearLayout) shareView.findViewById(R.id.baseView);
        // baseView is the backdrop layout; a tap on it closes the popup without sharing.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closePopupWindow();
            }
        });
    }


    /**
     * 通过网络获取连接地址
     */
    public void getUrlAddress() {
        // Public entry point: the popup is only shown from the success path of this request, never
        // directly.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        params.put("carModelId", car_model_id);
        params.put("shareType", shareType);
        params.put("shareFromPage", shareFromPage);
        params.put("shareAwards", shareAwards);
        requestUrl = Constants.INTER + "Share/GetCouponInfo?";
        // The query is signed by ParamsUtil before sending, and the returned request is handed to
        // the loading dialog.
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().get(mContext, requestUrl, ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String t) {
                loadingDialog.dismiss();
                // The reply is parsed only when ParamsUtil.isLoginByOtherActivity returns false
                // for it.
                if (!ParamsUtil.isLoginByOtherActivity(t, (Activity) mContext)) {
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(t);
                        // getInt throws if status is missing, which lands in the catch block and
                        // leaves the popup hidden.
                        status = json.getInt("status");
                        if (status == 1) {
                            JSONObject detailJSON = json.getJSONObject("detail");
                            // optString yields an empty string for a missing key, so a reply
                            // without share_link leaves address empty and onItemClick then refuses
                            // every share.
                            msg = detailJSON.optString("content");
                            address = detailJSON.optString("share_link");
                            title = detailJSON.optString("title");
                            imgUrl = detailJSON.optString("car_url");
                            shareStatus = detailJSON.optInt("share_status");
                            // Only a status of 1 shows the popup; any other status shows the
                            // server's info text instead.
                            showShare();
                        } else {
                            ToastUtil.showBottomtoast(mContext, json.optString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.showBottomtoast(mContext, "宝亲!您的网络不给力哦");
                loadingDialog.dismiss();
            }
        }));

    }


    private void showShare() {
        // Checked on each call, so installing or removing WeChat between calls changes which cells
        // appear.
        existWeiXin = SystemUtil.checkApkExist("com.tencent.mm", mContext);
        int lengh = shareStrings.length;
        mData.clear();
        // The stored id is the index i, kept separately from the list position because entries may
        // be removed below.
        for (int i = 0; i < lengh; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", image[i]);
            map.put("text", shareStrings[i]);
            map.put("id", i);
            mData.add(map);
        }
        // Both WeChat entries sit at indices 0 and 1, so removing index 0 twice drops them; for
        // example, without WeChat the first cell is QQ Zone with id 2.
        if (!existWeiXin && mData.size() != 0) {
            mData.remove(0);
            mData.remove(0);
        }
        // Maps each entry's image and text keys onto the item layout's image and text views.
        mAdapter = new SimpleAdapter(mContext, mData, R.layout.share_grid_item, new String[]{"image", "text"}, new int[]{R.id.ItemImage, R.id.ItemText});
        mGridView.setAdapter(mAdapter);
        // The popup appears only after the adapter is set, so the grid never shows stale or empty
        // data.
        showAsDropDown(viewDropDown);
    }

    /**
     * 关闭popupWindow
     */
    private void closePopupWindow() {
        // The isShowing check makes repeated closes, such as from the backdrop and from
        // onItemClick, harmless.
        if (this.isShowing()) {
            this.dismiss();
        }
    }


    /**
     * 分享成功回调
     */
    private void shareCallBack() {
        // Reports a finished share to the server; it sends the same fields as getUrlAddress plus
        // share_channel.
        loadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        params.put("carModelId", car_model_id);
        params.put("shareType", shareType);
        params.put("shareFromPage", shareFromPage);
        params.put("shareAwards", shareAwards);
        params.put("share_channel", share_channel);
        String url = Constants.INTER + "Share/CouponInfoCallback?";
        // The parameters are signed with the get method name even though the request below is sent
        // as a POST.
        params = ParamsUtil.getSignParams("get", params);
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor().post(mContext, url, params, new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String t) {
                 loadingDialog.dismiss();
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(t);
                    // getString throws when info is absent, so such a reply reaches the catch
                    // block and the listener is not called.
                    infoString = json.getString("info");
                    // The popup is closed before the listener is told, so the listener sees the
                    // popup already gone.
                    closePopupWindow();
                    if (onShareComplete != null) {
                        onShareComplete.onShareCompleted(1, infoString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                loadingDialog.dismiss();
                // On network failure the listener receives the HTTP library's error text instead
                // of a server message.
                if (onShareComplete != null) {
                    onShareComplete.onShareCompleted(1, strMsg);
                }
            }
        }));
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(1, "用户取消分享");
        }
    }

    /**
     * Runs shareCallBack on the activity's UI thread because it shows the loading dialog; mContext
     * must be an Activity for the cast.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // The server is told of the share; its answer goes on to onShareComplete.
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareCallBack();
            }
        });
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(1, "分享失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // An empty address means getUrlAddress never got a usable link, so nothing is shared;
        // otherwise the fromShare preference is set to true before sharing.
        if (!AbStrUtil.isEmpty(address)) {
            BJApplication.getPerferenceUtil().putPerBoolean("fromShare", true);
        } else {
            ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
            return;
        }
        // Reads the stored id rather than using arg2, so without WeChat a tap on position 1 gives
        // id 3, QQ friends.
        platId = (Integer) mData.get(arg2).get("id");
        // SetData must run before share, because ShareUtil.share sends whatever parameters SetData
        // last built.
        shareUtil.SetData(isDetailA, platId, msg, address, title, imgUrl);
        // The popup closes before the platform's own share screen opens.
        closePopupWindow();
        switch (platId) {
            case 0:
                // 朋友圈
                shareUtil.share("WechatMoments", this);
                break;
            case 1:
                // 微信好友
                shareUtil.share("Wechat", this);
                break;
            case 2:
                // qq空间
                shareUtil.share(QZone.NAME, this);
                break;
            case 3:
                // qq好友
                shareUtil.share(QQ.NAME, this);
                break;
            case 4:
                // 新浪微博
                Intent intent = new Intent(mContext, SinaShareActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("isDetailA", isDetailA);
                intent.putExtra("address", address);
                intent.putExtra("title", title);
                intent.putExtra("imgUrl", imgUrl);
                ((Activity)mContext).startActivity(intent);
                break;
            case 5:
                // 短信
                shareUtil.share(ShortMessage.NAME, this);
                break;
            default:
                break;
        }

    }

    /**
     * Can be set at any time before a share finishes, since each callback reads the field when it
     * fires.
     */
    public void setOnShareComplete(ShareCouponInfoUtil.OnShareComplete onShareComplete) {
        this.onShareComplete = onShareComplete;
    }

}

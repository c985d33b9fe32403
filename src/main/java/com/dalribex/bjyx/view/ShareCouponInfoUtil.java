package com.dalribex.bjyx.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.share.ShareUtil;
import com.dalribex.bjyx.share.SinaShareActivity;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.util.SystemUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享得优惠券：getData向服务器取分享内容，成功后弹出分享平台选择，交给ShareUtil分享；
 * 分享完成（或从分享应用回到页面时doCallBack）后通知服务器发放奖励，结果回调OnShareComplete
 * （type 1 表示服务器已记录分享，info为服务器的提示）
 */
public class ShareCouponInfoUtil extends PopupWindow implements PlatformActionListener, AdapterView.OnItemClickListener {
    private int[] image = new int[]{R.drawable.pengyouquan_small, R.drawable.weixinhaoyou_small, R.drawable.qqkongjian_small, R.drawable.qqhaoyou_small, R.drawable.weibo_small, R.drawable.sms_small};
    private String[] shareStrings = new String[]{"朋友圈", "微信好友", "QQ空间", "QQ好友", "新浪微博", "短信"};
    private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

    protected Activity mContext;
    /** 取分享内容、分享后回调的地址 */
    protected String infoUrl = Constants.INTER + "Share/GetCouponInfo?";
    protected String callbackUrl = Constants.INTER + "Share/CouponInfoCallback?";
    private boolean isDetailA;
    private String orderId;
    private View viewDropDown;
    private int shareType;
    private int shareFromPage;
    private int shareAwards;
    private PopupWindow popActivity;

    private GridView mGridView;
    private ShareUtil shareUtil;
    private ActivityDialog loadingDialog;
    private String msg = "";
    private String address = "";
    private String title = "";
    private String imgUrl = "";
    /** 已发起分享、还未通知服务器 */
    private boolean sharePending = false;
    private OnShareComplete onShareComplete;

    public interface OnShareComplete {
        void onShareCompleted(int type, String info);
    }

    /**
     * @param isDetailA     是否来自详情页（决定分享文案的拼法）
     * @param orderId       订单id，没有为""
     * @param view          弹出框显示在此view下方
     * @param shareType     分享类型
     * @param shareFromPage 分享来源页
     * @param shareAwards   分享奖励类型
     */
    public ShareCouponInfoUtil(Activity context, boolean isDetailA, String orderId, View view, int shareType, int shareFromPage, int shareAwards) {
        this(context, isDetailA, orderId, view, shareType, shareFromPage, shareAwards, null);
    }

    /**
     * @param popActivity 页面上的活动弹出框，弹出分享时关闭它
     */
    public ShareCouponInfoUtil(Activity context, boolean isDetailA, String orderId, View view, int shareType, int shareFromPage, int shareAwards, PopupWindow popActivity) {
        super(context);
        this.mContext = context;
        this.isDetailA = isDetailA;
        this.orderId = orderId;
        this.viewDropDown = view;
        this.shareType = shareType;
        this.shareFromPage = shareFromPage;
        this.shareAwards = shareAwards;
        this.popActivity = popActivity;
        shareUtil = new ShareUtil(context);
        loadingDialog = Loading.transparentLoadingDialog(context);
        View shareView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        mGridView = (GridView) shareView.findViewById(R.id.share_gridView);
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setOnItemClickListener(this);
        shareView.findViewById(R.id.baseView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        setContentView(shareView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1)));
        setAnimationStyle(R.style.c_anim_move_bt);
    }

    public void setOnShareComplete(OnShareComplete onShareComplete) {
        this.onShareComplete = onShareComplete;
    }

    /**
     * 公共参数，子类可追加
     */
    protected RequestParams shareParams() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        params.put("shareType", shareType);
        params.put("shareFromPage", shareFromPage);
        params.put("shareAwards", shareAwards);
        return params;
    }

    /**
     * 取分享内容，成功（status为1）后弹出分享框，否则提示服务器的info
     */
    public void getData() {
        loadingDialog.show();
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager().get(mContext, infoUrl,
                ParamsUtil.getSignParams("get", shareParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadingDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            if (json.optInt("status") == 1) {
                                JSONObject detail = json.getJSONObject("detail");
                                msg = detail.optString("content");
                                address = detail.optString("share_link");
                                title = detail.optString("title");
                                imgUrl = detail.optString("car_url");
                                showShare();
                            } else {
                                ToastUtil.showBottomtoast(mContext, json.optString("info"));
                            }
                        } catch (Exception e) {
                            ToastUtil.showBottomtoast(mContext, "分享失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadingDialog.dismiss();
                        ToastUtil.showBottomtoast(mContext, "您的网络不给力哦");
                    }
                }));
    }

    /**
     * 页面onResume时调用：从分享应用回来且还没通知服务器时，通知服务器
     */
    public void doCallBack() {
        if (sharePending) {
            shareCallBack();
        }
    }

    private void showShare() {
        if (popActivity != null && popActivity.isShowing()) {
            popActivity.dismiss();
        }
        // 没装微信时去掉朋友圈和微信好友，id仍是原下标
        boolean existWeiXin = SystemUtil.checkApkExist("com.tencent.mm", mContext);
        mData.clear();
        for (int i = 0; i < shareStrings.length; i++) {
            if (!existWeiXin && i < 2) {
                continue;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", image[i]);
            map.put("text", shareStrings[i]);
            map.put("id", i);
            mData.add(map);
        }
        mGridView.setAdapter(new SimpleAdapter(mContext, mData, R.layout.share_grid_item, new String[]{"image", "text"}, new int[]{R.id.ItemImage, R.id.ItemText}));
        if (!mContext.isFinishing()) {
            showAsDropDown(viewDropDown);
        }
    }

    private void closePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 通知服务器已分享
     */
    private void shareCallBack() {
        sharePending = false;
        loadingDialog.show();
        loadingDialog.setRequest(AppContext.getInstance().getRequestManager().post(mContext, callbackUrl,
                ParamsUtil.getSignParams("post", shareParams()), new BaseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        loadingDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(content);
                            complete(json.optInt("status") == 1 ? 1 : 0, json.optString("info"));
                        } catch (Exception e) {
                            complete(0, "分享失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadingDialog.dismiss();
                        complete(0, "您的网络不给力哦");
                    }
                }));
    }

    private void complete(int type, String info) {
        if (onShareComplete != null) {
            onShareComplete.onShareCompleted(type, info);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sharePending) {
                    shareCallBack();
                }
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharePending = false;
                complete(0, "用户取消分享");
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharePending = false;
                complete(0, "分享失败");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (address == null || address.length() == 0) {
            ToastUtil.showBottomtoast(mContext, "分享失败，请检查网络");
            return;
        }
        // 微信分享的结果由WXEntryActivity按此标记当作分享处理
        BJApplication.getPerferenceUtil().putPerBoolean("fromShare", true);
        int platId = (Integer) mData.get(position).get("id");
        shareUtil.SetData(isDetailA, platId, msg, address, title, imgUrl);
        closePopupWindow();
        sharePending = true;
        switch (platId) {
            case 0:
                shareUtil.share("WechatMoments", this);
                break;
            case 1:
                shareUtil.share("Wechat", this);
                break;
            case 2:
                shareUtil.share(QZone.NAME, this);
                break;
            case 3:
                shareUtil.share(QQ.NAME, this);
                break;
            case 4:
                Intent intent = new Intent(mContext, SinaShareActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("isDetailA", isDetailA);
                intent.putExtra("address", address);
                intent.putExtra("title", title);
                intent.putExtra("imgUrl", imgUrl);
                mContext.startActivity(intent);
                break;
            case 5:
                shareUtil.share(ShortMessage.NAME, this);
                break;
            default:
                break;
        }
    }
}

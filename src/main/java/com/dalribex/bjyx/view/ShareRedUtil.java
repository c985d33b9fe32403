package com.dalribex.bjyx.view;

import android.app.Activity;
import android.view.View;

import com.dalribex.bjyx.global.Constants;

/**
 * 车东分享红包：取红包分享内容后弹出分享框，分享后通知服务器，流程同ShareCouponInfoUtil
 */
public class ShareRedUtil extends ShareCouponInfoUtil {

    /**
     * @param shareFromPage 分享来源页
     */
    public ShareRedUtil(View view, Activity context, int shareFromPage) {
        super(context, false, "", view, 0, shareFromPage, 0);
        infoUrl = Constants.INTER + "Share/GetRedPacketInfo?";
        callbackUrl = Constants.INTER + "Share/RedPacketCallback?";
    }
}

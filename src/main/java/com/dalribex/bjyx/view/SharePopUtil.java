package com.dalribex.bjyx.view;

import android.app.Activity;
import android.view.View;
import android.volley.RequestParams;

import com.dalribex.bjyx.util.ToastUtil;

/**
 * 分享车辆（车辆详情页右上角）：按车辆id取分享内容后弹出分享框，流程同ShareCouponInfoUtil
 */
public class SharePopUtil extends ShareCouponInfoUtil {
    private String carId;

    public SharePopUtil(Activity context, boolean isDetailA, String carId, View view) {
        super(context, isDetailA, "", view, 1, 13, 0);
        this.carId = carId;
        // 分享的结果提示给用户，同ShareCouponInfoUtil的其它调用者
        setOnShareComplete(new OnShareComplete() {
            @Override
            public void onShareCompleted(int type, String info) {
                ToastUtil.showBottomtoast(context, info);
            }
        });
    }

    @Override
    protected RequestParams shareParams() {
        RequestParams params = super.shareParams();
        params.put("carId", carId);
        return params;
    }

    /**
     * 取分享地址并弹出分享框
     */
    public void getUrlAddress() {
        getData();
    }
}

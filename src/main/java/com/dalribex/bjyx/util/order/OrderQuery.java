/*
 * Checks an order's payment status on the server and reports the result through callbacks.
 * handleEventByOrderState runs an optional pre-request hook. It then sends a signed GET with the
 * current user's uid, login flag and the order number. On success it parses the JSON reply and
 * hands its status field to the listener; on failure it runs the failure hook.
 */
package com.dalribex.bjyx.util.order;

import android.content.Context;
import android.volley.RequestParams;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;

/**
 * 查询订单支付状态
 */
public class OrderQuery {
    /**
     * Receives the status value parsed from the server reply; the caller decides what each value
     * means.
     */
    public interface AfterReqSuccessListener {
        void onAfterReqListener(int orderStatus);
    }

    /**
     * The before-hook runs synchronously on the calling thread before the request is queued. Any
     * of the three callbacks may be null and is then skipped.
     */
    public static void handleEventByOrderState(String preparId, Context ctx, final Runnable beforeReqRunable, final AfterReqSuccessListener afterReqListener,
                                               final Runnable failureRunable) {
        if (beforeReqRunable != null) {
            beforeReqRunable.run();
        }
        RequestParams rp = new RequestParams();
        rp.put("uid", BJApplication.getInstance().mUser.getUid());
        rp.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        rp.put("order_no", preparId);
        String url = Constants.INTER + "WxPay/check?";
        // The parameters are signed for a GET before sending, and the URL already ends with a
        // question mark for the query string.
        AppContext.getInstance().getRequestManager().get(ctx, url, ParamsUtil.getSignParams("get", rp), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                QueryOrderStateModel model = gson.fromJson(content, QueryOrderStateModel.class);
                if (afterReqListener != null) {
                    afterReqListener.onAfterReqListener(model.status);
                }
            }

            @Override
            public void onFailure(Throwable err, String content) {
                LogUtil.i("sxasdsadasd", "error-" + err.toString());
                if (failureRunable != null) {
                    failureRunable.run();
                }
            }
        });

    }

    public class QueryOrderStateModel {
        public String info;
        public int status;
    }
}

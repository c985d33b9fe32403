/*
 * Asks the server for the latest app version and hands it to UpdateManager. updateApk posts a
 * signed request, and the callback parses the JSON reply. When status is "1" it copies the version
 * fields into a string map, adds the caller's flag unchanged and calls UpdateManager.doUpdate. Any
 * other status, or a request failure, shows the server's message as a toast instead.
 */
package com.dalribex.bjyx.util;

import android.content.Context;
import android.volley.RequestParams;

import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateHelper {

    /**
     * 向服务端查询最新版本信息，成功时交给 UpdateManager 处理更新
     *
     * 返回字段：status、update_type、last_version、update_url、update_title、update_desc、info
     */
    public static void updateApk(final Context context, final String flage) {
        RequestParams requestParams = new RequestParams();
        // The only request parameter is type=1, which goes through ParamsUtil.getSignParams with
        // the method name "post" before sending.
        requestParams.put("type",1);

        AppContext.getInstance()
                .getRequestManager()
                .post(context,
                        Constants.INTER + "System/StateChange?",
                        ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {
                                try {
                                    JSONObject object = NBSJSONObjectInstrumentation.init(content);
                                    // JSONObject.getString converts non-string values, so a
                                    // numeric status of 1 also matches "1".
                                    String success = object.getString("status");
                                    if("1".equals(success)){
                                        // getInt and each getString throw if their field is
                                        // missing, and the catch below swallows the exception, so
                                        // a malformed reply ends with no update and no message.
                                        int update_type = object.getInt("update_type");
                                        HashMap<String, String> mHashMap = new HashMap<>();
                                        mHashMap.put("version", object.getString("last_version"));
                                        mHashMap.put("title", object.getString("update_title"));
                                        mHashMap.put("description", object.getString("update_desc"));
                                        mHashMap.put("url", object.getString("update_url"));
                                        // The map holds only strings, so update_type is converted
                                        // by string concatenation.
                                        mHashMap.put("update_type", update_type+"");
                                        mHashMap.put("flag", flage);

                                        new UpdateManager().doUpdate(context, mHashMap);
                                    }else {
                                        ToastUtil.showBottomtoast(context, object.getString("info"));
                                    }

                                } catch (Exception e) {}
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                // If StringUtil.isEmpty rejects content, showBottomtoast returns
                                // early and a failure shows no toast.
                                ToastUtil.showBottomtoast(context, content);

                            }
                        });
    }

}

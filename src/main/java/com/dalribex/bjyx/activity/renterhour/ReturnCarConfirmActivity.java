/*
 * Runs the hourly-rental return-car confirmation screen. doConnect loads a checklist for the order
 * into the list view. Tapping a row toggles its checkbox in the adapter's static isSelected map,
 * and the return button is enabled only when every checked entry is true. The button either sends
 * control command "B" first (when is_install_key is 1) or goes straight to GetCloseRenturnPrompt.
 * That prompt's confirm calls postcar("700"), which on status 1 clears the offline Bluetooth cache
 * and finishes the activity.
 */
package com.dalribex.bjyx.activity.renterhour;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.adapter.ReturnCarConfirmAdapter;
import com.dalribex.bjyx.model.BluetoothOffLineInfo;
import com.dalribex.bjyx.model.ReturnCarConfirmBean;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：小时租还车确认
 */

@NBSInstrumented
public class ReturnCarConfirmActivity extends AbstractBaseActivity {

    private String orderId;
    /**
     * Replaced wholesale by the parsed "option" array in doConnect; the adapter is built from it.
     */
    private List<ReturnCarConfirmBean> list = new ArrayList<>();
    @IocView(id = R.id.tip_mylistview)
    private ListView tip_mylistview;
    private ReturnCarConfirmAdapter mAdapter;
    @IocView(id = R.id.button_tip_renturn_car, click = "myClick")
    private Button returnCarBtn;
    private Dialog dialog;
    /**
     * These three texts stay empty until GetCloseRenturnPrompt fills them just before showing its
     * dialog.
     */
    private String takeAndReturn_confirm_title = "";
    private String takeAndReturn_confirm_cancle = "";
    private String takeAndReturn_confirm_right = "";
    @IocView(id = R.id.text_direct_car, click = "myClick")
    private TextView text_direct_car;

    /**
     * Sent only with the control command in toLockTheDoor.
     */
    private String deviceId, carItemId; //设备ID, 车辆ID
    /**
     * Defaults to 0 when the extra is absent; only the value 1 routes the return button through
     * toLockTheDoor first.
     */
    private int is_install_key;
    /**
     * 控车失败时 ext_info 中的 code 是否大于 0，为 true 时提示联系客服电话
     */
    private boolean fromYiDu = false;
    /**
     * Taken from ext_info on a failed control command and dialed when the user picks "现在联系".
     */
    private String phone;
    /**
     * floorLevel and parkingNumber are optional extras; postcar adds them to the request only when
     * they are non-null.
     */
    private String floorLevel;
    private String parkingNumber;

    @Override
    public int bindLayout() {
        return R.layout.activity_tip_renturn_car;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("确认还车");
        // doConnect sends the orderId read here, so the extras must be read before any request is
        // made.
        orderId = getIntent().getStringExtra("orderId");
        deviceId = getIntent().getStringExtra("deviceId");  // 设备ID
        carItemId = getIntent().getStringExtra("carItemId");  // 车辆ID
        is_install_key = getIntent().getIntExtra("is_install_key", 0);
        floorLevel = getIntent().getStringExtra("floorLevel");
        parkingNumber = getIntent().getStringExtra("parkingNumber");
        // The link is hidden here, yet doBusiness still styles it with an underline and grey text.
        text_direct_car.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {
        doConnect(mContext);
        text_direct_car.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text_direct_car.setTextColor(Color.parseColor("#999999"));
        // Starts disabled so the user must confirm every checklist row before returning the car.
        returnCarBtn.setEnabled(false);
        tip_mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter stores its ViewHolder as the row's tag, which gives access to that
                // row's checkbox.
                ReturnCarConfirmAdapter.ViewHolder vh = (ReturnCarConfirmAdapter.ViewHolder) view.getTag();
                vh.cb.toggle();
                // 将CheckBox的选中状况记录下来
                ReturnCarConfirmAdapter.getIsSelected().put(position, vh.cb.isChecked());
                // For example, with three rows and only rows 0 and 1 checked, the button stays
                // disabled until row 2 is checked.
                if (judgeCbStatus()) {
                    returnCarBtn.setEnabled(true);
                } else {
                    returnCarBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * Walks keys 0 to size-1 and stops at the first false. For {0:true, 1:false} it returns false.
     * An empty map returns true because the loop never runs.
     */
    private boolean judgeCbStatus() {
        boolean isallyes = true;
        for (int i = 0; i < ReturnCarConfirmAdapter.isSelected.size(); i++) {
            if (!ReturnCarConfirmAdapter.isSelected.get(i)) {
                isallyes = false;
                break;
            }
        }
        return isallyes;
    }

    @Override
    public void doConnect(Context mContext) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // Dismissed in both callbacks so the spinner never outlives the request.
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "PublicPart/GetReturnCarConfirm?", ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onFailure(Throwable error, String msg) {
                loadDialog.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                loadDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(json);
                    // On status 1 the "option" array becomes the checklist; on any other status
                    // only the server's info text is shown and the list stays empty.
                    if (obj.optInt("status") == 1) {
                        JSONArray option = obj.optJSONArray("option");
                        list = JSON.parseArray(option.toString(), ReturnCarConfirmBean.class);
                        mAdapter = new ReturnCarConfirmAdapter(list,
                                ReturnCarConfirmActivity.this);
                        tip_mylistview.setAdapter(mAdapter);
                    } else {
                        ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, obj.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.button_tip_renturn_car:
                // A value of 1 means the car must first accept lock command "B"; otherwise the
                // flow skips to the return prompt.
                if (is_install_key == 1) {
                    toLockTheDoor("B");
                } else {
                    GetCloseRenturnPrompt();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 还车前获取提示内容，并弹出还车确认对话框
     */
    private void GetCloseRenturnPrompt() {
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("orderId", orderId);
        String url = Constants.INTER + "PublicPart/GetCloseRenturnPrompt?";
        AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onFailure(Throwable error, String msg) {

            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optInt("status") == 1) {
                        JSONObject tip = obj.optJSONObject("tip");
                        JSONArray content = tip.optJSONArray("content");
                        List<String> results = JSON.parseArray(content.toString(), String.class);
                        takeAndReturn_confirm_title = "确认还车";
                        takeAndReturn_confirm_cancle = "再想想";
                        takeAndReturn_confirm_right = "确定";
                        // The first listener dismisses the dialog and submits status "700"; the
                        // second only dismisses, which leaves the order unchanged.
                        dialog = MyTools.showCommonDialog(ReturnCarConfirmActivity.this, takeAndReturn_confirm_title, results, takeAndReturn_confirm_right, takeAndReturn_confirm_cancle, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        postcar("700");
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                    } else {
                        ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, obj.optString("info"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 改变订单状态
     */
    public void postcar(final String code) {

        loadDialog.show();
        if (code.equals("700")) {
            MobclickAgent.onEvent(this, "return_car");//友盟统计点击事件
        }
        String url = Constants.INTER + "RenterOrderHour/JiakeChangeOrder?";
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("status", code);
        if (floorLevel != null) {
            params.put("floor_level", floorLevel);
        }
        if (parkingNumber != null) {
            params.put("parking_no", parkingNumber);
        }
        AppContext.getInstance().getRequestManager().get(this, url, ParamsUtil.getSignParams("get", params), new BaseCallback() {
            @Override
            public void onFailure(Throwable error, String msg) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "网络连接失败");
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsondata = new JSONObject(json);
                    // getString throws when "info" is missing; the catch below swallows it and no
                    // toast appears.
                    String statuslog = jsondata.getString("info");
                    if (jsondata.getInt("status") > 0) {
                        if (StringUtil.isEmpty(statuslog)) {
                            ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "还车成功");
                        } else {
                            ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, statuslog);
                        }
                        // A positive status other than 1 counts as success for the toast but does
                        // not finish the activity.
                        if (jsondata.getInt("status") == 1) {
                            if (code.equals("700")) {
                                clearCache();
                                finish();
                            }
                        }
                    } else {
                        if (StringUtil.isEmpty(statuslog)) {
                            ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "还车失败");
                        } else {
                            ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, statuslog);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 发送控车指令
     *
     * @param order 控车指令，还车时为 B
     */
    public void toLockTheDoor(String order) {
        loadDialog.show();
        String url = Constants.INTER + "ControlCar/Index?";
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("operation", order);
        requestParams.put("deviceId", deviceId);
        requestParams.put("carItemId", carItemId);
        requestParams.put("isCheDong", "0"); //车动状态
        requestParams.put("orderStep", 1);
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(this, url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {

            @Override
            public void onFailure(Throwable error, String msg) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(ReturnCarConfirmActivity.this, "宝亲!您的网络不给力哦");
            }

            @Override
            public void onSuccess(String json) {
                loadDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(json);
                    String info = obj.optString("info");
                    if (obj.getInt("status") == 1) {
                        GetCloseRenturnPrompt();
                    } else {
                        String tipContent = "";
                        JSONObject ext_info = obj.optJSONObject("ext_info");
                        // A missing ext_info or a non-numeric code throws here. The catch at the
                        // end swallows it, so no dialog is shown.
                        if (Integer.valueOf(ext_info.optString("code")) > 0) {
                            fromYiDu = true;
                            tipContent = ext_info.optString("text");
                            phone = ext_info.optString("phone");
                        } else {
                            fromYiDu = false;
                        }

                        if (fromYiDu) {
                            dialog = MyTools.showTipDialog(context, "温馨提示", tipContent, "", false, true, "稍后再说", "现在联系", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The screen is closed before the dialer starts, so the return
                                    // flow is abandoned when the user chooses to call.
                                    ReturnCarConfirmActivity.this.finish();
                                    SystemUtils.callPhone(context, phone);
                                }
                            });
                        } else {
                            // After acknowledging the failed command, the user still goes on to
                            // submit the return with status "700".
                            dialog = MyTools.showOneBtnDialog(ReturnCarConfirmActivity.this, "温馨提示", info, "知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    postcar("700");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Acts only when OFFLINEBLUETOOTHINFO holds a non-empty JSON string. It deletes the recorded
     * car picture path, if any, and then removes the key, so later returns skip this step.
     */
    public void clearCache() {
        // 删除离线蓝牙信息中记录的车辆图片，并清除该缓存
        LogUtil.i("dms", "清理缓存");
        if (!StringUtil.isEmpty(BJApplication.getPerferenceUtil().getNokeyString("OFFLINEBLUETOOTHINFO", ""))) {
            Gson gson = new Gson();
            String s = BJApplication.getPerferenceUtil().getNokeyString("OFFLINEBLUETOOTHINFO", "");
            BluetoothOffLineInfo offLineInfo = gson.fromJson(s, BluetoothOffLineInfo.class);
            if (!StringUtil.isEmpty(offLineInfo.getBlueOffLineCarPicture())) {
                deletePictureFile(offLineInfo.getBlueOffLineCarPicture());
            }
            BJApplication.getPerferenceUtil().removeNokey("OFFLINEBLUETOOTHINFO");
        }
    }

    /**
     * A missing path returns at once. For a directory it deletes only the direct children, so a
     * non-empty subdirectory stays. The path itself is then deleted, whether it is a file or a
     * directory.
     */
    private void deletePictureFile(String strDir) {
        File dir = new File(strDir);
        if (!dir.exists()) {
            return;
        }

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        dir.delete();
    }
}

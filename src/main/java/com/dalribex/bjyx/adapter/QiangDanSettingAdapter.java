/*
 * Shows a single-choice list of setting options, each row with a radio button, title and
 * description, and sends the chosen option to the server when a row is tapped. getView checks the
 * radio button of any row whose id equals selectId. A tap saves the old id, moves selectId and
 * redraws. It then posts to the schedule-status or the test-status endpoint, chosen by the
 * qdSetting flag given at construction. A positive status closes the current screen; any other
 * status, an unparsable reply or a network failure restores the earlier id and shows a toast.
 */
package com.dalribex.bjyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.model.QiangdanSettingInfo;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.view.activity.ActivityManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiangDanSettingAdapter extends BaseAdapter {

    private List<QiangdanSettingInfo> settingInfoList;
    private Context context;
    /**
     * selectId is compared with equals in getView, so it must be non-null before the list is first
     * drawn. rentId is sent unchanged with every request.
     */
    private String selectId, rentId;
    /**
     * One loading dialog per adapter, shared by both request methods. It is shown before a request
     * and dismissed in each callback only if it is still showing.
     */
    public ActivityDialog loadDialog;
    private boolean qdSetting;
    private String previousSelectId;

    public QiangDanSettingAdapter(Context context, List<QiangdanSettingInfo> infolist, String rentId, String selectId, boolean qdSetting) {
        this.context = context;
        this.settingInfoList = infolist;
        this.rentId = rentId;
        this.selectId = selectId;
        this.qdSetting = qdSetting;
        loadDialog = Loading.transparentLoadingDialog(context);
    }

    @Override
    public int getCount() {
        return settingInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return settingInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so the checked state and
        // listener are always set on a fresh view.
        convertView = LayoutInflater.from(context).inflate(R.layout.qiangdan_setting_item, null);
        RadioButton style_select = (RadioButton) convertView.findViewById(R.id.style_select);
        TextView tv_setinfo = (TextView) convertView.findViewById(R.id.tv_setinfo);
        TextView tv_tipinfo = (TextView) convertView.findViewById(R.id.tv_tipinfo);
        LinearLayout rl_oilstyle_select = (LinearLayout) convertView.findViewById(R.id.ll_oilstyle_select);
        QiangdanSettingInfo info = settingInfoList.get(position);
        // When no option id matches selectId, no row is checked.
        if (selectId.equals(info.getId())) {
            style_select.setChecked(true);
        } else {
            style_select.setChecked(false);
        }
        // Attached to the whole row layout rather than the radio button. The listener keeps the
        // option it was built for, so a tap posts that option's id.
        rl_oilstyle_select.setOnClickListener(new SetOnclickListener(info));
        tv_setinfo.setText(info.getTitle());
        tv_tipinfo.setText(info.getDesc());
        return convertView;
    }

    private class SetOnclickListener implements View.OnClickListener {
        private QiangdanSettingInfo info;

        public SetOnclickListener(QiangdanSettingInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // The selection changes and redraws before the request is sent, so the checked row moves
            // at once and is moved back if the request then fails.
            previousSelectId = selectId;
            selectId = info.getId();
            QiangDanSettingAdapter.this.notifyDataSetChanged();
            if (qdSetting) {
                postQdData(info);
            } else {
                postSjData(info);
            }

        }
    }

    /**
     * Returns to the id saved by the latest tap; only that one earlier id is kept.
     */
    private void restoreSelection() {
        selectId = previousSelectId;
        notifyDataSetChanged();
    }

    /**
     * Posts the chosen option to the test-status endpoint. The user id, login flag, rentId and
     * chosen id are signed by ParamsUtil before sending.
     */
    private void postSjData(final QiangdanSettingInfo info) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        params.put("selectId", info.getId());
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "PublishCar/SetTestStatus?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            // A status above 0 means success: the current screen closes and the
                            // new selection stays. A status of 0 or below restores the old
                            // selection and shows the server's info text.
                            if (json.getInt("status") > 0) {
                                ActivityManager.finishCurrent();
                            } else {
                                restoreSelection();
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            restoreSelection();
                            ToastUtil.showBottomtoast(context, "解析错误");
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        restoreSelection();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");

                    }
                }));
    }

    /**
     * Same flow as postSjData but posts to the schedule-status endpoint; it is used when qdSetting
     * is true.
     */
    private void postQdData(final QiangdanSettingInfo info) {
        loadDialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        params.put("selectId", info.getId());
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().post(context, Constants.INTER + "PublishCar/SetScheduleStatus?",
                ParamsUtil.getSignParams("post", params), new BaseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.getInt("status") > 0) {
                                ActivityManager.finishCurrent();
                            } else {
                                restoreSelection();
                                ToastUtil.showBottomtoast(context, json.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            restoreSelection();
                            ToastUtil.showBottomtoast(context, "解析错误");
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        restoreSelection();
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");

                    }
                }));
    }
}

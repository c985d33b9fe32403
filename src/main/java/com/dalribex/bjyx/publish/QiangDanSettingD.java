/*
 * Shows a list of QiangdanSettingInfo options as rows, each with a radio button, a title and a
 * description, and checks the row whose id matches selectId. Tapping a row makes its id the new
 * selection, redraws the list, and posts rentId with the chosen id to one of two PublishCar
 * endpoints. The qdSetting flag given at construction decides which endpoint is used. Both
 * requests share one loading dialog and handle the reply the same way: they close the current
 * activity on a positive status, and otherwise show a toast.
 */
package com.dalribex.bjyx.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.QiangdanSettingInfo;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QiangDanSettingD extends BaseAdapter {
    private List<QiangdanSettingInfo> settingInfoList;
    private Context context;
    /**
     * Id of the checked row, compared in getView and replaced on each tap; it must be non-null
     * before the first row is drawn, because equals is called on it.
     */
    private String selectId;
    /**
     * Created once in the constructor and shared by both post methods; it is shown before each
     * post and holds the request returned by the HTTP client.
     */
    public ActivityDialog loadDialog;
    private String rentId;
    /**
     * When true, taps go to postQdData (SetScheduleStatus); when false, they go to postSjData
     * (SetTestStatus).
     */
    private boolean qdSetting;

    public QiangDanSettingD(Context context, List<QiangdanSettingInfo> settingInfoList, String rentId, String selectId, boolean qdSetting) {
        this.context = context;
        this.settingInfoList = settingInfoList;
        this.rentId = rentId;
        this.selectId = selectId;
        this.qdSetting = qdSetting;
        this.loadDialog = Loading.transparentLoadingDialog(context);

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
        // Uses the list position itself as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the check state, listener and texts below are
        // set in full each time.
        View view = LayoutInflater.from(context).inflate(R.layout.qiangdan_setting_item, null);
        RadioButton style_select = (RadioButton) view.findViewById(R.id.style_select);
        TextView tv_setinfo = (TextView) view.findViewById(R.id.tv_setinfo);
        TextView tv_tipinfo = (TextView) view.findViewById(R.id.tv_tipinfo);
        LinearLayout rl_oilstyle_select = (LinearLayout) view.findViewById(R.id.ll_oilstyle_select);
        final QiangdanSettingInfo oilStyleInfo = settingInfoList.get(position);
        // For example, with selectId "3" only the item whose getId() equals "3" is checked, and
        // every other row is set unchecked.
        if (selectId.equals(oilStyleInfo.getId())) {
            style_select.setChecked(true);
        } else {
            style_select.setChecked(false);
        }
        // The listener goes on the whole row layout, not just the radio button, and captures this
        // row's item.
        rl_oilstyle_select.setOnClickListener(new SetOnclickListener(oilStyleInfo));
        tv_setinfo.setText(oilStyleInfo.getTitle());
        tv_tipinfo.setText(oilStyleInfo.getDesc());
        return view;
    }



    private class SetOnclickListener implements View.OnClickListener {

        private QiangdanSettingInfo settingInfo;

        public SetOnclickListener(QiangdanSettingInfo settingInfo) {
            this.settingInfo = settingInfo;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The selection changes before the server answers, and notifyDataSetChanged moves the
            // check at once; nothing here reverts it if the post fails.
            selectId = settingInfo.getId();
            notifyDataSetChanged();
            if (qdSetting){
                postQdData(settingInfo);
            }else {
                postSjData(settingInfo);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Sends uid and the login flag of the application's current user, plus rentId and the tapped
     * item's id, signed by ParamsUtil as a post.
     */
    private void postSjData(QiangdanSettingInfo item) {
        loadDialog.show();
        RequestParams rp = new RequestParams();
        rp.put("uid", BJApplication.getInstance().mUser.getUid());
        rp.put("iflogin", BJApplication.getInstance().mUser  .getIfLogin());
        rp.put("rentId", rentId);
        rp.put("selectId", item.getId());
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, Constants.INTER + "PublishCar/SetTestStatus?",
                ParamsUtil.getSignParams("post", rp), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String result) {
                        // The dialog is dismissed only if it is still showing, since it may
                        // already have been closed by the time the reply arrives.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }

                        try {
                            JSONObject js = NBSJSONObjectInstrumentation.init(result);
                            // A status of 1 or more counts as success and finishes the current
                            // activity; 0 or a negative status shows the server's info text
                            // instead. A missing key or malformed body raises JSONException, which
                            // is caught below and shown as a parse-error toast.
                            if (js.getInt("status") > 0) {
                                ActivityManager.finishCurrent();

                            } else {
                                ToastUtil.showBottomtoast(context, js.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(context, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }


                }));
    }

    /**
     * Follows the same flow as postSjData, including its parameters, dialog handling and status
     * rule, but posts to SetScheduleStatus.
     */
    private void postQdData(QiangdanSettingInfo item) {
        loadDialog.show();
        RequestParams rp = new RequestParams();
        rp.put("uid", BJApplication.getInstance().mUser.getUid());
        rp.put("iflogin", BJApplication.getInstance().mUser  .getIfLogin());
        rp.put("rentId", rentId);
        rp.put("selectId", item.getId());

        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context, Constants.INTER + "PublishCar/SetScheduleStatus?",
                ParamsUtil.getSignParams("post", rp), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String result) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }

                        try {
                            JSONObject js = NBSJSONObjectInstrumentation.init(result);
                            // Uses the same rule as postSjData: a positive status closes the
                            // activity, and any other value shows the returned info text.
                            if (js.getInt("status") > 0) {
                                ActivityManager.finishCurrent();

                            } else {
                                ToastUtil.showBottomtoast(context, js.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showBottomtoast(context, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }


                }));
    }
}

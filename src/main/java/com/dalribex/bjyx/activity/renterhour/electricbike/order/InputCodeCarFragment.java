/*
 * Lets a rider enter a vehicle code after a city prefix, asks the server whether that vehicle can
 * be rented, and routes to a screen based on the reply. initData must supply the prefix data
 * before the view is bound, because afterBindView, the prefix picker and its adapter all read it.
 * A text watcher keeps the code field to letters and digits and enables the book button only while
 * the field is non-empty. Pressing book joins prefix and code into rentid and posts it. The reply
 * handler then picks the first matching outcome: a phone dialog, a profile-completion dialog, the
 * UserStateChecker check, a lock page, order detail, an in-progress order prompt, car detail, or a
 * toast.
 */
package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.annotations.bindview.BindView;
import com.dalribex.annotations.bindview.OnClick;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.renterhour.xiaoma.LockOpenActivity;
import com.dalribex.bjyx.activity.user.UpdateMembershipActivity;
import com.dalribex.bjyx.model.InputCodeCityAndBikesPfAlist;
import com.dalribex.bjyx.model.InputCodeCityAndBikesPfRoot;
import com.dalribex.bjyx.model.LoginComplete;
import com.dalribex.bjyx.util.KeyBoardUtil;
import com.dalribex.sdk.util.MyTools;
import com.dalribex.bjyx.util.PerfectDialogHelper;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.util.UserStateChecker;
import com.dalribex.bjyx.util.ValidatePhone;
import com.dalribex.bjyx.util.XiaoMaOrderHelper;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.ParamsUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.sdk.view.fragment.BaseFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class InputCodeCarFragment extends BaseFragment {

    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.et_car_number)
    EditText et_car_number;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvCode1)
    TextView tvCode1;
    @BindView(R.id.tvCode2)
    TextView tvCode2;
    @BindView(R.id.tvCode3)
    TextView tvCode3;
    @BindView(R.id.tvCode4)
    TextView tvCode4;
    @BindView(R.id.tvCode5)
    TextView tvCode5;
    @BindView(R.id.tvCode6)
    TextView tvCode6;
    @BindView(R.id.llShowNumber)
    LinearLayout llShowNumber;

    @BindView(R.id.btnBook)
    Button btnBook;

    private LoginComplete completeData;
    private PerfectDialogHelper helper;


    /**
     * Filled with the six code labels in display order by afterBindView.
     */
    private List<TextView> codeList = new ArrayList<TextView>();
    /**
     * Set only through initData; it stays null otherwise, and every read of getData() would then
     * throw.
     */
    InputCodeCityAndBikesPfRoot data;
    /**
     * Kept as a field so the grid click listener can dismiss the picker; each showDialog call
     * replaces it.
     */
    Dialog citiesDialog;

    @Override
    public View getLayout(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_code_car, null, false);
    }

    @Override
    public void afterBindView(View rootview) {
        // The starting prefix is the current one from the server data, so initData must have run
        // before binding.
        tvCity.setText(data.getData().getCur_prefix());
        // The button starts disabled; only the text watcher enables it, once at least one
        // character is present.
        setBookButtonEnable(false);

        codeList.add(tvCode1);
        codeList.add(tvCode2);
        codeList.add(tvCode3);
        codeList.add(tvCode4);
        codeList.add(tvCode5);
        codeList.add(tvCode6);

        et_car_number.addTextChangedListener(new EditChangedListener());

        //初始化
        helper = new PerfectDialogHelper(getActivity());

    }

    @OnClick({
            R.id.llShowNumber
    })
    void bindShowNumClick() {
    }

    @OnClick({
            R.id.tvCity
    })
    void bindTvCityClick() {
        showDialog();
    }

    @OnClick({
            R.id.btnBook
    })
    void bindBtnBookClick() {
        // The request id is the shown prefix followed directly by the typed code, e.g. prefix "AB"
        // and code "1234" give "AB1234".
        rentid = tvCity.getText() + et_car_number.getText().toString();
        getCarSupportBusiness();
    }

    /**
     * Switches the enabled flag and the background together, so the button's look always matches
     * whether it accepts taps.
     */
    private void setBookButtonEnable(boolean isEnable) {
        if (!isEnable) {
            btnBook.setEnabled(false);
            btnBook.setBackgroundResource(R.drawable.fragment_input_code_car_btn_not_enable);
        } else {
            btnBook.setEnabled(true);
            btnBook.setBackgroundResource(R.drawable.bike_trouble_btn_selector);
        }
    }

    public void initData(InputCodeCityAndBikesPfRoot data) {
        this.data = data;
    }

    /**
     * Holds the id last sent by the book button; the reply handler reuses it as the extra for the
     * car detail screen.
     */
    String rentid;

    /**
     * 输入车牌号确定按钮
     */
    private void getCarSupportBusiness() {
        // Both callbacks dismiss this indicator first, so it is cleared on success and on network
        // failure alike.
        showLoadingProgressBar();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("rentId", rentid);
        requestParams.put("ordertype", 3);
        // Parameters are signed by ParamsUtil.getSignParams for a "post" before sending.
        String url = Constants.INTER + "Car/getCarSupportBusiness?";
        AppContext.getInstance().getRequestManager()
                .post(getActivity(), url, ParamsUtil.getSignParams("post", requestParams), new BaseCallback() {
                    @Override
                    public void onSuccess(String date) {
                        dismissLoadingProgressBar();
                        // If the reply shows the account was logged in elsewhere, that helper
                        // takes over and nothing else runs.
                        if (com.dalribex.bjyx.util.ParamsUtil.isLoginByOtherActivity(date, getActivity())) {
                            return;
                        }
                        if (!StringUtil.isEmpty(date)) {
                            try {
                                JSONObject jsonObject = new JSONObject(date);

                                // Status 0 is checked in two stages: a reply carrying m_c_t shows
                                // the phone dialog and stops. Otherwise, tipsdata with status 1
                                // goes to the profile helper and stops. Any other status-0 reply
                                // falls through.
                                if (jsonObject.getInt("status") == 0) {
                                    //获取电话
                                    if (!jsonObject.isNull("m_c_t") && jsonObject.getString("m_c_t") != null) {
                                        JSONObject object1 = new JSONObject(jsonObject.getString("m_c_t"));
                                        String title = object1.optString("title");
                                        String phone = object1.optString("mobile");
                                        if (jsonObject.getInt("status") == 0) {
                                            //多余手机提醒
                                            ValidatePhone vphone = new ValidatePhone();
                                            vphone.showValidatePhoneDialog2(getActivity(), title, phone);
                                            return;
                                        }
                                    }

                                    if (!jsonObject.isNull("tipsdata") && jsonObject.getString("tipsdata") != null) {
                                        // tipsdata is a JSON string parsed into LoginComplete;
                                        // malformed content throws and ends in the catch below.
                                        completeData = new Gson().fromJson(jsonObject.getString("tipsdata"), LoginComplete.class);
                                        if (completeData != null && 1 == completeData.status) {
                                            {
                                                if (helper != null)
                                                    helper.setDialogData(completeData);
                                            }
                                            return;
                                        }

                                    }

                                }
                                // Reached for any status not fully handled above; if this check
                                // handles the reply, processing stops.
                                if (UserStateChecker.verifyRealNameAndYaJin(jsonObject, getActivity())) {
                                    return;
                                }
                                // Defaults used when the reply lacks step_info or macinfo: step 0
                                // and empty device strings.
                                int step = 0;
                                String mac = "", imei = "", deviceId = "";
                                if (jsonObject.optInt("status") == 1) {
                                    // A missing trade object leaves this null, and the optInt call
                                    // below then throws into the catch and its not-rentable toast.
                                    JSONObject object = jsonObject.optJSONObject("trade");

                                    JSONObject jsonStep = jsonObject.optJSONObject("step_info");
                                    if (jsonStep != null) {

                                        // The step is taken only when step_info itself reports
                                        // status 1; otherwise it stays 0.
                                        if (jsonStep.optInt("status") == 1) {
                                            step = jsonStep.optInt("step");
                                        }
                                    }

                                    int id = object.optInt("id");
                                    JSONObject jsonMac = object.optJSONObject("macinfo");
                                    if (jsonMac != null) {

                                        mac = jsonMac.optString("mac");
                                        imei = jsonMac.optString("imei");
                                        deviceId = jsonMac.optString("deviceid");
                                    }
                                    // A positive trade id means the rider already has a trade;
                                    // zero or missing means no trade, so the car detail screen
                                    // opens for rentid.
                                    if (id > 0) {

                                        int is_order = object.optInt("is_order");

                                        // is_order 0 reads sort_id from the trade object. For
                                        // sort_id "113" it opens the lock page with the trade's
                                        // macinfo. Otherwise it opens order detail and closes this
                                        // screen.
                                        if (is_order == 0) //未预约
                                        {
                                            String sort_id = object.optString("sort_id");
                                            if ("113".equals(sort_id)) {
                                                JumpLockPage(String.valueOf(id), deviceId, mac, imei);
                                            } else {
                                                getActivity().startActivity(new Intent(getActivity(), OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(id)));
                                                ActivityManager.finishCurrent();
                                            }

                                        } else {
                                            // In this branch sort_id comes from the top level of
                                            // the reply, not from the trade.
                                            String sort_id = jsonObject.optString("sort_id");
                                            // Only sort_id "113" at step 2 goes straight to the
                                            // lock page; every other combination shows the
                                            // in-progress order prompt instead.
                                            if ("113".equals(sort_id) && step == 2) {
                                                //JumpLockPage
                                                JSONObject obMac = jsonObject.optJSONObject("macinfo");
                                                mac = obMac.optString("mac");
                                                imei = obMac.optString("imei");
                                                deviceId = obMac.optString("deviceid");
                                                JumpLockPage(String.valueOf(id), deviceId, mac, imei);

                                            } else {
                                                showTipsDialog(String.valueOf(id), step, sort_id, deviceId, mac);
                                            }

                                        }
                                    } else {
                                        ActivityManager.finishCurrent();

                                        Intent intent = new Intent(getActivity(), DetailCarActivity.class);
                                        intent.putExtra("id", String.valueOf(rentid));
                                        startActivity(intent);
                                    }
                                } else {
                                    // Reached for statuses other than 1, including a status 0 that
                                    // none of the checks above handled. The server's info text is
                                    // shown.
                                    ToastUtil.showBottomtoast(getActivity(),jsonObject.optString("info"));

                                    // verify_status 0 additionally opens the membership screen
                                    // with isShowVerify set.
                                    if (jsonObject.has("verify_status") && jsonObject.optInt("verify_status") == 0){
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), UpdateMembershipActivity.class);
                                        intent.putExtra("isShowVerify",true);
                                        getActivity().startActivity(intent);
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showBottomtoast(getActivity(),"该车暂不出租！");
                            }
                        } else {
                            ToastUtil.showBottomtoast(getActivity(),"该车暂不出租！");
                        }


                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        dismissLoadingProgressBar();
                        ToastUtil.showBottomtoast(getActivity(),"宝亲!您的网络不给力哦");
                    }
                });
    }

    /**
     * Opens the lock screen with the trade id and device details under the extras it reads, then
     * closes this screen.
     */
    private void JumpLockPage(String id, String deviceId, String mac, String imei) {
        startActivity(new Intent(getActivity(), LockOpenActivity.class)
                .putExtra("devicedId", deviceId)
                .putExtra("macAddress", mac)
                .putExtra("imei", imei)
                .putExtra("orderId", id));
        ActivityManager.finishCurrent();
    }

    /**
     * Kept as a field so both button listeners can dismiss the dialog they belong to.
     */
    Dialog haveOrderDialog;

    /**
     * The left button only dismisses. The right one dismisses, then hands sort_id "113" to
     * XiaoMaOrderHelper with the step, or opens order detail otherwise. This screen stays open in
     * both cases.
     */
    private void showTipsDialog(final String orderId, final int step, final String sort_id, final String devicedId, final String macAdress) {
        String tips = "您有正在进行中的订单";
        haveOrderDialog = MyTools.showOrderTipDialog(getActivity(), tips, "不看了", "去看看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haveOrderDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haveOrderDialog.dismiss();
                if ("113".equals(sort_id)) {
                    XiaoMaOrderHelper.jumpPage(getActivity(), step, orderId, false);
                } else {
                    startActivity(new Intent(getActivity(), OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(orderId)));
                }
            }
        });


    }

    AlertDialog tipDialog;

    /**
     * The layout is set on the window after show(), replacing the default alert content. Both
     * buttons dismiss and close this screen; OK first opens order detail for requestId.
     */
    private void showTipsDialog(final int requestId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        tipDialog = builder.create();
        tipDialog.show();
        Window window = tipDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        TextView tv = (TextView) window.findViewById(R.id.infoTxt);
        tv.setText("您有正在进行中的订单");

        window.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                startActivity(new Intent(getActivity(), OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                ActivityManager.finishCurrent();
            }
        });

        window.findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                ActivityManager.finishCurrent();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard through etCode whenever the fragment pauses.
        KeyBoardUtil.HideKeyboard(etCode);
    }

    class EditChangedListener implements TextWatcher {

        /**
         * matches() needs the whole text to be letters or digits, so a single other character
         * anywhere fails it.
         */
        Pattern pattern = Pattern.compile("[A-Za-z0-9]+");
        private CharSequence temp;
        private final int charMaxNum = 6;
        private Object _lock = new Object();


        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            LogUtil.i("sxaasd", "beforeTextChanged-s-" + s);
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            LogUtil.i("sxaasd", "onTextChanged-s-" + s);


        }

        @Override
        public void afterTextChanged(Editable s) {

            LogUtil.i("sxaasd", "afterTextChanged-s-" + s);

            /** 得到光标开始和结束位置，输入非字母数字时删除刚输入的字符 */
            try {

                // setText below fires this watcher again on the same thread; the lock is
                // reentrant, so that nested call goes through.
                synchronized (_lock) {
                    editStart = et_car_number.getSelectionStart();
                    editEnd = et_car_number.getSelectionEnd();
                    if (s.length() > 0) {
                        Matcher matcher = pattern.matcher(s);
                        // Removes the character just before the cursor. For example, typing "-"
                        // after "AB1" gives "AB1-" with the cursor at 4, and delete(3, 4) leaves
                        // "AB1".
                        if (!matcher.matches()) {
                            s.delete(editStart - 1, editEnd);
                            int tempSelection = editStart - 1;
                            et_car_number.setText(s);
                            et_car_number.setSelection(tempSelection);
                        }
                    }
                    //光标移到末尾
                    et_car_number.setSelection(et_car_number.getText().length());

                    int inputNum = 0;
                    if (s != null && s.toString() != null)
                        inputNum = s.toString().length();

                    // Enables the button for any length of 1 or more and disables it at 0.
                    if (inputNum > 0) {
                        setBookButtonEnable(true);
                    } else {
                        setBookButtonEnable(false);
                    }


                }

            } catch (Exception e) {

                Log.i("xsada", "e-" + e.toString());
                e.printStackTrace();
            }
        }
    }


    public class CityInfo {

        public int code;
        public String name;
        public int order;
    }

    /**
     * Caches a grid cell's prefix label so a recycled cell skips the id lookup.
     */
    public static class ViewHolder {
        TextView tvCity;
    }

    /**
     * 城市前缀选择弹窗
     */
    public void showDialog() {
        View v = View.inflate(getActivity(), R.layout.car_input_code_cities,
                null);
        GridView gv = (GridView) v.findViewById(R.id.gview);

        citiesDialog = MyTools.showDialog(R.style.dialog_transparent_notitle,
                getActivity(), v, Gravity.BOTTOM);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (citiesDialog != null && citiesDialog.isShowing()) {
                    citiesDialog.dismiss();
                }

                // The position indexes alist directly, matching the order the adapter shows it in.
                tvCity.setText(data.getData().getAlist().get(position).getPrefix());

            }
        });

        GridViewAdapter adapter = new GridViewAdapter();
        gv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class GridViewAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        public GridViewAdapter() {
        }

        public int getCount() {
            // One cell per alist entry; an empty list gives an empty grid.
            return data.getData().getAlist().size();
        }

        /**
         * Returns the position itself rather than the entry; callers read entries from data
         * directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new cell is inflated and tagged with its holder; a recycled cell reuses that
            // holder and only its text is reset.
            if (convertView == null) {
                View v = inflater.inflate(
                        R.layout.car_input_code_cities_item, null);
                convertView = v;
                ViewHolder vh = new ViewHolder();
                vh.tvCity = (TextView) v.findViewById(R.id.tvCity);
                vh.tvCity.setText(data.getData().getAlist().get(position).getPrefix());
                convertView.setTag(vh);
            } else {
                ViewHolder vh = (ViewHolder) convertView.getTag();
                vh.tvCity.setText(data.getData().getAlist().get(position).getPrefix());
            }

            return convertView;
        }
    }

}

package com.dalribex.bjyx.activity.renterhour.electricbike.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CarTroublePicAdapter;
import com.dalribex.bjyx.adapter.CarTroublePriceAdapter;
import com.dalribex.bjyx.model.CarTroubleBean;
import com.dalribex.bjyx.util.ImageUtil;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.bjyx.view.ExpandGridView;
import com.dalribex.bjyx.view.KeyboardLayout;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆报修（/1/BikeTroubleActivity，orderId；骑行页“报修”）：选故障类型（Fault/index），拍照（最多 4 张，逐张上传
 * Fault/upload），填写说明，提交（Fault/faultadd）。
 */
public class BikeTroubleActivity extends BaseActivity implements View.OnClickListener {

    static final int REMARK_MAX = 100;

    ExpandGridView gridViewTroubleTypeList;
    ExpandGridView gridViewBikeTroublePic;
    EditText etRemark;
    Button btnSubmit;
    TextView tv_edt_text_number;
    TextView my_new_fanhui;
    KeyboardLayout kb_layout;
    ScrollView sl_view;
    LinearLayout ll_bike_trouble_prompt;
    TextView tv_bike_trouble_prompt_content;
    View v_line;

    private String orderId;
    private CarTroubleBean troubles;
    private CarTroublePriceAdapter typeAdapter;
    private ArrayList<String> pics = new ArrayList<>();
    private CarTroublePicAdapter picAdapter;
    private List<String> uploaded = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_trouble, false);
        initTitle();
        my_title.setText("车辆报修");
        orderId = getIntent().getStringExtra("orderId");
        tv_bike_trouble_prompt_content.setText("车辆无法骑行时，请先还车再报修；报修不影响本次计费");
        picAdapter = new CarTroublePicAdapter(this, pics);
        gridViewBikeTroublePic.setAdapter(picAdapter);
        gridViewBikeTroublePic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格是“添加照片”（不足 4 张时）
                if (pics.size() < 4 && position == picAdapter.getCount() - 1) {
                    getPapersPhoto(new setImageInfo() {
                        @Override
                        public void setImagePath(String imgPath) {
                            pics.add(imgPath);
                            picAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void setImageBitmap(Bitmap bitmap) {
                        }
                    });
                }
            }
        });
        gridViewTroubleTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setmCurrentPosition(position);
            }
        });
        tv_edt_text_number.setText("0/" + REMARK_MAX);
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_edt_text_number.setText(s.length() + "/" + REMARK_MAX);
            }
        });
        btnSubmit.setOnClickListener(this);
        getTroubles();
    }

    /**
     * 故障类型
     */
    private void getTroubles() {
        loadDialog.show();
        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Fault/index", ParamsUtil.getSignParams("get", new RequestParams()), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                troubles = new Gson().fromJson(content, CarTroubleBean.class);
                if (troubles.status != 1 || troubles.list == null) {
                    ToastUtil.showBottomtoast(BikeTroubleActivity.this, troubles.info);
                    return;
                }
                typeAdapter = new CarTroublePriceAdapter(BikeTroubleActivity.this, troubles);
                gridViewTroubleTypeList.setAdapter(typeAdapter);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(BikeTroubleActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            if (typeAdapter == null || typeAdapter.getmCurrentPosition() < 0) {
                ToastUtil.showBottomtoast(this, "请选择故障类型");
                return;
            }
            uploaded.clear();
            upload();
        } else if (v.getId() == R.id.imageViewPicDel) {
            // 删除一张照片（标签为它的位置）
            pics.remove((int) (Integer) v.getTag());
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 逐张上传照片，都传完后提交
     */
    private void upload() {
        if (uploaded.size() == pics.size()) {
            submit();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        try {
            params.put("picture", ImageUtil.getFile(pics.get(uploaded.size()), 1920, 1920));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showBottomtoast(this, "图片读取失败，请重新选择");
            return;
        }
        loadDialog.show();
        AppContext.getInstance().getRequestManager().put(this, Constants.INTER + "Fault/upload", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("status") != 1) {
                        ToastUtil.showBottomtoast(BikeTroubleActivity.this, object.optString("info"));
                        return;
                    }
                    uploaded.add(object.optString("url"));
                    upload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(BikeTroubleActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }

    private void submit() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("types", String.valueOf(troubles.list.get(typeAdapter.getmCurrentPosition()).type));
        params.put("remark", etRemark.getText().toString());
        params.put("pics", TextUtils.join(",", uploaded));
        loadDialog.show();
        AppContext.getInstance().getRequestManager().post(this, Constants.INTER + "Fault/faultadd", ParamsUtil.getSignParams("post", params), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    ToastUtil.showBottomtoast(BikeTroubleActivity.this, object.optString("info"));
                    if (object.optInt("status") == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loadDialog.dismiss();
                ToastUtil.showBottomtoast(BikeTroubleActivity.this, "宝亲!您的网络不给力哦");
            }
        });
    }
}

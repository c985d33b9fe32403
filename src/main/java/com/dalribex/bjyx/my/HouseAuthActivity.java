/*
 * Shows the member's property-certificate uploads in a grid and lets them add more. getDatas
 * fetches the list, swaps the parsed items into both houseAuthLists and the HouseD adapter, and
 * records whether adding is allowed. It runs on create and again after any return from
 * UploadImgToolActivity. Tapping an item with status 0 reopens the upload screen for that
 * certification. Other items open a full-screen popup that downloads the image through a URL
 * signed from the item's file path.
 */
package com.dalribex.bjyx.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.bitmap.AbImageDownloader;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.HouseAuthM;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房产证明
 *
 */
public class HouseAuthActivity extends BaseActivity {

    @AbIocView(id = R.id.house_auth_gridView)
    private GridView house_auth_gridView;
    /**
     * After each reload this holds the same list instance as houseAuthLists, because getDatas
     * passes the new list to setList; the click handler indexes houseAuthLists by grid position
     * and relies on that.
     */
    private HouseD adapter;
    private List<HouseAuthM> houseAuthLists = new ArrayList<HouseAuthM>();
    @AbIocView(id = R.id.c_head)
    private RelativeLayout actionBarRelativeLayout;

    private ImageView image;
    private PopupWindow window;//弹出窗口
    /**
     * Sized to the screen dimensions from BJApplication so the popup preview loads at full-screen
     * size, unlike the adapter's 300 by 200 thumbnails.
     */
    private AbImageDownloader mAbImageDownloader = null;//下载缓存图片

    private String status_desc = "";
    private String title = "";
    /**
     * Set from the server's is_max flag on each reload: it becomes false once is_max is 1, and the
     * submit button then shows a toast instead of opening the upload screen.
     */
    private boolean isCanAdd = true;// 是否能上传文件
    @AbIocView(id = R.id.house_auth_submit)
    private RelativeLayout house_auth_submit;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_auth_activity);
        initView();
        getDatas();
        // A single full-screen ImageView is reused for every preview; the popup wraps it once
        // here, and a grid click only reloads its image.
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        window = new PopupWindow(image, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        window.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touchable and focusable settings take
        // effect, letting a touch outside the popup or Back dismiss it.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setFocusable(true);
    }

    private void initView() {
        // 初始化标题头
        initTitle();

        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setWidth(BJApplication.getMYIntance().widthPixels);
        mAbImageDownloader.setHeight(BJApplication.getMYIntance().heightPixels);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading_huodong);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setNoImage(R.drawable.image_no);

        my_title.setText("名下房产证明");
        // Passed on to the upload screen as its title extra; it is null if the caller did not
        // supply it.
        title = getIntent().getStringExtra("title");
        adapter = new HouseD(context, houseAuthLists);
        house_auth_gridView.setAdapter(adapter);
        house_auth_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 0 is the value HouseD shows as failed review. Those items reopen the
                // upload screen with their certification_id and status text, under request code
                // 3034.
                if (houseAuthLists.get(position).getVerify_status() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("certificate_id", 2021);
                    intent.putExtra("status_desc", houseAuthLists.get(position).getVerify_status_desc());
                    intent.putExtra("title", title);
                    intent.putExtra("certification_id", houseAuthLists.get(position).getCertification_id());
                    intent.setClass(context, UploadImgToolActivity.class);
                    startActivityForResult(intent, 3034);
                } else {
                    // The popup is shown below the title bar before the download starts.
                    window.showAsDropDown(actionBarRelativeLayout);//设置弹出效果
                    // The URL keeps the file path up to and including its first '?', then appends
                    // the signed form of every key=value pair parsed from that path. A path
                    // without '?' gives an empty prefix, so only the signed string follows
                    // Constants.INTER.
                    RequestParams params = new RequestParams();
                    //下载图片
                    mAbImageDownloader.display(image,
                            Constants.INTER + houseAuthLists.get(position).getFile_path().substring(0, houseAuthLists.get(position).getFile_path().indexOf("?") + 1) + ParamsUtil.getSignParams("get", getRequestParamsByUrl(houseAuthLists.get(position).getFile_path(), params)).toString());

                }
            }
        });
        house_auth_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the upload screen without a certification_id, as a new entry, unless the
                // last reload reported is_max as 1.
                if (isCanAdd) {
                    Intent intent = new Intent();
                    intent.putExtra("certificate_id", 2021);
                    intent.putExtra("status_desc", "请上传");
                    intent.putExtra("title", title);
                    intent.setClass(context, UploadImgToolActivity.class);
                    startActivityForResult(intent, 3034);
                } else {
                    ToastUtil.showBottomtoast(HouseAuthActivity.this, "最多上传10条房产证明");
                }
            }
        });
    }

    /**
     * Copies each key=value pair found after the first '?' into params and returns the same
     * object. The -1 limit keeps empty values, so 'a=' puts a with '' instead of failing on
     * parms[1]. With 'a=b=c' only b is put, and pieces without '=' are skipped. Example:
     * 'x?p=1&q=2' puts p=1 and q=2.
     */
    public RequestParams getRequestParamsByUrl(String url, RequestParams params) {
        if (url.indexOf("?") != -1) {//如果有要请求的参数
            //1.获得配置的参数

            String[] parString1 = url.substring(url.indexOf("?") + 1, url.length()).split("&");
            int size = parString1.length;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (parString1[i].indexOf("=") != -1) {
                        String[] parms = parString1[i].split("=", -1);
                        params.put(parms[0], parms[1]);
                    }
                }
            }
        }
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list on every return, whatever the request or result code, so changes made
        // on the upload screen appear.
        getDatas();
    }

    /**
     * 获取房产证明列表
     */
    private void getDatas() {
        loadDialog.show();
        final RequestParams params = new RequestParams();
        // The request carries no parameters of its own beyond what getSignParams adds.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(HouseAuthActivity.this, Constants.INTER + "MemberVerify/HouseList?", ParamsUtil.getSignParams("get", params), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        // If this check returns true, the response is not parsed and the method
                        // returns at once.
                        if (ParamsUtil.isLoginByOtherActivityFinish(content, HouseAuthActivity.this)) {
                            return;
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                if (jsonObject.getInt("status") > 0) {
                                    if (1 == jsonObject.getInt("is_max")) {
                                        isCanAdd = false;
                                    } else {
                                        isCanAdd = true;
                                    }

                                    // 设置房产证明信息
                                    JSONArray array = jsonObject.getJSONArray("list");
                                    // The field gets a new list instead of refilling the old one,
                                    // so the adapter must be handed it below.
                                    houseAuthLists = JSON.parseArray(array.toString(), HouseAuthM.class);

                                    // One item fills a single column; zero or several items use
                                    // two.
                                    if (houseAuthLists.size() == 1) {
                                        house_auth_gridView.setNumColumns(1);
                                    } else {
                                        house_auth_gridView.setNumColumns(2);
                                    }
                                    adapter.setList(houseAuthLists);

                                } else {
                                    ToastUtil.showBottomtoast(HouseAuthActivity.this, jsonObject.getString("info"));
                                }
                            } catch (Exception e) {
                                // A parse failure or a missing status, is_max or list key ends
                                // here; the finally block closes the loading dialog in every case
                                // inside the try.
                                ToastUtil.showBottomtoast(HouseAuthActivity.this, "解析错误");
                            } finally {
                                loadDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        loadDialog.dismiss();
                        ToastUtil.showBottomtoast(HouseAuthActivity.this, "网络不好，上传失败，请检查网络");
                    }
                }
        ));
    }

    @Override
    public void goBack() {
        // Returns RESULT_OK with an empty intent, closes through ActivityManager and plays the
        // left-to-right slide.
        basedialog = null;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out);
    }

}

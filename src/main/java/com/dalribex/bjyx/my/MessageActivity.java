/*
 * Shows a "discover" list of entries, each opening a different screen chosen by its id, with a
 * support-phone footer row and an optional advert image. On start it shows the list cached in
 * preferences under "MESSAGE", then requests a fresh list. A successful reply replaces both the
 * list and the cache, and a failure falls back to the cache or shows the retry view. Only a
 * successful reply requests the advert, whose result goes through mHandler: what 1 parses it and
 * what 2 shows the image a background thread cached as a file. doBusiness uses the views that
 * initView looks up.
 */
package com.dalribex.bjyx.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.MessageAdapter;
import com.dalribex.bjyx.car.SpecialOfferActivity;
import com.dalribex.bjyx.car.UrlIntentDefault;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.Message;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.AdvertLayout;
import com.dalribex.bjyx.view.MLoadingView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the close-image listener lets this screen clear the app-wide advert flag when an
 * advert is dismissed.
 */
public class MessageActivity extends AbstractBaseActivity implements AdvertLayout.OnCloseImageClickListener {

    private AbPullToRefreshView mPullRefreshView;
    private ListView listviewMessage;
    /**
     * Holds the entries in display order. The item-click handler indexes it by list position, so
     * it must match what the adapter shows.
     */
    private List<Message> list_message = new ArrayList<>();
    private MessageAdapter MessageD;
    private TextView detail_tell;
    private ActivityDialog loadDialog;
    private String illegalUrl;
    private MLoadingView londingView_rl;
    /**
     * Phone row inflated on its own and attached once as the list footer, not part of the activity
     * layout.
     */
    private View itemPhone;
    private ImageView mAdverLay;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView(View view) {
        initTitle();
        my_title.setText("发现");
        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        listviewMessage = (ListView) findViewById(R.id.listviewMessage);
        // Null parent because the row is later handed to addFooterView rather than placed in a
        // container.
        itemPhone = LayoutInflater.from(this).inflate(R.layout.item_phone, null);
        detail_tell = (TextView) itemPhone.findViewById(R.id.detail_tell);
        mAdverLay = (ImageView) findViewById(R.id.advertLay);
        // Taps open the first advert's url in the web screen. If that url is empty, the image is
        // disabled so later taps are ignored. With no adverts loaded, a tap does nothing.
        mAdverLay.setEnabled(true);
        mAdverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent();
                if (imgList.size() > 0) {
                    if (!AbStrUtil.isEmpty(imgList.get(0).getUrl())) {
                        intent.setClass(MessageActivity.this, UrlIntentDefault.class);
                        intent.putExtra("url", imgList.get(0).getUrl());
                        startActivity(intent);
                        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                    } else {
                        mAdverLay.setEnabled(false);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Replaced as a whole by the handler once an advert reply parses. It starts empty, so taps
     * before then fail the size check.
     */
    private List<TopImage> imgList = new ArrayList<>();

    @Override
    public void doBusiness(Context mContext) {
        // Created before any doConnect call, because doConnect shows this dialog unconditionally.
        loadDialog = Loading.transparentLoadingDialog(this);
        londingView_rl.setAgainInter(new MLoadingView.againInter() {

            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 triggers a reload. Exceptions from the reload are swallowed.
                if (TYPE == 0) {
                    try {
                        loadDialog.show();
                        doConnect(MessageActivity.this);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // The footer text and the dial action use the same constant. An analytics event is logged
        // before dialing.
        detail_tell.setText(Constants.Phone);
        detail_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                MobclickAgent.onEvent(MessageActivity.this, "MSG_connectService");
                SystemUtil.callPhone(MessageActivity.this, Constants.Phone);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        MessageD = new MessageAdapter(this);
        // Guard so that running doBusiness again does not add a second footer.
        if (listviewMessage.getFooterViewsCount() == 0) {
            listviewMessage.addFooterView(itemPhone);
        }
        listviewMessage.setAdapter(MessageD);
        // Only pull-down refresh is offered. Load-more is off because the whole list comes back in
        // one request.
        mPullRefreshView.setPullRefreshEnable(true);
        mPullRefreshView.setLoadMoreEnable(false);
        // 使用自定义的Drawable
        AnimationDrawable a = (AnimationDrawable) getResources().getDrawable(R.drawable.progress_40_round);
        mPullRefreshView.getHeaderView().setAnimationDrawable(a);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // 设置顶部刷新的监听
        mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                try {
                    // Pull-down reruns the full request. Both response callbacks end the header's
                    // refreshing state, except when the login check in onSuccess cuts handling
                    // short.
                    doConnect(MessageActivity.this);
                } catch (Exception e) {
                }
            }

        });

        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
                // The footer row sits at position list size, so this check keeps footer taps from
                // indexing the list.
                if (arg2 < list_message.size()) {
                    Intent it = new Intent();
                    // The entry id picks the destination. Ids 1, 2 and 4 also clear the preference
                    // flags "isRed2", "isRed1" and "isRed0"; ids 1 and 2 clear theirs only when
                    // not logged in, while id 4 always does. Unknown ids do nothing.
                    switch (list_message.get(arg2).getId()) {
                        case 1:
                            Intent intent = new Intent(MessageActivity.this, UrlIntentDefault.class);
                            // Opens the web screen in activity-page mode with no url extra.
                            intent.putExtra("isActivityPage", true);
                            if (!BJApplication.getMYIntance().isLogin) {
                                BJApplication.getPerferenceUtil().putPerBoolean("isRed2", false);
                            }
                            startActivityForResult(intent, 0);
                            break;
                        case 2:
                            Intent intent1 = it.setClass(MessageActivity.this, MessageNear.class);

                            if (!BJApplication.getMYIntance().isLogin) {
                                BJApplication.getPerferenceUtil().putPerBoolean("isRed1", false);
                            }
                            startActivityForResult(intent1, 0);

                            break;
                        case 3:
                            Intent intent2 = it.setClass(MessageActivity.this, MessageSecretary.class);
                            startActivityForResult(intent2, 0);
                            break;
                        case 4:
                            Intent inten = it.setClass(MessageActivity.this, CasuallyLookA.class);
                            BJApplication.getPerferenceUtil().putPerBoolean("isRed0", false);
                            startActivityForResult(inten, 0);
                            break;
                        case 5:
                            Intent intent3 = it.setClass(MessageActivity.this, CompetitionA.class);

                            startActivityForResult(intent3, 0);
                            break;
                        case 6:
                            Intent ittt = new Intent(MessageActivity.this, ChedongNearActivity.class);
                            // Opened with rentId "0".
                            ittt.putExtra("rentId", "0");
                            startActivityForResult(ittt, 0);
                            break;
                        case 7:
                            Intent intentUrl = new Intent(MessageActivity.this, UrlIntentDefault.class);
                            // Ids 7 and 9 both open the entry's own link url in the web screen. Id
                            // 7 also keeps the url in a field.
                            illegalUrl = list_message.get(arg2).getLink_url();
                            intentUrl.putExtra("url", illegalUrl);
                            startActivity(intentUrl);
                            break;
                        case 8:
                            Intent activityIntent = new Intent(MessageActivity.this, SpecialOfferActivity.class);
                            startActivity(activityIntent);
                            break;
                        case 9:
                            Intent easyIntent = new Intent(MessageActivity.this, UrlIntentDefault.class);
                            String url = list_message.get(arg2).getLink_url();
                            easyIntent.putExtra("url", url);
                            startActivity(easyIntent);
                            break;
                        default:
                            break;
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }

        });
        // Cached entries are shown first so the screen is filled while the network request runs.
        // An empty cache string skips this.
        String localMessage = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
        if (!"".equals(localMessage)) {
            JSONArray listA = null;
            try {
                listA = NBSJSONArrayInstrumentation.init(localMessage);
            } catch (Exception e) {
            }
            List<Message> listnn = new ArrayList<Message>();
            listnn = (List<Message>) JSON.parseArray(listA.toString(), Message.class);
            if (listnn.size() > 0) {
                list_message.clear();
                list_message.addAll(listnn);
                // The cache is shown with refresh flag false; server data at the success path uses
                // true.
                MessageD.refresh((List<Message>) list_message, false);

            }

        }
        try {
            // The network request always follows, whether or not a cache was shown.
            doConnect(MessageActivity.this);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void doConnect(Context mContext) {
        // Shown for every request, including pull-to-refresh.
        loadDialog.show();
        RequestParams lgRequest = new RequestParams();
        // Coordinates come from preferences, falling back to the application's current lon/lat
        // converted to strings.
        lgRequest.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getMYIntance().lon + ""));
        lgRequest.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getMYIntance().lat + ""));
        try {
            // Province and city are URL-encoded as UTF-8, with defaults when unset. If encoding
            // throws, the remaining place params are left out.
            lgRequest.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            lgRequest.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e1) {
        }
        // The list request is signed through getSignParams as a GET. The handle that get returns
        // is passed to the dialog.
        loadDialog
                .setRequest(BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "Message/index?", ParamsUtil.getSignParams("get", lgRequest), new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        // The advert is fetched only after a successful list reply, with channel
                        // 8.
                        getAdInfo(8);
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        // The broadcast goes out on every reply, success or failure.
                        faSong();
                        // When this check returns true, the rest is skipped, including finishing
                        // the header refresh.
                        if (!ParamsUtil.isLoginByOtherActivity(content, MessageActivity.this)) {
                            mPullRefreshView.onHeaderRefreshFinish();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = NBSJSONObjectInstrumentation.init(content);
                                // The value is discarded. A missing "info" key still throws, which
                                // lands in the catch and shows the retry view.
                                jsonObject.getString("info");
                                // Only status "1" updates the screen. Other statuses leave the
                                // list and the loading view as they were.
                                if ("1".equals(jsonObject.getString("status"))) {
                                    londingView_rl.setVisibility(View.GONE);
                                    JSONArray listArray = NBSJSONArrayInstrumentation.init(jsonObject.getString("list"));
                                    List<Message> listnn = new ArrayList<Message>();
                                    listnn = (List<Message>) JSON.parseArray(listArray.toString(), Message.class);
                                    // Stored under the same "MESSAGE" key read at startup and on
                                    // failure, so the next launch shows this list.
                                    BJApplication.getPerferenceUtil().putPerString("MESSAGE", jsonObject.getString("list"));
                                    list_message.clear();
                                    list_message.addAll(listnn);
                                    MessageD.refresh((List<Message>) list_message, true);
                                }
                            } catch (Exception e) {
                                // Any parse error shows the retry view over the current list.
                                londingView_rl.setVisibility(View.VISIBLE);
                            }


                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        mPullRefreshView.onHeaderRefreshFinish();
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        faSong();
                        ToastUtil.showBottomtoast(MessageActivity.this, "宝亲!您的网络不给力哦");
                        // On a network failure the cached list is shown again. With no cache, the
                        // retry view appears instead.
                        String localMessage = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
                        if (!"".equals(localMessage)) {
                            JSONArray listA = null;
                            try {
                                listA = NBSJSONArrayInstrumentation.init(localMessage);
                            } catch (Exception e) {
                            }
                            List<Message> listnn = new ArrayList<Message>();
                            listnn = (List<Message>) JSON.parseArray(listA.toString(), Message.class);
                            if (listnn.size() > 0) {
                                list_message.clear();
                                list_message.addAll(listnn);
                                MessageD.refresh((List<Message>) list_message, false);

                            }
                            // The loading view is hidden whenever a cache string exists, even if
                            // it parses to zero entries.
                            londingView_rl.setVisibility(View.GONE);
                        } else {
                            londingView_rl.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void resume(Context mContext) {

    }

    @Override
    public void destroy(Context mContext) {

    }

    /**
     * Sends an implicit broadcast with action "action" and extra position 4 after each list reply.
     */
    private void faSong() {
        Intent intent_ = new Intent();
        intent_.putExtra("position", 4);
        intent_.setAction("action");
        sendBroadcast(intent_);
    }

    //广告关闭图标点击监听事件
    @Override
    public void onCloseImageClick() {
        // Clears the application-wide AdvertForDetail flag when the advert's close icon is tapped.
        BJApplication.getMYIntance().AdvertForDetail = false;
    }

    /**
     * 获取广告接口调用（from用于标记请求广告的渠道）
     */
    private void getAdInfo(final int from) {
        final int isCarOwner;
        // The "Identity" preference maps to isCarOwner: 1 when true, 0 otherwise.
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            isCarOwner = 1;
        } else {
            isCarOwner = 0;
        }
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("isCarOwner", isCarOwner);
        // Unlike the list request, params go through getParams rather than getSignParams. Both
        // outcomes are posted to mHandler so the UI work runs on the handler's thread.
        BJApplication.getHttpClientProcessor().get(this, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(params), new HttpResponseHandlerS() {
            @Override
            public void onSuccess(String content) {
                android.os.Message msg = mHandler.obtainMessage(1, content);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                android.os.Message msg = mHandler.obtainMessage(0);
                mHandler.sendMessage(msg);
            }
        });
    }

    private Uri mUri = null;
    /**
     * Uses the looper of the thread that constructs the activity, so the image view is touched
     * there while the download runs on a worker thread. What 0 is failure, 1 is an advert reply
     * and 2 means the image file step has finished.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:

                    // A failed advert request changes nothing on screen.
                    break;
                case 1:
                    String msgCont = (String) msg.obj;
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(msgCont);
                        // The whole advert list is replaced, but only its first element is shown,
                        // clicked or cached.
                        imgList = JSON.parseArray(jsonObject.getJSONArray("data").toString(), TopImage.class);
                        // The advert shows only when the list is non-empty and "is_show" is "1".
                        // optString returns "" for a missing key, so the equals check cannot hit
                        // null.
                        if (imgList.size() > 0 && jsonObject.optString("is_show").equals("1")) {
                            mAdverLay.setVisibility(View.VISIBLE);
                            // The stored update time is compared with the first advert's. On first
                            // run the stored 0 differs from any non-zero time T, so T is saved and
                            // the old file deleted, forcing a fresh download.
                            int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("message_update", 0);
                            String sdPath = Constants.SDPATH;
                            File mFile = new File(sdPath, "adMsg_image.png");
                            //删除本地老版本图片
                            if (updateTime != imgList.get(0).getUpdate_time()) {
                                //有版本更新，重置缓存标记
                                BJApplication.getPerferenceUtil().putNokeyInt("message_update", imgList.get(0).getUpdate_time());
                                if (mFile.exists())
                                    mFile.delete();
                            }

                            // The download starts only for a non-empty image url. Otherwise the
                            // view is shown with whatever image it already had.
                            if (!AbStrUtil.isEmpty(imgList.get(0).getImg()))
                                getImageURI(imgList.get(0).getImg());
                        } else {
                            mAdverLay.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Reads mUri, which the worker thread sets. If no file was obtained, it
                        // may still be null, and the resulting exception is caught and logged.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mUri);
                        mAdverLay.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Resolves the advert image to a local file on a new thread. An existing file is reused as is;
     * otherwise it is downloaded. Message 2 is always posted afterwards.
     */
    private void getImageURI(final String urlPath) {
        new Thread() {
            @Override
            public void run() {
                String sdPath = Constants.SDPATH;
                File mFile = new File(sdPath, "adMsg_image.png");
                // The cached file is reused without checking the url. Only the update-time check
                // in the handler invalidates it.
                if (mFile.exists()) {
                    mUri = Uri.fromFile(mFile);
                } else {

                    try {
                        URL url = new URL(urlPath);
                        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        int code = conn.getResponseCode();
                        // Any status other than 200 leaves mUri unchanged and writes no file.
                        if (code == 200) {
                            InputStream is = null;
                            FileOutputStream fos = null;
                            try {
                                is = conn.getInputStream();
                                fos = new FileOutputStream(mFile);
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = is.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                // Closing and nulling fos marks a complete copy. The finally block
                                // deletes the file only when fos is still set, so a partial
                                // download is never reused as the cache.
                                fos.close();
                                fos = null;
                                mUri = Uri.fromFile(mFile);
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                    }
                                    mFile.delete();
                                }
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                    }
                                }
                                // The connection is released after the copy, whether it finished
                                // or threw.
                                conn.disconnect();
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Posted even when the download failed, so the handler tries to show whatever mUri
                // holds.
                android.os.Message msg = mHandler.obtainMessage(2);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

}

/*
 * Shows a list of message entries fetched from the Message/index endpoint, first drawing a copy
 * cached in preferences under "MESSAGE" and falling back to that copy when the request fails.
 * doBusiness wires up the retry view, the phone footer, pull-to-refresh and item routing, then
 * calls doConnect; every response, success or failure, dismisses the dialog and sends the
 * "INDEX_PAGE_VIEW_STATE_AND_JUMP" broadcast. A successful message response starts getAdInfo,
 * whose result arrives through mHandler; when an ad is shown, getImageURI reuses or downloads its
 * image file on a worker thread and posts SET_IMG so the bitmap is set on the handler's thread.
 * imgList and mUri carry state between these steps and the ad click.
 */
package com.dalribex.bjyx.activity.user.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.AbstractBaseActivity;
import com.dalribex.bjyx.activity.common.car.SpecialOfferActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.adapter.MessageAdapter;
import com.dalribex.bjyx.model.Message;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.util.AdSkipperUtils;
import com.dalribex.bjyx.util.AppUtils;
import com.dalribex.bjyx.util.Loading;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.SystemUtils;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.sdk.util.ActivityDialog;
import com.dalribex.bjyx.view.AdvertLayout;
import com.dalribex.bjyx.view.MLoadingView;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.pullview.PullToRefreshView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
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
 * 消息页面
 */
@NBSInstrumented
public class MessageActivity extends AbstractBaseActivity implements AdvertLayout.OnCloseImageClickListener , TraceFieldInterface {

    private ListView listviewMessage;
    /**
     * Entries currently shown; always replaced as a whole from the cache or the server, and item
     * clicks look up entries here by list position.
     */
    private List<Message> list_message = new ArrayList<>();
    private View itemPhone;
    private TextView detail_tell;
    private PullToRefreshView mPullRefreshView;
    private MessageAdapter MessageD;
    private MLoadingView londingView_rl;
    /**
     * Created in doBusiness; doConnect calls show() on it, so doConnect must not run before
     * doBusiness has assigned it.
     */
    private ActivityDialog loadDialog;

    private ImageView mAdverLay;
    /**
     * What codes for mHandler: the GetAd request failed, the GetAd request succeeded (obj carries
     * the response text), or the ad image file is ready.
     */
    private static final int CONNET_FAILED = 0;
    private static final int GET_SUCCESS = 1;
    private static final int SET_IMG = 2;
    /**
     * Ads from the last GetAd response; only the first element is ever read, for the click target,
     * the update time and the image URL.
     */
    private List<TopImage> imgList = new ArrayList<TopImage>();
    /**
     * Written by the download thread in getImageURI and read by the SET_IMG branch of mHandler;
     * stays null until an image file has been found or saved.
     */
    private Uri mUri = null;
    private String illegalUrl;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView(View view) {
        initTitle();
        // Title text means "Discover".
        my_title.setText("发现");

        londingView_rl = (MLoadingView) findViewById(R.id.londingView_rl);
        mPullRefreshView = (PullToRefreshView) findViewById(R.id.mPullRefreshView);
        listviewMessage = (ListView) findViewById(R.id.listviewMessage);
        // Inflated without a parent because it is attached later as the list footer in doBusiness,
        // where its phone number and click handler are set.
        itemPhone = LayoutInflater.from(this).inflate(R.layout.item_phone, null);
        detail_tell = (TextView) itemPhone.findViewById(R.id.detail_tell);
        mAdverLay = (ImageView) findViewById(R.id.advertLay);
        mAdverLay.setEnabled(true);

        mAdverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Hands the first ad's app channel and URL to AdSkipperUtils, which decides where
                // to go; this relies on imgList having been filled by a GET_SUCCESS message.
                AdSkipperUtils.skip(imgList.get(0).getApp_channel(),
                        imgList.get(0).getUrl(), context);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        loadDialog = Loading.transparentLoadingDialog(this);

        londingView_rl.setAgainInter(new MLoadingView.againInter() {
            @Override
            public void againHttp(int TYPE) {
                // Only retry type 0 triggers a reload; any exception from showing the dialog or
                // connecting is swallowed.
                if (TYPE == 0) {
                    try {
                        loadDialog.show();
                        doConnect(MessageActivity.this);
                    } catch (Exception e) {

                    }
                }
            }
        });

        detail_tell.setText(Constants.Phone);
        detail_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                MobclickAgent.onEvent(MessageActivity.this, "MSG_connectService");
                SystemUtils.callPhone(MessageActivity.this, Constants.Phone);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        MessageD = new MessageAdapter(this);
        // Adds the footer only when none exists, so running doBusiness again does not stack a
        // second phone row.
        if (listviewMessage.getFooterViewsCount() == 0) {
            listviewMessage.addFooterView(itemPhone);
        }
        listviewMessage.setAdapter(MessageD);
        mPullRefreshView.setPullRefreshEnable(true);// 可以刷新
        mPullRefreshView.setLoadMoreEnable(false);// 不可以加载
        // Gives the pull header its refresh animation and the footer its circular progress
        // drawable, although loading more is turned off above.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_refresh);
        mPullRefreshView.getHeaderView().setAnimationDrawable(animationDrawable);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                try {
                    doConnect(MessageActivity.this);
                } catch (Exception e) {
                }

            }
        });

        listviewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The phone footer sits just after the messages: with 3 messages it is at position
                // 3, which fails 3 < 3, so footer clicks do nothing here.
                if (position < list_message.size()) {
                    Intent intent = new Intent();
                    // Routing uses the entry's id from the server, not its position; ids outside 1
                    // to 9 fall through and nothing opens.
                    switch (list_message.get(position).getId()) {
                        case 1:
                            Intent activityHtmlIntent = new Intent(MessageActivity.this,
                                    UrlIntentDefaultActivity.class);
                            activityHtmlIntent.putExtra("isActivityPage", true);
                            // The "isRed2" preference is set to false only for users who are not
                            // logged in; case 2 does the same for "isRed1".
                            if (!BJApplication.getShareData().isLogin) {
                                BJApplication.getPerferenceUtil().putPerBoolean("isRed2",
                                        false);
                            }
                            startActivityForResult(activityHtmlIntent, 0);
                            break;
                        case 2:
                            intent = intent.setClass(MessageActivity.this,
                                    MessageNearActivity.class);
                            if (!BJApplication.getShareData().isLogin) {
                                BJApplication.getPerferenceUtil().putPerBoolean("isRed1",
                                        false);
                            }
                            startActivityForResult(intent, 0);
                            break;
                        case 3:
                            intent = intent.setClass(MessageActivity.this,
                                    MessageSecretaryActivity.class);
                            startActivityForResult(intent, 0);
                            break;
                        case 4:
                            intent = intent.setClass(MessageActivity.this,
                                    CasuallyLookActivity.class);
                            // Unlike cases 1 and 2, "isRed0" is set to false whether or not the
                            // user is logged in.
                            BJApplication.getPerferenceUtil()
                                    .putPerBoolean("isRed0", false);
                            startActivityForResult(intent, 0);
                            break;
                        case 5:
                            intent = intent.setClass(MessageActivity.this,
                                    CompetitionActivity.class);
                            startActivityForResult(intent, 0);
                            break;
                        case 6:
                            Intent intent1 = new Intent(MessageActivity.this, ChedongNearActivity.class);
                            // The detail screen is opened with a rentId extra of "0".
                            intent1.putExtra("rentId","0");
                            startActivityForResult(intent1, 0);
                            break;
                        case 7:
                            Intent intentWJ = new Intent(MessageActivity.this, UrlIntentDefaultActivity.class);
                            // The link is also kept in illegalUrl before being passed to the web
                            // page screen.
                            illegalUrl = list_message.get(position).getLink_url();
                            intentWJ.putExtra("url", illegalUrl);
                            startActivity(intentWJ);
                            break;
                        case 8:
                            //今日特惠
                            Intent activityIntent = new Intent(MessageActivity.this, SpecialOfferActivity.class);
                            startActivity(activityIntent);
                            break;
                        case 9:
                            Intent easyIntent = new Intent(MessageActivity.this, UrlIntentDefaultActivity.class);
                            String url = list_message.get(position).getLink_url();
                            easyIntent.putExtra("url", url);
                            startActivity(easyIntent);
                            break;
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Shows the list saved by the last successful request before the network call, so the
        // screen is not empty while it loads.
        String s = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
        if (!"".equals(s)) {
            JSONArray list = null;
            try {
                list = NBSJSONArrayInstrumentation.init(s);
            } catch (Exception e) {
            }
            List<Message> listnn = new ArrayList<Message>();
            listnn = JSON.parseArray(
                    !(list instanceof JSONArray) ? list.toString()
                            : NBSJSONArrayInstrumentation.toString(list), Message.class);
            // An empty cached array leaves the current list untouched; cached data is passed to
            // refresh with false, while fresh server data uses true.
            if (listnn.size() > 0) {
                list_message.clear();
                list_message.addAll(listnn);
                MessageD.refresh(list_message, false);
            }
        }
        try {
            // The network load always follows the cache step and replaces the cached entries when
            // it succeeds.
            doConnect(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void resume(Context mContext) {
    }

    @Override
    public void destroy(Context mContext) {
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void doConnect(Context mContext) {
        // Shown on every call, including pull-to-refresh; both callbacks dismiss it.
        loadDialog.show();

        RequestParams requestParams = new RequestParams();
        // Coordinates come from stored "lng"/"lat" values, falling back to the last known location
        // held in the shared application data.
        requestParams.put("lngX", BJApplication.getPerferenceUtil().getNokeyString("lng", BJApplication.getShareData().lon + ""));
        requestParams.put("latY", BJApplication.getPerferenceUtil().getNokeyString("lat", BJApplication.getShareData().lat + ""));
        try {
            // Province and city are URL-encoded as UTF-8, defaulting to Beijing; if encoding
            // throws, both parameters are simply left out.
            requestParams.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e) {
        }
        // The request is handed to the dialog through setRequest; these parameters are signed with
        // "get", unlike the GetAd call, which uses getParams.
        loadDialog.setRequest(AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "Message/index?", ParamsUtil.getSignParams("get", requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // The ad request starts on each success response, before the body is checked, with
                // type 8 sent as "from".
                getAdInfo(8);
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                faSong();
                // When isLoginByOtherActivity returns true, the rest is skipped, including
                // onHeaderRefreshFinish.
                if (!ParamsUtil.isLoginByOtherActivity(content, MessageActivity.this)) {
                    mPullRefreshView.onHeaderRefreshFinish();
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                        // The value is unused, but a missing "info" key throws and lands in the
                        // catch, which shows the retry view.
                        jsonObject.getString("info");
                        // Only status "1" changes anything; any other status leaves the list and
                        // the retry view as they were.
                        if ("1".equals(jsonObject.getString("status"))) {
                            londingView_rl.setVisibility(View.GONE);
                            JSONArray list = NBSJSONArrayInstrumentation.init(jsonObject.getString("list"));
                            List<Message> lists = new ArrayList<Message>();
                            lists = JSON.parseArray(
                                    !(list instanceof JSONArray) ? list.toString()
                                            : NBSJSONArrayInstrumentation.toString(list), Message.class);
                            // The raw "list" string is saved so the next start or a failed request
                            // can show it.
                            BJApplication.getPerferenceUtil().putPerString("MESSAGE", jsonObject.getString("list"));
                            list_message.clear();
                            list_message.addAll(lists);
                            MessageD.refresh(list_message, true);
                        }
                    } catch (Exception e) {
                        // Any parse error, including a missing key, shows the retry view over the
                        // list.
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
                // On failure, cached entries are used if the saved string is non-empty; the retry
                // view is hidden even when that string parses to an empty array.
                String s = BJApplication.getPerferenceUtil().getPerString("MESSAGE", "");
                if (!"".equals(s)) {
                    JSONArray list = null;
                    try {
                        list = NBSJSONArrayInstrumentation.init(s);
                    } catch (Exception e) {
                    }
                    List<Message> listnn = new ArrayList<Message>();
                    listnn = JSON.parseArray(
                            !(list instanceof JSONArray) ? list.toString()
                                    : NBSJSONArrayInstrumentation.toString(list), Message.class);
                    if (listnn.size() > 0) {
                        list_message.clear();
                        list_message.addAll(listnn);
                        MessageD.refresh(list_message, false);
                    }
                    londingView_rl.setVisibility(View.GONE);
                } else {
                    // With no cache at all the retry view appears, and its type 0 callback runs
                    // doConnect again.
                    londingView_rl.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Sends a broadcast with action "INDEX_PAGE_VIEW_STATE_AND_JUMP" and an int extra "position"
     * of 4; it is sent after every message response, whatever the outcome.
     */
    private void faSong() {
        Intent intent_ = new Intent();
        intent_.putExtra("position", 4);
        intent_.setAction("INDEX_PAGE_VIEW_STATE_AND_JUMP");
        sendBroadcast(intent_);
    }

    @Override
    public void onCloseImageClick() {
        // Closing the advert only sets AdvertForDetail on the application object to false.
        BJApplication.getMYIntance().AdvertForDetail = false;
    }



    private void getAdInfo(int type) {
        // isCarOwner is 1 when the stored "Identity" flag is true and 0 otherwise, including when
        // the flag was never saved.
        boolean isOwner = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false);
        int isCarOwner = 0;
        if (isOwner) {
            isCarOwner = 1;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", type);
        requestParams.put("isCarOwner", isCarOwner);

        AppContext.getInstance().getRequestManager().get(this, Constants.INTER + "List/GetAd?", ParamsUtil.getParams(requestParams), new BaseCallback() {
            @Override
            public void onSuccess(String content) {
                // Both outcomes go through mHandler instead of touching views in the callback;
                // CONNET_FAILED is ignored there.
                android.os.Message message = mHandler.obtainMessage(GET_SUCCESS, content);
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                android.os.Message message = mHandler.obtainMessage(CONNET_FAILED);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Runs on the looper of the thread that built the activity; GET_SUCCESS decides visibility and
     * cache freshness, and SET_IMG puts the downloaded bitmap on the image view.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    try {
                        String adContent = (String) msg.obj;
                        org.json.JSONObject adJsonObject = NBSJSONObjectInstrumentation.init(adContent);
                        // A missing "data" array becomes an empty one, so imgList ends up empty
                        // and the ad is hidden.
                        org.json.JSONArray adData = adJsonObject.optJSONArray("data");
                        if (adData == null) {
                            adData = new org.json.JSONArray();
                        }
                        imgList = com.alibaba.fastjson.JSON.parseArray(!(adData instanceof org.json.JSONArray) ? adData.toString() : NBSJSONArrayInstrumentation.toString(adData), TopImage.class);
                        // The ad shows only when there is at least one entry and "is_show" is
                        // exactly "1"; anything else hides it.
                        if (imgList.size() > 0 && adJsonObject.optString("is_show").equals("1")) {
                            mAdverLay.setVisibility(View.VISIBLE);
                            int updateTime = BJApplication.getPerferenceUtil().getNokeyInt("message_update", 0);
                            String s = Constants.SDPATH;
                            File mFile = new File(s, "adMsg_image.png");
                            // If the stored time is 5 and the first ad reports 6, 6 is stored and
                            // the cached file is deleted, so getImageURI downloads the new image.
                            if (updateTime != imgList.get(0).getUpdate_time()) {
                                BJApplication.getPerferenceUtil().putNokeyInt("message_update", imgList.get(0).getUpdate_time());
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                            }
                            // An empty image URL skips loading, and the image view keeps whatever
                            // it showed before.
                            if (!StringUtil.isEmpty(imgList.get(0).getImg())) {
                                getImageURI(imgList.get(0).getImg());
                            }
                        } else {
                            mAdverLay.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_IMG:
                    try {
                        // SET_IMG is also posted when the download failed, so mUri may be null or
                        // an earlier value; any decoding error is caught and printed.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mUri);
                        mAdverLay.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case CONNET_FAILED:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // for this plain Handler.
            return false;
        }
    });


    /**
     * Reuses the file "adMsg_image.png" when it exists, without comparing the URL; a new image is
     * fetched only after GET_SUCCESS has deleted the old file.
     */
    private void getImageURI(final String urlPath) {
        new Thread() {
            @Override
            public void run() {
                String s = Constants.SDPATH;
                File mFile = new File(s, "adMsg_image.png");
                if (mFile.exists()) {
                    mUri = AppUtils.getUri(context, mFile);
                } else {
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        URL url = new URL(urlPath);
                        conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                        // Only the connect timeout is set at five seconds; reads use the
                        // connection's default.
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        // Only HTTP 200 is saved; any other code leaves no file and mUri
                        // unchanged.
                        if (conn.getResponseCode() == 200) {
                            is = conn.getInputStream();
                            // Writes to a ".tmp" file and renames it when done, so a partial
                            // download never sits under the final name that later calls reuse.
                            File tmpFile = new File(s, "adMsg_image.png.tmp");
                            fos = new FileOutputStream(tmpFile);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            is.close();
                            fos.close();
                            // If the rename fails, the temp file stays and mUri is not updated.
                            if (tmpFile.renameTo(mFile)) {
                                mUri = AppUtils.getUri(context, mFile);
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the streams again for the error path, where the explicit closes
                        // above were skipped; closing an already closed stream has no effect.
                        closeQuietly(is);
                        closeQuietly(fos);
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
                // Posted on every path, whether the file was reused, downloaded or not obtained at
                // all.
                android.os.Message msg = mHandler.obtainMessage(SET_IMG);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Null is skipped and a close error is only printed, so cleanup in finally never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides report the activity's name to the monitoring agent, then call
        // the superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

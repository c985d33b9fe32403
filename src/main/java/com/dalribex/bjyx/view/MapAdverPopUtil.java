/*
 * Shows a full-screen popup that pages through advertisement images fetched from the server, and
 * uses values kept in the application's preference store to decide whether to show it. getAdInfo,
 * or showAlwaysAd, sends the request, and the HTTP callback posts the raw reply to mHandler. The
 * handler parses the reply into imgList, checks the show, update-time and clicked flags, and then
 * calls displayToViewPagerAndShowPopwindow. That method builds one page view per image into
 * pagerViews, which AdPagerAdapter serves to the ViewPager; it also adds indicator dots that
 * PointChangeListener keeps in step, and then shows the popup. Closing the popup or tapping an
 * image writes the preference flags that the next fetch reads.
 */
package com.dalribex.bjyx.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.volley.RequestParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ab.util.AbStrUtil;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.car.UrlIntentDefault;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapAdverPopUtil extends PopupWindow {
    /**
     * Image loader set up in initView with the logo as both placeholder and failure image and with
     * disk caching on; it fills each page's ImageView.
     */
    BitmapUtils mBitmapUtils;
    private View mContentView = null;
    private Context mContext = null;
    private View mViewDropDown = null;
    private ViewPager mViewPager = null;
    AdPagerAdapter adPagerAdapter = null;
    private ImageView close = null;
    /**
     * Ads parsed from the latest reply, replaced on each successful fetch; only its first entry
     * drives the show and update checks.
     */
    private List<TopImage> imgList = new ArrayList<>();
    /**
     * Page views built by displayToViewPagerAndShowPopwindow; the adapter's count and pages come
     * straight from this list, and a tap at position n opens entry n of imgList.
     */
    private List<View> pagerViews = new ArrayList<View>();
    LayoutInflater inflater = null;
    /**
     * What codes for mHandler: the HTTP callback posts CONNET_FAILED or GET_SUCCESS (with the
     * reply text as obj), and SET_ADVER builds and shows the pages directly.
     */
    private static final int CONNET_FAILED = 0;
    private static final int GET_SUCCESS = 1;
    private static final int SET_ADVER = 2;
    private List<Uri> imageUrls;
    private ImageView[] pointImageViews; // 游标点数组
    private LinearLayout pointsLayout;// 游标点布局
    private Bitmap mBitmap;
    private boolean isAlwaysShowAd = false;// 是否一直显示广告

    /**
     * Only calls the PopupWindow constructor and does not run initView, so the inflater, pager and
     * adapter that the other methods use are not created with this form.
     */
    public MapAdverPopUtil(Context context) {
        super(context);
    }

    /**
     * @param context
     * @param mViewDropDown 设定弹框位置相对于某view居中
     */
    public MapAdverPopUtil(Context context, View mViewDropDown) {
        super(context);
        this.isAlwaysShowAd = false;
        this.mContext = context;
        this.mViewDropDown = mViewDropDown;
        // initView has to run before setContentView because it is what creates mContentView.
        initView();
        setContentView(mContentView);
        // 弹框大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);

        update();
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
                R.color.gray_transparent1));
        setBackgroundDrawable(dw);

        // 动画风格
        setAnimationStyle(R.style.c_anim_move_bt);

        // 输入框
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.pop_adver, null);
        mBitmapUtils = new BitmapUtils(mContext)
                .configDefaultLoadingImage(R.drawable.nav_logo)
                .configDefaultLoadFailedImage(R.drawable.nav_logo)
                .configDiskCacheEnabled(true);
        // 广告viewpager
        mViewPager = (ViewPager) mContentView.findViewById(R.id.adver_viewpager);
        pointsLayout = (LinearLayout) mContentView.findViewById(R.id.viewpager_pointViewGroup);
        adPagerAdapter = new AdPagerAdapter(mContext);
        mViewPager.setAdapter(adPagerAdapter);
        // Keeps the indicator dots in step with the page the user swipes to.
        mViewPager.setOnPageChangeListener(new PointChangeListener());
        // 关闭
        close = (ImageView) mContentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                closePopupWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mCloseTime = BJApplication.getPerferenceUtil().getNokeyLong("close_time", 0L);

    }

    /**
     * 关闭广告页
     */
    private void closePopupWindow() {
        // Both the close button and a tapped ad come through here. Setting adverMap_show to 0
        // means the next fetch shows the popup only if the server's update time has changed;
        // close_time stores the closing moment in seconds since the epoch.
        BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 0);
        BJApplication.getPerferenceUtil().putNokeyLong("close_time", new Date().getTime() / 1000);
        // A call after the popup is already gone only rewrites the stored flags.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 获取广告图片
     */
    public void getAdInfo(int type) {
        // The stored Identity flag becomes the isCarOwner parameter: true is sent as 1, false or
        // unset as 0.
        int Identity = BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false) ? 1 : 0;//0是会员，1是车主
        RequestParams requestParams = new RequestParams();
        requestParams.put("from", type);
        requestParams.put("isCarOwner", Identity);
        // Both outcomes are handed to mHandler as messages rather than handled in the callback, so
        // the parsing and all popup work happen on the handler's thread.
        BJApplication.getHttpClientProcessor().get(mContext, Constants.INTER + "List/GetAd?",
                ParamsUtil.getParams(requestParams), new HttpResponseHandlerS() {

                    @Override
                    public void onSuccess(String content) {
                        Message message = mHandler.obtainMessage(GET_SUCCESS, content);
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Message message = mHandler.obtainMessage(CONNET_FAILED);
                        mHandler.sendMessage(message);
                    }

                });
    }

    private long mCloseTime;

    /**
     * 一直显示广告图片
     */
    public void showAlwaysAd(int type) {
        isAlwaysShowAd = true;
        getAdInfo(type);
    }

    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that
     * constructs this object; every call that builds pages and shows the popup is made from inside
     * this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:// 获取图片成功
                    String content = (String) msg.obj;
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                        // A reply without a data array is ignored and nothing is shown.
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray == null) {
                            break;
                        }
                        // fastjson maps the array text onto TopImage objects.
                        imgList = JSON.parseArray(dataArray instanceof JSONArray
                                        ? NBSJSONArrayInstrumentation.toString(dataArray)
                                        : dataArray.toString(),
                                TopImage.class);

                        // Nothing is shown unless the list is non-empty and is_show is exactly the
                        // string 1; a missing is_show gives an empty string and fails the check.
                        if (imgList.size() > 0 && jsonObject.optString("is_show").equals("1")) {
                            // showAlwaysAd skips every stored flag below and shows at once.
                            if (isAlwaysShowAd) {
                                displayToViewPagerAndShowPopwindow();
                                return false;
                            }
                            // Stored state: adverMap_upgrade is the last update time seen (default
                            // 0), adverMap_show is 0 after a close (default 1), and
                            // adverMap_clicked is 1 after an ad link was opened (default 0).
                            int adver_upgrade = BJApplication
                                    .getPerferenceUtil()
                                    .getNokeyInt("adverMap_upgrade", 0);
                            int adver_show = BJApplication.
                                    getPerferenceUtil()
                                    .getNokeyInt("adverMap_show", 1);
                            int adver_clicked = BJApplication.
                                    getPerferenceUtil()
                                    .getNokeyInt("adverMap_clicked", 0);
                            long currentTime = new Date().getTime() / 1000;

                            String filePath = Constants.SDPATH;
                            // Cached image file for the ad, deleted whenever a new update time
                            // arrives.
                            File mFile = new File(filePath, "adMap_image" + ".png");

                            if (adver_show == 1) {//没有关闭广告
                                // The new update time is stored, but the local adver_upgrade keeps
                                // the old one, so the clicked path below still sees the change.
                                // Example: stored 100, server 200, clicked 1: 200 is saved, the
                                // file is deleted and, since 100 differs from 200, the popup
                                // shows; on the next fetch the stored 200 matches and it stays
                                // hidden.
                                if (adver_upgrade != imgList.get(0).getUpdate_time()) {
                                    BJApplication
                                            .getPerferenceUtil()
                                            .putNokeyInt("adverMap_upgrade",
                                                    imgList.get(0).getUpdate_time());
                                    // 更新
                                    if (mFile.exists())
                                        mFile.delete();
                                }

                                // If the ad has not been clicked, the popup shows whenever the
                                // first ad has an image, even when its update time is unchanged.
                                // If it has been clicked, the popup shows only when the update
                                // time is new.
                                if (adver_clicked == 0 && !AbStrUtil.isEmpty(imgList.get(0).getImg())) {//没有被点击
                                    displayToViewPagerAndShowPopwindow();
                                } else if (adver_clicked == 1 && adver_upgrade != imgList.get(0).getUpdate_time() && !AbStrUtil.isEmpty(imgList.get(0).getImg())) {//被点击了，且有更新的广告，更新图片
                                    displayToViewPagerAndShowPopwindow();
                                }
                            } else {//关闭广告
                                // After a close, only a new update time brings the ad back: it
                                // records that time and sets adverMap_show back to 1, so later
                                // fetches follow the not-closed rules above.
                                if (adver_upgrade != imgList.get(0).getUpdate_time()) {// 有更新
                                    //清除上次广告的一些情况
                                    BJApplication.getPerferenceUtil().putNokeyInt("adverMap_upgrade", imgList.get(0).getUpdate_time());
                                    BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 1);
                                    if (mFile.exists())
                                        mFile.delete();

                                    if (!AbStrUtil.isEmpty(imgList.get(0).getImg())) {
                                        displayToViewPagerAndShowPopwindow();
                                    }

                                }

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // A failed request is ignored and the popup never appears.
                case CONNET_FAILED:// 获取图片失败

                    break;
                // Builds and shows the pages without any preference checks.
                case SET_ADVER://
                    displayToViewPagerAndShowPopwindow();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 下载图片，并把url存储的list
     *
     * @param urlPath
     */
    private void getImageURI(final String urlPath, final int i) {
        new Thread() {
            Uri imageUri = null;

            @Override
            public void run() {

                String path = "adMap_image" + i + ".png";
                String filePath = Constants.SDPATH;
                File mFile = new File(filePath, path);
                if (mFile.exists()) {
                    imageUri = Uri.fromFile(mFile);
                } else {
                    try {
                        URL url = new URL(urlPath);
                        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream is = conn.getInputStream();
                            FileOutputStream fos = new FileOutputStream(mFile);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }

                            is.close();
                            fos.close();
                            imageUri = Uri.fromFile(mFile);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                imageUrls.add(imageUri);
                if (i == imgList.size() - 1) {
                    Message msg = new Message();
                    msg.what = SET_ADVER;
                    mHandler.sendMessage(msg);
                }
            }


        }.start();
    }

    /**
     * 转换图片成圆角
     *
     * @param mUri 需要改变的图片uri
     * @return 转换后的bitmap
     */
    private Bitmap toRoundImageView(Uri mUri) {

        try {
            mBitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap output = null;
        if (mBitmap != null) {
            output = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas60 = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 30;

            paint.setAntiAlias(true);
            canvas60.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas60.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas60.drawBitmap(mBitmap, rect, rect, paint);
        }
        return output;
    }

    /**
     * 根据imageurl加载imageview显示于viewpager
     */
    private void displayToViewPagerAndShowPopwindow() {


        // Builds one page per entry in imgList, and mBitmapUtils loads each image from the entry's
        // img address. An exception stops the loop, but the finally block still refreshes the
        // adapter and shows the popup with whatever pages were made.
        try {
            for (int i = 0; i < imgList.size(); i++) {
                View view = inflater.inflate(R.layout.ad_viewpager_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.ad_viewpager_imv);
                mBitmapUtils.display(imageView, imgList.get(i).getImg());

                pagerViews.add(view);
            }
            // Runs after the pages exist so that there is one dot per image.
            initViewPagerPoints();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            adPagerAdapter.notifyDataSetChanged();
            // The view passed to the constructor supplies the window the popup is shown over.
            showAtLocation(mViewDropDown, Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    /**
     * 初始化viewpager下面的点(未选中、选中)
     */
    private void initViewPagerPoints() throws Exception {
        // Dots are appended to pointsLayout; the first starts as selected to match page 0, and lp
        // gives each dot a 10-pixel left margin.
        pointImageViews = new ImageView[imgList.size()];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 0, 0);
        for (int i = 0; i < imgList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new WindowManager.LayoutParams(15, 15));
            // 游标点宽高
            pointImageViews[i] = imageView;
            if (i == 0) {
                pointImageViews[i]
                        .setBackgroundResource(R.drawable.shape_viewpager_point_forced); // 默认选中第一张图片
            } else {
                pointImageViews[i]
                        .setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
            }
            pointsLayout.addView(pointImageViews[i], lp);
        }
    }


    /**
     * Serves the prebuilt views in pagerViews instead of creating pages. Each view is itself the
     * key object returned by instantiateItem, which is why isViewFromObject compares by identity.
     */
    class AdPagerAdapter extends PagerAdapter {

        public AdPagerAdapter(Context context) {

        }

        @Override
        public int getCount() {
            return pagerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page from the pager but keeps it in pagerViews, so it can be attached
            // again when the user swipes back.
            container.removeView(pagerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(pagerViews.get(position));
            // The listener is set again each time the page is attached; position is captured so
            // that a tap opens that page's ad.
            pagerViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    clickImage(position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return pagerViews.get(position);
        }

        private void clickImage(int position) {
            Intent intent = new Intent();
            // Tapping an ad with an empty url does nothing. Otherwise adverMap_clicked is set to 1
            // and the popup is closed, which also sets adverMap_show to 0, before the link page
            // opens with the address in the url extra.
            if (imgList.size() > 0) {
                if (!AbStrUtil.isEmpty(imgList.get(position).getUrl())) {
                    intent.setClass(mContext, UrlIntentDefault.class);
                    intent.putExtra("url", imgList.get(position).getUrl());
                    BJApplication.getPerferenceUtil().putNokeyInt("adverMap_clicked", 1);
                    closePopupWindow();
                    // mContext must be an Activity, because it is cast to one for the slide
                    // transition after startActivity.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);

                }
            }
        }
    }

    /**
     * 当Viewpager中页面的状态发生改变时调用
     */
    class PointChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * 当新的页面被选中时调用
         */
        @Override
        public void onPageSelected(int arg0) {
            // Resets every dot to unselected and then marks the one at the new index. Example with
            // three pages, selecting page 2: dots 0 and 1 are unforced and dot 2 is forced. The
            // dot array must already exist, and initViewPagerPoints creates it before the popup is
            // shown.
            NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
            // 设置底部小点选中状态
            for (int i = 0; i < pointImageViews.length; i++) {
                pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
                if (i == arg0) {
                    pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_forced);
                }
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }
    }


}

/*
 * Shows a list of advertisement images in a full-screen popup over a map anchor view. getAdInfo or
 * showAlwaysAd requests the ad list, and the network callback posts the JSON to mHandler. mHandler
 * parses it into imgList and decides, possibly using stored preference flags, whether to display
 * it. displayToViewPagerAndShowPopwindow then builds one pager page and one indicator dot per
 * image, refreshes the adapter and shows the popup after a delay. Display decisions are broadcast
 * through sendAdMessage, and closing or clicking an ad writes the hidden state and close time to
 * preferences.
 */
package com.dalribex.bjyx.view.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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

import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.config.ReceiverCfg;
import com.dalribex.bjyx.model.TopImage;
import com.dalribex.bjyx.util.AdSkipperUtils;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.config.Constants;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * map pop window for advertisement
 */
public class MapAdverPopUtil extends PopupWindow {
    private View mContentView = null ;
    private Context mContext = null ;
    private View mViewDropDown = null ;
    private ViewPager mViewPager = null ;
    private AdPagerAdapter adPagerAdapter = null ;
    private LinearLayout pointsLayout;
    private ImageView[] pointImageViews ;
    private ImageView close = null ;
    /**
     * Replaced by each successful server response. Pages, dots and click targets are all indexed
     * against it, so pagerViews and pointImageViews only match it again after
     * displayToViewPagerAndShowPopwindow rebuilds them.
     */
    private List<TopImage> imgList = new ArrayList<TopImage>();
    private List<View> pagerViews = new ArrayList<View>();
    private LayoutInflater inflater = null;
    private long mCloseTime;
    /**
     * When true, the server's list is shown as soon as it arrives. When false, the handler first
     * consults the adverMap_show, adverMap_upgrade and adverMap_clicked preferences.
     */
    private boolean isAlwaysShowAd = true;

    /**
     * Message codes handled by mHandler.
     */
    private static final int CONNET_FAILED = 0;  //连接服务器失败

    private static final int GET_SUCCESS = 1;  //连接服务器成功

    private static final int SET_ADVER = 2 ;

    /**
     * initView must run before setContentView because it creates mContentView. The popup fills its
     * parent, takes focus, closes on outside touches and sits on a translucent gray background.
     * The dismiss listener sets isPopupedMap in the application object, which initView clears
     * again.
     */
    public MapAdverPopUtil(Context context, View viewDropDown){
        super(context);
        isAlwaysShowAd = true;
        mContext = context ;
        mViewDropDown = viewDropDown ;
        initView();
        setContentView(mContentView) ;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT) ;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT) ;
        setFocusable(true) ;
        setOutsideTouchable(true) ;
        update() ;
        ColorDrawable dw = new ColorDrawable(mContext.getResources()
                .getColor(R.color.gray_transparent1));
        setBackgroundDrawable(dw) ;
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BJApplication.getMYIntance().isPopupedMap=true;
            }
        });
    }

    /**
     * Tells receivers registered for ReceiverCfg.AdDisplay, through the boolean extra showAd,
     * whether an ad is being shown.
     */
    public void sendAdMessage(boolean isAdShow){
        Intent mIntent = new Intent() ;
        mIntent.putExtra("showAd", isAdShow) ;
        mIntent.setAction(ReceiverCfg.AdDisplay) ;
        mContext.sendBroadcast(mIntent);
    }

    private void initView(){
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(R.layout.pop_adver, null);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.adver_viewpager);
        pointsLayout = (LinearLayout) mContentView.findViewById(R.id.viewpager_pointViewGroup);
        adPagerAdapter = new AdPagerAdapter(mContext);
        mViewPager.setAdapter(adPagerAdapter);
        mViewPager.setOnPageChangeListener(new PointChangeListener());
        close = (ImageView) mContentView.findViewById(R.id.close);
        // The close button broadcasts false before closing. Tapping an ad image closes the popup
        // without sending that broadcast.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAdMessage(false);
                closePopupWindow();
            }
        });

        // Last close time in seconds as written by closePopupWindow, or 0 if none was stored.
        mCloseTime = BJApplication.getPerferenceUtil().getNokeyLong("close_time", 0);
        BJApplication.getMYIntance().isPopupedMap=false;
    }

    /**
     * Records that the ad was closed. adverMap_show becomes 0, so the preference-gated path waits
     * for a new update time. close_time is stored as epoch milliseconds divided by 1000.
     */
    private void closePopupWindow(){
        BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 0);
        BJApplication.getPerferenceUtil().putNokeyLong("close_time", new Date().getTime()/1000);

        // dismiss runs only while the popup is visible, and it fires the listener that sets
        // isPopupedMap.
        if (isShowing()){
            dismiss();
        }
    }


    /**
     * Uses the Looper of the constructing thread, so network callbacks hand their results to that
     * thread as messages. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler mHandler= new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CONNET_FAILED:
                    break;
                case GET_SUCCESS:
                    String adContent = (String) msg.obj ;
                    try {
                        JSONObject adJsonObject = new JSONObject(adContent);
                        // optInt yields 0 when is_show is missing or not numeric, so such
                        // responses also end here. This path broadcasts true without showing the
                        // popup.
                        if(adJsonObject.optInt("is_show") == 0 ){
                            sendAdMessage(true);
                            break;
                        }
                        imgList = JSON.parseArray(String.valueOf(adJsonObject
                                .optJSONArray("data")), TopImage.class);
                        // Showing needs a non-empty list and is_show equal to the string 1. Any
                        // other value, such as 2, or an empty data array broadcasts false instead.
                        if (imgList != null && imgList.size() > 0
                                && adJsonObject.optString("is_show").equals("1")){ //服务器获取到广告的数据
                            if (isAlwaysShowAd){ //一直显示
                                displayToViewPagerAndShowPopwindow(500);
                            }else{
                                // With no stored values these defaults are 0, 1 and 0, so a first
                                // run behaves like a new, unclicked, unclosed ad.
                                int adverMapUpgrade = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_upgrade", 0) ;
                                int adverMapShow = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_show", 1) ;
                                int adverMapClick = BJApplication.getPerferenceUtil().getNokeyInt("adverMap_clicked", 0) ;
                                String SDPATH = Constants.SDPATH;
                                // Cached ad image file, deleted whenever the first image's update
                                // time changes.
                                File mFile = new File(SDPATH, "adMap_image.png");
                                // adverMapUpgrade keeps the value read before the preference is
                                // overwritten, so the clicked branch below still compares against
                                // the old time. For example, with stored 100, server 120 and
                                // clicked 1, the code stores 120 and shows the ad. A later
                                // response that still carries 120 shows nothing.
                                if(adverMapShow ==1) {
                                    if (adverMapUpgrade != imgList.get(0).getUpdate_time()){ // new ad: remember its update time
                                        BJApplication.getPerferenceUtil().putNokeyInt("adverMap_upgrade", imgList.get(0).getUpdate_time());
                                        // 删除图片
                                        if (mFile.exists()) {
                                            mFile.delete();
                                        }
                                    }
                                    if (adverMapClick==0 && !StringUtil.isEmpty(imgList.get(0).getImg())){
                                        displayToViewPagerAndShowPopwindow(500);
                                    } else if (adverMapClick == 1&& adverMapUpgrade != imgList.get(0).getUpdate_time()
                                            && !StringUtil.isEmpty(imgList.get(0).getImg())) { // click ok but new ad
                                        displayToViewPagerAndShowPopwindow(500);
                                    }
                                }else{
                                    // The ad was closed earlier, so it shows again only for a new
                                    // update time. That case also resets adverMap_show to 1 and
                                    // removes the cached file.
                                    if (adverMapUpgrade != imgList.get(0).getUpdate_time()){ // new ad: remember its update time and show again
                                        BJApplication.getPerferenceUtil().putNokeyInt("adverMap_upgrade", imgList.get(0).getUpdate_time());
                                        BJApplication.getPerferenceUtil().putNokeyInt("adverMap_show", 1);
                                        // 删除图片
                                        if (mFile.exists()) {
                                            mFile.delete();
                                        }
                                        if(!StringUtil.isEmpty(imgList.get(0).getImg())){
                                            displayToViewPagerAndShowPopwindow(500);
                                        }
                                    }

                                }
                            }
                        }else {
                            sendAdMessage(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_ADVER:
                    displayToViewPagerAndShowPopwindow(500);
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * isCarOwner is 1 when the Identity preference is true, else 0. The result reaches mHandler
     * either as GET_SUCCESS carrying the raw JSON or as CONNET_FAILED, which does nothing.
     */
    public void getAdInfo(int from) {
        int isCarOwner = 0;
        if (BJApplication.getPerferenceUtil().getNokeyBoolean("Identity", false)) {
            isCarOwner = 1;
        } else {
            isCarOwner = 0;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("from", from);
        requestParams.put("isCarOwner", isCarOwner);
        AppContext.getInstance()
               .getRequestManager()
               .get(mContext, Constants.INTER + "List/GetAd?",
                    ParamsUtil.getParams(requestParams),
                    new BaseCallback() {

                        @Override
                        public void onSuccess(String json) {
                            Message message = mHandler.obtainMessage(GET_SUCCESS, json);
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void onFailure(Throwable t, String throwMsg) {
                            Message message = mHandler.obtainMessage(CONNET_FAILED);
                            mHandler.sendMessage(message);
                        }

                    });
    }

    /**
     * Shows the ad regardless of the stored display state; loads it first if not yet loaded.
     * @param from
     */
    public void showAlwaysAd(int from){
        isAlwaysShowAd = true;
        // An already parsed imgList is shown with no delay. Otherwise the ad is fetched, and
        // because isAlwaysShowAd is true the response is shown after 500.
        if (imgList != null && imgList.size() > 0){
            displayToViewPagerAndShowPopwindow(0);
        }else{
            getAdInfo(from);
        }
    }

    /**
     * delaySecond goes to postDelayed, which counts milliseconds, so 500 is half a second. The
     * broadcast goes out before any view work. Errors while building pages or dots are only
     * logged, yet the finally block still refreshes the adapter and shows the popup, so a partial
     * set can appear. Nothing is shown without an anchor view.
     */
    private void displayToViewPagerAndShowPopwindow(int delaySecond){
        sendAdMessage(true);
        try {
            // Cleared so that a repeat display replaces the pages instead of appending to them.
            pagerViews.clear();
            for (int i=0; i<imgList.size(); i++){
                View view = inflater.inflate(R.layout.ad_viewpager_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.ad_viewpager_imv);
                // Images are cached on disk and in memory and decoded as RGB_565, two bytes per
                // pixel instead of four for ARGB_8888. nav_logo is shown while loading, for an
                // empty URL and on failure.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).cacheInMemory(true)
                        .showImageForEmptyUri(R.drawable.nav_logo)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnFail(R.drawable.nav_logo)
                        .showImageOnLoading(R.drawable.nav_logo)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                AppContext.getInstance().getImageLoader().displayImage(imgList.get(i).getImg(), imageView,
                        options);
                pagerViews.add(view);
            }
            initViewPagerPoints();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            adPagerAdapter.notifyDataSetChanged();
            if (mViewDropDown != null){
                mViewDropDown.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        close.setVisibility(View.VISIBLE);
                        // The popup is full-size, so with zero offsets it covers the anchor's
                        // window.
                        showAtLocation(mViewDropDown, Gravity.CENTER_VERTICAL, 0, 0);
                    }
                }, delaySecond);
            }
        }
    }

    /**
     * Rebuilds one indicator dot per image, with the first dot highlighted to match the pager's
     * first page. Clearing pointsLayout keeps dots from accumulating across displays. Exceptions
     * propagate to the catch in displayToViewPagerAndShowPopwindow.
     */
    private void initViewPagerPoints() throws Exception{
        pointImageViews = new ImageView[imgList.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 0, 0);
        // point is displayed successively

        pointsLayout.removeAllViews();
        for (int i = 0; i<imgList.size(); i++){
            ImageView pointImageView = new ImageView(mContext);
            pointImageView.setLayoutParams(new WindowManager.LayoutParams(15, 15));
            pointImageViews[i] = pointImageView;
            if(i ==0){
                pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_forced);
            } else {
                pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
            }
            pointsLayout.addView(pointImageViews[i], layoutParams);
        }
    }

    /**
     * Serves pages from pagerViews, which displayToViewPagerAndShowPopwindow fills before calling
     * notifyDataSetChanged.
     */
    private class AdPagerAdapter extends PagerAdapter {

        public AdPagerAdapter(Context mContext) {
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
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page on notifyDataSetChanged,
            // which is how a rebuilt pagerViews list replaces the old pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The prebuilt view itself is added and returned as the page key, and isViewFromObject
            // matches that key by identity.
            container.addView(pagerViews.get(position));
            pagerViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickImage(position);
                }
            });
            return pagerViews.get(position);
        }

        /**
         * Opens the target through AdSkipperUtils using the image's channel and url. It then marks
         * the ad clicked, so the preference-gated path skips it until the update time changes, and
         * closes the popup.
         */
        private void clickImage(int position){ //jump to the address
            if (imgList.size() > 0) {
                AdSkipperUtils.skip(imgList.get(position)
                        .getApp_channel(), imgList.get(position).getUrl(), mContext);
                BJApplication.getPerferenceUtil().putNokeyInt("adverMap_clicked", 1);
                closePopupWindow();
            }
        }
    }

    private class PointChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Resets every dot, then highlights the one at the selected position. For example,
            // selecting index 1 of 3 leaves dots 0 and 2 unforced.
            for (int i=0; i<pointImageViews.length; i++){
                pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_unforced);
                if (i == position){
                    pointImageViews[i].setBackgroundResource(R.drawable.shape_viewpager_point_forced);
                }
            }
        }

    }

}

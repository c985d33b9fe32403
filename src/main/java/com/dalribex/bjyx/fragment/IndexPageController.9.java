package com.dalribex.bjyx.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.interf.IEbikeGoHomeListener;
import com.dalribex.bjyx.interf.IRentHourCarGoHomeListener;
import com.dalribex.bjyx.model.MapMarkers;
import com.dalribex.bjyx.model.ModelContainer;
import com.dalribex.bjyx.model.RentHourSearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.bjyx.model.SiteInfo;
import com.dalribex.bjyx.model.SiteMarker;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.bjyx.util.PxAndDipUtils;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public class IndexPageController implements IRentHourMapEvents,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, IEbikeGoHomeListener, IRentHourCarGoHomeListener,
        AMap.OnMapClickListener, AMap.OnMapTouchListener, AMap.OnMapLoadedListener, View.OnClickListener,
        RouteSearch.OnRouteSearchListener, ViewPager.OnPageChangeListener {

    protected AMap aMap;
    private View mViewDropDown;
    private Activity context;

    private HashMap<String, Marker> siteMarkers;

    private RentHourSearchCarMapGroupResult noneSiteInfo;

    private ModelContainer<MapMarkers> mapMarkers;

    /**
     * Day-rent group markers by group id, in insertion order. The field is volatile so a newly
     * assigned map is seen across threads.
     */
    private volatile LinkedHashMap<String, Marker> dayRentSiteData = new LinkedHashMap<>();
    /**
     * Generation counter for map requests. Marker drawing compares its own count with this to drop
     * results from superseded requests.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);
    /**
     * Every site marker added on the hourly tab, in the order added, kept next to pointList.
     */
    private List<Marker> mapStoresMarkers = new ArrayList<Marker>();
    /**
     * Positions of the markers in mapStoresMarkers, appended in the same order.
     */
    private List<LatLng> pointList = new ArrayList<LatLng>();
    private Random rand = new Random();
    /**
     * The marker last enlarged as selected, restored by recoveryMebikeMarker.
     */
    public Marker oldMarker;


    private void showListMarker(SearchCarMapGroupResult searchMapGroupResult, int tag, int num, int curReqCount) {
        Marker storesMarker;

        BitmapDescriptor bd = null;

        // For group type 1, an icon is picked only when buttonPosition is 0. Otherwise bd stays
        // null when it reaches getBitMapExt and the marker options.
        if (1 == searchMapGroupResult.getGroupType()) {
            if (BJApplication.getMYIntance().buttonPosition == 0) {
                if (searchMapGroupResult.getGroupCarType() == 1) {

                    bd = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_map_ri_dian);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {

                    bd = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_map_rizu_you_marker);
                } else {

                    bd = BitmapDescriptorFactory
                            .fromResource(R.drawable.car_map_ri_you_dian);
                }
            }
            getBitMapExt(bd, "" + searchMapGroupResult.getNum());
        } else {

            if (searchMapGroupResult.getNum() == 1) {

                // Each pass replaces bd, so the icon comes from the last entry in the list.
                // rand.nextInt(8) returns 0..7, so both icon arrays need at least 8 entries.
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    //防止当前地图已经更新，新的请求已经开始请求
                    if (curReqCount != requestCount.get()) {
                        return;
                    }
                    int boxplusinstall = ((SearchCarResult) searchMapGroupResult.getList().get(i)).getBoxPlusInstall();
                    if (boxplusinstall == 1) {
                        bd = BitmapDescriptorFactory
                                .fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                    } else {
                        bd = BitmapDescriptorFactory
                                .fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                    }
                }

            } else {
                if (BJApplication.getMYIntance().buttonPosition == 0) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_ge_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_ge_marker);
                }
                getBitMapExt(bd, "" + searchMapGroupResult.getNum());
            }
        }

        double[] arr;
        arr = new double[]{
                searchMapGroupResult.getLatY(), searchMapGroupResult.getLngX()};

        final BitmapDescriptor tempbd = bd;
        // The title carries the tag followed by ":". The anchor 0.5/0.5 centres the icon on the
        // point.
        storesMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(arr[0], arr[1])).title(tag + ":").icon(tempbd)
                .draggable(false));
        // Animation is skipped only for the daily-rent tab (buttonPosition 0) below Lollipop.
        // Every other case scales the marker in from 0 to full size.
        if (BJApplication.getMYIntance().buttonPosition == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

        } else {
            storesMarker.setAnimation(new ScaleAnimation(0, 1, 0, 1));
            storesMarker.startAnimation();
        }
        // Only group type 1 markers are kept by group id. A repeated id replaces the earlier
        // entry, and the map keeps first-insertion order.
        if (searchMapGroupResult.getGroupType() == 1) {
            dayRentSiteData.put(searchMapGroupResult.getGroupId(), storesMarker);
        }
    }

    /**
     * Turns taps on the drop-down title view on or off without hiding it.
     */
    public void setTitleBarClickable(boolean isClickable) {
        mViewDropDown.setClickable(isClickable);
    }

    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setTitleBarVisible(int visible) {
        mViewDropDown.setVisibility(visible);
    }


    private Marker showSiteMarker(final SiteInfo siteMarker) {
        Marker storesMarker = null;
        // With no context or no site there is nothing to inflate or place, so the method returns
        // null.
        if (context == null || siteMarker == null) {
            return storesMarker;
        }

        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_corp, null);
        final ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img);
        final TextView markerNum = (TextView) loadMarkerView.findViewById(R.id.tvNum);

        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
        // The icon is a square whose side is the server-given minimum group size, converted from
        // dip to px.
        para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin());
        para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureGroupMin());
        markerImg.setLayoutParams(para);

        // If decoding the raw resource yields null, the drawable is loaded through the resource
        // system instead.
        Bitmap textBgBitmap = NBSBitmapFactoryInstrumentation
                .decodeStream(context.getResources().openRawResource(R.drawable.corp));

        markerNum.setText(String.valueOf(siteMarker.getNum()));

        if (textBgBitmap != null) {
            markerImg.setImageBitmap(textBgBitmap);
        } else {
            markerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.corp));
        }

        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromView(loadMarkerView);

        final float zindex;
        // Vehicle type 2 sites get z-index 3, so they draw above the others at 1 where markers
        // overlap.
        if (siteMarker.getVehicleType() == 2) {
            zindex = 3;
        } else {
            zindex = 1;
        }

        double[] arr;
        arr = new double[]{
                siteMarker.getLocation()[1], siteMarker.getLocation()[0]};

        final BitmapDescriptor tempbd = bd;
        // A marker is added and recorded only on the hourly tab (buttonPosition 1). On any other
        // tab this method returns null.
        if (BJApplication.getMYIntance().buttonPosition == 1) {
            LatLng mLatLng = new LatLng(arr[0], arr[1]);
            storesMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(mLatLng).icon(tempbd).zIndex(zindex).draggable(false));
            if (storesMarker == null) {
                return null;
            }
            storesMarker.setObject(siteMarker);
            if (BJApplication.getMYIntance().buttonPosition == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                storesMarker.setAnimation(new ScaleAnimation(0, 1, 0, 1));
                storesMarker.startAnimation();
            }
            pointList.add(mLatLng);
            mapStoresMarkers.add(storesMarker);
            // siteMarkers is keyed by the group id as a string, so a duplicate id overwrites the
            // map entry. pointList and mapStoresMarkers still keep both copies.
            siteMarkers.put(siteMarker.getGroupId().toString(), storesMarker);
            // The marker first shows the local corp placeholder. The remote icon replaces it only
            // when the download completes.
            loadSiteIcon(storesMarker, siteMarker);
        }
        return storesMarker;
    }


    /**
     * Loads the site's remote picture and swaps it into the marker icon, keeping the site count in
     * the badge.
     */
    private void loadSiteIcon(final Marker storesMarker, final SiteInfo siteMarker) {
        LogUtil.i("asdasaaaaasdas", "siteMarker.getUrl()-" + siteMarker.getUrl());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.corp)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.corp)
                .showImageOnLoading(R.drawable.corp)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//RGB_565:降低分辨率节省内存空间图片格式

        AppContext.getInstance().getImageLoader()
                .loadImage(siteMarker.getUrl(), options,

                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String context,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String context,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String context,
                                                          View view, Bitmap bitmap) {
                                LogUtil.i("asdasaaaaasdas", "onLoadingComplete-1");
                                // A fresh view is inflated on every completion, because fromView
                                // snapshots the view into a bitmap. The number and size are set
                                // again to match the placeholder.
                                View siteView = LayoutInflater.from(IndexPageController.this.context).inflate(R.layout.shizu_marker_corp, null);
                                ImageView markerImg = (ImageView) siteView.findViewById(R.id.img);
                                TextView markerNum = (TextView) siteView.findViewById(R.id.tvNum);
                                markerNum.setText(String.valueOf(siteMarker.getNum()));
                                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
                                para.width = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                para.height = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                markerImg.setLayoutParams(para);
                                markerImg.setImageBitmap(bitmap);
                                storesMarker.setIcon(BitmapDescriptorFactory.fromView(siteView));
                                LogUtil.i("asdasaaaaasdas", "onLoadingComplete-2");


                            }

                            @Override
                            public void onLoadingCancelled(String context,
                                                           View view) {
                            }
                        }, String.valueOf(siteMarker.getGroupId()));
    }


    /**
     * Same as the two-argument version, but the badge shows the given num instead of the site's
     * own count.
     */
    private void loadSiteIcon(final Marker storesMarker, final SiteInfo siteMarker, final int num) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.corp)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageOnFail(R.drawable.corp)
                .showImageOnLoading(R.drawable.corp)
                .bitmapConfig(Bitmap.Config.RGB_565).build();//RGB_565:降低分辨率节省内存空间图片格式

        AppContext.getInstance().getImageLoader()
                .loadImage(siteMarker.getUrl(), options,

                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String context,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String context,
                                                        View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String context,
                                                          View view, Bitmap bitmap) {
                                View siteView = LayoutInflater.from(IndexPageController.this.context).inflate(R.layout.shizu_marker_corp, null);
                                ImageView markerImg = (ImageView) siteView.findViewById(R.id.img);
                                TextView markerNum = (TextView) siteView.findViewById(R.id.tvNum);
                                // The caller's num is shown here, not siteMarker.getNum().
                                markerNum.setText(String.valueOf(num));
                                RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
                                para.width = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                para.height = PxAndDipUtils.dip2px(IndexPageController.this.context, mapMarkers.getData().getAndroid_pictureGroupMin());
                                markerImg.setLayoutParams(para);
                                markerImg.setImageBitmap(bitmap);
                                storesMarker.setIcon(BitmapDescriptorFactory.fromView(siteView));
                            }

                            @Override
                            public void onLoadingCancelled(String context, View view) {
                                LogUtil.i("xasdasd", "onLoadingCancelled-" + context);
                            }
                        }, "" + siteMarker.getGroupId());
    }

    private void showNoneCorpMarker() {

        Bitmap textBgBitmap = null;

        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_corp, null);
        final ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img);
        final TextView markerNum = (TextView) loadMarkerView.findViewById(R.id.tvNum);
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) markerImg.getLayoutParams();
        // Without picList the layout's default image size is kept. With it, entry 2 must exist and
        // hold width then height, in dip.
        if (BJApplication.getMYIntance().picList != null) {
            para.width = PxAndDipUtils.dip2px(context, BJApplication.getMYIntance().picList.get(2).get(0));
            para.height = PxAndDipUtils.dip2px(context, BJApplication.getMYIntance().picList.get(2).get(1));
            markerImg.setLayoutParams(para);
        }

        // noneSiteInfo must be set before this runs, since its count fills the badge.
        markerNum.setText(String.valueOf(noneSiteInfo.getNum()));

        if (textBgBitmap != null) {
            markerImg.setImageBitmap(textBgBitmap);
        } else {
            markerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.corp));
        }

        SiteMarker siteMarker = new SiteMarker();
        siteMarker.num = noneSiteInfo.getNum();
        siteMarker.groupId = noneSiteInfo.getGroupId();
    }

    /**
     * Adds a single-bike marker with a 38 dip default icon. The remote picture replaces that icon
     * only when smallBikePic is non-empty and loads.
     */
    private Marker addMeMarker(String smallBikePic, LatLng latLng, String corpId, String returnCode) {
        Marker carsMarker;
        View loadMarkerView = LayoutInflater.from(context).inflate(R.layout.shizu_marker_car, null);
        final ImageView markerImg = (ImageView) loadMarkerView.findViewById(R.id.img_car);
        TextView tvZhuziCar = (TextView) loadMarkerView.findViewById(R.id.tv_zhuzi_car);
        tvZhuziCar.setVisibility(View.GONE);
        Bitmap textBgBitmap = NBSBitmapFactoryInstrumentation
                .decodeStream(context.getResources().openRawResource(R.drawable.danche_default));
        markerImg.setImageBitmap(textBgBitmap);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) markerImg.getLayoutParams();
        para.width = PxAndDipUtils.dip2px(context, 38);
        para.height = PxAndDipUtils.dip2px(context, 38);
        markerImg.setLayoutParams(para);
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromView(loadMarkerView);

        // Anchor 0.5/1 puts the bottom centre of the icon on the point, so the pin tip marks the
        // bike. The title is the return code followed by "$$".
        carsMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(latLng).
                        title(returnCode + "$$").
                        icon(bd)
                .draggable(false));
        // A null or empty URL skips loading, and the default bike image stays.
        if (smallBikePic != null && smallBikePic.length() > 0) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.corp)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnFail(R.drawable.corp)
                    .showImageOnLoading(R.drawable.corp)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();//RGB_565:降低分辨率节省内存空间图片格式

            AppContext.getInstance().getImageLoader()
                    .loadImage(smallBikePic, options,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String context,
                                                             View view) {
                                }

                                @Override
                                public void onLoadingFailed(String context,
                                                            View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String context,
                                                              View view, Bitmap bitmap) {
                                    View singleView = LayoutInflater.from(IndexPageController.this.context).inflate(R.layout.shizu_marker_car, null);
                                    final ImageView markerImg = (ImageView) singleView.findViewById(R.id.img_car);
                                    TextView tvZhuziCar = (TextView) singleView.findViewById(R.id.tv_zhuzi_car);
                                    tvZhuziCar.setVisibility(View.GONE);
                                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) markerImg.getLayoutParams();
                                    para.width = PxAndDipUtils.dip2px(IndexPageController.this.context, 38);
                                    para.height = PxAndDipUtils.dip2px(IndexPageController.this.context, 38);
                                    markerImg.setLayoutParams(para);
                                    markerImg.setImageBitmap(bitmap);
                                    carsMarker.setIcon(BitmapDescriptorFactory.fromView(singleView));
                                }

                                @Override
                                public void onLoadingCancelled(String context,
                                                               View view) {
                                }
                            },
                            "" + corpId);
        }
        return carsMarker;
    }

    /**
     * Shrinks the previously selected marker back to normal size. Only markers whose object is a
     * VehicleInfo of vehicle type 1 are restored; others are left as they are.
     */
    private void recoveryMebikeMarker() {
        LogUtil.i("asdasasdada", "recoveryMebikeMarker-1");
        if (oldMarker != null) {
            LogUtil.i("asdasasdada", "recoveryMebikeMarker-2");
            Object ooo = oldMarker.getObject();
            if (ooo != null) {
                LogUtil.i("asdasasdada", "recoveryMebikeMarker-3");
                if (oldMarker.getObject() instanceof VehicleInfo) {
                    VehicleInfo vm = (VehicleInfo) oldMarker.getObject();
                    if (vm != null && 1 == vm.getVehicleType()) {
                        //电助车
                        LogUtil.i("asdasasdada", "recoveryMebikeMarker-5");
                        getEbikeMarkerWithChangedSizeIcon(oldMarker, false);
                    }
                }
            }
        }
    }
}

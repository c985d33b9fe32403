package com.dalribex.bjyx.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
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
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.bjyx.model.VehicleInfo;
import com.dalribex.bjyx.util.PxAndDipUtils;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.ViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds and restyles vehicle and group markers on the AMap map. The same instance is registered
 * for marker, camera, map, route and info-window events.
 */
@NBSInstrumented
public class IndexPageController implements
        IRentHourMapEvents, AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,
        IEbikeGoHomeListener, IRentHourCarGoHomeListener,
        AMap.OnMapClickListener, AMap.OnMapTouchListener,
        AMap.OnMapLoadedListener, View.OnClickListener, RouteSearch.OnRouteSearchListener, ViewPager.OnPageChangeListener,
        AMap.OnInfoWindowClickListener,     // 监听信息窗口的点击事件
        AMap.InfoWindowAdapter { // 绘制信息窗口
    private Activity context;

    private ArrayList<SearchCarMapGroupResult> mapGroupList = new ArrayList<>();
    private ArrayList<SearchCarResult> searchCarResultList = new ArrayList<>();
    /**
     * Grows in step with pointList, one entry per added marker.
     */
    private List<Marker> mapStoresMarkers = new ArrayList<Marker>();
    private List<LatLng> pointList = new ArrayList<LatLng>();
    private ModelContainer<MapMarkers> mapMarkers;

    private Random rand = new Random();
    /**
     * Compared against the given marker in recoveryClickMarker.
     */
    public Marker oldMarker;
    protected AMap aMap;
    /**
     * A value of 3 hides the count line in drawTextOnBitmap.
     */
    private int showLevel = 0;
    private int paintColor;
    private float topPadding, numSize2;

    private Marker showVehicleMarker(VehicleInfo vehicleMarker, boolean containGoodSizeI) {
        Marker mapMarker = null;
        if (context != null && !context.isFinishing()) {
            float zindex = 0f;

            View adview = LayoutInflater.from(context).inflate(R.layout.shizu_marker_car, null);
            ImageView imgCar = (ImageView) adview.findViewById(R.id.img_car);
            TextView tvColomu = (TextView) adview.findViewById(R.id.tv_zhuzi_car);
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) imgCar.getLayoutParams();
            tvColomu.setVisibility(View.GONE);
            if (vehicleMarker.getVehicleType() == 1) {
                para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                // Cars get a higher z-index than bikes, so a car is drawn on top where the two
                // overlap.
                zindex = 2f;
            } else if (vehicleMarker.getVehicleType() == 2) {
                para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                zindex = 4f;
            }
            // 显示大点车
            if (containGoodSizeI) {
                if (vehicleMarker.getVehicleType() == 1) {
                    para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                    para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                    zindex = 2f;
                } else if (vehicleMarker.getVehicleType() == 2) {
                    para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMax());
                    para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMax());
                    zindex = 4f;
                }
            }
            imgCar.setLayoutParams(para);
            // 先显示默认图片，网络图片加载完成后再替换
            Bitmap btmp = NBSBitmapFactoryInstrumentation.decodeStream(context.getResources().openRawResource(R.drawable.danche_default));
            if (btmp != null) {
                imgCar.setImageBitmap(btmp);
            } else {
                imgCar.setImageDrawable(context.getResources().getDrawable(R.drawable.danche_default));
            }

            // fromView snapshots the view as it is now, so the size set above must already be
            // applied; later changes to adview do not reach the marker.
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(adview);
            // The location array holds longitude at index 0 and latitude at index 1, while LatLng
            // takes latitude first.
            LatLng mLatLng = new LatLng(vehicleMarker.getLocation()[1], vehicleMarker.getLocation()[0]);
            // 添加Marker到地图，动画设置
            mapMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(mLatLng)
                    .icon(bd)
                    .zIndex(zindex)
                    .draggable(false));
            if (mapMarker != null) {
                mapMarker.setObject(vehicleMarker);
                // 标记点出现动画，市租且系统版本低于5.0或者放大显示时不需要动画
                if ((BJApplication.getMYIntance().buttonPosition != 1 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && !containGoodSizeI) {
                    mapMarker.setAnimation(new ScaleAnimation(0, 1.0f, 0, 1.0f));
                    mapMarker.startAnimation();
                }
                // Markers and their points are appended together, only when addMarker returned a
                // marker, so both lists keep matching indexes.
                mapStoresMarkers.add(mapMarker);
                pointList.add(mLatLng);
                // The remote icon is requested only after the marker exists; until it arrives, the
                // marker shows the default image.
                loadCarOrBikeIcon(mapMarker, vehicleMarker, containGoodSizeI);
            }
        }
        return mapMarker;
    }

    private Marker getEbikeMarkerWithChangedSizeIcon(Marker marker, boolean goodSizeI) {
        // The marker's object must be a VehicleInfo, as set in showVehicleMarker. The icon is
        // swapped once the image finishes loading, while the marker is returned at once.
        VehicleInfo vehicleMarker = (VehicleInfo) marker.getObject();
        loadCarOrBikeIcon(marker, vehicleMarker, goodSizeI);
        return marker;
    }

    private void loadCarOrBikeIcon(Marker storesMarker, final VehicleInfo vehicleMarker, final boolean goodSizeI) {
        // Without marker size data no download is started, and the marker keeps the icon it has.
        if (mapMarkers != null && mapMarkers.getData() != null) {
            DisplayImageOptions options;
            // RGB_565 stores 2 bytes per pixel and has no alpha channel.
            options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                            // 设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    .showImageForEmptyUri(R.drawable.danche_default)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnFail(R.drawable.danche_default)
                    .showImageOnLoading(R.drawable.danche_default)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            AppContext.getInstance().getImageLoader().loadImage(vehicleMarker.getUrl(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // A fresh view is inflated for each loaded image, and its snapshot replaces
                    // the marker icon.
                    View adview = LayoutInflater.from(context).inflate(R.layout.shizu_marker_car, null);
                    ImageView imgCar = (ImageView) adview.findViewById(R.id.img_car);
                    TextView tvColomu = (TextView) adview.findViewById(R.id.tv_zhuzi_car);
                    LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) imgCar.getLayoutParams();
                    tvColomu.setVisibility(View.GONE);
                    // Only bikes follow goodSizeI here; cars are always laid out at the small
                    // size.
                    if (vehicleMarker.getVehicleType() == 1) {
                        if (goodSizeI) {    // 生长动画需要大尺寸
                            para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                            para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMax());
                        } else {
                            para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                            para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureBikeMin());
                        }
                        imgCar.setLayoutParams(para);
                    } else if (vehicleMarker.getVehicleType() == 2) {
                        para.width = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                        para.height = PxAndDipUtils.dip2px(context, mapMarkers.getData().getAndroid_pictureCarMin());
                        imgCar.setLayoutParams(para);
                    }
                    imgCar.setImageBitmap(bitmap);
                    storesMarker.setIcon(BitmapDescriptorFactory.fromView(adview));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, "" + vehicleMarker.getRentcontentId());

        }

    }

    private Bitmap drawTextOnBitmap(BitmapDescriptor bitmapDescriptor, String text, String countString) {

        if (bitmapDescriptor == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());
        TextView textView = new TextView(context);

        Paint textPaint = textView.getPaint();
        //字体大小
        float numSize = ViewUtil.sp2px(context, 11);
        // This local topPadding hides the field of the same name; getBitMapExt uses the field
        // instead.
        float topPadding = ViewUtil.dip2px(context, 3);

        textPaint.setTextSize(numSize);
        //粗体
        textPaint.setFakeBoldText(true);
        //采用的颜色
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextAlign(Paint.Align.LEFT);
        //测量出字符串的实际宽度
        float carTextLength = textPaint.measureText(countString);
        float areaTextLength = textPaint.measureText(text);
        Paint.FontMetrics FontMetrics1 = textPaint.getFontMetrics();
        float fontHeight = FontMetrics1.bottom - FontMetrics1.top;

        //在图片垂直居中、坐标原点居左的基础上，调整绘制文字的原点
        int marker_h = bitmapDescriptor.getHeight();
        // Baseline that centres one line of text vertically, moved up by topPadding. With marker_h
        // 100, fontHeight 30, bottom 7 and topPadding 6: 100 - 35 - 7 - 6 = 52, and the count line
        // below sits at 82.
        float textAreaBaseY = marker_h - (marker_h - fontHeight) / 2 - FontMetrics1.bottom - topPadding;
        float textCarBaseY = textAreaBaseY + fontHeight;

        int marker_w = bitmapDescriptor.getWidth();
        // Horizontal centring: a 120 px wide icon and 40 px of text start the text at 40.
        float leftCarMargin = (marker_w - carTextLength) / 2;
        float leftAreaMargin = (marker_w - areaTextLength) / 2;
        //在起始点画出文本
        canvas.drawText(text, leftAreaMargin, textAreaBaseY, textPaint);
        // The area text is always drawn; the count line is skipped when it is null or empty, or
        // when showLevel is 3.
        if (countString != null && !"".equals(countString) && showLevel != 3) {//showLevel为3的时候不展示数量
            canvas.drawText(countString, leftCarMargin, textCarBaseY, textPaint);
        }

        // This is the same bitmap the descriptor holds, so the text is drawn into the descriptor
        // itself and callers may ignore the return value.
        Bitmap bitmap = bitmapDescriptor.getBitmap();
        return bitmap;
    }

    /**
     * 在图标上居中画上车辆数量
     *
     * @param bitmapDescriptor 图标
     * @param number           车辆数量
     * @return 画上数字后的图片
     */
    private Bitmap getBitMapExt(BitmapDescriptor bitmapDescriptor, String number) {
        if (bitmapDescriptor == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());
        TextPaint textPaint = new TextPaint();
        //字体大小
        textPaint.setTextSize(numSize2);

        textPaint.setFakeBoldText(true);//粗体
        textPaint.setColor(paintColor); //采用的颜色
        textPaint.setTextAlign(Paint.Align.LEFT);

        // A number "12" is drawn as "12辆", centred like the text in drawTextOnBitmap.
        String text = number + "辆";
        //测量出字符串的实际宽度
        float textLength = textPaint.measureText(text);
        Paint.FontMetrics FontMetrics1 = textPaint.getFontMetrics();
        float fontHeight = FontMetrics1.bottom - FontMetrics1.top;

        //在图片垂直居中、坐标原点居左的基础上，调整绘制文字的原点
        int marker_h = bitmapDescriptor.getHeight();
        float textBaseY = marker_h - (marker_h - fontHeight) / 2 - FontMetrics1.bottom - topPadding;

        int marker_w = bitmapDescriptor.getWidth();
        float leftl = (marker_w - textLength) / 2;
        //在起始点画出文本
        canvas.drawText(text, leftl, textBaseY, textPaint);
        Bitmap bitmap = bitmapDescriptor.getBitmap();
        return bitmap;
    }

    /**
     * 在图标右上角绘制数量角标
     *
     * @param bitmapDescriptor 原始图标
     * @param number           集合内车辆数
     * @param textBgBitmap     文字背景图标
     * @return 画上边角标后的图像
     */
    private Bitmap getCorpBitMapExt(BitmapDescriptor bitmapDescriptor, int number, Bitmap textBgBitmap) {
        if (bitmapDescriptor == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());

        // 圆背景白色画笔
        Paint txtBgPaint = new Paint();
        txtBgPaint.setColor(Color.rgb(255, 255, 255));
        txtBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtBgPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
        txtBgPaint.setStrokeWidth(2f);

        // 文字
        Paint txtPaint = new Paint();
        txtPaint.setColor(Color.rgb(51, 51, 51));
        txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtPaint.setTextSize((int) ViewUtil.dip2px(context, 14));
        txtPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果

        // 边角白色圈画笔
        Paint mStrokePaint = new Paint();
        mStrokePaint.setColor(Color.rgb(255, 255, 255));
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStrokeWidth(2f);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        Bitmap bgBitmap = textBgBitmap;
        // textBgBitmap must not be null; only its width and height are used, as the reference
        // point for the badge.
        float x = bgBitmap.getWidth();
        float y = bgBitmap.getHeight();

        Bitmap mBitmap = Bitmap.createBitmap((int) (x + 30),
                (int) (y + 30), Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(mBitmap, matrix, txtBgPaint);
        // Horizontal badge offsets are raw pixels measured back from the background width, while
        // vertical positions and the radius are converted from dip.
        canvas.drawCircle(x - 30, (int) ViewUtil.dip2px(context, 10), (int) ViewUtil.dip2px(context, 9),
                txtBgPaint);
        // Two or more digits start 10 px further left so the wider number stays inside the circle.
        if (number < 10) {
            canvas.drawText(String.valueOf(number), x - 40,
                    (int) ViewUtil.dip2px(context, 15), txtPaint);
        } else {
            canvas.drawText(String.valueOf(number), x - 50,
                    (int) ViewUtil.dip2px(context, 15), txtPaint);
        }

        Bitmap bitmap = bitmapDescriptor.getBitmap();
        return bitmap;
    }


    private void setClickMarkerBitmap(SearchCarMapGroupResult searchMapGroupResult, Marker marker) {
        BitmapDescriptor bd = null;
        if (searchMapGroupResult.getGroupType() == 1) {    // 代表集合
            bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_click_zuche_marker);
            getBitMapExt(bd, "" + searchMapGroupResult.getNum());
        } else {    // 单车
            if (searchMapGroupResult.getNum() == 1) {
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    // Each pass replaces bd, so only the last pick remains; rand.nextInt(8) gives
                    // 0 to 7, so arrCheckedIcon needs at least 8 entries.
                    bd = BitmapDescriptorFactory.fromResource(arrCheckedIcon[rand.nextInt(8)]);
                }
            } else {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_click_zuche_marker);
                getBitMapExt(bd, "" + searchMapGroupResult.getNum());
            }
        }
        marker.setIcon(bd);
    }

    void setCarClickMarkerBitmap(SearchCarResult searchCarResult, int position, Marker marker) {
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(arrCheckedIcon[rand.nextInt(8)]);
        marker.setIcon(bd);
    }

    /**
     * 点击后变成非点击状态
     */
    void setCarUnClickMarkerBitmap(SearchCarResult carResult, Marker marker) {
        if (carResult != null) {
            BitmapDescriptor bd = null;
            if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                if (carResult.getBoxPlusInstall() == 1) {   // E钥车
                    bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                }
            } else if (BJApplication.getMYIntance().buttonPosition == 1) {  // 市租
                if (carResult.getNewEnergyStatus() == 1) {   // 电车
                    bd = BitmapDescriptorFactory.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                }
            }
            // Any buttonPosition other than 0 or 1 leaves bd null here.
            marker.setIcon(bd);
        }
    }

    public void recoveryClickMarker(Marker mark) {
        if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租才有这个特效
            // Only titles without "_" are restored, and only when the given marker has the same
            // title as oldMarker.
            if (oldMarker != null && !oldMarker.getTitle().contains("_") &&
                    oldMarker.getTitle().equals(mark.getTitle())) {
                String oldTitle = oldMarker.getTitle();
                String oldPositionString = oldTitle.substring(0, oldTitle.length() - 1);
                // The title is read as a position followed by exactly one trailing character,
                // which is dropped before parsing; a title "12x" gives 12. Text that is not
                // numeric after the cut makes Integer.valueOf throw NumberFormatException.
                int oldPosition = Integer.valueOf(oldPositionString);
                if (oldPosition >= 0) {
                    if (mapGroupList.size() > 0 && mapGroupList.size() > oldPosition) {
                        SearchCarMapGroupResult oldGroupResult = mapGroupList.get(oldPosition);
                        setUnClickMarkerBitmap(oldGroupResult, oldPosition, oldMarker);
                    } else if (mapGroupList != null && mapGroupList.size() >= 0) {
                        // Positions past the group list map into searchCarResultList with one slot
                        // skipped: with 4 groups, position 6 gives car index 1, while position 4
                        // gives -1 and nothing is restored.
                        oldPosition = oldPosition - mapGroupList.size() - 1;
                        if (oldPosition >= 0 && searchCarResultList != null && searchCarResultList.size() > oldPosition) {
                            SearchCarResult oldCarResult = searchCarResultList.get(oldPosition);
                            setCarUnClickMarkerBitmap(oldCarResult, oldMarker);
                        }
                    }
                }
            }
        }
    }


    void setUnClickMarkerBitmap(SearchCarMapGroupResult searchMapGroupResult, int position, Marker marker) {
        BitmapDescriptor bd = null;
        if (searchMapGroupResult.getGroupType() == 1) {    // 代表集合
            if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                if (searchMapGroupResult.getGroupCarType() == 1) {// 电车
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_dian);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_you_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_you_dian);
                }
            } else {// 市租
                if (searchMapGroupResult.getGroupCarType() == 1) {// 电车
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_dian_marker);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youche);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youdian);
                }
            }
            // The count is drawn into the descriptor's bitmap before the descriptor is passed to
            // setIcon.
            getBitMapExt(bd, "" + searchMapGroupResult.getNum());
        } else {    // 单车
            if (searchMapGroupResult.getNum() == 1) {
                // When num is 1, the icon depends on the vehicle's fields and on buttonPosition,
                // and a new random index from 0 to 7 is drawn on every call.
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                        if (searchMapGroupResult.getList().get(i).getBoxPlusInstall() == 1) {//E钥车
                            bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                        } else {
                            bd = BitmapDescriptorFactory.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                        }
                    } else if (BJApplication.getMYIntance().buttonPosition == 1) {  // 市租
                        if (searchMapGroupResult.getList().get(i).getNewEnergyStatus() == 1) {   // 电车
                            bd = BitmapDescriptorFactory.fromResource(arrDianUnCheckedIcon[rand.nextInt(8)]);
                        } else {
                            bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                        }
                    }
                }
            } else {
                if (BJApplication.getMYIntance().buttonPosition == 0) { // 日租
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_ge_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_ge_marker);
                }
                getBitMapExt(bd, "" + searchMapGroupResult.getNum());
            }
        }
        marker.setIcon(bd);
    }

    public void animateCamera(LatLng latLng) {
        // Moves the centre to latLng and keeps the current zoom level.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }
}

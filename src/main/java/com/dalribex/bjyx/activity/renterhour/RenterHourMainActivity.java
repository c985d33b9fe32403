/*
 * Shows car pick-up groups as markers on an AMap map and lets the user pick one car to rent by the
 * hour. The intent supplies the group list and the index to open on. Each marker's title carries
 * its list index, which links a clicked marker back to its group. Selecting a marker restyles the
 * old and new icons, fills a swipeable pager of car cards and asks for a walking route from the
 * stored user location. The fields id, carItemId and position_lat/lng follow the visible card, and
 * return_corporation_id holds a return site chosen in SearchActivity. The rent button chains three
 * requests: check for a processing order, init a trade, then submit it.
 */
package com.dalribex.bjyx.activity.renterhour;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.adapter.CarShizuAdapter;
import com.dalribex.bjyx.activity.common.car.CostEstimateHourRentedActivity;
import com.dalribex.bjyx.car.MainFragment;
import com.dalribex.bjyx.activity.common.car.SearchActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.activity.common.map.ABWalkRouteOverlay;
import com.dalribex.bjyx.member.LoginActivity;
import com.dalribex.bjyx.model.ReturnCarAddressModel;
import com.dalribex.bjyx.model.SearchCarMapGroupResult;
import com.dalribex.bjyx.model.SearchCarResult;
import com.dalribex.bjyx.activity.common.order.OrderDetailHourRentedActivity;
import com.dalribex.bjyx.task.CustomBitmapLoadCallBackExt;
import com.dalribex.bjyx.util.BitmapHelp;
import com.dalribex.bjyx.util.FastClickUtils;
import com.dalribex.bjyx.view.FixedSpeedScroller;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.bjyx.util.ParamsUtil;
import com.dalribex.bjyx.util.ToastUtil;
import com.dalribex.xutils.BitmapUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RenterHourMainActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapTouchListener, AMapLocationListener, AMap.OnMapClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, Runnable {

    /**
     * Holds this activity. Dialogs, inflaters and the click handlers inside anonymous classes use
     * it as their Context.
     */
    private Context context;
    private ImageView right_image, left_image;
    ImageView locationImv, zoomInImv, zoomOutImv;
    private Button infoBtn1;
    /**
     * Set by bindShizuData through reflection into the pager. The arrow clicks use it to set the
     * page animation length to mMyDuration.
     */
    private FixedSpeedScroller mScroller;
    private ImageView rentHourBack;
    private TextView locationTxt2;
    private TextView locationTxt1;
    /**
     * Page-change animation length passed to the pager's scroller on each arrow click.
     */
    private int mMyDuration = 300;
    /**
     * Shared by every dialog this screen shows. Each show method overwrites it, so the button
     * handlers dismiss whichever dialog was built last.
     */
    private AlertDialog mDialog;
    private LinearLayout ll_no_result;
    private RelativeLayout ll_have_result;
    private CarShizuAdapter shizuAdapter;
    /**
     * Cars of the currently selected group. Pager pages, arrow bounds and onPageSelected all index
     * into this list, so it must be replaced before bindShizuData rebuilds the pager.
     */
    private List<SearchCarResult> shizuList = new ArrayList<SearchCarResult>();
    private List<View> listViews = null;
    private Button find_btn;
    private TextView locationChangeBtn;
    private ViewPager shizuViewPager;
    /**
     * Icons for a selected single-car marker. setClickMarkerBitmap picks one of the eight at
     * random.
     */
    private int[] arrCheckedIcon = {
            R.drawable.car_map_normal_location_off1,
            R.drawable.car_map_normal_location_off2,
            R.drawable.car_map_normal_location_off3,
            R.drawable.car_map_normal_location_off4,
            R.drawable.car_map_normal_location_off5,
            R.drawable.car_map_normal_location_off6,
            R.drawable.car_map_normal_location_off7,
            R.drawable.car_map_normal_location_off8};
    /**
     * Icons for an unselected single-car marker whose cars have getBoxPlusInstall() other than 1.
     * A random one of the eight is used.
     */
    private int[] arrUnCheckedIcon = {
            R.drawable.car_map_normal_location_on1,
            R.drawable.car_map_normal_location_on2,
            R.drawable.car_map_normal_location_on3,
            R.drawable.car_map_normal_location_on4,
            R.drawable.car_map_normal_location_on5,
            R.drawable.car_map_normal_location_on6,
            R.drawable.car_map_normal_location_on7,
            R.drawable.car_map_normal_location_on8};
    /**
     * Icons for an unselected single-car marker whose car has getBoxPlusInstall() == 1. The random
     * index 0..7 matches the length of all three arrays.
     */
    private int[] arrEKeyUnCheckedIcon = {
            R.drawable.car_map_normal_location1,
            R.drawable.car_map_normal_location2,
            R.drawable.car_map_normal_location3,
            R.drawable.car_map_normal_location4,
            R.drawable.car_map_normal_location5,
            R.drawable.car_map_normal_location6,
            R.drawable.car_map_normal_location7,
            R.drawable.car_map_normal_location8};
    AMap aMap;
    UiSettings mUiSettings;
    /**
     * Last marker added by showListMarker. It is kept only until it is appended to mapMarkers.
     */
    private Marker markertmp;
    /**
     * Source of the random icon index. The same group can therefore get a different icon each time
     * it is redrawn or restyled.
     */
    private Random rand = new Random();
    MapView mapView;
    /**
     * Location client built in initMap and released in onDestroy. It is separate from
     * mLocationClient, which serves the locate button.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Created lazily by activate() and destroyed by stopLocation(). A null value means the next
     * activate() builds a fresh client.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationClientOption = null;
    /**
     * The user's position marker. It is created on the first fix and moved on later ones. It has
     * no title, so onMarkerClick ignores it.
     */
    private Marker myLocationMarker;
    /**
     * Runs this activity as a Runnable 6.5 s after activate() to end a location attempt.
     */
    private Handler handler = new Handler();
    private AMapLocation aMapLocation;

    /**
     * Groups passed in by the intent. Index i here matches index i in mapMarkers and the "i:"
     * marker title.
     */
    private List<SearchCarMapGroupResult> mapGroupList = new ArrayList<>();
    /**
     * Group whose cars fill the pager. initViewPager reads its name and address for every page.
     */
    private SearchCarMapGroupResult groupResult;
    /**
     * Index of the visible pager page. Set to 0 whenever the pager is rebuilt, and moved by
     * onPageSelected and the arrow buttons.
     */
    private int shizuPosition;
    /**
     * Id of the visible car. It is sent as rentId to doConnect, SearchActivity and the order
     * detail screen.
     */
    private String id;
    private String carItemId;
    private double position_lat;
    private double position_lng;
    private String corporationId;
    //每一个气泡对象
    private List<Marker> mapMarkers = new ArrayList<>();

    /**
     * Marker currently shown as selected. recoveryClickMarker uses it to restore the previous
     * icon, and onWalkRouteSearched recentres on it.
     */
    public Marker oldMarker;
    /**
     * Address text sent to the cost-estimate screen. It comes from the group, or from the return
     * site chosen in SearchActivity.
     */
    private String carPosition;
    /**
     * Return site id from the SearchActivity result. doConnect sends it once and then clears it.
     */
    private String return_corporation_id;

    /**
     * At most one walking route overlay is on the map. onWalkRouteSearched removes the previous
     * one before drawing a new route.
     */
    ABWalkRouteOverlay walkRouteOverlay;//路线图层
    private RouteSearch routeSearch;
    /**
     * Group index from the intent that selects the initial marker and cards.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_renthour_main);
        mapView = (MapView) findViewById(R.id.renthour_map);
        // MapView needs its lifecycle calls forwarded, starting with onCreate here. The other
        // forwards are in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        initView();

        // initMap needs aMap set, so the map is fetched once before it runs.
        if (aMap == null) {
            aMap = this.mapView.getMap();
            initMap();
        }

        if (getIntent() != null) {
            // getSerializableExtra returns null when "data" is absent, and then the whole marker
            // block below is skipped.
            mapGroupList = (ArrayList) getIntent().getSerializableExtra("data");
            position = getIntent().getIntExtra("position", -1);
        }

        if (mapGroupList != null) {
            mapMarkers.clear();
            // Clearing the map before drawing keeps the map markers and mapMarkers in step, so
            // list index equals marker index.
            aMap.clear();
            for (int i = 0; i < mapGroupList.size(); i++) {
                showListMarker(mapGroupList.get(i), i);
            }

            // showListMarker appends markers in list order, so the same index selects both the
            // group and its marker.
            groupResult = mapGroupList.get(position);
            Marker marker = mapMarkers.get(position);

            if (marker != null) {
                setClickMarkerBitmap(groupResult, position, marker);
                shizuList = groupResult.getList();
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
                // A new pager always opens on its first card, so the selected index is reset
                // before binding.
                shizuPosition = 0;
                bindShizuData(shizuList, marker);//数据绑定
                // The route starts at the coordinates stored on the application object, which
                // onLocationChanged keeps updated.
                LatLonPoint startPoint = new LatLonPoint(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon);
                LatLonPoint endPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                startQueryRouter(startPoint, endPoint);
                // Recorded last, so the next marker click treats this marker as the one to restore
                // to its unselected icon.
                oldMarker = marker;
            }
        }
    }

    /**
     * 显示列表气泡
     */
    private void showListMarker(SearchCarMapGroupResult searchMapGroupResult, int position) {
        // Icon rules: groupType 1 gets an icon chosen by tab (buttonPosition) and groupCarType,
        // with the car count drawn on it. Other groups get a random single-car icon when num is 1,
        // or a count icon otherwise. setUnClickMarkerBitmap repeats these rules when a marker is
        // deselected.
        BitmapDescriptor bd = null;
        double[] arr;
        if (searchMapGroupResult.getGroupType() == 1) {
            if (BJApplication.getMYIntance().buttonPosition == 0) {
                if (searchMapGroupResult.getGroupCarType() == 1) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_dian);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_you_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_you_dian);
                }
            } else {
                if (searchMapGroupResult.getGroupCarType() == 1) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_dian_marker);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youche);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youdian);
                }
            }
            // The count label is painted into the descriptor's bitmap, and the returned bitmap is
            // not used. For num 5 the marker reads "5辆".
            getBitMapExt(bd, searchMapGroupResult.getNum() + "");
        } else {
            if (searchMapGroupResult.getNum() == 1) {
                // Every car in the list overwrites bd, so the last car's getBoxPlusInstall()
                // decides between the two icon sets.
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    if (searchMapGroupResult.getList().get(i).getBoxPlusInstall() == 1) {
                        bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                    } else {
                        bd = BitmapDescriptorFactory.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                    }

                }
            } else {
                if (BJApplication.getMYIntance().buttonPosition == 0) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_ge_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_ge_marker);
                }
                getBitMapExt(bd, searchMapGroupResult.getNum() + "");
            }
        }

        // The group stores latitude as getLatY() and longitude as getLngX(). LatLng takes latitude
        // first.
        arr = new double[]{searchMapGroupResult.getLatY(), searchMapGroupResult.getLngX()};
        markertmp =
                aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(arr[0], arr[1]))
                        .title(position + ":")
                        .icon(bd).draggable(true));

        // Marker order must match mapGroupList order, because onCreate looks up the selected
        // marker by the same index.
        mapMarkers.add(markertmp);
    }

    private void initView() {
        locationImv = (ImageView) findViewById(R.id.renthour_loaction_imv);
        zoomInImv = (ImageView) findViewById(R.id.renthour_zoomIn_imv);
        zoomOutImv = (ImageView) findViewById(R.id.renthour_zoomOut_imv);
        locationTxt1 = (TextView) findViewById(R.id.locationTxt1);
        locationTxt2 = (TextView) findViewById(R.id.locationTxt2);
        locationChangeBtn = (TextView) findViewById(R.id.locationChangeBtn);
        infoBtn1 = (Button) findViewById(R.id.infoBtn1);
        rentHourBack = (ImageView) findViewById(R.id.rentHourBack);
        initShizuView();
        locationImv.setOnClickListener(this);
        zoomInImv.setOnClickListener(this);
        zoomOutImv.setOnClickListener(this);
        infoBtn1.setOnClickListener(this);
        // These three views act on touch-down through MyTouchListener, not on click.
        rentHourBack.setOnTouchListener(new MyTouchListener());
        locationChangeBtn.setOnTouchListener(new MyTouchListener());
        locationTxt2.setOnTouchListener(new MyTouchListener());
    }

    private void initShizuView() {
        left_image = (ImageView) findViewById(R.id.item_shizu_arrow_left);
        right_image = (ImageView) findViewById(R.id.item_shizu_arrow_right);
        shizuViewPager = (ViewPager) findViewById(R.id.item_shizu_viewPager);

        Button left_btn = (Button) findViewById(R.id.item_shizu_left_btn);
        Button right_btn = (Button) findViewById(R.id.item_shizu_right_btn);
        ll_have_result = (RelativeLayout) findViewById(R.id.item_shizu_ll_result_have);
        ll_no_result = (LinearLayout) findViewById(R.id.item_shizu_ll_result_no);
        find_btn = (Button) findViewById(R.id.item_shizu_btn_find);

        left_image.setOnClickListener(this);
        right_image.setOnClickListener(this);
        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        find_btn.setOnClickListener(this);

        // Keeps the selected-car fields on the card in view. The cost-estimate, rent and
        // return-site actions read them when tapped, not when a card is built.
        shizuViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int i) {
                shizuPosition = i;
                id = shizuList.get(i).getId() + "";
                carItemId = shizuList.get(i).getCarItemId() + "";
                position_lat = shizuList.get(i).getGisLat();
                position_lng = shizuList.get(i).getGisLng();
                // The arrows hide at the ends of the list. With one car, both are hidden on page
                // 0.
                if (i == 0) {
                    left_image.setVisibility(View.INVISIBLE);
                } else {
                    left_image.setVisibility(View.VISIBLE);
                }
                if (i == shizuList.size() - 1) {
                    right_image.setVisibility(View.INVISIBLE);
                } else {
                    right_image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 初始化ViewPager 动态加载view添加到viewPager
     */
    private List<View> initViewPager() {
        // Builds one card per car in shizuList, in order. An empty list returns an empty page
        // list, and bindShizuData then shows the no-result panel.
        listViews = new ArrayList<View>();
        if (shizuList.size() > 0) {
            for (int i = 0; i < shizuList.size(); i++) {
                // The card is inflated without a parent; CarShizuAdapter receives the finished
                // views.
                View view = LayoutInflater.from(context).inflate(R.layout.item_car_shizu, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.item_shizu_image);
                ImageView item_shizu_electric = (ImageView) view.findViewById(R.id.item_shizu_electric);
                ImageView item_shizu_yidi = (ImageView) view.findViewById(R.id.item_shizu_yidi);
                ImageView item_shizu_dang = (ImageView) view.findViewById(R.id.item_shizu_dang);
                ImageView item_shizu_yajin = (ImageView) view.findViewById(R.id.item_shizu_yajin);
                TextView item_shizu_carmaster = (TextView) view.findViewById(R.id.item_shizu_carmaster);
                TextView item_shizu_mileage_total = (TextView) view.findViewById(R.id.item_shizu_mileage_total);
                TextView item_shizu_car_brand = (TextView) view.findViewById(R.id.item_shizu_car_brand);
                TextView item_shizu_dayprice_desc = (TextView) view.findViewById(R.id.item_shizu_dayprice_desc);
                TextView item_shizu_nightprice_desc = (TextView) view.findViewById(R.id.item_shizu_nightprice_desc);
                TextView item_shizu_store_name = (TextView) view.findViewById(R.id.item_shizu_store_name);
                TextView item_shizu_price_time = (TextView) view.findViewById(R.id.item_shizu_price_time);
                TextView item_shizu_price_mile = (TextView) view.findViewById(R.id.item_shizu_price_mile);
                TextView item_shizu_mileage_total_desc = (TextView) view.findViewById(R.id.item_shizu_mileage_total_desc);
                LinearLayout item_shizu_price_lay = (LinearLayout) view.findViewById(R.id.item_shizu_price_lay);
                // Every pass resets the selection to the first car, which matches the pager
                // opening on page 0 after a rebuild.
                id = shizuList.get(0).getId() + "";
                carItemId = shizuList.get(0).getCarItemId() + "";
                final SearchCarResult car = shizuList.get(i);
                // Like id and carItemId, these start at the first car and onPageSelected moves
                // them to the visible car. The cost-estimate intent sends these values.
                position_lat = shizuList.get(0).getGisLat();
                position_lng = shizuList.get(0).getGisLng();

                String source2 = "<font color=\"#999999\">车牌号&nbsp;</font>" + car.getPlateNo();
                item_shizu_store_name.setText(Html.fromHtml(source2));
                item_shizu_carmaster.setText(groupResult.getGroupName());
                String tmpAddress = groupResult.getAddress();

                // Falls back to the group name when the group address is null or empty. The same
                // text goes into both location labels and carPosition.
                if (tmpAddress == null || tmpAddress.equals("") || TextUtils.isEmpty(tmpAddress)) {
                    locationTxt1.setText(groupResult.getGroupName());
                    locationTxt2.setText(groupResult.getGroupName());
                    carPosition = groupResult.getGroupName();
                } else {
                    locationTxt1.setText(groupResult.getAddress());
                    locationTxt2.setText(groupResult.getAddress());
                    carPosition = groupResult.getAddress();
                }

                // The card image uses the second picture URL, so getPictureUrls() needs at least
                // two entries. The URL is also set as the view tag, which the loader callback can
                // use.
                imageView.setTag(car.getPictureUrls()[1]);
                BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context);
                bitmapUtils.configDefaultLoadingImage(R.drawable.new_c_lod_bg);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.new_c_lod_bg);
                bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                bitmapUtils.display(imageView, car.getPictureUrls()[1], new CustomBitmapLoadCallBackExt());

                // Each badge shows only when its flag is set. For the string flag, only the exact
                // value "1" counts.
                if ("1".equals(car.getIsElseplaceReturnCar())) {
                    item_shizu_yidi.setImageResource(R.drawable.car_list_item_huan);
                    item_shizu_yidi.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_yidi.setVisibility(View.GONE);
                }

                if (1 == car.getNewEnergyStatus()) {
                    item_shizu_electric.setImageResource(R.drawable.car_list_item_dian);
                    item_shizu_electric.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_electric.setVisibility(View.GONE);
                }

                if (1 == car.getIsDeposit()) {
                    item_shizu_yajin.setImageResource(R.drawable.car_list_item_yajin);
                    item_shizu_yajin.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_yajin.setVisibility(View.GONE);
                }

                if (!AbStrUtil.isEmpty(car.getTransmission())) {
                    // A transmission text containing "自动" shows the automatic badge. Any other
                    // non-empty text shows the manual badge.
                    if (car.getTransmission().contains("自动")) {
                        item_shizu_dang.setImageResource(R.drawable.car_list_item_at);
                    } else {
                        item_shizu_dang.setImageResource(R.drawable.car_list_item_mt);
                    }
                    item_shizu_dang.setVisibility(View.VISIBLE);
                } else {
                    item_shizu_dang.setVisibility(View.GONE);
                }

                item_shizu_car_brand.setText(car.getShopBrand());
                // A missing or literal "null" range text shows a fixed label instead of the
                // number.
                if (AbStrUtil.isEmpty(car.getRunningDistanceText()) || "null".equals(car.getRunningDistanceText())) {
                    item_shizu_mileage_total_desc.setText("可续航");
                    item_shizu_mileage_total.setText("能量充沛");
                } else {
                    item_shizu_mileage_total_desc.setText("可续航");
                    item_shizu_mileage_total.setText(car.getRunningDistance() + "公里");
                }
                item_shizu_nightprice_desc.setText(car.getNightPriceText());
                item_shizu_dayprice_desc.setText(car.getAllDayPriceText());
                // getMixText() is expected to have four brace-wrapped parts. Removing backslashes
                // and '{' and splitting on '}' gives [time amount, time unit, mileage amount,
                // mileage unit]. For example, "{12}{/h}{0.8}{/km}" gives "12", "/h", "0.8", "/km",
                // because split drops the trailing empty part.
                String mixText = car.getMixText();
                String noBackslash = mixText.replaceAll("\\\\", "");
                String noBrace = noBackslash.replaceAll("\\{", "");
                String[] subPrice = noBrace.split("\\}");

                // Styled as three spans. For "¥ 12/h": "¥ " (0..2) is 10dp, "12"
                // (2..indexOf('/')=4) is 14dp and #333333, and "/h" is 10dp. The unit part must
                // start with '/' so the span boundaries exist.
                String price_time = "¥ " + subPrice[0] + subPrice[1];
                if (!AbStrUtil.isEmpty(subPrice[0])) {
                    Spannable WordtoSpan = new SpannableString(price_time);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 14))), 2, price_time.indexOf("/"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), price_time.indexOf("/"), price_time.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(WordtoSpan);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    builder.setSpan(redSpan, 2, price_time.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_shizu_price_time.setText(builder);
                }

                // Same layout as the time price, using the third and fourth parsed parts for the
                // mileage price.
                String price_Mile = "¥ " + subPrice[2] + subPrice[3];
                if (!AbStrUtil.isEmpty(subPrice[2])) {
                    Spannable WordtoSpan = new SpannableString(price_Mile);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 14))), 2, price_Mile.indexOf("/"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), price_Mile.indexOf("/"), price_Mile.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(WordtoSpan);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    builder.setSpan(redSpan, 2, price_Mile.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_shizu_price_mile.setText(builder);
                }


                // Reads the carItemId field when clicked, not this card's car. onPageSelected
                // keeps that field on the visible card.
                item_shizu_price_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, UrlIntentDefaultActivity.class);
                        intent.putExtra("url", "http://m.carrental.example/uc/rentSku/chargePriceThree?carItemId=" + carItemId);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                    }
                });

                // The plain text set above is replaced by this styled version when the text is
                // non-empty. The styling splits at the first '/', as in the time price.
                String dayPrice = "¥ " + car.getAllDayPriceText();
                if (!AbStrUtil.isEmpty(car.getAllDayPriceText())) {
                    Spannable WordtoSpan = new SpannableString(dayPrice);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 14))), 2, dayPrice.indexOf("/"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), dayPrice.indexOf("/"), dayPrice.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(WordtoSpan);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    builder.setSpan(redSpan, 2, dayPrice.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_shizu_dayprice_desc.setText(builder);
                }

                String nightPrice = "¥ " + car.getNightPriceText();
                if (!AbStrUtil.isEmpty(car.getNightPriceText())) {
                    Spannable WordtoSpan = new SpannableString(nightPrice);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 14))), 2, nightPrice.indexOf("/"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), 0, 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (AbViewUtil.dip2px(context, 10))), nightPrice.indexOf("/"), nightPrice.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder builder = new SpannableStringBuilder(WordtoSpan);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                    builder.setSpan(redSpan, 2, nightPrice.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item_shizu_nightprice_desc.setText(builder);
                }
                // Pages are added in shizuList order, so page index equals car index in
                // onPageSelected.
                listViews.add(view);
            }
        }
        return listViews;
    }

    private void bindShizuData(List<SearchCarResult> shizuList, Marker marker) {
        // The pager always opens on page 0, so the left arrow starts hidden. The right arrow shows
        // only when there is more than one car.
        if (shizuList.size() == 1) {
            left_image.setVisibility(View.INVISIBLE);
            right_image.setVisibility(View.INVISIBLE);
        } else {
            left_image.setVisibility(View.INVISIBLE);
            right_image.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every selection, so old pages are discarded rather than
        // updated.
        shizuAdapter = new CarShizuAdapter(initViewPager());
        shizuViewPager.setAdapter(shizuAdapter);
        try {
            // Replaces ViewPager's private mScroller field with a FixedSpeedScroller. This makes
            // the arrow-driven page animation length adjustable. If reflection fails, only the
            // stack trace is printed.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(shizuViewPager.getContext(), new AccelerateInterpolator());
            mField.set(shizuViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly one of the two result panels is visible after binding.
        if (shizuList.size() > 0) {
            ll_have_result.setVisibility(View.VISIBLE);
            ll_no_result.setVisibility(View.GONE);

        } else {
            ll_have_result.setVisibility(View.GONE);
            ll_no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Builds a high-accuracy location client on the application context, with this activity as
        // listener. The locate button uses the separate client from activate().
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);
        // Together with the setting above, this shows the map's own location layer with the
        // map_location icon set below.
        aMap.setMyLocationType(1);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_location));
        aMap.setMyLocationStyle(myLocationStyle);

        // All walking routes are delivered to onWalkRouteSearched, because this activity is the
        // route listener.
        routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(this);

        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMapTouchListener(this);
        // Opens on the position stored on the application object, at the shared Constants.zoom
        // level that the zoom buttons update.
        aMap.animateCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(BJApplication.getMYIntance().lat,
                        BJApplication.getMYIntance().lon), Constants.zoom));
        aMap.setOnMapLoadedListener(this);
    }

    /**
     * Gives a marker its selected icon. Multi-car and groupType 1 markers get one shared icon with
     * the count drawn on it. Single-car groups get a random entry of arrCheckedIcon.
     */
    void setClickMarkerBitmap(SearchCarMapGroupResult searchMapGroupResult, int position, Marker marker) {
        BitmapDescriptor bd = null;
        if (searchMapGroupResult.getGroupType() == 1) {
            bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_click_zuche_marker);
            getBitMapExt(bd, searchMapGroupResult.getNum() + "");
        } else {
            if (searchMapGroupResult.getNum() == 1) {
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    if (searchMapGroupResult.getList().get(i).getBoxPlusInstall() == 1) {
                        bd = BitmapDescriptorFactory.fromResource(arrCheckedIcon[rand.nextInt(8)]);
                    } else {
                        bd = BitmapDescriptorFactory.fromResource(arrCheckedIcon[rand.nextInt(8)]);
                    }

                }
            } else {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_click_zuche_marker);
                getBitMapExt(bd, searchMapGroupResult.getNum() + "");
            }
        }

        marker.setIcon(bd);
    }

    /**
     * Paints "<text>辆" in white bold 11sp text, centred horizontally, directly onto the
     * descriptor's bitmap. Vertically the baseline is height - (height - fontHeight)/2 - bottom -
     * 3dp. For height 60, fontHeight 20, bottom 4 and padding 6 that gives 30. For width 80 and
     * text width 30, left is 25. A null descriptor returns null.
     */
    public Bitmap getBitMapExt(BitmapDescriptor bitmapDescriptor, String text) {
        if (bitmapDescriptor == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmapDescriptor.getBitmap());
        TextPaint textPaint = new TextPaint();
        float numSize2 = AbViewUtil.sp2px(context, 11);
        float topPadding = AbViewUtil.dip2px(context, 3);
        textPaint.setTextSize(numSize2);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.rgb(255, 255, 255));
        textPaint.setTextAlign(Paint.Align.LEFT);
        String label = text + "辆";
        float textLength = textPaint.measureText(label);
        Paint.FontMetrics FontMetrics1 = textPaint.getFontMetrics();
        float fontHeight = FontMetrics1.bottom - FontMetrics1.top;
        int height = bitmapDescriptor.getHeight();
        // Centres the font box in the bitmap, converts the box bottom to a baseline, then lifts it
        // by topPadding.
        float textBaseY = height - (height - fontHeight) / 2 - FontMetrics1.bottom - topPadding;
        int width = bitmapDescriptor.getWidth();
        float leftl = (width - textLength) / 2;
        canvas.drawText(label, leftl, textBaseY, textPaint);
        return bitmapDescriptor.getBitmap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infoBtn1:
                String review_url = "http://m.carrental.example/uc/page/returncar";
                Intent reviewUrlIntent = new Intent(context, UrlIntentDefaultActivity.class);
                reviewUrlIntent.putExtra("url", review_url);
                context.startActivity(reviewUrlIntent);
                break;
            case R.id.renthour_loaction_imv:
                activate();
                break;
            case R.id.renthour_zoomIn_imv:
                // Zoom steps one level at a time, within the map's min and max zoom. The new level
                // is written to the static Constants.zoom, which initMap reads when the map opens.
                float addZoom = aMap.getCameraPosition().zoom;
                if (addZoom < aMap.getMaxZoomLevel()) {
                    aMap.animateCamera(CameraUpdateFactory.zoomBy(1));
                    Constants.zoom = addZoom + 1;
                }
                break;
            case R.id.renthour_zoomOut_imv:
                float minusZoom = aMap.getCameraPosition().zoom;
                if (minusZoom > aMap.getMinZoomLevel()) {
                    aMap.animateCamera(CameraUpdateFactory.zoomBy(-1));
                    Constants.zoom = minusZoom - 1;
                }
                break;
            case R.id.item_shizu_left_btn:
                // Sends the card currently in view (id, carItemId, coordinates) plus the address
                // and any return site chosen via SearchActivity.
                Intent intents2 = new Intent(context, CostEstimateHourRentedActivity.class);
                intents2.putExtra("id", id);
                intents2.putExtra("carItemId", carItemId);
                intents2.putExtra("car_lat", position_lat);
                intents2.putExtra("car_lng", position_lng);
                intents2.putExtra("carPosition", carPosition);
                intents2.putExtra("corporationId", return_corporation_id);
                context.startActivity(intents2);
                break;
            case R.id.item_shizu_right_btn:
                // Taps within 1000 ms of the last one are ignored. Logged-in users go on to the
                // processing-order check; others are sent to LoginActivity.
                if (!FastClickUtils.isFastDoubleClick(1000)) {
                    if (BJApplication.getMYIntance().isLogin) {
                        GetProcessingOrder(1);
                    } else {
                        Intent intent_ = new Intent();
                        intent_.setClass(context, LoginActivity.class);
                        startActivity(intent_);
                    }
                }
                break;
            case R.id.item_shizu_arrow_left:
                // The arrows move one page at a time and stop at either end. onPageSelected then
                // refreshes the selected-car fields.
                if (shizuPosition != 0) {
                    shizuPosition--;
                    shizuViewPager.setCurrentItem(shizuPosition, true);
                }
                mScroller.setmDuration(mMyDuration);
                break;
            case R.id.item_shizu_arrow_right:
                if (shizuPosition != shizuList.size() - 1) {
                    shizuPosition++;
                    shizuViewPager.setCurrentItem(shizuPosition, true);
                }
                mScroller.setmDuration(mMyDuration);
                break;
            case R.id.item_shizu_btn_find:
                // Passes the location values held in MainFragment's static fields to
                // ShizuGroupActivity. This screen does not handle request code 1009.
                Intent intent_find = new Intent(context, ShizuGroupActivity.class);
                Bundle bundle = setRizhuListBundle();
                intent_find.putExtras(bundle);
                startActivityForResult(intent_find, 1009);
                break;
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void run() {
        // Runs 6.5 s after activate(). A location attempt still running without a stored fix is
        // stopped here.
        if (aMapLocation == null) {
            stopLocation();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

    }

    /**
     * Copies lat, lng, address, city and province from MainFragment's static fields into the
     * bundle for ShizuGroupActivity.
     */
    private Bundle setRizhuListBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("lat", MainFragment.mainFclient.lat);
        bundle.putString("lng", MainFragment.mainFclient.lon);
        bundle.putString("adress", MainFragment.adress);
        bundle.putString("city", MainFragment.city);
        bundle.putString("province", MainFragment.province);
        return bundle;
    }


    private void showDialogNoCar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();
        // The custom layout is set on the dialog window after show(), because the window's content
        // exists only once the dialog is shown.
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait_onebtn);
        TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
        infoTxt.setText("这里的车都被租走了，无法更换还车网点");
        window.findViewById(R.id.okBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Asks the server for an in-progress hourly order before starting a new one. Status 1 with
     * order_id 0 leads to the confirm dialog and then doConnect. A non-zero order_id opens
     * showTipsDialog. Any other status toasts the server's info, and unparsable JSON toasts a
     * generic error. An empty body only closes the loading dialog. The flag argument is not read.
     */
    private void GetProcessingOrder(int flag) {
        loadDialog.show();
        RequestParams requestParams = new RequestParams();
        String url = Constants.INTER + "TradeHour/GetProcessingOrder?";
        // The request is registered with loadDialog, which shows while the call runs.
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context,
                url,
                ParamsUtil.getSignParams("get", requestParams),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }

                        if (!AbStrUtil.isEmpty(content)) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                Log.e("content", content);
                                if (jsonObject.getInt("status") == 1) {
                                    if (jsonObject.optInt("order_id") == 0) {
                                        showOrderDialog();
                                    } else {
                                        showTipsDialog(jsonObject.optInt("order_id"));
                                    }
                                } else {
                                    ToastUtil.showBottomtoast(context, jsonObject.getString("info"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showBottomtoast(context, "服务器返回错误,请稍后再试！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * Confirmation step before renting. Only the confirm button continues to doConnect.
     */
    private void showOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
        Button okBtn = (Button) window.findViewById(R.id.okBtn);
        Button cancelBtn = (Button) window.findViewById(R.id.cancleBtn);
        okBtn.setText("确认用车");
        cancelBtn.setText("再想想");
        infoTxt.setText("等待取车期间，悦行将为您预留10分钟免费取车时间，超时将开始计费");
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                doConnect();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Initializes an hourly trade for the visible car (rentId = id). It adds the chosen return
     * site once, then clears it, so a later attempt sends none unless a new site is picked.
     * Province and city come from preferences, with defaults, and are URL-encoded. On status 1,
     * the trade id is read from the "trade" object and submitOrder runs.
     */
    public void doConnect() {
        RequestParams requestParams = new RequestParams();
        //车位id
        requestParams.put("rentId", id);
        //还车网点id
        if (!AbStrUtil.isEmpty(return_corporation_id)) {
            requestParams.put("return_corporation_id", return_corporation_id);
            return_corporation_id = null;
        }

        try {
            requestParams.put("province", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("province", "北京"), "utf-8"));
            requestParams.put("city", URLEncoder.encode(BJApplication.getPerferenceUtil().getNokeyString("city", "北京市"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("client_id", Constants.client_id);

        loadDialog.show();
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().get(context,
                Constants.INTER + "TradeHour/Init?",
                ParamsUtil.getSignParams("get", requestParams),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.optInt("status") == 1) {
                                JSONObject tradeJson = jsonObject.optJSONObject("trade");
                                // Stored in a field because submitOrder and the order detail
                                // intent read it after this callback returns.
                                tradeId = tradeJson.optString("id");
                                submitOrder();
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        loadDialog.dismiss();
                    }
                }));
    }

    /**
     * Trade id from the last successful init call, used by submitOrder.
     */
    private String tradeId;

    /**
     * Submits the trade created by doConnect. On status 1 it opens the order detail screen with
     * the car id and trade id. Network failure shows only a toast.
     */
    private void submitOrder() {
        RequestParams requestParams = new RequestParams();
        // 订单ID
        requestParams.put("tradeId", tradeId);
        loadDialog.setRequest(BJApplication.getHttpClientProcessor().post(context,
                Constants.INTER + "TradeHour/Submit?",
                ParamsUtil.getSignParams("post", requestParams),
                new HttpResponseHandlerS() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            if (jsonObject.optInt("status") == 1) {
                                context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class).
                                        putExtra("rentId", id).putExtra("tradeId", tradeId));
                                ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in,
                                        R.anim.c_right_to_left_out);
                            } else {
                                ToastUtil.showBottomtoast(context, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String data) {
                        ToastUtil.showBottomtoast(context, "宝亲!您的网络不给力哦");
                    }
                }));
    }

    /**
     * 显示提示对话框
     */
    private void showTipsDialog(final int requestId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        mDialog = builder.create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_tips_wait);
        TextView infoTxt = (TextView) window.findViewById(R.id.infoTxt);
        infoTxt.setText("您有正在进行中的订单");
        window.findViewById(R.id.okBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        context.startActivity(new Intent(context, OrderDetailHourRentedActivity.class).putExtra("tradeId", String.valueOf(requestId)));
                    }
                });
        window.findViewById(R.id.cancleBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    //实现AMapLocationListener接口，AMapLocationClient类中会回调此方法
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location or a non-zero error code is ignored, and the client keeps running until
        // stopLocation or the 6.5 s check.
        if (location == null || location.getErrorCode() != 0) {
            return;
        } else {
            LatLng latlon = new LatLng(location.getLatitude(), location.getLongitude());
            // Later route queries start from these application-wide coordinates.
            BJApplication.getMYIntance().lat = location.getLatitude();
            BJApplication.getMYIntance().lon = location.getLongitude();
            if (myLocationMarker == null) {
                myLocationMarker = aMap.addMarker(new MarkerOptions().position(latlon)
                        .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location)));
            } else {
                myLocationMarker.setPosition(latlon);
            }
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latlon));
            // Stops after the first good fix, so each locate tap yields one position update.
            stopLocation();
        }
    }

    /**
     * 激活定位
     */
    public void activate() {
        // Builds the client once per attempt, with a 2000 ms interval. stopLocation nulls it, so
        // the next tap builds a new one.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClientOption = new AMapLocationClientOption();
            mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationClient.setLocationListener(this);
            //设置定位间隔
            mLocationClientOption.setInterval(2000);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationClientOption);
        }
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
        // Schedules run() as a timeout for this attempt. Each tap posts another one.
        handler.postDelayed(this, 6500);
    }

    /**
     * 销毁定位
     */
    private void stopLocation() {
        // Destroying and nulling the client makes activate() create a new one. Calling this twice
        // is harmless.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            mLocationClient = null;
            mLocationClientOption = null;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops a running location attempt when the screen goes to the background.
        stopLocation();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the client created in initMap. The locate-button client is released in
        // stopLocation.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        goBack();
    }

    /**
     * 隐藏时租结果面板
     */
    protected void shizuTouchDownEnent() {
        // Hides whichever result panel is showing. Both may end hidden.
        if (ll_have_result.getVisibility() == View.VISIBLE) {
            ll_have_result.setVisibility(View.GONE);
        }
        if (ll_no_result.getVisibility() == View.VISIBLE) {
            ll_no_result.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_DOWN and returns true, so the view consumes the whole gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.rentHourBack:
                        goBack();
                        break;
                    case R.id.locationTxt2:
                    case R.id.locationChangeBtn:
                        // Changing the return site needs a car on the cards. The result comes back
                        // to onActivityResult under request code 1008, and an empty list shows the
                        // no-car dialog instead.
                        if (shizuList.size() > 0) {
                            Intent intent = new Intent(context, SearchActivity.class);
                            intent.putExtra("return_car_index", 1);
                            intent.putExtra("isFromMainF", true);
                            intent.putExtra("rentId", id);
                            ((Activity) context).startActivityForResult(intent, 1008);
                            ((Activity) context).overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                        } else {
                            showDialogNoCar();
                        }
                        break;
                    default:
                        goBack();
                        break;
                }
            }
            return true;
        }
    }

    /**
     * 设置未选中气泡的bitmap
     */
    void setUnClickMarkerBitmap(SearchCarMapGroupResult searchMapGroupResult, int position, Marker marker) {
        BitmapDescriptor bd = null;
        if (searchMapGroupResult.getGroupType() == 1) {
            if (BJApplication.getMYIntance().buttonPosition == 0) {
                if (searchMapGroupResult.getGroupCarType() == 1) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_dian);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_you_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_ri_you_dian);
                }
            } else {
                if (searchMapGroupResult.getGroupCarType() == 1) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_dian_marker);
                } else if (searchMapGroupResult.getGroupCarType() == 2) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youche);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_youdian);
                }
            }
            getBitMapExt(bd, searchMapGroupResult.getNum() + "");
        } else {
            if (searchMapGroupResult.getNum() == 1) {
                for (int i = 0; i < searchMapGroupResult.getList().size(); i++) {
                    if (searchMapGroupResult.getList().get(i).getBoxPlusInstall() == 1) {
                        bd = BitmapDescriptorFactory.fromResource(arrEKeyUnCheckedIcon[rand.nextInt(8)]);
                    } else {
                        bd = BitmapDescriptorFactory.fromResource(arrUnCheckedIcon[rand.nextInt(8)]);
                    }
                }
            } else {

                if (BJApplication.getMYIntance().buttonPosition == 0) {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_rizu_ge_marker);
                } else {
                    bd = BitmapDescriptorFactory.fromResource(R.drawable.car_map_shizu_ge_marker);
                }
                getBitMapExt(bd, searchMapGroupResult.getNum() + "");
            }
        }
        marker.setIcon(bd);
    }

    /**
     * 开始搜索路径规划方案
     */
    private void startQueryRouter(LatLonPoint startPoint, LatLonPoint endPoint) {
        // A null endpoint means no query is sent.
        if (startPoint == null || endPoint == null) {
            return;
        }

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);

        // Mode 0 is passed as the walking route mode. The result arrives asynchronously in
        // onWalkRouteSearched.
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        //异步路径规划步行模式查询
        routeSearch.calculateWalkRouteAsyn(query);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        // 1000 is the success code here. 27 and 32 get their own messages, and any other code is
        // shown in the toast.
        if (rCode == 1000) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null
                    && walkRouteResult.getPaths().size() > 0) {
                // Only the first path is drawn.
                WalkPath walkPath = walkRouteResult.getPaths()
                        .get(0);
                if (walkRouteOverlay != null) {
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay = null;
                }
                walkRouteOverlay = new ABWalkRouteOverlay(context, aMap, walkPath,
                        walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                walkRouteOverlay.setNodeIconVisibility(false);
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
                // After fitting the route, the camera pans back to the selected marker. Callers
                // set oldMarker right after starting the query, so it normally refers to the newly
                // selected marker.
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(oldMarker.getPosition()));
            } else {
                Toast.makeText(context, "对不起，没有搜索到相关数据", Toast.LENGTH_LONG).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(context, "搜索失败,请检查网络连接！", Toast.LENGTH_LONG).show();
        } else if (rCode == 32) {
            Toast.makeText(context, "key验证无效！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "未知错误，请稍后重试!错误码为"
                    + rCode, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onMarkerClick(Marker mark) {
        int p = 0;
        // Markers titled "-1" or with no title, such as the location marker, are ignored. The
        // click is still consumed.
        if (mark.getTitle() != null && !mark.getTitle().equals("-1")) {

            if (mark.getTitle() != null && mark.getTitle().indexOf(":") > -1) {

                // Drops the trailing ':' from a title like "3:" and parses 3 as the mapGroupList
                // index.
                String sub = mark.getTitle().substring(0, mark.getTitle().length() - 1);
                p = Integer.valueOf(sub);
                groupResult = mapGroupList.get(p);
                setClickMarkerBitmap(groupResult, p, mark);
                shizuList = groupResult.getList();

                shizuPosition = 0;

                bindShizuData(shizuList, mark);

                LatLonPoint startPoint = new LatLonPoint(BJApplication.getMYIntance().lat, BJApplication.getMYIntance().lon);
                LatLonPoint endPoint = new LatLonPoint(mark.getPosition().latitude, mark.getPosition().longitude);
                startQueryRouter(startPoint, endPoint);

                // The previous marker is restored before oldMarker moves to the new one. Clicking
                // the same marker again keeps its selected icon.
                recoveryClickMarker(mark);
                oldMarker = mark;
            }
        }

        // Returning true consumes the marker click, so the map's default marker behaviour does not
        // run.
        return true;
    }

    /**
     * 恢复点击marker
     *
     * @param mark
     */
    private void recoveryClickMarker(Marker mark) {
        int p = 0;
        if (oldMarker != null) {
            // Titles are compared to skip restoring when the same marker was clicked again.
            if (!oldMarker.getTitle().equals(mark.getTitle())) {
                String sub2 = oldMarker.getTitle().substring(0, oldMarker.getTitle().length() - 1);
                p = Integer.valueOf(sub2);

                if (p >= 0) {
                    SearchCarMapGroupResult oldGroupResult = mapGroupList.get(p);
                    setUnClickMarkerBitmap(oldGroupResult, p, oldMarker);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        // A site chosen in SearchActivity (request 1008) replaces the shown address. It also sets
        // the return site id that the cost estimate and doConnect send.
        if (resultCode == Activity.RESULT_OK && requestCode == 1008) {
            ReturnCarAddressModel stores = mIntent.getExtras().getParcelable("Stores");
            locationTxt2.setText(stores.getAddress());
            carPosition = stores.getAddress();
            return_corporation_id = stores.getId();
        }
        super.onActivityResult(requestCode, resultCode, mIntent);
    }


}

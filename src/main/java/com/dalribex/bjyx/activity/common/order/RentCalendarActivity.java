/*
 * Shows a month calendar from which the user picks a rental pickup or return date and then a time.
 * The choice goes back through the activity result, or, when times are hidden, RentAuthA is opened
 * directly. onCreate reads the intent through initHead and initDate, then builds the month list,
 * calendar and time widget in initCalendar. It then either fetches unrentable, holiday, restricted
 * and discount days with getInvalid or just draws the current month. The fetched lists stay in
 * fields, and setInvalid reapplies them to the calendar cells after every month change. A date tap
 * is checked by checkDate, a time change by checkTime, and optional guide buttons built from
 * time_range return a duration and unit through dataClick instead.
 */
package com.dalribex.bjyx.activity.common.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.volley.RequestParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbDateUtil;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.calendar.CalendarView;
import com.ab.view.ioc.AbIocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.bjyx.BaseActivity;
import com.dalribex.bjyx.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.bjyx.global.Constants;
import com.dalribex.bjyx.BJApplication;
import com.dalribex.bjyx.model.DiscountCarDetail;
import com.dalribex.sdk.config.HttpUntil;
import com.dalribex.bjyx.util.HttpResponseHandlerS;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.SystemUtil;
import com.dalribex.bjyx.view.calendar.CalendarHalfCell;
import com.dalribex.bjyx.view.calendar.CalendarHalfView;
import com.dalribex.bjyx.widget.TimeShortMinuteWidget;
import com.dalribex.bjyx.widget.TimeWidget;
import com.dalribex.bjyx.model.DateInvaild;
import com.dalribex.bjyx.order.RentAuthA;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentCalendarActivity extends BaseActivity {
    /**
     * Bound to layout views by id through the AbIocView annotation, like the other annotated
     * fields below.
     */
    @AbIocView(id = R.id.close_order_rent_calendar_btn) Button close_order_rent_calendar_btn;
    @AbIocView(id = R.id.duan_zu_info) TextView duan_zu_info;
    RentCalendarActivity mActivity;
    JSONObject jsonObj;
    JSONObject jsonInfo;
    TextView c_head_title;
    Button promptBtn;
    TextView promptTitle;
    TextView promptContent;
    View promptView;
    private Button leftBtn;
    private Button rightBtn;
    private Button leftBtn_year;
    private Button rightBtn_year;
    /**
     * Months past the current one that can be booked. initHead reads it from the "numIndex" extra
     * and uses it for validEndDate, initCalendar uses it for the month list length, and at 13 or
     * more the year buttons are shown.
     */
    private int numIndex = 1;// 默认提前1个月
    private String carItemId = "";

    /**
     * Duration count taken from the tapped guide label by getTelnum and returned as the
     * "timeIndex" extra.
     */
    int currentIndex;
    // 当前选中的月
    private int selMonth;
    // 当前开始的日期
    private String validStrDate = AbDateUtil.getStringByFormat(new Date(), "yyyy-MM-dd");
    /**
     * Set in initHead to the first day of the month numIndex months ahead and sent as endDate by
     * getInvalid.
     */
    private String validEndDate = "";
    /**
     * The day before validEndDate, so the last day of the bookable range; it is passed to
     * CalendarHalfView as the range end.
     */
    private String naturalLastDay = "";// 可租范围内的最后一天
    // 日历组件
    private CalendarHalfView mCalendarView = null;
    // 月列表
    private List<String> monthList = null;
    // 当前选中的月在月列表中的索引
    private int currentMonthIndex = 0;
    // 日历组件显示的月
    private TextView monthText = null;
    // 当月
    private String currentMonth = null;
    // 选中的日期
    private String selDate = "";
    // 取车日期
    private String minDate = "";
    // 还车日期
    private String maxDate = "";
    // 选中的时间
    private String selTime = "";
    // 取车时间
    private String minTime = "";
    // 还车时间
    private String maxTime = "";
    // 当前月无效列表
    private List<DateInvaild> invalidDateList = new ArrayList<DateInvaild>();// 禁止
    // 当前月节假日列表
    private List<DateInvaild> holidayDateList = new ArrayList<DateInvaild>();// 休息日
    // 限行日期
    private List<String> xianxingDateList = new ArrayList<String>();// 限租
    // 当前时间活动
    private List<DiscountCarDetail> youhuiDateList = new ArrayList<DiscountCarDetail>();// 活动
    // 选择时间弹出框
    private TimeShortMinuteWidget timeWidget;
    /**
     * Day price from the "day_price" response field; it becomes the calendar's day price and the
     * fallback price for discount entries.
     */
    private String normal_price = "";
    String API = Constants.INTER;
    /**
     * When false, an accepted time opens RentAuthA instead of returning the time, and the title
     * becomes "可租日期".
     */
    boolean isShowTime = true;
    /**
     * When false, getInvalid is skipped, duan_zu_info is hidden and the calendar is drawn without
     * prices or marks.
     */
    boolean isshowPrice = true;
    // 不可租时段
    @AbIocView(id = R.id.qizu_car_detail_tv)
    private TextView qizu_car_detail_tv;;
    // 车辆详情限制
    @AbIocView(id = R.id.xianxing_car_detail_tv)
    private TextView xianxing_car_detail_tv;
    /**
     * When true, a date tap returns the date at once as "pickTime" and no time is asked for.
     */
    private boolean fromBox = false;
    /**
     * Default time rounded up to the next quarter hour, used when no time was passed in.
     */
    private String newSeltime = "";
    /**
     * Shared request parameters: initHead adds fromType, and getInvalid adds rentId, startDate and
     * endDate before the request.
     */
    RequestParams requestParams = new RequestParams();
    /**
     * 1 when the response's discount_day array holds full discount objects; any other value means
     * it holds plain date strings.
     */
    private int is_discount_day_list;// 是否有活动
    // 租车指南
    @AbIocView(id = R.id.ll_rent_guide) LinearLayout ll_rent_guide;
    /**
     * Guide buttons, one per time_range entry, with ids counting up from 2000 in list order.
     */
    Button[] DateBtn;
    String rentGuide = "";
    private String timeInfo;// 取车或还车
    // 租期指南选项
    ArrayList<String> time_range;
    private boolean isStart;// 是否取车
    /**
     * Unit of the chosen guide label, set in dataClick from the unit word; it stays -1 when no
     * unit word matched.
     */
    int timeType = -1;// 当前选择租期类型
    /**
     * Only promptBtn is handled; its tap removes dialog 2, and every other view id is ignored.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.promptBtn:
                    mActivity.removeDialog(2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_rent_calendar);
        // time_range is the list of guide labels; the guide row and its buttons are built only
        // when it has at least one entry.
        time_range = getIntent().getStringArrayListExtra("time_range");
        if (time_range != null && time_range.size() > 0) {
            // 有租车时间指南
            ll_rent_guide.setVisibility(View.VISIBLE);
            DateBtn = new Button[time_range.size()];
            for (int i = 0; i < time_range.size(); i++) {
                DateBtn[i] = new Button(this);
                DateBtn[i].setId(2000 + i);// 设置组件的ID
                DateBtn[i].setText(time_range.get(i));
                DateBtn[i].setBackgroundResource(R.drawable.calendar_rentguide_btn_radius);
                DateBtn[i].setGravity(Gravity.CENTER);
                DateBtn[i].setTextSize(2, 14);// 组件内字体大小
                DateBtn[i].setTextColor(getResources().getColor(R.color.normal_blue_pressed_white));
                // Sizes are given in dp and converted to pixels, so buttons keep their size across
                // screen densities.
                DateBtn[i].setMinWidth((int) AbViewUtil.dip2px(this, 62));
                DateBtn[i].setPadding((int) AbViewUtil.dip2px(this, 10), (int) AbViewUtil.dip2px(this, 6),
                        (int) AbViewUtil.dip2px(this, 10), (int) AbViewUtil.dip2px(this, 6));// 从左、上、右、下的间距
                LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 创建线性布局参数
                btParams.leftMargin = (int) AbViewUtil.dip2px(this, 10);
                DateBtn[i].setLayoutParams(btParams);
                // Buttons are added in list order, each with a 10 dp left margin.
                ll_rent_guide.addView(DateBtn[i], btParams);// 用线性布局参数实例化按钮实例
                DateBtn[i].setOnClickListener(new TimeRangeClickListener(this));
            }
        }

        // Must be set before initCalendar, which reads mActivity for dp conversion and resources.
        mActivity = RentCalendarActivity.this;

        // Order matters: initHead sets numIndex and the date range, and initDate sets the flags
        // and the dates passed in. initCalendar needs both to build the view and month list, and
        // it sets currentMonth, which the branch below and the getInvalid response both read.
        initHead();
        initDate();
        initCalendar();

        // isshowPrice comes from initDate, so this check must run after it.
        if (isshowPrice) {
            getInvalid();
        } else {
            // 设置日历
            Calendar cal_select = Calendar.getInstance();
            // currentMonth has the form "yyyy-MM". The month part 07 becomes Calendar.MONTH 6,
            // because Calendar counts months from 0, and day 1 starts the grid at the month's
            // first day.
            String[] yearmonth = currentMonth.split("-");
            cal_select.set(Calendar.YEAR, SystemUtil.parseInt(yearmonth[0]));
            cal_select.set(Calendar.MONTH, SystemUtil.parseInt(yearmonth[1]) - 1);
            cal_select.set(Calendar.DAY_OF_MONTH, 1);
            mCalendarView.rebuildCalendar(cal_select);
        }

        findViewById(R.id.backgound_calendar_lay).setOnClickListener(new RentCalendarBackClickListener(this));

        // 拦截内容区域的点击，避免触发背景的返回
        findViewById(R.id.content_calendar_lay).setOnClickListener(new RentCalendarEmptyClickListener(this));

        close_order_rent_calendar_btn.setOnClickListener(new RentCalendarBackButtonClickListener(this));
    }

    /**
     * Used both by the back key in onKeyDown and by the back listeners; it closes the current
     * activity with a left-to-right slide.
     */
    @Override
    public void goBack() {
        ActivityManager.finishCurrent();
        overridePendingTransition(R.anim.c_left_to_right_in, R.anim.c_left_to_right_out); 

    }

    /**
     * Inflates the prompt view, wires its button and reads the restriction texts. It also derives
     * the bookable range from today and numIndex.
     */
    public void initHead() {
        c_head_title = (TextView) findViewById(R.id.c_head_title);
        // The prompt view is only inflated here; nothing in this method attaches it to the screen.
        promptView = LayoutInflater.from(this).inflate(R.layout.order_prompt, null);
        promptTitle = (TextView) promptView.findViewById(R.id.promptTitle);
        promptContent = (TextView) promptView.findViewById(R.id.promptContent);
        promptBtn = (Button) promptView.findViewById(R.id.promptBtn);
        promptBtn.setOnClickListener(myOnClickListener);
        requestParams.put("fromType", Constants.qudaoId);
        Intent intent = getIntent();
        // Read here rather than in initDate because validEndDate below needs it straight away; it
        // defaults to 1.
        numIndex = intent.getIntExtra("numIndex", 1);
        if (!AbStrUtil.isEmpty(intent.getStringExtra("xianxingOfWeek"))) {
            xianxing_car_detail_tv.setText(intent.getStringExtra("xianxingOfWeek"));
        }
        if (!AbStrUtil.isEmpty(intent.getStringExtra("bukezuOfHour"))) {
            qizu_car_detail_tv.setText(intent.getStringExtra("bukezuOfHour"));
        }
        // Worked case: for a day in month M with numIndex 1, the offset lands in month M+1.
        // Setting day 1 makes validEndDate the first of M+1, and one day earlier makes
        // naturalLastDay the last day of M.
        validEndDate = AbDateUtil.getStringByOffset(validStrDate, "yyyy-MM-dd", Calendar.MONTH, numIndex);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(validEndDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            validEndDate = sdf.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            naturalLastDay = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each fixed guide button id to a position in time_range, from 0 to 7, so time_range must
     * be long enough for the tapped button or get throws. An id that matches no case leaves
     * rentGuide at its earlier value, which starts as "".
     */
    public void dataClick(View v) {
        switch (v.getId()) {
            // 最短时间(2小时)，
            case R.id.order_date_two_hours:
                rentGuide = time_range.get(0);
                break;
            // 最短时间(4小时)，
            case R.id.order_date_four_hours:
                rentGuide = time_range.get(1);
                break;
            case R.id.order_date_zdy:
                rentGuide = time_range.get(2);
                break;
            // 最短时间(1个月)，
            case R.id.order_date_onemon:
                rentGuide = time_range.get(3);

                break;
            // 最短时间(2个月)，
            case R.id.order_date_two_months:
                rentGuide = time_range.get(4);
                break;
            // 最短时间(3个月)
            case R.id.order_date_thremon:
                rentGuide = time_range.get(5);
                break;
            // 最短时间(6个月)
            case R.id.order_date_sixmon:
                rentGuide = time_range.get(6);
                break;
            // 年限
            case R.id.order_date_nian:
                rentGuide = time_range.get(7);
                break;
        }
        // getTelnum joins all digit runs in the label, so "3个月" gives 3; a label with no digits
        // gives 0.
        currentIndex = SystemUtil.parseInt(getTelnum(rentGuide));
        // The checks run in order and the first unit word found wins: hours, then days, then
        // months, then years. A label with none of them keeps the previous timeType.
        if (rentGuide.contains("小时")) {
            timeType = 11;
        } else if (rentGuide.contains("天")) {
            timeType = 7;
        } else if (rentGuide.contains("个月")) {
            timeType = 2;
        } else if (rentGuide.contains("年")) {
            timeType = 1;
        }
        // The result says a guide button was used and carries the count and unit, so the caller
        // can build the period itself instead of reading a picked date.
        Intent intent = new Intent();
        intent.putExtra("timeIndex", currentIndex);
        intent.putExtra("timeType", timeType);// 用于判断当洗租期是按月还是按天
        intent.putExtra("isClickGuideButton", true);
        setResult(RESULT_OK, intent);
        ActivityManager.finishCurrent();
    }

    /**
     * 显示页面后默认选中日期计算
     */
    private void initDate() {
        // Reads the mode flags, the car id and up to three preset date-times from the intent, and
        // sets the title and the time prompt to match.
        Intent intent = getIntent();
        fromBox = intent.getBooleanExtra("fromBox", false);
        isshowPrice = intent.getBooleanExtra("isshowPrice", true);
        isShowTime = intent.getBooleanExtra("isShowTime", true);
        String title = getIntent().getStringExtra("title");
        if (intent.getStringExtra("carItemId") != null) {
            carItemId = intent.getStringExtra("carItemId");
        }
        // Pickup mode is the default; the presence of minDateTime below switches to return mode.
        c_head_title.setText("选择取车日期");
        timeInfo = "选择取车时间";
        isStart = getIntent().getBooleanExtra("isStart", false);// 默认为还车

        // 是否初始化默认取车时间
        if (!HttpUntil.isEmpty(intent.getStringExtra("selDateTime"))) {
            // Each preset is expected as "yyyy-MM-dd HH:mm…": the part before the space is the
            // date, and the first five characters after it are the time. A time part shorter than
            // five characters makes substring throw.
            String[] tempArr = intent.getStringExtra("selDateTime").split(" ");
            if (tempArr.length > 1) {
                selDate = tempArr[0];
                selTime = tempArr[1].substring(0, 5);
            }
        }
        // 是否显示还车时间
        if (!HttpUntil.isEmpty(intent.getStringExtra("minDateTime"))) {
            // A given minimum date-time means a pickup is already chosen, so this screen picks the
            // return date and that pickup becomes the lower bound.
            c_head_title.setText("选择还车日期");
            timeInfo = "选择还车时间";
            // 初始化日期后移
            String[] tempArr = intent.getStringExtra("minDateTime").split(" ");
            if (tempArr.length > 1) {
                minDate = tempArr[0];
                minTime = tempArr[1].substring(0, 5);
            }
            // With no preset selection, the return time starts at the pickup time.
            if (HttpUntil.isEmpty(intent.getStringExtra("selDateTime"))) {
                selTime = minTime;
            }
        }
        // 是否显示日期限制
        if (!HttpUntil.isEmpty(intent.getStringExtra("maxDateTime"))) {
            // Upper bound for the choice; checkDate and checkTime enforce it through maxDate and
            // maxTime.
            String[] tempArr = intent.getStringExtra("maxDateTime").split(" ");

            if (tempArr.length > 1) {
                maxDate = tempArr[0];
                maxTime = tempArr[1].substring(0, 5);
            }
        }

        // The title is set several times and the last write wins: pickup, then return, then "可租日期"
        // when times are hidden, then an explicit "title" extra.
        if (!isShowTime) {
            c_head_title.setText("可租日期");
        }

        if (!AbStrUtil.isEmpty(title)) {
            c_head_title.setText(title);
        }

    }

    /**
     * 初始化日历、时间选择和月份切换
     */
    private void initCalendar() {

        // Finds the navigation buttons and the time widget, builds the calendar view, wires the
        // date and time listeners, and builds the list of months that can be browsed.
        leftBtn = (Button) findViewById(R.id.leftBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        leftBtn_year = (Button) findViewById(R.id.leftBtn_year);
        rightBtn_year = (Button) findViewById(R.id.rightBtn_year);
        timeWidget = (TimeShortMinuteWidget) findViewById(R.id.orderRentCalendTime);
        // The first setup uses selTime as given, which may be empty when no time was passed in.
        timeWidget.initTime(RentCalendarActivity.this, selTime, timeInfo);
        // Short ranges of under 13 months get no year buttons but show the short-rental note;
        // isshowPrice false hides the note in every case.
        if (numIndex < 13) {
            leftBtn_year.setVisibility(View.INVISIBLE);
            rightBtn_year.setVisibility(View.INVISIBLE);
            duan_zu_info.setVisibility(View.VISIBLE);
        } else {
            duan_zu_info.setVisibility(View.GONE);
        }
        if (!isshowPrice) {
            duan_zu_info.setVisibility(View.GONE);
        }
        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.orderRentCalendarBox);

        // 日历
        mCalendarView = new CalendarHalfView(this, validStrDate, naturalLastDay, selDate);
        mLinearLayout.addView(mCalendarView);

        mCalendarView.setHeaderHeight((int) AbViewUtil.dip2px(mActivity, 60));
        mCalendarView.setHeaderTextSize((int) mActivity.getResources().getDimension(R.dimen.my_txt_smallsize));
        mCalendarView.setBackgroundResource(R.color.white);
        mCalendarView.setHeaderBackgroundResource(R.color.white);

        mCalendarView.setOnItemClickListener(new CalendarView.AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped date is stored in the field before any check, so selDate already
                // holds it even when checkDate rejects it below.
                selDate = mCalendarView.getStrDateAtPosition(position);
                if (fromBox) {
                    Intent intent = new Intent();
                    intent.putExtra("pickTime", selDate);
                    setResult(RESULT_OK, intent);
                    ActivityManager.finishCurrent();
                    return;
                }

                // 判断是否在当前选中日期，不在就不能选择时间时间
                if (!checkDate(selDate)) {
                    return;
                }

                // Rounding example: at 14:07 the default is "14:15" and at 14:50 it is "15:0".
                // From 23:45 onward no branch matches, so newSeltime keeps its earlier value,
                // which starts as "".
                if (AbStrUtil.isEmpty(selTime)) {
                    Calendar celnoew = Calendar.getInstance();
                    if (celnoew.get(Calendar.MINUTE) < 15) {
                        // 以15分钟为一档
                        newSeltime = celnoew.get(Calendar.HOUR_OF_DAY) + ":15";
                    } else if (celnoew.get(Calendar.MINUTE) < 30) {
                        newSeltime = celnoew.get(Calendar.HOUR_OF_DAY) + ":30";
                    } else if (celnoew.get(Calendar.MINUTE) < 45) {
                        newSeltime = celnoew.get(Calendar.HOUR_OF_DAY) + ":45";
                    } else if (celnoew.get(Calendar.HOUR_OF_DAY) < 23) {
                        newSeltime = celnoew.get(Calendar.HOUR_OF_DAY) + 1 + ":0";
                    }
                    // For today's date the current time as "HH:mm" is passed as an extra argument;
                    // other days get the shorter initTime call.
                    if (AbDateUtil.getCurrentDate("yyyy-MM-dd").equals(selDate)) {
                        // 如果是当前日期
                        String tmephourminute = String.format("%02d:%02d", celnoew.get(Calendar.HOUR_OF_DAY),
                                celnoew.get(Calendar.MINUTE));
                        timeWidget.initTime(RentCalendarActivity.this, newSeltime, tmephourminute, "", timeInfo);
                    } else {
                        timeWidget.initTime(RentCalendarActivity.this, newSeltime, timeInfo);
                    }
                } else {
                    Calendar celnoew = Calendar.getInstance();
                    if (AbDateUtil.getCurrentDate("yyyy-MM-dd").equals(selDate)) {
                        String tmephourminute = String.format("%02d:%02d", celnoew.get(Calendar.HOUR_OF_DAY),
                                celnoew.get(Calendar.MINUTE));
                        // 如果是当前日期
                        timeWidget.initTime(RentCalendarActivity.this, selTime, tmephourminute, "", timeInfo);
                    } else {
                        timeWidget.initTime(RentCalendarActivity.this, selTime, timeInfo);
                    }
                }

                // Clicks the time widget in code, so the time step follows the date tap without a
                // second tap by the user.
                timeWidget.performClick();
            }
        });

        timeWidget.setChangeListener(new TimeWidget.ChangeListener() {
            @Override
            public void timeChange(TimeWidget view) {
                LogUtil.i("test", "选择时间");

                // The time is checked only when the date is the bound date itself; checkTime
                // applies minTime on minDate and maxTime on maxDate. A date strictly between the
                // bounds is accepted without a time check.
                if (selDate.equals(minDate) || selDate.equals(maxDate)) {
                    // 相同就是判断当前时间不能小于最小时间

                    if (checkTime(view.getTime())) {
                        if (!isShowTime) {
                            // Times-hidden mode goes straight on to RentAuthA with the car id and
                            // the start date-time, then finishes with RESULT_OK and no data.
                            Intent intentOrder = new Intent(RentCalendarActivity.this, RentAuthA.class);
                            intentOrder.putExtra("id", carItemId);
                            intentOrder.putExtra("startDate", selDate + " " + view.getTime() + ":00");
                            startActivity(intentOrder);
                            overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                            setResult(RESULT_OK);
                            ActivityManager.finishCurrent();
                        } else {
                            // Otherwise the result carries "selTime" as "yyyy-MM-dd HH:mm:00",
                            // built from the chosen date and the widget's "HH:mm".
                            removeDialog(1);
                            Intent intent = new Intent();
                            intent.putExtra("selTime", selDate + " " + view.getTime() + ":00");
                            setResult(RESULT_OK, intent);
                            ActivityManager.finishCurrent();
                        }
                    }
                } else {

                    if (!isShowTime) {
                        Intent intentOrder = new Intent(RentCalendarActivity.this, RentAuthA.class);
                        intentOrder.putExtra("id", carItemId);
                        intentOrder.putExtra("startDate", selDate + " " + view.getTime() + ":00");
                        startActivity(intentOrder);
                        overridePendingTransition(R.anim.c_right_to_left_in, R.anim.c_right_to_left_out);
                        setResult(RESULT_OK);
                        ActivityManager.finishCurrent();
                    } else {
                        removeDialog(1);
                        Intent intent = new Intent();
                        intent.putExtra("selTime", selDate + " " + view.getTime() + ":00");
                        setResult(RESULT_OK, intent);
                        ActivityManager.finishCurrent();
                    }
                }

            }
        });

        // monthList holds "yyyy-MM" strings: the current month first, then one entry for each
        // following month up to numIndex.
        Calendar calendar = Calendar.getInstance();
        monthList = new ArrayList<String>();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        selMonth = curMonth;
        monthList.add(curYear + "-" + AbStrUtil.strFormat2(String.valueOf(curMonth)));
        // A numIndex of 3 is lowered to 2, so the list then holds three months. validEndDate was
        // already computed in initHead, so this only affects the month list.
        if (numIndex == 3) {
            numIndex--;
        }
        for (int i = 1; i <= numIndex; i++) {
            monthList.add(AbDateUtil.getStringByOffset(new Date(), "yyyy-MM", Calendar.MONTH, i));
        }
        currentMonthIndex = 0;

        // Opens on the month of minDate and, if a date is preset, on the month of selDate, since
        // that check runs later. The month must be in monthList, or indexOf gives -1 and the get
        // below throws.
        if (minDate.length() > 1) {
            currentMonthIndex = monthList.indexOf(minDate.substring(0, 7));
            rightBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            checkYaer();
        }

        if (selDate.length() > 1) {
            currentMonthIndex = monthList.indexOf(selDate.substring(0, 7));
            rightBtn.setVisibility(View.VISIBLE);
            leftBtn.setVisibility(View.VISIBLE);
            checkYaer();
        }

        // currentMonth is what the network response and the month buttons use to rebuild the grid.
        currentMonth = monthList.get(currentMonthIndex);
        monthText = (TextView) findViewById(R.id.monthText);
        monthText.setText(currentMonth);

        // 设置上月按钮事件
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前月索引减1
                currentMonthIndex = currentMonthIndex - 1;
                // 大于0可以点击前一月
                if (currentMonthIndex >= 0) {
                    currentMonth = monthList.get(currentMonthIndex);
                    monthText.setText(currentMonth);
                    Calendar cal_select = Calendar.getInstance();
                    String[] yearmonth = currentMonth.split("-");
                    cal_select.set(Calendar.YEAR, SystemUtil.parseInt(yearmonth[0]));
                    cal_select.set(Calendar.MONTH, SystemUtil.parseInt(yearmonth[1]) - 1);
                    cal_select.set(Calendar.DAY_OF_MONTH, 1);

                    // rebuildCalendar is followed by setInvalid, so the stored marks and prices
                    // are applied to the month now shown; checkYaer then updates the arrows.
                    mCalendarView.rebuildCalendar(cal_select);
                    setInvalid();
                    checkYaer();
                } else {
                    // 点击无效时 索引加1
                    currentMonthIndex = currentMonthIndex + 1;
                }

            }
        });
        // 设置下月按钮事件
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前月索引增1
                currentMonthIndex = currentMonthIndex + 1;
                // 小于listview大小可以点击下一月
                if (currentMonthIndex < (monthList.size())) {
                    currentMonth = monthList.get(currentMonthIndex);
                    monthText.setText(currentMonth);
                    Calendar cal_select = Calendar.getInstance();
                    String[] yearmonth = currentMonth.split("-");
                    cal_select.set(Calendar.YEAR, SystemUtil.parseInt(yearmonth[0]));
                    cal_select.set(Calendar.MONTH, SystemUtil.parseInt(yearmonth[1]) - 1);
                    cal_select.set(Calendar.DAY_OF_MONTH, 1);
                    mCalendarView.rebuildCalendar(cal_select);
                    setInvalid();
                    checkYaer();
                } else {
                    // 点击无效时 索引减1
                    currentMonthIndex = currentMonthIndex - 1;
                }

            }
        });
        // 设置上一年按钮事件
        leftBtn_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This moves exactly twelve months back when that month is in monthList (else
                // nothing happens), and currentMonthIndex follows through indexOf on the new month.
                String prevYearMonth = AbDateUtil.getStringByOffset(currentMonth, "yyyy-MM", Calendar.YEAR, -1);
                if (monthList.indexOf(prevYearMonth) < 0) {
                    return;
                }
                currentMonth = prevYearMonth;
                currentMonthIndex = monthList.indexOf(currentMonth);
                monthText.setText(currentMonth);
                Calendar cal_select = Calendar.getInstance();
                String[] yearmonth = currentMonth.split("-");
                cal_select.set(Calendar.YEAR, SystemUtil.parseInt(yearmonth[0]));
                cal_select.set(Calendar.MONTH, SystemUtil.parseInt(yearmonth[1]) - 1);
                cal_select.set(Calendar.DAY_OF_MONTH, 1);
                mCalendarView.rebuildCalendar(cal_select);
                setInvalid();
                checkYaer();
            }
        });
        // 设置下一年按钮事件
        rightBtn_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the previous-year handler: twelve months forward, and nothing happens
                // when that month is not in monthList.
                String nextYearMonth = AbDateUtil.getStringByOffset(currentMonth, "yyyy-MM", Calendar.YEAR, 1);
                if (monthList.indexOf(nextYearMonth) < 0) {
                    return;
                }
                currentMonth = nextYearMonth;
                currentMonthIndex = monthList.indexOf(currentMonth);
                monthText.setText(currentMonth);
                Calendar cal_select = Calendar.getInstance();
                String[] yearmonth = currentMonth.split("-");
                cal_select.set(Calendar.YEAR, SystemUtil.parseInt(yearmonth[0]));
                cal_select.set(Calendar.MONTH, SystemUtil.parseInt(yearmonth[1]) - 1);
                cal_select.set(Calendar.DAY_OF_MONTH, 1);
                mCalendarView.rebuildCalendar(cal_select);
                setInvalid();
                checkYaer();
            }
        });

    }

    /**
     * 切换按钮的显示
     */
    private void checkYaer() {
        if (numIndex < 13) {
            leftBtn_year.setVisibility(View.INVISIBLE);
            rightBtn_year.setVisibility(View.INVISIBLE);
            // With two months the middle is 1, so index 1 takes the else branch and rightBtn stays
            // visible; the next-month handler's bounds check then makes that tap do nothing.
            int middle = monthList.size() / 2;
            if (currentMonthIndex > middle) {
                if (currentMonthIndex == monthList.size() - 1) {
                    rightBtn.setVisibility(View.INVISIBLE);
                } else {
                    rightBtn.setVisibility(View.VISIBLE);
                }
                leftBtn.setVisibility(View.VISIBLE);

            } else {
                if (currentMonthIndex == 0) {
                    leftBtn.setVisibility(View.INVISIBLE);
                } else {
                    leftBtn.setVisibility(View.VISIBLE);
                }
                rightBtn.setVisibility(View.VISIBLE);
            }

        } else {
            int middle = monthList.size() / 2;
            if (currentMonthIndex > middle) {
                leftBtn_year.setVisibility(View.VISIBLE);
                rightBtn_year.setVisibility(View.INVISIBLE);
                if (currentMonthIndex == monthList.size() - 1) {
                    rightBtn.setVisibility(View.INVISIBLE);
                } else {
                    rightBtn.setVisibility(View.VISIBLE);
                }
                leftBtn.setVisibility(View.VISIBLE);

            } else {
                leftBtn_year.setVisibility(View.INVISIBLE);
                rightBtn_year.setVisibility(View.VISIBLE);
                if (currentMonthIndex == middle) {
                    leftBtn_year.setVisibility(View.VISIBLE);
                }
                if (currentMonthIndex == 0) {
                    leftBtn.setVisibility(View.INVISIBLE);
                } else {
                    leftBtn.setVisibility(View.VISIBLE);
                }
                rightBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置不可租日期
     */
    private void setInvalid() {
        ArrayList<CalendarHalfCell> mCalendarCell = mCalendarView.getCalendarCells();
        for (int i = 0; i < mCalendarCell.size(); i++) {
            for (int j = 0; j < invalidDateList.size(); j++) {
                if (mCalendarCell.get(i).getStrDate().equals(invalidDateList.get(j).getDate())) {
                    // Cells whose is_all is "0" get record 2 and all other matched cells get 1;
                    // this sets only the cell's state, while checkDate reads invalidDateList
                    // directly.
                    if (invalidDateList.get(j).getIs_all().equals("0")) {
                        mCalendarCell.get(i).setHasRecord(2);
                    } else {
                        mCalendarCell.get(i).setHasRecord(1);

                    }
                }
            }
            for (int j = 0; j < xianxingDateList.size(); j++) {
                if (mCalendarCell.get(i).getStrDate().equals(xianxingDateList.get(j))) {
                    LogUtil.i("RentCalendarActivity", "isLimit = true");
                    mCalendarCell.get(i).setLimit(true);
                }
            }
            // Every discount entry covering the cell writes its price, so the last such entry
            // wins. The holiday loop runs after this, so a holiday price replaces any discount price.
            for (int j = 0; j < youhuiDateList.size(); j++) {
                // 有活动日期
                boolean inEntry = false;

                // An entry whose date text is "长期有效" covers every cell, not a list of dates.
                if (youhuiDateList.get(j).getActivity_date().equals("长期有效")) {
                    mCalendarCell.get(i).setYouhui(true);
                    inEntry = true;
                } else {
                    // Otherwise the entry's date text is a comma-separated list, and each item
                    // must equal the cell's date string exactly.
                    String[] dateListOfItem = youhuiDateList.get(j).getActivity_date().split(",");
                    for (int k = 0; k < dateListOfItem.length; k++) {
                        if (mCalendarCell.get(i).getStrDate().equals(dateListOfItem[k])) {
                            mCalendarCell.get(i).setYouhui(true);
                            inEntry = true;
                        }
                    }

                }

                // Only type 3 entries give their own price, and only while is_discount_day_list is
                // 1. Every other covering entry resets the cell to normal_price.
                if (!inEntry) {
                    continue;
                }
                if ((youhuiDateList.get(j).getActivity_type() == 3) && ( is_discount_day_list == 1)) {
                    mCalendarCell.get(i).setDiscountPrice(youhuiDateList.get(j).getPrice());
                } else {
                    mCalendarCell.get(i).setDiscountPrice(normal_price);
                }
            }
            // 遍历当前月节假日返回值集合
            for (int j = 0; j < holidayDateList.size(); j++) {
                if (mCalendarCell.get(i).getStrDate().equals(holidayDateList.get(j).getDate())) {
                    // 节假日显示节假日租金
                    mCalendarCell.get(i).setHoliday(true);
                    mCalendarCell.get(i).setDiscountPrice(holidayDateList.get(j).getPrice());
                }
            }
        }

    }

    /**
     * This compares clock times, both parsed as "HH:mm"; minTime applies only on minDate and
     * maxTime only on maxDate. The
     * choice must be at least one hour (3,600,000 ms) after minTime and not later than maxTime.
     * For example, with minTime 09:30, 10:30 passes but 10:15 does not.
     */
    private boolean checkTime(String selTime) {
        // Both values are parsed with "HH:mm" only, so the comparison uses just the time of day.
        Date selT = AbDateUtil.getDateByFormat(selTime, "HH:mm");
        // 验证最小时间
        if (minTime.length() > 1 && selDate.equals(minDate)) {
            // 时间是毫秒（取车和还车时间不为一小时不给提交）
            Date minT = AbDateUtil.getDateByFormat(minTime, "HH:mm");
            if ((selT.getTime() - minT.getTime()) < (1 * 60 * 60 * 1000)) {
                mActivity.showToast("最短租期为1小时");
                return false;
            }
        }

        // 验证最大时间
        if (maxTime.length() > 1 && selDate.equals(maxDate)) {
            Date maxT = AbDateUtil.getDateByFormat(maxTime, "HH:mm");
            if (selT.getTime() > maxT.getTime()) {
                mActivity.showToast("选择的时间要小于" + maxTime);
                return false;
            }
        }

        return true;
    }

    /**
     * Rejects a date outside minDate..maxDate, or one that would put an unrentable day inside the
     * rental period, and shows a toast before returning false. Example: with minDate on the 10th
     * and selDate the 14th, an unrentable 12th fails, but an unrentable 14th does not, because the
     * bounds are strict.
     */
    private boolean checkDate(String selDate) {
        Date selD = AbDateUtil.getDateByFormat(selDate, "yyyy-MM-dd");
        if (minDate.length() > 1) {
            Date minD = AbDateUtil.getDateByFormat(minDate, "yyyy-MM-dd");
            if (selD.getTime() < minD.getTime()) {
                mActivity.showToast("选择的日期不能小于" + minDate);
                return false;

            } else if (!selDate.equals(minDate)) {
                // Every entry of invalidDateList counts here, whatever its is_all value.
                for (int j = 0; j < invalidDateList.size(); j++) {
                    Date invalD = AbDateUtil.getDateByFormat(invalidDateList.get(j).getDate(), "yyyy-MM-dd");
                    if (invalD.getTime() > minD.getTime() && (invalD.getTime() < selD.getTime())) {
                        showToast("租期之间不能有不可租日期！");
                        return false;
                    }

                }
            }
        }

        if (maxDate.length() > 1) {
            Date maxD = AbDateUtil.getDateByFormat(maxDate, "yyyy-MM-dd");

            if (selD.getTime() > maxD.getTime()) {
                mActivity.showToast("选择的日期不能大于" + maxDate);
                return false;
            } else if (!selDate.equals(maxDate)) {
                for (int j = 0; j < invalidDateList.size(); j++) {
                    Date invalD = AbDateUtil.getDateByFormat(invalidDateList.get(j).getDate(), "yyyy-MM-dd");
                    if (invalD.getTime() < maxD.getTime() && (invalD.getTime() > selD.getTime())) {
                        showToast("租期之间不能有不可租日期！");
                        return false;
                    }

                }
            }
        }
        return true;
    }

    /**
     * 获取日历接口
     */
    private void getInvalid() {
        requestParams.put("rentId", carItemId);
        // 数据日期格式yyyy-MM-dd ——不处理日期格式化
        requestParams.put("startDate", validStrDate);
        requestParams.put("endDate", validEndDate);
        try {
            BJApplication.getHttpClientProcessor().get(this, API + "Car/GetInvalidDateCalander?", requestParams,
                    new HttpResponseHandlerS() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Only the restriction list is cleared here; the holiday and
                                // unrentable lists are replaced only when the response has
                                // entries, so an empty array keeps the earlier list.
                                xianxingDateList.clear();// 接口请求一次就要清空一次集合
                                jsonObj = new JSONObject(response);
                                if (jsonObj.getInt("status") > 0) {
                                    JSONArray array = jsonObj.optJSONArray("invalid");
                                    JSONArray holidayarr = jsonObj.optJSONArray("holiday");
                                    JSONArray xianxingArr = jsonObj.optJSONArray("limit_day");
                                    normal_price = jsonObj.optString("day_price");
                                    // This flag decides how discount_day is read: as full
                                    // DiscountCarDetail objects, or as plain date strings wrapped
                                    // in new objects priced at normal_price.
                                    is_discount_day_list = jsonObj.optInt("is_discount_day_list");
                                    
                                    if (is_discount_day_list == 1) {
                                        JSONArray array1 = jsonObj.optJSONArray("discount_day");
                                        youhuiDateList = JSON.parseArray(array1.toString(), DiscountCarDetail.class);
                                    } else {
                                        // 不显示活动
                                        JSONArray discountJSONArray = jsonObj.optJSONArray("discount_day");
                                        // In this branch the wrapped entries are appended to the
                                        // existing youhuiDateList.
                                        for (int index=0; index<discountJSONArray.length(); index++) {
                                            DiscountCarDetail discountCarDetail = new DiscountCarDetail();
                                            discountCarDetail.setActivity_date(discountJSONArray.optString(index));
                                            discountCarDetail.setPrice(normal_price);
                                            youhuiDateList.add(discountCarDetail);
                                        }
                                    }

                                    // optJSONArray returns null for a missing key, so a response
                                    // without one of these arrays throws here. The catch below
                                    // then ends the handler before the calendar is redrawn.
                                    if (holidayarr.length() > 0) {
                                        // 有休息日
                                        holidayDateList = JSON.parseArray(holidayarr.toString(), DateInvaild.class);
                                    }

                                    if (xianxingArr.length() > 0) {
                                        // 是否有限行日期
                                        xianxingDateList = JSON.parseArray(xianxingArr.toString(), String.class);
                                    }

                                    if (array.length() > 0) {
                                        invalidDateList.clear();
                                        invalidDateList = JSON.parseArray(array.toString(), DateInvaild.class);

                                    }

                                    Calendar cal_select = Calendar.getInstance();
                                    String[] yearmonth = currentMonth.split("-");
                                    cal_select.set(Calendar.YEAR, SystemUtil.parseInt(yearmonth[0]));
                                    cal_select.set(Calendar.MONTH, SystemUtil.parseInt(yearmonth[1]) - 1);
                                    cal_select.set(Calendar.DAY_OF_MONTH, 1);
                                    // The day price and holiday list are given to the view before
                                    // rebuildCalendar, and setInvalid runs after it, so the marks
                                    // land on the new cells.
                                    mCalendarView.setDayPrice(normal_price);
                                    mCalendarView.setHolidayDateList(holidayDateList);
                                    mCalendarView.rebuildCalendar(cal_select);
                                    setInvalid();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls goBack; the method returns false for every key, the back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the Umeng analytics agent after the framework's own onResume.
        MobclickAgent.onResume(this);
    }

    @Override
    public void showToast(String text) {
        // The "" + text concatenation makes a null message show as "null" instead of throwing.
        Toast.makeText(this, "" + text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提取字符串中的所有数字并拼接
     * @param sParam
     * @return
     */
    public String getTelnum(String sParam) {
        if (sParam.length() <= 0)
            return "0";
        String regEx = "\\d+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(sParam);
        StringBuffer bf = new StringBuffer();
        while (m.find())
        {
            bf.append(m.group()).append(",");
        }
        int len = bf.length();
        if (len > 0)
            bf.deleteCharAt(len - 1);

        if (bf.toString().length() > 0)
            return bf.toString().replace(",", "");
        else
            return "0";
    }
}

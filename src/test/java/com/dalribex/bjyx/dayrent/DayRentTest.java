package com.dalribex.bjyx.dayrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.order.RentActivity;
import com.dalribex.bjyx.activity.renterday.DetailCarActivity;
import com.dalribex.bjyx.activity.renterday.FastMeetCarActivity;
import com.dalribex.bjyx.activity.renterday.QiangdanTimedesActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayMainActivity;
import com.dalribex.bjyx.activity.renterday.RenterDayRVActivity;
import com.dalribex.bjyx.activity.user.my.ColllcationActivity;
import com.dalribex.bjyx.car.DetailAssessA;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.model.CarList;
import com.dalribex.bjyx.view.calendar.CalendarHalfView;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Day-rent browsing against the server replacement's seeded cars (stubs/server/seed/dayrent.json). */
public class DayRentTest extends AppTest {

    /** The day-rent list as the home's "day rent" button opens it (MainFragment.gotoRentDay: the located place in "Bundle"). */
    private void openDayList(Class<?> screen) {
        openDayList(screen, "北京市");
    }

    private void openDayList(Class<?> screen, String city) {
        Bundle b = new Bundle();
        b.putString("lat", "39.904989");
        b.putString("lng", "116.405285");
        b.putString("adress", "天安门");
        b.putString("city", city);
        b.putString("province", city);
        b.putString("currentpage", "1");
        host.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Bundle", b)).waitFor(1500);
    }

    /** The cars the list shows, "brand price" each. */
    private List<String> rows() {
        ListView list = (ListView) host.find("mListView");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CarList) {
                CarList car = (CarList) list.getAdapter().getItem(i);
                rows.add(car.getShop_brand() + " " + car.getPrice());
            }
        }
        return rows;
    }

    /** How many rows of the list hold data (not headers or footers). */
    private int count(String listId) {
        ListView list = (ListView) host.find(listId);
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            n += list.getAdapter().getItem(i) == null ? 0 : 1;
        }
        return n;
    }

    /** Taps the row of a list (its own click listener, as a finger on the row's view). */
    private void tapRow(String listId, int position, String viewId) {
        ListView list = (ListView) host.find(listId);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        (viewId == null ? row : row.findViewById(host.find(listId).getResources().getIdentifier(viewId, "id",
                RuntimeEnvironment.getApplication().getPackageName()))).performClick();
        host.settle().waitFor(1500);
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Picks a day (days from today) and 10:00 on the app's calendar screen. */
    private void pickDay(int days) {
        ViewGroup box = (ViewGroup) host.find("orderRentCalendarBox");
        CalendarHalfView calendar = (CalendarHalfView) box.getChildAt(box.getChildCount() - 1);
        String day = java.time.LocalDate.now().plusDays(days).toString();
        for (int i = 0; i < calendar.getCalendarCells().size(); i++) {
            if (day.equals(calendar.getStrDateAtPosition(i))) {
                calendar.getCalendarCells().get(i).performClick();
                break;
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle().waitFor(300);
    }

    /** The list of the located city, sorted as chosen; a row opens the car (details, reviews). */
    @Test
    public void dayListSortsAndOpensTheCarDetails() {
        openDayList(RenterDayMainActivity.class);
        // 综合排序: recommended cars first, then by distance; the Shanghai car is not listed
        assertEquals(List.of("大众朗逸 158", "宝马3系 398", "大通RV80房车 588", "丰田卡罗拉 128", "大众帕萨特 268",
                "本田雅阁 198", "依维柯房车 688"), rows());
        host.tap("sort_lin");
        byText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "价格最低").performClick();
        host.settle().waitFor(1500);
        assertEquals("价格最低", text("sort_txt"));
        assertEquals(List.of("丰田卡罗拉 128", "大众朗逸 158", "本田雅阁 198", "大众帕萨特 268", "宝马3系 398",
                "大通RV80房车 588", "依维柯房车 688"), rows());

        tapRow("mListView", 0, null);
        host.current(DetailCarActivity.class);
        assertEquals("丰田卡罗拉", text("car_detail_title"));
        assertEquals("128元/天", text("car_detail_dayprice"));
        assertEquals("押金: 800.00元", text("estimated_cost_deposit"));
        // 页面从顶上开始，日历一行七天
        assertEquals(0, host.find("mScrollview").getScrollY());
        assertEquals(7, ((android.widget.GridView) host.find("calendar_car_detail_gv")).getNumColumns());
        assertEquals("3条评价", text("n_detail_assess_title"));
        host.tap("car_assess_linlay_more").waitFor(1000);
        host.current(DetailAssessA.class);
        assertEquals("3口碑", text("car_detail_access_count"));
        assertEquals(3, count("mListView"));
    }

    /**
     * Rule: in a city not served yet, the list view's notice above the other cities' cars opens no car, also once the
     * big-picture view shows it.
     */
    @Test
    public void notServedCityNoticeOpensNoCar() {
        openDayList(RenterDayMainActivity.class, "广州市");
        host.tap("choice_list_grid").tap("sort_lin");
        byText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "价格最低").performClick();
        ListView list = (ListView) host.find("mListView");
        host.until(() -> list.getAdapter().getItem(list.getHeaderViewsCount()) instanceof CarList
                && "-10000".equals(((CarList) list.getAdapter().getItem(list.getHeaderViewsCount())).getId()));
        host.tap("choice_list_grid");
        tapRow("mListView", 0, null);
        host.current(RenterDayMainActivity.class);
    }

    /**
     * 条件选车 from the app's start (the side menu's ad opens the RV list): the search sends the located district (东城区)
     * as its city, which stands for Beijing: its cars in the price range, not Shanghai's.
     */
    @Test
    public void conditionSearchInADistrict() {
        host.launch().tap("welcome_enter").tap("car_main_iv_change").tap("advertLay").current(RenterDayRVActivity.class);
        host.tap("条件选车").current(FastMeetCarActivity.class);
        host.tap("orderStrTimeBox").waitFor(500);
        pickDay(2);
        pickDay(4);
        host.tap("car_bigscreen_search_btn").current(RenterDayMainActivity.class);
        for (int i = 0; i < 100 && (host.find("mListView") == null || rows().isEmpty()); i++) {
            host.waitFor(100);
        }
        assertEquals(5, rows().size());
        assertTrue(rows().stream().noneMatch(r -> r.startsWith("丰田凯美瑞")));
    }

    /** Rule: the motorhome entry lists motorhomes only. */
    @Test
    public void motorhomeListHoldsOnlyMotorhomes() {
        openDayList(RenterDayRVActivity.class);
        assertEquals(List.of("大通RV80房车 588", "依维柯房车 688"), rows());
    }

    /** A car saved from its details shows in my favourites and leaves it when removed there. */
    @Test
    public void favouritesFollowTheToggle() {
        Login.logIn(host);
        openDayList(RenterDayMainActivity.class);
        tapRow("mListView", 0, null);
        host.tap("car_detail_collection").waitFor(800);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"2003\",\"2001\"]", StubServer.state().getAsJsonObject("favorites").get("10001").toString());
        // opened again, the saved car shows its star as saved
        host.back();
        tapRow("mListView", 0, null);
        ImageView star = (ImageView) host.current(DetailCarActivity.class).findViewById(R.id.car_detail_collection);
        host.until(() -> Shadows.shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.collection_details_d);

        host.start(new Intent(RuntimeEnvironment.getApplication(), ColllcationActivity.class)).waitFor(1500);
        assertEquals(2, count("mListView01"));
        tapRow("mListView01", 0, "collcation_item_remove");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"2001\"]", StubServer.state().getAsJsonObject("favorites").get("10001").toString());
        assertEquals(1, count("mListView01"));
    }

    /** A request to the owners around; owners who accept at once offer their car, the renter picks one and books it. */
    @Test
    public void rentalRequestToOwnersEndsInABooking() {
        Login.logIn(host);
        openDayList(RenterDayMainActivity.class);
        host.tap("screen_lin").waitFor(1000);
        host.current(FastMeetCarActivity.class);
        host.tap("fastMeetCarCheck").tap("Btn_userCar1");
        host.tap("start_meet").waitFor(500);
        assertEquals("请选择取车时间", ShadowToast.getTextOfLatestToast());
        host.tap("orderStrTimeBox").waitFor(500);
        // 日历只显示代码给出的时段按钮（这里没有），月份按钮各有其词
        assertNull("order_date_two_hours", host.find("order_date_two_hours"));
        assertEquals("上个月 下个月", text("leftBtn") + " " + text("rightBtn"));
        pickDay(2);
        pickDay(4);
        host.tap("start_meet").waitFor(1500);

        host.current(QiangdanTimedesActivity.class);
        // the cars of 100-400 yuan within reach; their owners who accept at once have offered
        assertEquals("已通知5位车主，3位车主已抢单，请选择车辆", text("qiangdan_status"));
        assertEquals(3, count("qiangdan_list"));
        tapRow("qiangdan_list", 0, "onClick");
        host.current(DetailCarActivity.class);
        host.tap("car_detail_rent").waitFor(300);
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        host.settle().waitFor(1000);

        String tradeId = host.current(RentActivity.class).getIntent().getStringExtra("trade_id");
        JsonObject trade = StubServer.state().getAsJsonObject("dayTrades").getAsJsonObject(tradeId);
        assertEquals("2001", trade.get("car").getAsString());
        assertTrue(trade.get("begin").getAsString().startsWith(java.time.LocalDate.now().plusDays(2).toString()));
        assertTrue(trade.get("end").getAsString().startsWith(java.time.LocalDate.now().plusDays(4).toString()));
        JsonObject request = StubServer.state().getAsJsonArray("scheduleRequests").get(0).getAsJsonObject();
        assertEquals("-1", request.get("request_status").getAsString());
    }

    /** Rule: after the owner refused the order made from a request, the waiting page (push 19) lists the other cars that fit; the renter books one. */
    @Test
    public void refusedRequestOffersTheOtherCars() {
        Login.logIn(host);
        JsonObject request = com.google.gson.JsonParser.parseString("{\"request_id\":\"5001\",\"uid\":\"10001\","
                + "\"startDate\":\"2030-01-02 10:00\",\"endDate\":\"2030-01-04 10:00\",\"latY\":\"39.904989\","
                + "\"lngX\":\"116.405285\",\"minimumPrice\":\"100\",\"maximumPrice\":\"200\",\"gearbox\":\"0\","
                + "\"brandIds\":\"\",\"asked\":[\"2001\",\"2003\",\"2005\"],\"offers\":[\"2001\",\"2003\",\"2005\"],"
                + "\"request_status\":\"-1\",\"selected_rent\":\"2001\",\"refused_rent\":\"2001\"}").getAsJsonObject();
        StubServer.state().getAsJsonArray("scheduleRequests").add(request);
        host.start(new Intent(RuntimeEnvironment.getApplication(), QiangdanTimedesActivity.class)).waitFor(1500);
        ListView list = (ListView) host.find("qiangdan_list");
        List<String> cars = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            cars.add(((CarList) list.getAdapter().getItem(i)).getShop_brand());
        }
        assertEquals(List.of("丰田卡罗拉", "本田雅阁"), cars);
        // the renter books the first of them: its 约车 button, confirmed, opens the booking of that car
        int button = list.getResources().getIdentifier("choose_item_yueche_btn", "id", RuntimeEnvironment.getApplication().getPackageName());
        assertTrue("row 0's 约车 button is shown", list.getChildAt(0).findViewById(button).isShown());
        host.tap("choose_item_yueche_btn").waitFor(300);
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        host.settle().waitFor(1000);
        String tradeId = host.current(RentActivity.class).getIntent().getStringExtra("trade_id");
        assertEquals("2003", StubServer.state().getAsJsonObject("dayTrades").getAsJsonObject(tradeId).get("car").getAsString());
    }
}

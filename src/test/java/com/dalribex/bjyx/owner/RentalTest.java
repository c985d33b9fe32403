package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.common.car.DetailsCarOrderActivity;
import com.dalribex.bjyx.activity.common.car.RentMgrActivity;
import com.dalribex.bjyx.car.ReservationCostClearStore;
import com.dalribex.bjyx.device.LocationActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.my.DingjinPay;
import com.dalribex.bjyx.my.DisputePictureUploadActivity;
import com.dalribex.bjyx.my.ReservationRentInfoStore;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner of 京B·P2002 (13800000002) hands over, supervises and settles the seeded store rentals (rent_type 3)
 * of renter 10008: 9204 in use with an extension asked, 9205 brought back two hours late.
 */
public class RentalTest extends AppTest {
    private static JsonObject order(String id) {
        return StubServer.state().getAsJsonObject("dayOrders").getAsJsonObject(id);
    }

    /** Launch → log in → 车主入口 (the owner's one car) → 进行中 → the order's row (by its status line, scrolled to). */
    private void openOrder(String status) {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000002", "654321");
        host.tap("car_main_iv_change").tap("ownerLay").waitFor(1000).tap("jinxinzhongs").waitFor(800);
        ListView list = (ListView) host.find("reservation_list");
        for (int p = 0; p < list.getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            if (status.contentEquals(((TextView) row.findViewById(R.id.all_car_status)).getText())) {
                list.performItemClick(row, p, p);
            }
        }
        host.waitFor(800).current(DetailsCarOrderActivity.class);
    }

    /** Waits for the screen's title (text null) or for a view showing the text. */
    private void waitForText(String text) {
        for (int i = 0; i < 100 && (text == null ? title().isEmpty() : host.find(text) == null); i++) {
            host.waitFor(100);
        }
    }

    private String title() {
        return ((TextView) host.find("my_new_bartitle")).getText().toString();
    }

    private void applySettlement() {
        host.tap("ll_costof_clearing_txt");
        host.current(ReservationCostClearStore.class);
        ShadowToast.reset();
        host.tap("申请结算").tap("确定");
        waitForToast();
    }

    private void waitForToast() {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            host.waitFor(100);
        }
    }

    @Test
    public void ownerConfirmsTheReturnAndAppliesForSettlement() throws Exception {
        openOrder("已还车，请确认结算");
        applySettlement();
        assertEquals("请先确认还车", ShadowToast.getTextOfLatestToast());
        host.back().tap("ll_rent_start_txt");
        host.current(RentMgrActivity.class);
        waitForText(null);
        assertEquals("确认还车", title());
        host.tap("call_carowner").tap("我已确认");
        // 服务器的回答到了，按钮写上确认还车的时间
        for (int i = 0; i < 100 && !((TextView) host.find("call_carowner")).getText().toString().startsWith("您已于"); i++) {
            host.waitFor(100);
        }
        assertTrue(order("9205").has("return_confirmed"));
        host.tap("take_photo_lay").current(DisputePictureUploadActivity.class);
        // 拍一张争议照片传上去，再长按它删掉：服务器上的这张也删了
        ShadowToast.reset();
        host.tap("uploadimage_chooseView").tap("popwinow_dialog_takePhoto").photo(false);
        waitForToast();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        GridView grid = (GridView) host.find("uploadimage_gridview");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowToast.reset();
        host.tap("删除");
        waitForToast();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.state().getAsJsonObject("disputePhotos").getAsJsonArray("9205/2").size());
        assertEquals(0, grid.getCount());
        host.idle().back().current(RentMgrActivity.class);
        host.idle().back().current(DetailsCarOrderActivity.class);
        host.tap("ll_costof_clearing_txt");
        // 超时两小时按日租价 268 的十分之一每小时已算好，车东再填 30 元其他费用
        waitForText("53.60");
        ShadowToast.reset();
        host.type("0.00", "30").tap("申请结算").tap("确定");
        waitForToast();
        assertEquals("已申请结算，等待驾客确认账单", ShadowToast.getTextOfLatestToast());
        assertEquals(30, order("9205").get("other_fee").getAsInt());
    }

    /** 9205 came back late: the bill holds a timeout fee, so 有疑问 asks about refusing it in the server's words. */
    @Test
    public void doubtAboutALateReturnsBill() {
        openOrder("已还车，请确认结算");
        host.tap("ll_costof_clearing_txt").current(ReservationCostClearStore.class);
        waitForText("53.60");
        ShadowToast.reset();
        host.tap("btn_doubt");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("对超时费用或其他费用有疑问，拒绝本次结算？"));
    }

    /** The order's steps as the owner reads them: 租车信息 lists the store rental, 租车押金 shows it paid. */
    @Test
    public void ownerReadsTheRentInfoAndTheDeposit() {
        openOrder("已还车，请确认结算");
        host.tap("ll_reservation_carrental").current(ReservationRentInfoStore.class);
        waitForText("大众帕萨特 2015款  京B·P2002");
        assertTrue(((TextView) host.find("order_info_rows_tv")).getText().toString().contains("租金：¥536.00"));
        host.back().tap("ll_carrental_deposit").current(DingjinPay.class);
        waitForText("¥0.00");
        assertEquals("已支付", ((TextView) host.find("deposit_pay_title_tv")).getText().toString());
    }

    /** While the car is out the renter asks for one more day: agreeing moves the return time; 座驾监控 shows the boxed car. */
    @Test
    public void ownerAgreesToAnExtensionAndWatchesTheCar() {
        JsonObject order = order("9204");
        openOrder("用车中，请在 " + order.get("end").getAsString() + " 前还车");
        host.tap("ll_rent_start_txt");
        host.current(RentMgrActivity.class);
        waitForText(null);
        assertEquals("等待还车", title());
        assertNotNull(host.find("Button_RenewalTrue"));
        host.tap("同意").tap("确定");
        // 页面重新加载：续租已同意，倒计时到延后的还车时间
        waitForText("已同意续租");
        assertEquals(order.getAsJsonObject("delay").get("end").getAsString(), order.get("end").getAsString());
        assertEquals("距离还车 " + order.get("end").getAsString() + ":00", ((TextView) host.find("car_title_time")).getText().toString());
        host.tap("座驾监控");
        assertEquals("868120000005002", host.current(LocationActivity.class).getIntent().getStringExtra("imei"));
    }
}

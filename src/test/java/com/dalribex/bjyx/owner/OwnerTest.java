package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.dalribex.bjyx.MainActivity;
import com.dalribex.bjyx.activity.common.car.CarShopActivity;
import com.dalribex.bjyx.activity.common.chedong.center.AllCarActivity;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.publish.CarInfoActivity;
import com.dalribex.bjyx.activity.common.publish.RentalPriceActivity;
import com.dalribex.bjyx.activity.common.publish.RentHourlyPriceSetActivity;
import com.dalribex.bjyx.activity.common.publish.RentalSetActivity;
import com.dalribex.bjyx.activity.common.webview.UrlIntentDefaultActivity;
import com.dalribex.bjyx.activity.user.DetailsChedongActivity;
import com.dalribex.bjyx.activity.user.my.BalanceDetailActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.publish.LiChengAndPrice;
import com.dalribex.bjyx.publish.ShortTimeA;
import com.dalribex.bjyx.publish.StepThirdF_AddPics;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner's jobs for the seeded owner 10001 and car 5001: become an owner, the car page, publish a car,
 * rental rules and prices.
 */
public class OwnerTest extends AppTest {
    private static JsonObject car() {
        return StubServer.state().getAsJsonArray("ownerCars").get(0).getAsJsonObject();
    }

    private static JsonObject identity() {
        return StubServer.state().getAsJsonObject("ownerIdentity").getAsJsonObject("10001");
    }

    /** Waits (up to 10 s) for what a server answer brings. */
    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.waitFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The photo picker's "从相册选择", answered by the phone's gallery (small: a 40x30 picture). */
    private void pickPhoto(boolean small) throws Exception {
        host.tap("cum_pick_photo_gallery").photo(small);
    }

    private void launchAndLogIn() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host);
    }

    /** Side menu 请认证 → owner verification → ID card photo: a too small one is refused, a clear one waits for review. */
    @Test
    public void becomeAnOwner() throws Exception {
        identity().addProperty("identity_status", -1);
        launchAndLogIn();
        host.current(MainActivity.class).mDrawerLayout.openDrawer(GravityCompat.START);
        host.tap("请认证").tap("身份证认证").tap("chedong_identity_photo");
        pickPhoto(true);
        until(() -> "照片太小看不清，请重新拍摄".equals(text("cd_identity_reason")));
        host.tap("chedong_identity_photo");
        pickPhoto(false);
        until(() -> identity().get("identity_status").getAsInt() == 1);
        host.idle().back().current(DetailsChedongActivity.class);
        until(() -> host.find("请等待审核 >") != null);
    }

    /** Without a car the verification page's car row starts publishing one. */
    @Test
    public void carRowWithoutACarPublishesOne() {
        StubServer.state().getAsJsonArray("ownerCars").remove(0);
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), DetailsChedongActivity.class));
        host.tap("请发布您的座驾 >").current(CarInfoActivity.class);
    }

    /**
     * My car → add a car → model, year, prices, mileage, location, plate (empty first: refused) → the new car's page;
     * a picture and the vehicle licence put it online.
     */
    @Test
    public void publishACar() throws Exception {
        launchAndLogIn();
        host.tap("car_main_iv_change").tap("ownerLay").current(MineCarActivity.class);
        host.tap("my_new_right_imgBtn").tap("车辆品牌").tap("宝马").tap("3系").tap("2017款 2.0T 自动豪华版");
        host.tap("注册年份").tap("2020年").tap("出租价格").type("liChengAndPrice_edit", "300")
                .type("liChengAndPrice_edit3", "1800").type("liChengAndPrice_edit2", "6000").tap("liChengAndPrice_ok");
        host.tap("行驶里程").type("liChengAndPrice_edit", "3.5").tap("liChengAndPrice_ok");
        host.tap("交车位置").type("location_search_edit", "北京站").tap("北京站\n毛家湾胡同甲13号");
        host.tap("发布");
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        host.type("car_plate_no", "5d777").tap("发布");
        assertEquals("5100", host.current(MineCarActivity.class).getIntent().getStringExtra("rentId"));
        JsonObject added = StubServer.state().getAsJsonArray("ownerCars").get(4).getAsJsonObject();
        assertEquals("京A5D777 300 北京市-东城区-北京站", added.get("plate_no").getAsString() + " "
                + added.get("day_price").getAsString() + " " + added.get("address").getAsString());
        host.tap("my_imageIv").tap("beforeIv");
        pickPhoto(false);
        until(() -> added.getAsJsonArray("pictures").size() == 1);
        host.back().tap("证件信息").tap("documents_license");
        pickPhoto(false);
        until(() -> "行驶证：审核中".equals(text("documents_license")));
        host.idle().back().current(MineCarActivity.class);
        until(() -> host.find("已上线") != null);
    }

    /** The publish screen's price and mileage rules: week 3-7 days, month 10-30 days, mileage up to 30 (x10,000 km). */
    @Test
    public void publishPriceAndMileageRules() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), CarInfoActivity.class).putExtra("flag", 1));
        host.tap("出租价格").type("liChengAndPrice_edit", "300").type("liChengAndPrice_edit3", "800").tap("liChengAndPrice_ok");
        assertEquals("周租价不能小于日租价*3", ShadowToast.getTextOfLatestToast());
        host.type("liChengAndPrice_edit3", "1800").type("liChengAndPrice_edit2", "9100").tap("liChengAndPrice_ok");
        assertEquals("月租价不能大于日租价*30", ShadowToast.getTextOfLatestToast());
        host.current(LiChengAndPrice.class);
        host.type("liChengAndPrice_edit2", "6000").tap("liChengAndPrice_ok").current(CarInfoActivity.class);
        host.tap("行驶里程").type("liChengAndPrice_edit", "31").tap("liChengAndPrice_ok");
        assertEquals("只能发布里程在0~30万公里之间的座驾", ShadowToast.getTextOfLatestToast());
        host.type("liChengAndPrice_edit", "12.5").tap("liChengAndPrice_ok").current(CarInfoActivity.class);
        assertTrue(host.find("300元/天") != null && host.find("12.5万公里") != null);
    }

    private void myCar() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MineCarActivity.class).putExtra("rentId", "5001")).waitFor(800);
    }

    @Test
    public void ownerEntryOpensTheOneCarsPage() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host);
        host.tap("car_main_iv_change").tap("ownerLay").waitFor(1000);
        assertEquals("5001", host.current(MineCarActivity.class).getIntent().getStringExtra("rentId"));
        host.tap("my_weal");
        assertTrue(host.current(UrlIntentDefaultActivity.class).getIntent().getStringExtra("url").contains("ownerWelfare"));
    }

    /** A dealer (车行, is_corporation_user) goes from 车主入口 to the store's centre. */
    @Test
    public void dealerEntryOpensTheStore() {
        host.launch().waitFor(1000).tap("welcome_enter").waitFor(500);
        Login.logIn(host, "13800000009", "123456");
        host.tap("car_main_iv_change").tap("ownerLay").waitFor(1000).current(CarShopActivity.class);
        until(() -> host.find("刘老板的车行 · 2辆座驾") != null);
    }

    /** 支持业务类型: switching day rent off is answered for the owner; the hourly prices of a car without them open. */
    @Test
    public void supportedBusinessTypes() {
        myCar();
        host.tap("morechuzu_car_set").waitFor(800).tap("rl_support_car_type").waitFor(800);
        host.tap("type_rizu_switchButton").tap("确定关闭").waitFor(800);
        assertEquals("至少支持一种出租方式", ShadowToast.getTextOfLatestToast());
        host.tap("rl_type_shizu_set").waitFor(800);
        assertTrue(((RadioButton) host.current(RentHourlyPriceSetActivity.class).findViewById(com.dalribex.bjyx.R.id.rb_time)).isChecked());
    }

    /**
     * The owners' car list: the cars without the no-result line, a tap on its ad header row stays on the list; 租金收入 opens the
     * earnings, their records without the empty or reload lines.
     */
    @Test
    public void allCarsAndTheirEarnings() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), AllCarActivity.class).putExtra("rentId", "0")).waitFor(1000);
        ListView cars = (ListView) host.find("resvermangelistview");
        assertEquals(1, cars.getCount() - cars.getHeaderViewsCount() - cars.getFooterViewsCount());
        assertNull("jiake_noresult_lay", host.find("jiake_noresult_lay"));
        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);// 广告头那一行不是座驾
        host.waitFor(500).current(AllCarActivity.class);
        host.tap("租金收入").waitFor(1000);
        assertTrue(((ListView) host.current(BalanceDetailActivity.class).findViewById(com.dalribex.bjyx.R.id.mListView)).getCount() > 0);
        assertNull("c_reload", host.find("c_reload"));
        assertNull("balancedetail_list_load_linlay", host.find("balancedetail_list_load_linlay"));
    }

    /** 车辆基本信息 → 座驾图片: the car's uploaded picture (front, k 0) is shown in its slot, not a placeholder. */
    @Test
    public void carPicturesShowTheUploadedOnes() {
        myCar();
        host.tap("morexinxi_car_set").waitFor(800).tap("座驾图片").waitFor(800);
        android.widget.ImageView front = (android.widget.ImageView) host.current(StepThirdF_AddPics.class).findViewById(com.dalribex.bjyx.R.id.beforeIv);
        until(() -> front.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && shadowOf(front.getDrawable()).getCreatedFromResId() == -1);
    }

    @Test
    public void setTheShortestRental() {
        myCar();
        host.tap("morechuzu_car_set").waitFor(800);
        host.current(RentalSetActivity.class);
        host.tap("tv_rentalTime").waitFor(500);
        ListView days = (ListView) host.current(ShortTimeA.class).findViewById(com.dalribex.bjyx.R.id.attribute_list);
        days.performItemClick(days.getAdapter().getView(3, null, days), 3, 3);
        host.waitFor(800);
        assertEquals(5, car().get("min_day").getAsInt());
    }

    @Test
    public void setPrices() {
        myCar();
        host.tap("car_top_rent").waitFor(800);
        host.current(RentalPriceActivity.class);
        host.type("rental_price_day", "").tap("rental_price_save");
        assertEquals("请输入日租价", ShadowToast.getTextOfLatestToast());
        host.type("rental_price_day", "320").type("rental_price_week", "1900").type("rental_price_month", "6500")
                .tap("rental_price_save").waitFor(800);
        assertEquals("出租价格已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("320", car().get("day_price").getAsString());
    }
}

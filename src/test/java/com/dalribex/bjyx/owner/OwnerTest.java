package com.dalribex.bjyx.owner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import com.dalribex.bjyx.activity.common.chedong.center.MineCarActivity;
import com.dalribex.bjyx.activity.common.publish.RentalPriceActivity;
import com.dalribex.bjyx.activity.common.publish.RentalSetActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.bjyx.publish.ShortTimeA;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The owner's car page (J50) and its settings: rental rules (J52) and prices (J53), for the seeded owner 10001's car 5001. */
public class OwnerTest extends AppTest {
    private static JsonObject car() {
        return StubServer.state().getAsJsonArray("ownerCars").get(0).getAsJsonObject();
    }

    private void myCar() {
        Login.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MineCarActivity.class).putExtra("rentId", "5001")).waitFor(800);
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

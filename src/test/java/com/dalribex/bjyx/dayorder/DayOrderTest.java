package com.dalribex.bjyx.dayorder;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.dalribex.bjyx.R;
import com.dalribex.bjyx.activity.user.my.EvaluationCarandVehilceActivity;
import com.dalribex.bjyx.host.AppTest;
import com.dalribex.bjyx.host.Login;
import com.dalribex.stubserver.StubServer;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Day-rent orders against the server replacement: seeded orders 9001 (paid), 9002 (returned), 9003 (settled). */
public class DayOrderTest extends AppTest {
    private static JsonObject order(String id) {
        return StubServer.state().getAsJsonObject("dayOrders").getAsJsonObject(id);
    }

    private Intent intent(Class<?> screen, String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", orderId)
                .putExtra("car_item_id", order(orderId).get("car_item_id").getAsString())
                .putExtra("order_num", order(orderId).get("order").getAsString());
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Rate the car and owner of a settled order; every item needs a score. */
    @Test
    public void rateTheTrip() {
        Login.logIn(host);
        host.start(intent(EvaluationCarandVehilceActivity.class, "9003")).waitFor(500);
        host.type("evaluation_content_et", "车况很好");
        host.tap("evaluation_submit_btn").waitFor(300);
        assertEquals("请为车况打分", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) host.find("evaluation_lv");
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            host.waitFor(100);
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            ((RatingBar) row.findViewById(R.id.overall_evaluation_rat)).setRating(4 + i % 2 * 0.5f);
        }
        host.tap("evaluation_submit_btn").waitFor(800);
        JsonObject review = order("9003").getAsJsonObject("review");
        assertEquals("8", review.get("score_1").getAsString());
        assertEquals("9", review.get("score_2").getAsString());
        assertEquals("车况很好", review.get("content").getAsString());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }
}

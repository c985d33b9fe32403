package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's carpool (拼驾) endpoints. "carpools" holds the published trips: role "owner" is a driver's
 * trip with free seats, role "renter" a rider's request for seats. A rider joins a driver's trip (TradeCarPool/RenterSubmit,
 * the seats are taken off the trip), a driver takes a rider's request (TradeCarPool/OwnerSubmit, the request closes); each
 * makes a "carpool_orders" row {id, carpool_id, renter_uid, owner_uid, attach_num, price, status}. Order states: 10100
 * booked, 20200 on the way (once the trip's time has come), "cancelled" (by the rider, seats given back), "arrived" (the
 * driver confirmed arrival; the rider then pays the fare with coins, Pay2/getPayByCoin with businessCode "carpool"). Seed: stubs/server/seed/carpool.json (also the city list "carpool_cities" of the city picker).
 */
final class CarpoolApi {
    private CarpoolApi() {}

    static void register() {
        StubServer.on("inter/PublishCarPool/RenterList", r -> withUser(r, u -> list(r, u, "owner")));
        StubServer.on("inter/PublishCarPool/OwnerList", r -> withUser(r, u -> list(r, u, "renter")));
        StubServer.on("inter/PublishCarPool/RenterCarPoolDetail", r -> withUser(r, u -> tripDetail(r, "owner")));
        StubServer.on("inter/PublishCarPool/OwnerCarPoolDetail", r -> withUser(r, u -> tripDetail(r, "renter")));
        StubServer.on("inter/TradeCarPool/RenterSubmit", r -> withUser(r, u -> {
            JsonObject trip = trip(r.get("ownerShareId"), "owner");
            int num = r.get("attachNum") == null ? 1 : Integer.parseInt(r.get("attachNum"));
            if (trip == null || !open(trip)) {
                return fail("该行程已失效");
            }
            if (str(trip, "uid").equals(str(u, "uid"))) {
                return fail("不能加入自己发布的行程");
            }
            if (num > trip.get("seats").getAsInt()) {
                return fail("剩余座位不足");
            }
            trip.addProperty("seats", trip.get("seats").getAsInt() - num);
            return booked(newOrder(trip, str(u, "uid"), str(trip, "uid"), num));
        }));
        StubServer.on("inter/TradeCarPool/OwnerSubmit", r -> withUser(r, u -> {
            JsonObject trip = trip(r.get("renterShareId"), "renter");
            if (trip == null || !open(trip)) {
                return fail("该需求已被接单");
            }
            if (str(trip, "uid").equals(str(u, "uid"))) {
                return fail("不能接自己发布的需求");
            }
            if (r.get("brandId") == null || r.get("brandId").isEmpty()) {
                return fail("请选择车辆品牌车型");
            }
            trip.addProperty("closed", true);
            JsonObject o = newOrder(trip, str(trip, "uid"), str(u, "uid"), trip.get("seats").getAsInt());
            // 车主接需求时选的车（品牌、车系）记在订单上
            JsonObject brand = byId(StubServer.state().getAsJsonArray("carBrands"), r.get("brandId"));
            JsonObject series = brand == null ? null : byId(brand.getAsJsonArray("series"), r.get("modelId"));
            if (series != null) {
                o.addProperty("brand_name", str(brand, "name"));
                o.addProperty("model_name", str(series, "name"));
            }
            return booked(o);
        }));
        StubServer.on("inter/RenterOrderCarPool/Detail", r -> withUser(r, u -> {
            JsonObject o = order(r.get("orderId"), "renter_uid", u);
            return o == null ? fail("订单不存在") : orderDetail(o, str(o, "owner_uid"));
        }));
        StubServer.on("inter/OwnerOrderCarPool/Detail", r -> withUser(r, u -> {
            JsonObject o = order(r.get("orderId"), "owner_uid", u);
            return o == null ? fail("订单不存在") : orderDetail(o, str(o, "renter_uid"));
        }));
        StubServer.on("inter/RenterOrderCarPool/ApplyCancelTrade", r -> withUser(r, u -> {
            JsonObject o = order(r.get("orderId"), "renter_uid", u);
            if (o == null || status(o) != 10100) {
                return fail("订单当前状态不能取消");
            }
            o.addProperty("status", "cancelled");
            JsonObject trip = byId(carpools(), str(o, "carpool_id"));
            if ("owner".equals(str(trip, "role"))) {
                trip.addProperty("seats", trip.get("seats").getAsInt() + o.get("attach_num").getAsInt());
            } else {
                trip.remove("closed");
            }
            return ok("订单已取消");
        }));
        StubServer.on("inter/OwnerOrderCarPool/ConfirmArrive", r -> withUser(r, u -> {
            JsonObject o = order(r.get("orderId"), "owner_uid", u);
            if (o == null || (status(o) != 10100 && status(o) != 20200)) {
                return fail("订单当前状态不能确认到达");
            }
            o.addProperty("status", "arrived");
            return ok("已确认到达，费用" + str(o, "price") + "元");
        }));
        StubServer.on("inter/List/AreaCityOrderByLetter", r -> {
            JsonObject letters = new JsonObject();
            JsonArray hot = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("carpool_cities")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject city = new JsonObject();
                for (String k : new String[] {"id", "name", "provincename", "gis_lat", "gis_lng"}) {
                    city.add(k, c.get(k));
                }
                if (!letters.has(str(c, "letter"))) {
                    JsonObject group = new JsonObject();
                    group.add("list", new JsonArray());
                    letters.add(str(c, "letter"), group);
                }
                letters.getAsJsonObject(str(c, "letter")).getAsJsonArray("list").add(city);
                if (c.get("hot").getAsInt() == 1) {
                    hot.add(city);
                }
            }
            JsonObject a = ok("");
            a.add("list", letters);
            a.add("car_pool_recommand", hot);
            return a;
        });
    }

    /** The open trips of the other role in the asked city (all cities when none is named), not the user's own. */
    private static Object list(StubServer.Request r, JsonObject u, String role) {
        String city = r.get("city");
        JsonArray rows = new JsonArray();
        for (JsonElement e : carpools()) {
            JsonObject t = e.getAsJsonObject();
            if (role.equals(str(t, "role")) && open(t) && !str(t, "uid").equals(str(u, "uid"))
                    && (city == null || city.isEmpty() || city.equals(str(t, "line_city")))) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"id", "from_address", "to_address", "begin_date_range", "price"}) {
                    row.add(k, t.get(k));
                }
                row.addProperty("begin_date", str(t, "begin_time").substring(0, 10));
                rows.add(row);
            }
        }
        JsonObject a = ok("");
        a.add("list", rows);
        return a;
    }

    /** A trip as the other side sees it before joining: the route, the price and its publisher ("owner" or "renter"). */
    private static Object tripDetail(StubServer.Request r, String role) {
        JsonObject t = trip(r.get("carPoolId"), role);
        if (t == null) {
            return fail("行程不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("request_id", str(t, "id"));
        for (String k : new String[] {"line_city", "from_address", "from_gis_lat", "from_gis_lng", "to_address", "to_gis_lat",
                "to_gis_lng", "begin_date_range", "price", "brand_name", "model_name", "gearbox", "add_price"}) {
            d.addProperty(k, str(t, k));
        }
        d.addProperty("begin_date", str(t, "begin_time").substring(0, 10));
        d.addProperty("attach_person_num", str(t, "seats"));
        d.addProperty("attach_person_num_int", t.get("seats").getAsInt());
        d.addProperty("distance", String.format("%.1f", km(t)));
        int orders = 0;
        for (JsonElement e : orders()) {
            orders += str(e.getAsJsonObject(), "carpool_id").equals(str(t, "id")) ? 1 : 0;
        }
        d.addProperty("order_count", String.valueOf(orders));
        JsonObject p = AccountApi.byUid(str(t, "uid"));
        JsonObject person = new JsonObject();
        person.addProperty("uid", str(p, "uid"));
        person.addProperty("name", masked(p));
        person.addProperty("mobile", str(p, "mobile"));
        person.addProperty("avatar", str(p, "avatar"));
        person.addProperty("sex", "1".equals(str(p, "sex")) ? "男" : "女");
        person.addProperty("drive_verify_status", "1");
        person.addProperty("identity_verify_status", "1");
        JsonObject a = ok("");
        a.add("detail", d);
        a.add("owner".equals(role) ? "owner" : "renter", person);
        a.addProperty("trade_agreement", StubServer.url("inter/Html/policy"));
        return a;
    }

    private static JsonObject newOrder(JsonObject trip, String renterUid, String ownerUid, int num) {
        JsonObject o = new JsonObject();
        int id = StubServer.state().get("carpool_next_order_id").getAsInt();
        StubServer.state().addProperty("carpool_next_order_id", id + 1);
        o.addProperty("id", String.valueOf(id));
        o.addProperty("carpool_id", str(trip, "id"));
        o.addProperty("renter_uid", renterUid);
        o.addProperty("owner_uid", ownerUid);
        o.addProperty("attach_num", num);
        o.addProperty("price", trip.get("price").getAsInt() * ("owner".equals(str(trip, "role")) ? num : 1));
        o.addProperty("status", "10100");
        orders().add(o);
        return o;
    }

    private static JsonObject booked(JsonObject o) {
        JsonObject a = ok("下单成功");
        a.addProperty("order_id", str(o, "id"));
        return a;
    }

    /** An order as its rider or driver sees it; the head is the other side ("other" uid). */
    private static Object orderDetail(JsonObject o, String other) {
        JsonObject t = byId(carpools(), str(o, "carpool_id"));
        JsonObject d = new JsonObject();
        d.addProperty("order_id", str(o, "id"));
        d.addProperty("price", str(o, "price"));
        d.addProperty("renter_price", str(o, "price"));
        d.addProperty("additional_price", "0");
        d.addProperty("brand_name", str(o.has("brand_name") ? o : t, "brand_name"));
        d.addProperty("model_name", str(o.has("model_name") ? o : t, "model_name"));
        d.addProperty("gearbox", str(t, "gearbox"));
        d.addProperty("begin_address", str(t, "from_address"));
        d.addProperty("begin_gis_lat", str(t, "from_gis_lat"));
        d.addProperty("begin_gis_lng", str(t, "from_gis_lng"));
        d.addProperty("end_address", str(t, "to_address"));
        d.addProperty("end_gis_lat", str(t, "to_gis_lat"));
        d.addProperty("end_gis_lng", str(t, "to_gis_lng"));
        d.addProperty("begin_time", str(t, "begin_time").replace('-', '/'));
        d.addProperty("attach_person_num", str(o, "attach_num"));
        d.addProperty("attach_person_num_int", str(o, "attach_num"));
        d.addProperty("user_id", str(o, "renter_uid"));
        d.addProperty("car_owner_id", str(o, "owner_uid"));
        JsonObject p = AccountApi.byUid(other);
        JsonObject head = new JsonObject();
        head.addProperty("userName", masked(p));
        head.addProperty("mobile", str(p, "mobile"));
        head.addProperty("sex", str(p, "sex"));
        head.addProperty("avatar", str(p, "avatar"));
        head.addProperty("identity_status", "1");
        head.addProperty("driving_licence_status", "2");
        int trips = 0;
        for (JsonElement e : orders()) {
            JsonObject x = e.getAsJsonObject();
            trips += "arrived".equals(str(x, "status")) && (str(x, "renter_uid").equals(other) || str(x, "owner_uid").equals(other)) ? 1 : 0;
        }
        head.addProperty("travel_count", String.valueOf(trips));
        JsonObject state = new JsonObject();
        state.addProperty("order_status", status(o));
        state.addProperty("is_can_cancel", status(o) == 10100 ? 1 : 0);
        JsonObject a = ok("");
        a.add("detail", d);
        a.add("publicHead", head);
        a.add("publicOrder", state);
        return a;
    }

    /** 10100 booked, 20200 once the trip's time has come, 0 cancelled, 1 arrived (to pay), 2 paid: the rider's coin payments (MoneyApi) cover the fare. */
    private static int status(JsonObject o) {
        String s = str(o, "status");
        if ("cancelled".equals(s)) {
            return 0;
        }
        if ("arrived".equals(s)) {
            double paid = 0;
            for (JsonElement e : StubServer.state().getAsJsonArray("payments")) {
                JsonObject p = e.getAsJsonObject();
                boolean mine = "carpool".equals(str(p, "businessCode")) && str(p, "orderId").equals(str(o, "id")) && str(p, "uid").equals(str(o, "renter_uid"));
                paid += mine ? MoneyApi.yuan(str(p, "amount")) : 0;
            }
            return paid >= o.get("price").getAsDouble() ? 2 : 1;
        }
        String begin = str(byId(carpools(), str(o, "carpool_id")), "begin_time");
        return begin.compareTo(java.time.LocalDateTime.now().toString().replace('T', ' ')) <= 0 ? 20200 : 10100;
    }

    private static boolean open(JsonObject t) {
        return !t.has("closed") && t.get("seats").getAsInt() > 0;
    }

    private static JsonObject trip(String id, String role) {
        JsonObject t = byId(carpools(), id);
        return t != null && role.equals(str(t, "role")) ? t : null;
    }

    private static JsonObject order(String id, String side, JsonObject u) {
        JsonObject o = byId(orders(), id);
        return o != null && str(o, side).equals(str(u, "uid")) ? o : null;
    }

    /** 姓 + ** ("王**"), the mobile's tail when the user has no name. */
    private static String masked(JsonObject p) {
        String name = str(p, "real_name");
        return name.isEmpty() ? "尾号" + str(p, "mobile").substring(7) : name.charAt(0) + "**";
    }

    /** Straight-line length of the trip in km. */
    private static double km(JsonObject t) {
        double lat = Math.toRadians(t.get("from_gis_lat").getAsDouble()), lat2 = Math.toRadians(t.get("to_gis_lat").getAsDouble());
        double dLng = Math.toRadians(t.get("to_gis_lng").getAsDouble() - t.get("from_gis_lng").getAsDouble());
        return 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(lat2) + Math.cos(lat) * Math.cos(lat2) * Math.cos(dLng)));
    }

    private static JsonObject byId(JsonArray arr, String id) {
        for (JsonElement e : arr) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray carpools() {
        return StubServer.state().getAsJsonArray("carpools");
    }

    private static JsonArray orders() {
        return StubServer.state().getAsJsonArray("carpool_orders");
    }
}

package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The server replacement's test-drive (试驾) endpoints. The test-drive cars are hourly cars ("hour_cars" of HourOrderApi)
 * named in "drive_test_cars" with a starting price and two insurance rows; booking one runs through HourOrderApi's
 * TradeHour/Init + Submit. "drive_test_requests" are renters' test-drive requests dispatched to a car's owner: the
 * dispatch runs "drive_test_dispatch_minutes" from the first time either side looks at it; the renter may cancel it
 * while it runs, the owner accepts or refuses it before it runs out. An accepted request is the owner's test-drive order
 * (rent_type 2 in the owner's order list): the owner starts the drive, then ends it, which prices it from the package and
 * the minutes over it. The owner hears of a request by an assistant notice (code 14301, stubs/server/seed/support.json).
 * Seed: stubs/server/seed/drivetest.json.
 */
final class DriveTestApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** How far from the asked point a test-drive car is listed, in km. */
    static final double RADIUS_KM = 50;

    private DriveTestApi() {}

    static void register() {
        StubServer.on("inter/DriveTest/GetDriveTestCarList", DriveTestApi::cars);
        StubServer.on("inter/DriveTest/GetRenterRequest", r -> withUser(r, u -> {
            JsonObject q = request(r.get("requestId"), "renter_uid", u);
            if (q == null) {
                return fail("试驾请求不存在");
            }
            if ("cancelled".equals(str(q, "status"))) {
                return fail("试驾请求已取消");
            }
            JsonObject a = ok("");
            a.addProperty("create_time", TIME.format(deadline(q)));
            a.addProperty("current_time", TIME.format(LocalDateTime.now()));
            // 派单状态：1 正在派单，5 车主已接单、等待接驾，0 派单结束（无人接单或被拒绝），之后的为订单状态
            String s = str(q, "status");
            a.addProperty("request_status", dispatching(q) ? 1 : "accepted".equals(s) ? 5 : "dispatching".equals(s) || "refused".equals(s) ? 0 : code(q));
            JsonObject car = car(str(q, "rent_id"));
            JsonObject req = new JsonObject();
            req.addProperty("brand", str(car, "shopBrand"));
            req.addProperty("plate_no", str(car, "plateNo"));
            req.addProperty("address", str(q, "address"));
            req.addProperty("begin_time", str(q, "begin_time"));
            req.addProperty("status", str(q, "status"));
            a.add("request", req);
            return a;
        }));
        StubServer.on("inter/DriveTest/RenterCancelRequest", r -> withUser(r, u -> {
            JsonObject q = request(r.get("requestId"), "renter_uid", u);
            if (q == null || !dispatching(q)) {
                return fail("该请求已处理，不能取消");
            }
            q.addProperty("status", "cancelled");
            return ok("试驾请求已取消");
        }));
        StubServer.on("inter/DriveTest/CarOwnerDriveTestDetail", r -> withUser(r, u -> {
            JsonObject q = request(r.get("request_id"), "owner_uid", u);
            if (q == null) {
                return fail("试驾邀请不存在");
            }
            JsonObject a = ok("");
            a.addProperty("status", 1);
            JsonObject dt = new JsonObject();
            dt.addProperty("request_id", str(q, "id"));
            for (String k : new String[] {"address", "to_address", "begin_time", "package_miles", "package_minutes", "package_price",
                    "out_time_unit_price", "out_mile_unit_price"}) {
                dt.addProperty(k, str(q, k));
            }
            a.add("drive_test", dt);
            JsonObject c = car(str(q, "rent_id"));
            JsonObject car = new JsonObject();
            car.addProperty("brand", str(c, "shopBrand"));
            car.addProperty("plate_no", str(c, "plateNo"));
            a.add("car", car);
            a.add("renter", renter(q));
            int window = StubServer.state().get("drive_test_dispatch_minutes").getAsInt() * 60;
            long left = java.time.Duration.between(LocalDateTime.now(), deadline(q)).getSeconds();
            JsonObject time = new JsonObject();
            time.addProperty("out", window);
            time.addProperty("current", "dispatching".equals(str(q, "status")) ? Math.min(window, window - left) : window);
            time.addProperty("out_format", window / 60.0);
            a.add("time", time);
            JsonArray remark = new JsonArray();
            remark.add("超出套餐按" + str(q, "out_time_unit_price") + "元/分钟、" + str(q, "out_mile_unit_price") + "元/公里计费");
            a.add("remark", remark);
            return a;
        }));
        StubServer.on("inter/DriveTest/CarOwnerAgree", r -> withUser(r, u -> {
            JsonObject q = request(r.get("request_id"), "owner_uid", u);
            if (q == null || !dispatching(q)) {
                return fail("该邀请已失效");
            }
            boolean agree = "1".equals(r.get("agree"));
            q.addProperty("status", agree ? "accepted" : "refused");
            return ok(agree ? "已接受试驾，请按时到达上车地点" : "已拒绝该试驾邀请");
        }));
        // 车主的试驾订单：状态、车辆、租客、计费；已接单的开始试驾（ChangeOrder），试驾中的结束并按用时结算（ApplySettlement）
        StubServer.on("inter/DriveTest/OwnerDriveTestProcess", r -> withUser(r, u -> {
            JsonObject q = request(r.get("orderId"), "owner_uid", u);
            if (q == null) {
                return fail("订单不存在");
            }
            JsonObject c = car(str(q, "rent_id"));
            JsonObject d = new JsonObject();
            d.addProperty("order_id", str(q, "id"));
            d.addProperty("car_name", str(c, "shopBrand") + " " + str(c, "plateNo"));
            d.addProperty("address", str(q, "address"));
            d.addProperty("return_address", str(q, "to_address"));
            d.addProperty("begin_time", str(q, "begin_time"));
            d.addProperty("order_status", desc(q));
            JsonObject order = new JsonObject();
            for (String k : new String[] {"package_minutes", "package_miles", "out_time_unit_price", "out_mile_unit_price", "out_time_price"}) {
                if (q.has(k)) {
                    order.addProperty(k, str(q, k));
                }
            }
            order.addProperty("start_price", str(q, "package_price"));
            d.add("order", order);
            JsonArray msg = new JsonArray();
            msg.add("超出套餐按" + str(q, "out_time_unit_price") + "元/分钟、" + str(q, "out_mile_unit_price") + "元/公里计费");
            if (q.has("fee")) {
                msg.add("试驾费用￥" + str(q, "fee") + ("paid".equals(str(q, "status")) ? "，租客已支付" : "，等待租客支付"));
            }
            d.add("msg", msg);
            JsonObject a = ok("");
            a.addProperty("order_status", code(q));
            a.add("detail", d);
            a.add("user_info", renter(q));
            return a;
        }));
        StubServer.on("inter/DriveTest/ChangeOrder", r -> withUser(r, u -> {
            JsonObject q = request(r.get("orderId"), "owner_uid", u);
            if (q == null || code(q) != 10100 || !"20200".equals(r.get("status"))) {
                return fail("订单当前状态不能开始试驾");
            }
            q.addProperty("status", "driving");
            q.addProperty("start_time", TIME.format(LocalDateTime.now()));
            return ok("试驾已开始");
        }));
        StubServer.on("inter/DriveTest/ApplySettlement", r -> withUser(r, u -> {
            JsonObject q = request(r.get("orderId"), "owner_uid", u);
            if (q == null || code(q) != 20200) {
                return fail("订单当前状态不能结算");
            }
            long minutes = java.time.Duration.between(LocalDateTime.parse(str(q, "start_time"), TIME), LocalDateTime.now()).toMinutes();
            double out = Math.max(0, minutes - Integer.parseInt(str(q, "package_minutes"))) * Double.parseDouble(str(q, "out_time_unit_price"));
            q.addProperty("out_time_price", String.format("%.2f", out));
            q.addProperty("fee", String.format("%.2f", Double.parseDouble(str(q, "package_price")) + out));
            q.addProperty("status", "to_pay");
            return ok("已申请结算，试驾费用" + str(q, "fee") + "元");
        }));
    }

    /** Test-drive cars within RADIUS_KM of gisLat/gisLng, nearest first, in the shape of DriveCarBean. */
    private static Object cars(StubServer.Request r) {
        double lat = Double.parseDouble(r.get("gisLat")), lng = Double.parseDouble(r.get("gisLng"));
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement e : StubServer.state().getAsJsonArray("drive_test_cars")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject c = car(str(t, "rent_id"));
            double km = km(lat, lng, c.get("latY").getAsDouble(), c.get("lngX").getAsDouble());
            if (km > RADIUS_KM) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("carItemId", c.get("carItemId").getAsInt());
            row.addProperty("rentId", c.get("id").getAsInt());
            row.addProperty("plateNo", str(c, "plateNo"));
            row.addProperty("gisLat", c.get("latY").getAsDouble());
            row.addProperty("gisLng", c.get("lngX").getAsDouble());
            row.addProperty("startingPrice", t.get("startingPrice").getAsInt());
            row.addProperty("shopBrand", str(c, "shopBrand"));
            row.addProperty("runningDistanceText", c.get("runningDistance").getAsInt() / 1000 + "千公里");
            row.addProperty("mixTimePriceText", str(c, "minutePrice") + "/" + str(c, "minutePriceUnit"));
            row.addProperty("mixMilePriceText", str(c, "milePrice") + "元/" + str(c, "milePriceUnit"));
            row.addProperty("km", km);
            JsonArray pics = new JsonArray();
            pics.add(str(c, "pictureUrl"));
            row.add("pictureUrls", pics);
            row.add("insurace", t.get("insurace"));
            rows.add(row);
        }
        rows.sort(java.util.Comparator.comparingDouble(o -> o.get("km").getAsDouble()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject a = new JsonObject();
        a.addProperty("status", 1);
        a.addProperty("msg", list.size() == 0 ? "附近暂无可试驾的车辆" : "");
        a.add("data", data);
        return a;
    }

    /** The renter of a request as its owner sees it: the surname only. */
    private static JsonObject renter(JsonObject q) {
        JsonObject p = AccountApi.byUid(str(q, "renter_uid"));
        JsonObject renter = new JsonObject();
        renter.addProperty("id", str(p, "uid"));
        renter.addProperty("name", str(p, "real_name").isEmpty() ? "" : str(p, "real_name").charAt(0) + "**");
        renter.addProperty("mobile", str(p, "mobile"));
        renter.addProperty("sex", str(p, "sex"));
        renter.addProperty("drive_age", "3");
        return renter;
    }

    /** The order's state as both sides read it: 0 to answer, 10100 accepted, 20200 driving, 70200 to pay, 80200 paid, -1 ended unanswered. */
    static int code(JsonObject q) {
        switch (str(q, "status")) {
            case "dispatching":
                return dispatching(q) ? 0 : -1;
            case "accepted":
                return 10100;
            case "driving":
                return 20200;
            case "to_pay":
                return 70200;
            case "paid":
                return 80200;
            default:
                return -1;
        }
    }

    private static String desc(JsonObject q) {
        switch (str(q, "status")) {
            case "refused":
                return "已拒绝";
            case "cancelled":
                return "租客已取消";
            default:
                int code = code(q);
                return code == 0 ? "待处理" : code == 10100 ? "已接单，待接驾" : code == 20200 ? "试驾中" : code == 70200 ? "待租客支付" : code == 80200 ? "已完成" : "邀请已过期";
        }
    }

    /** The owner's test drives in the order list (MemberOrder/ChedongOrderList): rent_type 2, tab 0 to answer, 1 going on, 2 done, 3 ended. */
    static List<JsonObject> ofOwner(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : StubServer.state().getAsJsonArray("drive_test_requests")) {
            if (str(e.getAsJsonObject(), "owner_uid").equals(str(u, "uid"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static int tab(JsonObject q) {
        int code = code(q);
        return code == 0 ? 0 : code == 80200 ? 2 : code == -1 ? 3 : 1;
    }

    static JsonObject row(JsonObject q) {
        JsonObject c = car(str(q, "rent_id"));
        JsonObject row = new JsonObject();
        row.addProperty("order_id", str(q, "id"));
        row.addProperty("rent_type", "2");
        row.addProperty("shop_brand", str(c, "shopBrand") + " 试驾");
        row.addProperty("plate_no", str(c, "plateNo"));
        row.addProperty("picture", str(c, "pictureUrl"));
        row.addProperty("user_nick", str(renter(q), "name"));
        row.addProperty("begin_time", str(q, "begin_time"));
        row.addProperty("end_time", LocalDateTime.parse(str(q, "begin_time"), SHORT)
                .plusMinutes(Integer.parseInt(str(q, "package_minutes"))).format(SHORT));
        row.addProperty("status_desc", desc(q));
        row.addProperty("total_fee", q.has("fee") ? str(q, "fee") : str(q, "package_price"));
        JsonObject info = new JsonObject();
        info.addProperty("pay_status", code(q) == 80200 ? 1 : 0);
        info.addProperty("status_desc", code(q) == 80200 ? "已支付" : "未支付");
        row.add("rent_info", info);
        return row;
    }

    /** The renter's test-drive requests as rows of MemberOrder/Index (my orders, rent_type 2) with their test_status. */
    static JsonArray listFor(String uid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("drive_test_requests")) {
            JsonObject q = e.getAsJsonObject();
            if (!str(q, "renter_uid").equals(uid)) {
                continue;
            }
            String status = str(q, "status");
            boolean ended = "dispatching".equals(status) && q.has("deadline") && !dispatching(q);
            JsonObject c = car(str(q, "rent_id"));
            JsonObject row = new JsonObject();
            row.addProperty("order_id", str(q, "id"));
            row.addProperty("order_num", "DT" + str(q, "id"));
            row.addProperty("rent_id", str(q, "rent_id"));
            row.addProperty("car_item_id", str(c, "carItemId"));
            row.addProperty("rent_type", 2);
            row.addProperty("order_version", 1);
            row.addProperty("car_name", str(c, "shopBrand"));
            row.addProperty("plate_no", str(c, "plateNo"));
            row.addProperty("picture", str(c, "pictureUrl"));
            row.addProperty("begin_time", str(q, "begin_time"));
            row.addProperty("end_time", "");
            row.addProperty("total_fee", str(q, "package_price"));
            // 试驾状态：派单中，20200 车主已接受，10100 没有车主接受，10301 已取消
            row.addProperty("test_status", ended || "refused".equals(status) ? 10100 : "accepted".equals(status) ? 20200
                    : "cancelled".equals(status) ? 10301 : 10000);
            row.addProperty("status_desc", ended || "refused".equals(status) ? "派单结束，没有车主接受" : "accepted".equals(status)
                    ? "车主已接受，请按时试驾" : "cancelled".equals(status) ? "已取消" : "正在派单");
            row.addProperty("tab", ended || "refused".equals(status) || "cancelled".equals(status) ? 3 : 1);
            rows.add(row);
        }
        return rows;
    }

    /** The end of the request's dispatch: set when either side first looks at it. */
    private static LocalDateTime deadline(JsonObject q) {
        if (!q.has("deadline")) {
            q.addProperty("deadline", TIME.format(LocalDateTime.now().plusMinutes(
                    StubServer.state().get("drive_test_dispatch_minutes").getAsInt())));
        }
        return LocalDateTime.parse(str(q, "deadline"), TIME);
    }

    private static boolean dispatching(JsonObject q) {
        return "dispatching".equals(str(q, "status")) && deadline(q).isAfter(LocalDateTime.now());
    }

    private static JsonObject request(String id, String side, JsonObject u) {
        for (JsonElement e : StubServer.state().getAsJsonArray("drive_test_requests")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "id").equals(id) && str(q, side).equals(str(u, "uid"))) {
                return q;
            }
        }
        return null;
    }

    private static JsonObject car(String rentId) {
        for (JsonElement e : StubServer.state().getAsJsonArray("hour_cars")) {
            if (str(e.getAsJsonObject(), "id").equals(rentId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2), d = Math.toRadians(lng2 - lng1);
        return 6371 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(d)));
    }
}

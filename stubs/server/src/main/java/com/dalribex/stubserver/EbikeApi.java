package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * The server replacement's e-bikes (电单车, sort_id 112: the map's "ebikes" of stubs/server/seed/map.json) and partner
 * bikes (小马单车, sort_id 113: "xiaoma_bikes" of stubs/server/seed/ebike.json). Orders ("ebike_orders"): an e-bike is
 * reserved from the map (TradeHour/Init + Submit; held {@link #RESERVE_MINUTES} minutes, then it lapses), or found by
 * its number (Car/getCarSupportBusiness); the ride starts (JiakeChangeOrder 600) and the lock is worked
 * (ControlCar/Index A/B, horn C); the return (700) must be inside the operating area and prices the ride from its
 * minutes and kilometres; the fee is paid with coins (MoneyApi's "payments" records are applied here). A partner
 * bike's lock reports open/closed itself (cloud/xma/callback), which starts and ends its ride. Fault reports:
 * Fault/index, upload, faultadd ("ebike_faults"). The endpoints the hourly cars share (TradeHour/*,
 * RenterOrderHour/*, ControlCar/Index) answer here for bikes and hand every other request on.
 * Steps as the app reads them: 2 reserved / ordered, 3 riding, 4 returned and unpaid, 5 paid.
 */
public final class EbikeApi {
    static final int RESERVE_MINUTES = 15;

    private EbikeApi() {}

    static void register() {
        chain("inter/TradeHour/GetProcessingOrder", r -> active(AccountApi.user(r)) != null, r -> withUser(r, u -> {
            JsonObject o = active(u);
            JsonObject a = ok("");
            a.addProperty("order_id", o.get("id").getAsInt());
            a.addProperty("sort_id", str(o, "sort_id"));
            JsonObject step = new JsonObject();
            step.addProperty("status", 1);
            step.addProperty("step", step(o));
            a.add("order_step", step);
            return a;
        }));
        chain("inter/TradeHour/Init", r -> ebike(r.get("rentId")) != null, r -> withUser(r, u -> init(r, u)));
        chain("inter/TradeHour/Submit", r -> order(r.get("tradeId")) != null, r -> withOrder(r, (u, o) -> {
            if (!is(o, "init")) {
                return fail("订单不存在");
            }
            o.addProperty("status", "reserved");
            o.addProperty("create_time", now());
            o.addProperty("reserve_deadline", now() + RESERVE_MINUTES * 60000L);
            return ok("预约成功，请在" + RESERVE_MINUTES + "分钟内到达车辆位置扫码开锁");
        }));
        chain("inter/RenterOrderHour/RenterDetail", EbikeApi::mine, r -> withOrder(r, EbikeApi::detail));
        chain("inter/RenterOrderHour/JiakeChangeOrder", EbikeApi::mine, r -> withOrder(r, EbikeApi::change));
        chain("inter/ControlCar/Index", EbikeApi::mine, r -> withOrder(r, EbikeApi::control));
        StubServer.on("inter/RenterOrderHour/statusOrderCheck", r -> withUser(r, u -> {
            JsonObject o = order(r.get("orderId"));
            JsonObject a = ok("");
            a.addProperty("step", o == null ? 0 : step(o));
            return a;
        }));
        StubServer.on("inter/Car/getCarSupportBusiness", r -> withUser(r, u -> carSupport(r, u)));
        StubServer.on("inter/tips/qrcode", r -> {
            JsonObject a = ok("");
            a.add("data", state().get("bike_platforms"));
            return a;
        });
        StubServer.on("inter/Tips/usecardesc", r -> useCarDesc(ebike(r.get("rent_id"))));
        StubServer.on("inter/RenterOrderHour/getzonemap", r -> {
            JsonObject b = ebike(r.get("carItemId"));
            if (b == null) {
                return fail("车辆不存在");
            }
            JsonObject a = zone(b).deepCopy();
            a.addProperty("status", 1);
            a.addProperty("info", "");
            a.addProperty("area_status", 1);
            a.addProperty("cor_status", a.getAsJsonArray("cor").size() > 0 ? 1 : 0);
            return a;
        });
        StubServer.on("inter/Fault/index", r -> {
            JsonObject a = ok("");
            a.add("list", state().get("ebike_fault_types"));
            return a;
        });
        StubServer.on("inter/Fault/upload", r -> withUser(r, u -> {
            if (r.raw == null || r.raw.length == 0 || !new String(r.raw, java.nio.charset.StandardCharsets.ISO_8859_1).contains("name=\"picture\"")) {
                return fail("请选择图片");
            }
            JsonArray pics = state().getAsJsonArray("ebike_fault_pics");
            String url = StubServer.url("img/fault" + (pics.size() + 1) + ".png");
            pics.add(url);
            JsonObject a = ok("上传成功");
            a.addProperty("url", url);
            return a;
        }));
        StubServer.on("inter/Fault/faultadd", r -> withOrder(r, EbikeApi::fault));
        StubServer.on("inter/Tips/gettips", r -> {
            JsonObject a = ok("");
            a.add("data", state().get("xiaoma_tips"));
            return a;
        });
        StubServer.on("inter/Tips/getlockstatus", r -> withOrder(r, (u, o) -> {
            JsonObject a = ok("");
            a.addProperty("lock", "locked".equals(str(o, "lock")) ? 1 : 2);
            a.addProperty("step", step(o));
            return a;
        }));
        StubServer.on("cloud/xma/callback", EbikeApi::lockReport);
    }

    /** Answers the requests {@code mine} accepts at {@code path}; the others go to whoever registered the path before. */
    private static void chain(String path, Predicate<StubServer.Request> mine, StubServer.Endpoint e) {
        StubServer.Endpoint before = StubServer.route(path);
        StubServer.on(path, r -> mine.test(r) || before == null ? e.answer(r) : before.answer(r));
    }

    private static boolean mine(StubServer.Request r) {
        return order(r.get("orderId") != null ? r.get("orderId") : r.get("tradeId")) != null;
    }

    // ---- booking -----------------------------------------------------------------------------------------------

    /** Reserving from the map: the rider must be verified with the deposit paid, have no order under way, the bike be free. */
    private static Object init(StubServer.Request r, JsonObject u) throws Exception {
        JsonObject b = ebike(r.get("rentId"));
        JsonObject pending = verification(r, "112");
        if (pending != null) {
            return pending;
        }
        Object refused = refused(r, u, b);
        if (refused != null) {
            return refused;
        }
        JsonObject o = newOrder(u, b, "112");
        JsonObject trade = new JsonObject();
        trade.addProperty("id", str(o, "id"));
        JsonObject a = ok("");
        a.add("trade", trade);
        return a;
    }

    /** Finding a bike by its number (QR code or typed): the order to unlock, or the rider's own order of that bike. */
    private static Object carSupport(StubServer.Request r, JsonObject u) throws Exception {
        String number = r.get("rentId") == null ? "" : r.get("rentId").trim().toUpperCase(Locale.ROOT);
        JsonObject xm = xiaoma(number.startsWith("XM") ? number.substring(2) : number);
        JsonObject b = xm != null ? xm : ebike(number);
        if (b == null) {
            return fail("车辆编号不存在，请核对后重新输入");
        }
        String sortId = xm != null ? "113" : "112";
        JsonObject pending = verification(r, sortId);
        if (pending != null) {
            return pending;
        }
        JsonObject own = active(u);
        JsonObject trade = new JsonObject();
        JsonObject a = ok("");
        if (own != null && str(own, "bike_id").equals(str(b, "id"))) {
            trade.addProperty("id", own.get("id").getAsInt());
            trade.addProperty("is_order", 1);
            a.addProperty("sort_id", str(own, "sort_id"));
            a.add("macinfo", macinfo(b));
            JsonObject step = new JsonObject();
            step.addProperty("status", 1);
            step.addProperty("step", step(own));
            a.add("step_info", step);
        } else {
            Object refused = refused(r, u, b);
            if (refused != null) {
                return refused;
            }
            JsonObject o = newOrder(u, b, sortId);
            trade.addProperty("id", o.get("id").getAsInt());
            trade.addProperty("is_order", 0);
            trade.addProperty("sort_id", sortId);
            trade.add("macinfo", macinfo(b));
        }
        a.add("trade", trade);
        return a;
    }

    /** Identification and deposit (VerifyApi's Tips/getpayable): a failure naming what is missing, or null (hourly cars too). */
    static JsonObject verification(StubServer.Request r, String sortId) throws Exception {
        JsonObject payable = (JsonObject) StubServer.route("inter/Tips/getpayable").answer(r);
        JsonObject data = payable.getAsJsonObject("data");
        JsonObject id = data.getAsJsonObject("identification");
        JsonObject deposit = data.getAsJsonObject("deposit");
        if (id.get("status").getAsInt() == 1 && deposit.get("status").getAsInt() == 1) {
            return null;
        }
        JsonObject rent = new JsonObject();
        rent.addProperty("sort_id", sortId);
        id.add("rent", rent);
        JsonObject a = fail(id.get("status").getAsInt() == 0 ? str(id, "info") : "请先缴纳押金");
        a.add("identification", id);
        a.add("deposit", deposit);
        return a;
    }

    private static Object refused(StubServer.Request r, JsonObject u, JsonObject b) throws Exception {
        JsonObject hourly = (JsonObject) StubServer.route("inter/TradeHour/GetProcessingOrder").answer(r);
        if (active(u) != null || hourly.has("order_id") && hourly.get("order_id").getAsInt() != 0) {
            return fail("您有正在进行中的订单");
        }
        if (busy(str(b, "id"))) {
            return fail("该车已被他人预约或正在使用，请选择其他车辆");
        }
        return null;
    }

    private static JsonObject newOrder(JsonObject u, JsonObject b, String sortId) {
        int id = state().get("ebike_next_order_id").getAsInt();
        state().addProperty("ebike_next_order_id", id + 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("order_no", (sortId.equals("113") ? "XM" : "EB") + id);
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("bike_id", str(b, "id"));
        o.addProperty("sort_id", sortId);
        o.addProperty("status", "init");
        o.addProperty("create_time", now());
        o.addProperty("lock", "locked");
        state().getAsJsonArray("ebike_orders").add(o);
        return o;
    }

    // ---- the ride ----------------------------------------------------------------------------------------------

    private static Object change(JsonObject u, JsonObject o, StubServer.Request r) {
        switch (String.valueOf(r.get("status"))) {
            case "10301": // 取消预约
                if (is(o, "cancelled")) {
                    return fail("参数错误：预约已取消");
                }
                if (!is(o, "reserved") && !is(o, "init")) {
                    return fail("已开始骑行，无法取消");
                }
                o.addProperty("status", "cancelled");
                return ok("预约已取消");
            case "600": // 开始骑行
                if (is(o, "riding")) {
                    return ok("正在骑行");
                }
                if (!is(o, "reserved") && !is(o, "init")) {
                    return fail(is(o, "cancelled") ? "预约已过期，请重新扫码" : "订单当前状态不能开始骑行");
                }
                JsonObject b = bike(o);
                o.addProperty("status", "riding");
                o.addProperty("take_time", now());
                o.addProperty("start_lat", num(b, "lat"));
                o.addProperty("start_lng", num(b, "lng"));
                return ok("开始骑行，开始计费");
            case "700": { // 还车
                if (!is(o, "riding")) {
                    return fail("订单当前状态不能还车");
                }
                double lat = Double.parseDouble(r.get("gis_lat"));
                double lng = Double.parseDouble(r.get("gis_lng"));
                if (!inside(zone(bike(o)).getAsJsonArray("area"), lat, lng)) {
                    return fail("当前位置不在运营区域内，请骑回运营区域后还车");
                }
                end(o, lat, lng);
                return ok("还车成功，本次骑行" + money(o.get("fee").getAsDouble()) + "元");
            }
            default:
                return fail("不支持的操作");
        }
    }

    /** The ride ends where the rider is: the bike stays there, locked, and the fee is fixed. */
    private static void end(JsonObject o, double lat, double lng) {
        JsonObject b = bike(o);
        o.addProperty("status", "unpaid");
        o.addProperty("return_time", now());
        o.addProperty("end_lat", lat);
        o.addProperty("end_lng", lng);
        o.addProperty("lock", "locked");
        o.addProperty("fee", fee(o, now()));
        b.addProperty("lat", lat);
        b.addProperty("lng", lng);
    }

    /** Unlock (A), lock for a stop (B) while riding; horn (C) also while reserved, to find the bike. */
    private static Object control(JsonObject u, JsonObject o, StubServer.Request r) {
        String op = String.valueOf(r.get("operation"));
        if ("C".equals(op) && (is(o, "reserved") || is(o, "riding"))) {
            bike(o).addProperty("horn", num(bike(o), "horn") + 1);
            return ok("鸣笛成功");
        }
        if (!is(o, "riding")) {
            return fail(is(o, "reserved") ? "请先扫码开始骑行" : "订单已结束，无法控车");
        }
        if ("A".equals(op) || "B".equals(op)) {
            o.addProperty("lock", "A".equals(op) ? "unlocked" : "locked");
            return ok("A".equals(op) ? "开锁成功" : "已临时锁车，计费继续");
        }
        return fail("不支持的指令");
    }

    /** A partner bike's lock reports its state (lock 2 open, 1 closed): opening starts the ride, closing ends it. */
    private static Object lockReport(StubServer.Request r) {
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject o = order(str(body, "orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if ("2".equals(str(body, "lock"))) {
            if (is(o, "init")) {
                JsonObject b = bike(o);
                o.addProperty("status", "riding");
                o.addProperty("take_time", now());
                o.addProperty("start_lat", num(b, "lat"));
                o.addProperty("start_lng", num(b, "lng"));
            }
            o.addProperty("lock", "unlocked");
        } else if ("1".equals(str(body, "lock"))) {
            o.addProperty("lock", "locked");
            if (is(o, "riding")) {
                end(o, Double.parseDouble(str(body, "lat")), Double.parseDouble(str(body, "lng")));
            }
        }
        return ok("");
    }

    private static Object fault(JsonObject u, JsonObject o, StubServer.Request r) {
        String types = r.get("types") == null ? "" : r.get("types");
        if (types.isEmpty()) {
            return fail("请选择故障类型");
        }
        JsonObject f = new JsonObject();
        f.addProperty("orderId", str(o, "id"));
        f.addProperty("bike_id", str(o, "bike_id"));
        f.addProperty("uid", str(u, "uid"));
        f.addProperty("types", types);
        f.addProperty("remark", r.get("remark") == null ? "" : r.get("remark"));
        f.addProperty("pics", r.get("pics") == null ? "" : r.get("pics"));
        state().getAsJsonArray("ebike_faults").add(f);
        return ok("故障已提交，感谢您的反馈");
    }

    // ---- the order as the app reads it -------------------------------------------------------------------------

    private static Object detail(JsonObject u, JsonObject o, StubServer.Request r) {
        JsonObject b = bike(o);
        if (is(o, "riding") && r.get("gis_lat") != null) {
            // 骑行中车随人走：车的位置即骑行人手机的位置
            b.addProperty("lat", Double.parseDouble(r.get("gis_lat")));
            b.addProperty("lng", Double.parseDouble(r.get("gis_lng")));
        }
        long at = o.has("return_time") ? o.get("return_time").getAsLong() : now();
        JsonObject carInfo = new JsonObject();
        carInfo.addProperty("car_item_id", str(b, "id"));
        carInfo.addProperty("rent_content_id", str(b, "id"));
        carInfo.addProperty("sort_id", str(o, "sort_id"));
        carInfo.addProperty("car_title", str(b, "shopBrand"));
        carInfo.addProperty("plate_no", str(b, "plateNo"));
        carInfo.addProperty("picture", StubServer.url("img/ebike.png"));
        carInfo.addProperty("running_distance", str(b, "runningDistance"));
        carInfo.addProperty("corid", str(b, "corpId"));
        carInfo.addProperty("new_corid", 1);

        JsonObject take = new JsonObject();
        take.addProperty("address", str(b, "address"));
        take.addProperty("gis_lat", num(o, "start_lat", num(b, "lat")));
        take.addProperty("gis_lng", num(o, "start_lng", num(b, "lng")));
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("order_no", str(o, "order_no"));
        orderInfo.add("take_address", take);

        JsonObject d = new JsonObject();
        JsonObject diff = new JsonObject();
        // 预约中为距预约结束的秒数（倒计时），骑行后为已骑行的秒数取负
        diff.addProperty("time", is(o, "reserved") ? Math.max(0, (o.get("reserve_deadline").getAsLong() - now()) / 1000)
                : -(at - num(o, "take_time", at)) / 1000);
        d.add("time_difference", diff);
        d.addProperty("return_car_corporaton", "");
        JsonObject box = new JsonObject();
        box.addProperty("id", str(b, "box_id"));
        box.addProperty("imei", str(b, "box_id"));
        box.addProperty("status", str(o, "lock"));
        d.add("dalribex_box_plus", box);
        JsonObject care = new JsonObject();
        care.addProperty("title", "客服");
        care.addProperty("phone", str(state(), "ebike_service_phone"));
        d.add("customer_care", care);
        d.add("price_detail", price(o, at));
        JsonObject base = new JsonObject();
        base.addProperty("order_no", str(o, "order_no"));
        base.addProperty("use_time", duration(minutes(o, at)));
        base.addProperty("use_timespan", minutes(o, at));
        base.addProperty("rent_fee", money(o.has("fee") ? o.get("fee").getAsDouble() : fee(o, at)));
        base.add("rent_fee_detail", price(o, at));
        d.add("order_base", base);

        JsonObject boxinfo = new JsonObject();
        boxinfo.addProperty("return_mode", str(b, "returnMode"));
        JsonObject config = new JsonObject();
        config.addProperty("cor_is_half", 0);
        boxinfo.add("config", config);
        boxinfo.addProperty("residual_battery", num(b, "battery"));
        JsonArray point = new JsonArray();
        point.add(num(b, "lng"));
        point.add(num(b, "lat"));
        boxinfo.add("carpoint", point);
        boxinfo.addProperty("third_brand_pic", "");
        boxinfo.addProperty("third_car_pic", StubServer.url("img/ebike.png"));
        boxinfo.addProperty("is_speek", "113".equals(str(o, "sort_id")) ? 0 : 1);
        boxinfo.add("macinfo", macinfo(b));
        boxinfo.addProperty("all_mile", money(km(o, at)));
        boxinfo.add("area", zone(b).get("area"));
        JsonObject rule = new JsonObject();
        rule.addProperty("title", "计价规则");
        rule.addProperty("desc", "起步价" + money(num(b, "startingPrice")) + "元，时长费" + money(num(b, "minutePrice")) + "元/分钟，里程费"
                + money(num(b, "milePrice")) + "元/公里");
        boxinfo.add("calc_fee_desc", rule);

        JsonObject si = new JsonObject();
        si.addProperty("order", str(o, "order_no"));
        si.addProperty("order_no", str(o, "order_no"));
        si.addProperty("current_step", step(o));
        si.addProperty("desc", desc(o));
        si.addProperty("cancel_status", is(o, "cancelled") ? 0 : 1);
        si.addProperty("is_can_cancel", is(o, "reserved") ? 1 : 0);

        JsonObject a = ok("");
        a.add("car_info", carInfo);
        a.add("order_info", orderInfo);
        a.add("detail", d);
        a.add("boxinfo", boxinfo);
        a.add("step_info", si);
        return a;
    }

    /** The bill: starting price, the minutes at the minute price, the kilometres at the mile price; with what was paid. */
    private static JsonObject price(JsonObject o, long at) {
        JsonObject b = bike(o);
        long minutes = minutes(o, at);
        double km = km(o, at);
        JsonArray sub = new JsonArray();
        sub.add(row("起步价", money(num(b, "startingPrice")) + "元"));
        sub.add(row("时长费（" + minutes + "分钟×" + money(num(b, "minutePrice")) + "元）", money(minutes * num(b, "minutePrice")) + "元"));
        sub.add(row("里程费（" + money(km) + "公里×" + money(num(b, "milePrice")) + "元）", money(km * num(b, "milePrice")) + "元"));
        if (num(o, "paid") > 0) {
            sub.add(row("宝币支付", money(num(o, "paid")) + "元"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("total_desc", is(o, "paid") ? "已支付" : "费用合计");
        p.addProperty("total", money(o.has("fee") ? o.get("fee").getAsDouble() : fee(o, at)));
        p.addProperty("info_paid", is(o, "paid") ? "已支付" + money(num(o, "paid")) + "元" : "");
        p.add("total_sub", sub);
        return p;
    }

    private static JsonObject useCarDesc(JsonObject b) {
        if (b == null) {
            return fail("车辆不存在");
        }
        JsonObject fee = descBlock("计费规则", new String[]{"起步价" + money(num(b, "startingPrice")) + "元",
                "骑行每分钟" + money(num(b, "minutePrice")) + "元", "每公里" + money(num(b, "milePrice")) + "元"},
                new String[]{money(num(b, "startingPrice")), money(num(b, "minutePrice"))});
        JsonObject attention = descBlock("用车须知", new String[]{"预约后车辆为您保留" + RESERVE_MINUTES + "分钟", "请佩戴头盔，遵守交通规则"}, null);
        JsonObject ret = descBlock("还车方式", new String[]{num(b, "returnMode") == 4 ? "运营区域内自由还车" : "请在运营区域内的停车点还车"}, null);
        JsonObject data = new JsonObject();
        data.add("calc_fee_desc", fee);
        data.add("car_attention", attention);
        data.add("car_return_type", ret);
        JsonObject a = new JsonObject();
        a.addProperty("status", 1);
        a.add("data", data);
        return a;
    }

    private static JsonObject descBlock(String title, String[] lines, String[] values) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.add("desc", strings(lines));
        if (values != null) {
            o.add("value", strings(values));
        }
        return o;
    }

    // ---- rules -------------------------------------------------------------------------------------------------

    /** A reservation not started within its time lapses (the bike is free again). */
    private static void lapse(JsonObject o) {
        if (is(o, "reserved") && now() > o.get("reserve_deadline").getAsLong()) {
            o.addProperty("status", "cancelled");
        }
    }

    /** Whole minutes ridden, rounded up. */
    static long minutes(JsonObject o, long at) {
        return o.has("take_time") ? Math.max(0, (at - o.get("take_time").getAsLong() + 59999) / 60000) : 0;
    }

    /** Kilometres from where the ride started to where it ended (or where the rider is now). */
    static double km(JsonObject o, long at) {
        if (!o.has("take_time")) {
            return 0;
        }
        double lat = o.has("end_lat") ? num(o, "end_lat") : num(bike(o), "lat");
        double lng = o.has("end_lng") ? num(o, "end_lng") : num(bike(o), "lng");
        return round(MapApi.meters(num(o, "start_lat"), num(o, "start_lng"), lat, lng) / 1000);
    }

    /** The fee: starting price plus minutes at the minute price plus kilometres at the mile price. */
    static double fee(JsonObject o, long at) {
        JsonObject b = bike(o);
        if (!o.has("take_time")) {
            return 0;
        }
        return round(num(b, "startingPrice") + minutes(o, at) * num(b, "minutePrice") + km(o, at) * num(b, "milePrice"));
    }

    /** Ray casting over the area's {lng, lat} corners. */
    static boolean inside(JsonArray area, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = area.size() - 1; i < area.size(); j = i++) {
            double xi = area.get(i).getAsJsonArray().get(0).getAsDouble();
            double yi = area.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = area.get(j).getAsJsonArray().get(0).getAsDouble();
            double yj = area.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** Coin payments (MoneyApi's Pay2/getPayByCoin records) of an unpaid ride settle it once they cover the fee. */
    private static void applyPayments(JsonObject o) {
        if (!is(o, "unpaid")) {
            return;
        }
        double paid = 0;
        JsonArray payments = state().getAsJsonArray("payments");
        for (JsonElement e : payments == null ? new JsonArray() : payments) {
            if (str(e.getAsJsonObject(), "orderId").equals(str(o, "id"))) {
                paid += MoneyApi.yuan(str(e.getAsJsonObject(), "amount"));
            }
        }
        o.addProperty("paid", round(paid));
        if (paid >= o.get("fee").getAsDouble()) {
            o.addProperty("status", "paid");
        }
    }

    /** Whether the bike is held by a reservation or a ride (it is then off the map). */
    public static boolean busy(String bikeId) {
        for (JsonElement e : state().getAsJsonArray("ebike_orders")) {
            JsonObject o = e.getAsJsonObject();
            lapse(o);
            if (str(o, "bike_id").equals(bikeId) && (is(o, "reserved") || is(o, "riding"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject active(JsonObject u) {
        if (u == null) {
            return null;
        }
        for (JsonElement e : state().getAsJsonArray("ebike_orders")) {
            JsonObject o = e.getAsJsonObject();
            lapse(o);
            applyPayments(o);
            boolean under = is(o, "reserved") || is(o, "riding") || is(o, "unpaid") || is(o, "init") && "113".equals(str(o, "sort_id"));
            if (str(o, "uid").equals(str(u, "uid")) && under) {
                return o;
            }
        }
        return null;
    }

    private static int step(JsonObject o) {
        switch (str(o, "status")) {
            case "riding":
                return 3;
            case "unpaid":
                return 4;
            case "paid":
                return 5;
            default:
                return 2;
        }
    }

    private static String desc(JsonObject o) {
        switch (str(o, "status")) {
            case "reserved":
                return "预约中";
            case "riding":
                return "骑行中";
            case "unpaid":
                return "待支付";
            case "paid":
                return "已完成";
            case "cancelled":
                return "已取消";
            default:
                return "待开锁";
        }
    }

    /** The user's bike orders as rows of MemberOrder/Index (my orders), with the tab each belongs to. */
    public static JsonArray listFor(String uid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state().getAsJsonArray("ebike_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "uid").equals(uid) || is(o, "init") && !"113".equals(str(o, "sort_id"))) {
                continue;
            }
            lapse(o);
            applyPayments(o);
            JsonObject b = bike(o);
            JsonObject row = new JsonObject();
            row.addProperty("order_id", str(o, "id"));
            row.addProperty("order_num", str(o, "order_no"));
            row.addProperty("rent_id", str(b, "id"));
            row.addProperty("rent_type", 3);
            row.addProperty("order_version", 1);
            row.addProperty("sort_id", str(o, "sort_id"));
            row.addProperty("car_name", str(b, "shopBrand"));
            row.addProperty("plate_no", str(b, "plateNo"));
            row.addProperty("picture", StubServer.url("img/ebike.png"));
            row.addProperty("begin_time", time(num(o, "take_time", o.get("create_time").getAsLong())));
            row.addProperty("end_time", o.has("return_time") ? time(o.get("return_time").getAsLong()) : "");
            row.addProperty("status_desc", desc(o));
            row.addProperty("total_fee", money(num(o, "fee")));
            row.addProperty("tab", is(o, "paid") ? 2 : is(o, "cancelled") ? 3 : 1);
            rows.add(row);
        }
        return rows;
    }

    // ---- state and small helpers -------------------------------------------------------------------------------

    interface OrderAnswer {
        Object answer(JsonObject user, JsonObject order, StubServer.Request r) throws Exception;
    }

    interface SimpleOrderAnswer {
        Object answer(JsonObject user, JsonObject order) throws Exception;
    }

    private static Object withOrder(StubServer.Request r, SimpleOrderAnswer a) throws Exception {
        return withOrder(r, (OrderAnswer) (u, o, req) -> a.answer(u, o));
    }

    /** The caller's own bike order named by orderId (or tradeId), brought up to date first. */
    private static Object withOrder(StubServer.Request r, OrderAnswer a) throws Exception {
        return withUser(r, u -> {
            JsonObject o = order(r.get("orderId") != null ? r.get("orderId") : r.get("tradeId"));
            if (o == null || !str(o, "uid").equals(str(u, "uid"))) {
                return fail("订单不存在");
            }
            lapse(o);
            applyPayments(o);
            return a.answer(u, o, r);
        });
    }

    private static JsonObject state() {
        return StubServer.state();
    }

    static JsonObject order(String id) {
        return byId(state().getAsJsonArray("ebike_orders"), id);
    }

    /** A bike of the map by its id (also its carItemId), or by the number on it (its plate without the city part). */
    static JsonObject ebike(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : state().getAsJsonArray("ebikes")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "id").equals(id) || str(b, "plateNo").endsWith("·" + id)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject xiaoma(String code) {
        for (JsonElement e : state().getAsJsonArray("xiaoma_bikes")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bike(JsonObject o) {
        JsonObject b = byId(state().getAsJsonArray("ebikes"), str(o, "bike_id"));
        return b != null ? b : byId(state().getAsJsonArray("xiaoma_bikes"), str(o, "bike_id"));
    }

    private static JsonObject zone(JsonObject b) {
        return state().getAsJsonObject("ebike_zones").getAsJsonObject(str(b, "corpId"));
    }

    private static JsonObject macinfo(JsonObject b) {
        JsonObject m = new JsonObject();
        m.addProperty("mac", str(b, "mac"));
        m.addProperty("imei", str(b, "box_id"));
        m.addProperty("deviceid", str(b, "box_id"));
        return m;
    }

    private static JsonObject byId(JsonArray arr, String id) {
        for (JsonElement e : arr) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean is(JsonObject o, String status) {
        return status.equals(str(o, "status"));
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static double num(JsonObject o, String key, double otherwise) {
        return o.has(key) ? o.get(key).getAsDouble() : otherwise;
    }

    private static long num(JsonObject o, String key, long otherwise) {
        return o.has(key) ? o.get(key).getAsLong() : otherwise;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t));
    }

    private static String duration(long minutes) {
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    private static JsonArray row(String title, String value) {
        return strings(new String[]{title, value});
    }

    private static JsonArray strings(String[] items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }
}

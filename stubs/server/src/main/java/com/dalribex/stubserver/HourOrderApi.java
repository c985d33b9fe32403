package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The server replacement's hourly-car orders (分时): estimate, book (TradeHour/Init + Submit, the pre-payment taken from
 * the user's balance as far as it goes), follow the order (RenterOrderHour/RenterDetail), take the car, unlock / lock /
 * horn (ControlCar/Index, the car's lock state kept here), return it at a return point, settle (the fee is the minutes
 * used times the car's hourly price; the pre-payment is set against it and the rest refunded or paid) or cancel.
 * Seed: stubs/server/seed/hourorder.json ("hour_cars", "hour_stations", "hour_orders", "hour_next_order_id").
 * Order states: unpaid → waiting (step 3, 301) → using (302) → settling (step 4, 401) → settled (402); unpaid and
 * waiting orders may be cancelled.
 */
public final class HourOrderApi {
    /** Minutes a booked car is kept for the renter; an unpaid order lapses after the same time. */
    static final int HOLD_MINUTES = 15;
    /** How far from the return point the car may be returned, in metres. */
    static final double RETURN_RADIUS = 1000;

    private HourOrderApi() {}

    static void register() {
        StubServer.on("inter/TradeHour/GetProcessingOrder", r -> withUser(r, u -> {
            JsonObject o = active(str(u, "uid"));
            JsonObject a = ok("");
            a.addProperty("order_id", o == null ? 0 : o.get("id").getAsInt());
            if (o != null) {
                a.addProperty("sort_id", str(car(o), "sort_id"));
                JsonObject step = new JsonObject();
                step.addProperty("status", 1);
                step.addProperty("step", currentStep(o));
                a.add("order_step", step);
            }
            return a;
        }));
        StubServer.on("java/corporation/byCorporationBrandId", r -> {
            // 集团的车型：该集团的车，每个车型一行
            JsonArray list = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : cars()) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "corpId").equals(r.get("corporationBrandId")) && !seen.contains(str(c, "carItemId"))) {
                    seen.add(str(c, "carItemId"));
                    JsonObject m = new JsonObject();
                    m.addProperty("id", str(c, "carItemId"));
                    m.addProperty("name", str(c, "shopBrand"));
                    m.addProperty("car_info_pic", str(c, "pictureUrl"));
                    list.add(m);
                }
            }
            JsonObject a = ok("");
            JsonObject d = new JsonObject();
            d.add("corporCarList", list);
            a.add("data", d);
            return a;
        });
        StubServer.on("inter/TradeHour/getEstimatingInfo", HourOrderApi::estimatingInfo);
        StubServer.on("inter/TradeHour/estimatingFee", HourOrderApi::estimatingFee);
        StubServer.on("inter/TradeHour/Init", r -> withUser(r, u -> init(r, u)));
        StubServer.on("inter/TradeHour/Submit", r -> withUser(r, u -> submit(r, u)));
        StubServer.on("inter/RenterOrderHour/RenterDetail", r -> withOrder(r, (u, o) -> detail(o)));
        StubServer.on("inter/RenterOrderHour/JiakeChangeOrder", r -> withOrder(r, (u, o) -> change(r, u, o)));
        // 日租订单的电子钥匙和关门还车提示由日租订单回答
        StubServer.on("inter/ControlCar/Index", r -> DayOrderApi.owns(r.get("orderId")) ? DayOrderApi.key(r) : withOrder(r, (u, o) -> control(r, o)));
        StubServer.on("inter/PublicPart/GetTakeReturnPrompt", r -> {
            JsonObject tip = new JsonObject();
            boolean take = "1".equals(r.get("carOpType"));
            if ("0".equals(r.get("rentType"))) { // 日租订单
                return DayOrderApi.prompt(take ? "取车提示" : "还车提示", take ? "取车前请绕车一周检查外观并拍照" : "还车前请带好随身物品",
                        "请将车辆停放在约定的还车地点");
            }
            tip.addProperty("title", take ? "取车提示" : "还车提示");
            tip.add("content", strings(take
                    ? new String[]{"请绕车一周确认车辆外观，如有损伤请先联系客服", "取车后开始按小时计费"}
                    : new String[]{"请将车辆停在还车网点内", "还车前请带好随身物品并锁好车门"}));
            JsonObject a = ok("");
            a.add("tip", tip);
            return a;
        });
        StubServer.on("inter/PublicPart/GetCloseRenturnPrompt", r -> DayOrderApi.owns(r.get("orderId"))
                ? DayOrderApi.prompt("", "请确认车窗、车门已关闭", "锁车后订单进入结算") : withOrder(r, (u, o) -> {
            JsonObject tip = new JsonObject();
            tip.add("content", strings(new String[]{"还车地点：" + str(station(o), "address"),
                    "按当前用车时长，本次租金约" + money(fee(o, now())) + "元", "确认还车后车辆将无法再打开"}));
            JsonObject a = ok("");
            a.add("tip", tip);
            return a;
        }));
        StubServer.on("inter/PublicPart/GetReturnCarConfirm", r -> withOrder(r, (u, o) -> {
            List<String> items = new ArrayList<>(List.of("车窗、天窗已关闭", "车灯已关闭", "随身物品已带走"));
            if (car(o).get("is_install_key").getAsInt() == 0) {
                items.add("车钥匙已放回车内");
            }
            JsonArray option = new JsonArray();
            for (String s : items) {
                JsonObject i = new JsonObject();
                i.addProperty("title", s);
                option.add(i);
            }
            JsonObject a = ok("");
            a.add("option", option);
            return a;
        }));
        StubServer.on("inter/TradeHour/ChangeReturnCarAddress", r -> withOrder(r, (u, o) -> {
            JsonObject s = byId(stations(), r.get("returnLocationId"));
            if (s == null) {
                return fail("还车网点不存在");
            }
            if (!is(o, "waiting") && !is(o, "using")) {
                return fail("订单当前状态不能更换还车网点");
            }
            o.addProperty("return_station", str(s, "id"));
            o.addProperty("return_car_type", r.get("returnCarType"));
            return ok("还车网点已更换为" + str(s, "name"));
        }));
        StubServer.on("inter/TradeHour/ReturnRange", r -> {
            JsonObject s = byId(stations(), r.get("station"));
            return s == null ? fail("还车网点不存在") : "<html><head><meta charset=\"utf-8\"><title>还车范围</title></head><body><h3>"
                    + str(s, "name") + "</h3><p>" + str(s, "address") + "</p><p>请在网点" + (int) RETURN_RADIUS + "米内还车</p></body></html>";
        });
        StubServer.on("inter/TradeHour/GetSelectReturnCar", r -> stationsNear(r));
        StubServer.on("inter/TradeHour/GetSelectReturnCarForOrder", r -> withOrder(r, (u, o) -> stationsNear(r)));
        StubServer.on("inter/RenterOrderHour/RenterAgreeSettlement", r -> withOrder(r, (u, o) ->
                is(o, "settling") ? ok("") : fail("订单当前状态不能结算")));
        StubServer.on("inter/RenterOrderHour/RenterCompleteSettlement", r -> withOrder(r, (u, o) -> {
            if (!is(o, "settling")) {
                return fail("订单当前状态不能结算");
            }
            if (due(o) > 0) {
                return fail("还需支付" + money(due(o)) + "元");
            }
            settle(u, o);
            return ok("结算完成");
        }));
    }

    // ---- booking ----------------------------------------------------------------------------------------------

    private static Object estimatingInfo(StubServer.Request r) {
        JsonObject c = byId(cars(), r.get("rentId"));
        if (c == null) {
            return fail("车辆不存在");
        }
        JsonObject car = new JsonObject();
        car.addProperty("brand", str(c, "shopBrand"));
        car.addProperty("car_item_id", str(c, "carItemId"));
        car.addProperty("picture", str(c, "pictureUrl"));
        car.addProperty("plate_no", str(c, "plateNo"));
        car.addProperty("service_time", "全天可用");
        car.addProperty("smallest_days", "按分钟计费");
        JsonObject a = ok("");
        a.add("car", car);
        a.add("time_range", new JsonArray());
        a.addProperty("usecar_tip", "取车后开始计费");
        a.addProperty("calc_price_type", "1");
        a.addProperty("estimating_price", money(price(c)) + "元");
        a.add("estimating_price_desc", strings(new String[]{"租金" + money(price(c)) + "元/小时", "，里程费" + money(mile(c)) + "元/公里"}));
        a.addProperty("take_address", str(c, "address"));
        a.addProperty("corporationId", str(c, "corpId"));
        a.addProperty("is_return_outside", 0);
        return a;
    }

    /** The estimate of a planned trip: its hours at the hourly price plus its kilometres at the mile price. */
    private static Object estimatingFee(StubServer.Request r) throws Exception {
        JsonObject c = byId(cars(), r.get("rentId"));
        if (c == null) {
            return fail("车辆不存在");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long minutes = (f.parse(decoded(r.get("end"))).getTime() - f.parse(decoded(r.get("begin"))).getTime()) / 60000;
        if (minutes <= 0) {
            return fail("还车时间须晚于取车时间");
        }
        int km = r.get("distance") == null ? 0 : Integer.parseInt(r.get("distance"));
        double time = minutes * price(c) / 60;
        JsonArray desc = new JsonArray();
        desc.add(feeRow("时长费", money(price(c)) + "元/小时", duration(minutes), money(time) + "元"));
        desc.add(feeRow("里程费", money(mile(c)) + "元/公里", km + "公里", money(km * mile(c)) + "元"));
        JsonObject a = ok("");
        a.addProperty("estimating_price", money(time + km * mile(c)) + "元");
        a.add("estimating_price_desc", desc);
        return a;
    }

    private static Object init(StubServer.Request r, JsonObject u) throws Exception {
        JsonObject c = byId(cars(), r.get("rentId"));
        if (c == null) {
            return fail("车辆不存在");
        }
        // 未实名认证或未交押金的先去认证、交押金（与电单车同样的回答）
        JsonObject pending = EbikeApi.verification(r, str(c, "sort_id"));
        if (pending != null) {
            return pending;
        }
        if (active(str(u, "uid")) != null) {
            return fail("您有正在进行中的订单");
        }
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "car_id").equals(str(c, "id")) && isActive(o)) {
                return fail("该车已被预订，请选择其他车辆");
            }
        }
        JsonObject o = new JsonObject();
        int id = StubServer.state().get("hour_next_order_id").getAsInt();
        StubServer.state().addProperty("hour_next_order_id", id + 1);
        o.addProperty("id", id);
        o.addProperty("order_no", "H" + id);
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("car_id", str(c, "id"));
        o.addProperty("status", "init");
        String ret = r.get("return_corporation_id");
        o.addProperty("return_station", byId(stations(), ret) != null ? ret : str(c, "corpId"));
        o.addProperty("deposit", c.get("deposit").getAsDouble());
        o.addProperty("deposit_paid", 0);
        orders().add(o);
        JsonObject trade = new JsonObject();
        trade.addProperty("id", String.valueOf(id));
        JsonObject a = ok("");
        a.add("trade", trade);
        return a;
    }

    /** Books the trade: the pre-payment is taken from the balance as far as it goes; paid in full, the car is held. */
    private static Object submit(StubServer.Request r, JsonObject u) {
        JsonObject o = order(r.get("tradeId"));
        if (o == null || !str(o, "uid").equals(str(u, "uid")) || !is(o, "init")) {
            return fail("订单不存在");
        }
        o.addProperty("create_time", now());
        double take = Math.min(balance(u), o.get("deposit").getAsDouble());
        u.addProperty("balance", round(balance(u) - take));
        o.addProperty("deposit_paid", take);
        if (take >= o.get("deposit").getAsDouble()) {
            hold(o);
            return ok("下单成功，已从余额支付订金" + money(take) + "元");
        }
        o.addProperty("status", "unpaid");
        return ok("下单成功，请支付订金");
    }

    private static void hold(JsonObject o) {
        o.addProperty("status", "waiting");
        o.addProperty("take_deadline", now() + HOLD_MINUTES * 60000L);
    }

    // ---- the order's life -------------------------------------------------------------------------------------

    private static Object change(StubServer.Request r, JsonObject u, JsonObject o) {
        switch (r.get("status")) {
            case "600": // 取车
                if (is(o, "using")) {
                    return ok("已取车");
                }
                if (!is(o, "waiting")) {
                    return fail("订单当前状态不能取车");
                }
                o.addProperty("status", "using");
                o.addProperty("take_time", now());
                return ok("取车成功，开始计费");
            case "701": { // 还车前的还车信息
                if (!is(o, "using")) {
                    return fail("订单当前状态不能还车");
                }
                JsonObject s = station(o);
                JsonObject info = new JsonObject();
                boolean far = distance(r, s) > RETURN_RADIUS;
                info.addProperty("return_car_fee", "0元");
                info.addProperty("address", str(s, "address"));
                info.addProperty("return_lng", str(s, "gis_lng"));
                info.addProperty("return_lat", str(s, "gis_lat"));
                info.addProperty("return_desc", str(s, "name"));
                info.addProperty("is_ultra_range", far ? 1 : 0);
                info.addProperty("return_tip", far ? "请把车开到还车网点" + (int) RETURN_RADIUS + "米内再还车" : "");
                JsonObject a = ok("");
                a.addProperty("title", "确认还车");
                a.add("price_detail", priceDetail(o, now()));
                a.add("return_info", info);
                a.addProperty("park_station", "");
                return a;
            }
            case "700": { // 还车
                if (!is(o, "using")) {
                    return fail("订单当前状态不能还车");
                }
                if (distance(r, station(o)) > RETURN_RADIUS) {
                    return fail("当前位置超出还车范围，请到还车网点还车");
                }
                if (car(o).get("is_install_key").getAsInt() == 1 && !"locked".equals(str(car(o), "lock"))) {
                    return fail("请先锁门再还车");
                }
                end(o);
                return ok("还车成功");
            }
            case "801": { // 未取车时结束用车的提示
                JsonObject a = ok("");
                a.addProperty("title", "结束用车");
                a.addProperty("show_message", "取车时间已过，结束用车将按" + money(price(car(o))) + "元/小时结算超时费用");
                return a;
            }
            case "800": // 未取车结束用车：从取车截止时间起计费
                if (!is(o, "waiting")) {
                    return fail("订单当前状态不能结束用车");
                }
                o.addProperty("take_time", Math.min(o.get("take_deadline").getAsLong(), now()));
                end(o);
                return ok("已结束用车");
            case "10301": // 取消订单
                if (!is(o, "unpaid") && !is(o, "waiting")) {
                    return fail("已取车，无法取消订单");
                }
                cancel(u, o);
                return ok("订单已取消，订金" + money(o.get("deposit_paid").getAsDouble()) + "元已退回余额");
            default:
                return fail("不支持的操作");
        }
    }

    private static void end(JsonObject o) {
        o.addProperty("status", "settling");
        o.addProperty("return_time", now());
        o.addProperty("fee", fee(o, now()));
    }

    private static void cancel(JsonObject u, JsonObject o) {
        u.addProperty("balance", round(balance(u) + o.get("deposit_paid").getAsDouble()));
        o.addProperty("status", "cancelled");
    }

    /** Closes the bill: what the pre-payment leaves over goes back to the balance. */
    private static void settle(JsonObject u, JsonObject o) {
        double left = -due(o);
        u.addProperty("balance", round(balance(u) + Math.max(0, left)));
        o.addProperty("refund", round(Math.max(0, left)));
        o.addProperty("status", "settled");
    }

    /** Unlock (A), lock (B), horn (C): the car's box answers while the car is in use; a returned car can still be locked. */
    private static Object control(StubServer.Request r, JsonObject o) {
        JsonObject c = car(o);
        if (!is(o, "using") && !(o.has("return_time") && "B".equals(r.get("operation")))) {
            JsonObject a = fail(is(o, "waiting") ? "请先取车" : "订单已结束，无法控车");
            JsonObject ext = new JsonObject();
            ext.addProperty("code", "0");
            a.add("ext_info", ext);
            return a;
        }
        switch (r.get("operation")) {
            case "A":
                c.addProperty("lock", "unlocked");
                return ok("开锁成功");
            case "B":
                c.addProperty("lock", "locked");
                return ok("锁门成功");
            case "C":
                c.addProperty("horn", num(c, "horn") + 1);
                return ok("鸣笛成功");
            default:
                return fail("不支持的指令");
        }
    }

    // ---- the order as the app reads it ------------------------------------------------------------------------

    private static Object detail(JsonObject o) {
        lapse(o);
        JsonObject c = car(o);
        JsonObject s = station(o);
        JsonObject take = byId(stations(), str(c, "corpId"));
        long at = is(o, "settling") || is(o, "settled") ? o.get("return_time").getAsLong() : now();

        JsonObject carInfo = new JsonObject();
        carInfo.addProperty("car_item_id", str(c, "carItemId"));
        carInfo.addProperty("rent_content_id", str(c, "id"));
        carInfo.addProperty("sort_id", str(c, "sort_id"));
        carInfo.addProperty("car_title", str(c, "shopBrand"));
        carInfo.addProperty("plate_no", str(c, "plateNo"));
        carInfo.addProperty("picture", str(c, "pictureUrl"));
        carInfo.addProperty("take_return_time", o.has("take_deadline") ? "请于" + time(o.get("take_deadline").getAsLong()) + "前取车" : "");
        carInfo.addProperty("running_distance_desc", str(c, "runningDistance") + "公里");
        carInfo.addProperty("owner_mobile", str(c, "service_phone"));
        carInfo.addProperty("is_support_bluetooth", c.get("is_support_bluetooth").getAsInt());
        carInfo.addProperty("is_take_show_corportion", 1);
        carInfo.addProperty("is_return_show_corportion", 1);
        // 还车范围（订单页的电子围栏）：说明和“地图”打开的网点页
        carInfo.addProperty("craw", "请在" + str(s, "name") + (int) RETURN_RADIUS + "米内还车");
        carInfo.addProperty("return_craw_url", StubServer.url("inter/TradeHour/ReturnRange?station=" + str(s, "id")));

        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("order_no", str(o, "order_no"));
        orderInfo.addProperty("all_deposit", money(o.get("deposit").getAsDouble()) + "元");
        orderInfo.addProperty("protection_fee_hour", "0元");
        orderInfo.addProperty("protection_fee_hour_unit", "小时");
        orderInfo.addProperty("protection_fee_remark", "基础保险已含在租金中");
        orderInfo.add("take_address", address(take));
        orderInfo.add("return_address", address(s));

        JsonObject d = new JsonObject();
        d.addProperty("take_car_corporaton", str(take, "name"));
        d.addProperty("take_car_corporaton_address", str(take, "address"));
        d.addProperty("return_car_corporaton", str(s, "name"));
        d.addProperty("return_car_corporaton_address", str(s, "address"));
        d.addProperty("return_corporation_id", str(s, "id"));
        d.addProperty("is_install_key", c.get("is_install_key").getAsInt());
        d.addProperty("take_car_status", is(o, "unpaid") || is(o, "waiting") ? 0 : 1);
        d.addProperty("show_message", "请在" + HOLD_MINUTES + "分钟内取车，超时将开始计费");
        JsonObject care = new JsonObject();
        care.addProperty("title", "客服");
        care.addProperty("phone", str(c, "service_phone"));
        d.add("customer_care", care);
        JsonObject box = new JsonObject();
        box.addProperty("id", str(c, "box_id"));
        box.addProperty("imei", str(c, "box_id"));
        box.addProperty("status", str(c, "lock"));
        d.add("dalribex_box_plus", box);
        JsonObject diff = new JsonObject();
        // 取车前为距取车截止的秒数（倒计时），取车后为已用的秒数取负（正计时）
        diff.addProperty("time", is(o, "waiting") || is(o, "unpaid")
                ? (num(o, "take_deadline") > 0 ? (o.get("take_deadline").getAsLong() - now()) / 1000 : HOLD_MINUTES * 60)
                : -(at - num(o, "take_time", at)) / 1000);
        d.add("time_difference", diff);
        d.add("price_detail", priceDetail(o, at));
        JsonArray list = new JsonArray();
        JsonObject where = new JsonObject();
        where.addProperty("type", 1);
        where.addProperty("show_type", 1);
        where.addProperty("title", "车辆位置");
        where.addProperty("value", "{\"gis_lat\":\"" + str(c, "latY") + "\",\"gis_lng\":\"" + str(c, "lngX") + "\"}");
        where.addProperty("address", str(c, "address"));
        if (!is(o, "settling") && !is(o, "settled")) {
            list.add(where);
        }
        d.add("list", list);
        deposit(o, d);
        if (is(o, "settling") || is(o, "settled")) {
            settlement(o, d, at);
        }

        JsonObject a = ok("");
        a.add("car_info", carInfo);
        a.add("order_info", orderInfo);
        a.add("detail", d);
        a.add("boxinfo", new JsonObject());
        a.add("step_info", stepInfo(o));
        return a;
    }

    private static void deposit(JsonObject o, JsonObject d) {
        double paid = o.get("deposit_paid").getAsDouble();
        double need = o.get("deposit").getAsDouble() - paid;
        d.addProperty("all_deposit_status", is(o, "unpaid") ? "0" : "1");
        d.addProperty("all_deposit_pay_status", is(o, "unpaid") ? "0" : "1");
        d.addProperty("all_deposit_need_pay_decimal", money(need));
        d.addProperty("all_deposit_paid", money(paid));
        d.addProperty("un_current_pay_int", (int) Math.ceil(need));
        d.add("all_deposit_help", new JsonObject());
        d.add("pay", payChannels());
        d.addProperty("time_remain", is(o, "unpaid") ? Math.max(0, (num(o, "create_time") + HOLD_MINUTES * 60000L - now()) / 1000) : 0);
    }

    private static void settlement(JsonObject o, JsonObject d, long at) {
        JsonObject base = new JsonObject();
        long minutes = minutes(o, at);
        base.addProperty("order_no", str(o, "order_no"));
        base.addProperty("use_time", duration(minutes));
        base.addProperty("use_timespan", minutes);
        // 结算页的大字是现在要付的钱（付款即按它）：租金减优惠券、减已付订金；多出的订金退回余额
        double due = due(o);
        base.addProperty("rent_fee", money(Math.max(0, due)) + "元");
        JsonArray sub = new JsonArray();
        sub.add(strings(new String[]{"租金", money(o.get("fee").getAsDouble()) + "元"}));
        if (couponOff(o) > 0) {
            sub.add(strings(new String[]{"优惠券", "-" + money(couponOff(o)) + "元"}));
        }
        sub.add(strings(new String[]{"已付订金", "-" + money(o.get("deposit_paid").getAsDouble()) + "元"}));
        if (num(o, "paid") > 0) {
            sub.add(strings(new String[]{"已支付", "-" + money(num(o, "paid")) + "元"}));
        }
        sub.add(strings(new String[]{due > 0 ? "还需支付" : "退回余额", money(Math.abs(due)) + "元"}));
        JsonObject bill = priceDetail(o, at);
        bill.addProperty("total_desc", "结算金额");
        bill.add("total_sub", sub);
        base.add("rent_fee_detail", bill);
        JsonObject coupon = new JsonObject();
        double off = couponOff(o);
        int usable = 0;
        for (JsonElement c : MoneyApi.list("coupons", str(o, "uid"))) {
            usable += MoneyApi.reason(c.getAsJsonObject(), str(o, "id")).isEmpty() ? 1 : 0;
        }
        coupon.addProperty("coupon_fee", off > 0 ? "-" + money(off) + "元" : "");
        coupon.addProperty("coupon_num_desc", is(o, "settling") && usable > 0 ? usable + "张可用" : "");
        coupon.addProperty("is_can_use_coupon", is(o, "settling") && usable > 0 ? 1 : 0);
        base.add("coupon", coupon);
        d.add("order_base", base);
        JsonObject use = new JsonObject();
        JsonArray content = new JsonArray();
        content.add(row("取车时间", time(o.get("take_time").getAsLong())));
        content.add(row("还车时间", time(o.get("return_time").getAsLong())));
        content.add(row("用车时长", duration(minutes)));
        content.add(row("还车网点", str(station(o), "name")));
        if (is(o, "settled")) {
            content.add(row("退回余额", money(num(o, "refund")) + "元"));
        }
        use.add("content", content);
        d.add("order_use_info", use);
        JsonObject pay = new JsonObject();
        pay.addProperty("is_need_pay", is(o, "settling") && due(o) > 0 ? 1 : 0);
        pay.add("channel_list", payChannels());
        d.add("pay_info", pay);
        JsonObject coin = new JsonObject();
        long coins = (long) num(owner(o), "coin");
        coin.addProperty("amount", String.valueOf(coins));
        coin.addProperty("is_can_pay_only_by_coin", coins >= Math.ceil(due(o)) ? 1 : 0);
        d.add("coin", coin);
    }

    /** The rent so far: the minutes used at the car's hourly price (a line of text each), with the pre-payment already paid. */
    private static JsonObject priceDetail(JsonObject o, long at) {
        long minutes = minutes(o, at);
        JsonArray sub = new JsonArray();
        sub.add("小时价  " + money(price(car(o))) + "元/小时");
        sub.add("日封顶  " + money(num(car(o), "allDayPrice")) + "元/天");
        sub.add("用车时长  " + duration(minutes));
        sub.add("已付订金  " + money(o.get("deposit_paid").getAsDouble()) + "元");
        JsonObject p = new JsonObject();
        p.addProperty("total_desc", "租金计价");
        p.addProperty("total", money(fee(o, at)) + "元");
        p.addProperty("info_paid", "已付订金" + money(o.get("deposit_paid").getAsDouble()) + "元");
        p.add("total_sub", sub);
        return p;
    }

    private static JsonObject stepInfo(JsonObject o) {
        String[] names = {"确认订单", "支付订金", "用车", "结算"};
        int current = currentStep(o);
        JsonArray steps = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            // 每步 x01 为未完成/进行中，x02 为已完成；用车一步 301 待取车、302 用车中
            boolean done = i < current || is(o, "settled") || i == 3 && is(o, "using");
            JsonObject s = new JsonObject();
            s.addProperty("step", i);
            s.addProperty("name", names[i - 1]);
            s.addProperty("detail_step", i * 100 + (done ? 2 : 1));
            s.addProperty("status", i < current || is(o, "settled") ? 2 : i == current ? 1 : -1);
            steps.add(s);
        }
        JsonObject si = new JsonObject();
        si.addProperty("order", str(o, "order_no"));
        si.addProperty("order_no", str(o, "order_no"));
        si.addProperty("current_step", current);
        si.addProperty("desc", desc(o));
        si.addProperty("cancel_status", is(o, "cancelled") ? 1 : 0);
        si.addProperty("is_can_cancel", is(o, "unpaid") || is(o, "waiting") ? 1 : 0);
        si.addProperty("settle_status", is(o, "settled") ? "2" : "1");
        si.add("detail", steps);
        return si;
    }

    private static int currentStep(JsonObject o) {
        switch (str(o, "status")) {
            case "unpaid":
                return 2;
            case "waiting":
            case "using":
                return 3;
            default:
                return 4;
        }
    }

    private static String desc(JsonObject o) {
        switch (str(o, "status")) {
            case "unpaid":
                return "待支付订金";
            case "waiting":
                return "待取车";
            case "using":
                return "用车中";
            case "settling":
                return "待结算";
            case "settled":
                return "已完成";
            default:
                return "已取消";
        }
    }

    // ---- rules ------------------------------------------------------------------------------------------------

    /** An unpaid order lapses when its payment time has run out; the part paid from the balance goes back. */
    private static void lapse(JsonObject o) {
        if (is(o, "unpaid") && now() > num(o, "create_time") + HOLD_MINUTES * 60000L) {
            cancel(owner(o), o);
        }
    }

    /** Minutes used, whole minutes rounded up, from taking the car to the given time. */
    static long minutes(JsonObject o, long at) {
        return o.has("take_time") ? Math.max(0, (at - o.get("take_time").getAsLong() + 59999) / 60000) : 0;
    }

    /** The rent for the minutes used at the car's hourly price, each started day at most the car's day price (allDayPrice). */
    static double fee(JsonObject o, long at) {
        long m = minutes(o, at);
        double day = num(car(o), "allDayPrice") > 0 ? num(car(o), "allDayPrice") : Double.MAX_VALUE;
        return round(m / 1440 * Math.min(day, 24 * price(car(o))) + Math.min(day, m % 1440 * price(car(o)) / 60));
    }

    /** What is still to pay at settlement: the fee less the coupon, the pre-payment and any payment made since. */
    static double due(JsonObject o) {
        return round(o.get("fee").getAsDouble() - couponOff(o) - o.get("deposit_paid").getAsDouble() - num(o, "paid"));
    }

    /** The yuan the coupon chosen for the order takes off its fee. */
    private static double couponOff(JsonObject o) {
        return o.has("fee") ? MoneyApi.couponFee(str(o, "id"), o.get("fee").getAsDouble()) : 0;
    }

    /** Whether the order id is an hourly order (for the pay endpoints of other areas). */
    public static boolean owns(String orderId) {
        return order(orderId) != null;
    }

    /** A payment of the rest due arrived for a settling order (coins, balance): the bill is closed when covered. */
    public static void paid(String orderId, double amount) {
        JsonObject o = order(orderId);
        o.addProperty("paid", round(num(o, "paid") + amount));
        if (is(o, "settling") && due(o) <= 0) {
            settle(owner(o), o);
        }
    }

    /** The settlement's coupon (MemberOrder/JiakeSettlementChangeCounpon for an hourly order): chosen while settling. */
    public static Object changeCoupon(JsonObject u, String orderId, String couponId) {
        JsonObject o = order(orderId);
        if (o == null || !str(o, "uid").equals(str(u, "uid"))) {
            return fail("订单不存在");
        }
        if (!is(o, "settling")) {
            return fail("订单当前状态不能使用优惠券");
        }
        return MoneyApi.useCoupon(u, orderId, couponId);
    }

    /** The user's hourly orders as rows of MemberOrder/Index (my orders), with the tab each belongs to. */
    public static JsonArray listFor(String uid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "uid").equals(uid) || is(o, "init")) {
                continue;
            }
            lapse(o);
            JsonObject c = car(o);
            JsonObject row = new JsonObject();
            row.addProperty("order_id", str(o, "id"));
            row.addProperty("order_num", str(o, "order_no"));
            row.addProperty("rent_id", str(c, "id"));
            row.addProperty("car_item_id", str(c, "carItemId"));
            row.addProperty("rent_type", 3);
            row.addProperty("order_version", 1);
            row.addProperty("sort_id", str(c, "sort_id"));
            row.addProperty("car_name", str(c, "shopBrand"));
            row.addProperty("plate_no", str(c, "plateNo"));
            row.addProperty("picture", str(c, "pictureUrl"));
            row.addProperty("begin_time", time(num(o, "take_time", num(o, "create_time", 0))));
            row.addProperty("end_time", o.has("return_time") ? time(o.get("return_time").getAsLong()) : "");
            row.addProperty("status_desc", desc(o));
            row.addProperty("total_fee", money(o.has("fee") ? o.get("fee").getAsDouble() - couponOff(o) : 0));
            row.addProperty("tab", is(o, "settled") ? 2 : is(o, "cancelled") ? 3 : 1);
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject owner(JsonObject o) {
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "uid").equals(str(o, "uid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isActive(JsonObject o) {
        return is(o, "unpaid") || is(o, "waiting") || is(o, "using") || is(o, "settling");
    }

    private static JsonObject active(String uid) {
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            lapse(o);
            if (str(o, "uid").equals(uid) && isActive(o)) {
                return o;
            }
        }
        return null;
    }

    /** Where the phone is (every signed request carries its last fix) to the station, in metres. */
    private static double distance(StubServer.Request r, JsonObject s) {
        return distance(Double.parseDouble(r.get("gis_lat")), Double.parseDouble(r.get("gis_lng")), s);
    }

    private static double distance(double lat, double lng, JsonObject s) {
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(s.get("gis_lat").getAsDouble());
        double dLng = Math.toRadians(lng - s.get("gis_lng").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The return points nearest the given place first. */
    private static Object stationsNear(StubServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : stations()) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("distance", Math.round(distance(Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng")), s)));
            list.add(s);
        }
        list.sort((x, y) -> Long.compare(x.get("distance").getAsLong(), y.get("distance").getAsLong()));
        JsonArray arr = new JsonArray();
        list.forEach(arr::add);
        JsonObject a = ok("");
        a.add("list", arr);
        return a;
    }

    // ---- state and small helpers ------------------------------------------------------------------------------

    interface OrderAnswer {
        Object answer(JsonObject user, JsonObject order) throws Exception;
    }

    /** The caller's own order named by orderId (or tradeId). */
    private static Object withOrder(StubServer.Request r, OrderAnswer a) throws Exception {
        return withUser(r, u -> {
            JsonObject o = order(r.get("orderId") != null ? r.get("orderId") : r.get("tradeId"));
            if (o == null || !str(o, "uid").equals(str(u, "uid"))) {
                return fail("订单不存在");
            }
            return a.answer(u, o);
        });
    }

    private static JsonArray cars() {
        return StubServer.state().getAsJsonArray("hour_cars");
    }

    private static JsonArray stations() {
        return StubServer.state().getAsJsonArray("hour_stations");
    }

    private static JsonArray orders() {
        return StubServer.state().getAsJsonArray("hour_orders");
    }

    static JsonObject order(String id) {
        return byId(orders(), id);
    }

    private static JsonObject car(JsonObject o) {
        return byId(cars(), str(o, "car_id"));
    }

    private static JsonObject station(JsonObject o) {
        return byId(stations(), str(o, "return_station"));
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

    private static double price(JsonObject c) {
        return c.get("minutePrice").getAsDouble();
    }

    private static double mile(JsonObject c) {
        return c.get("milePrice").getAsDouble();
    }

    private static double balance(JsonObject u) {
        return num(u, "balance");
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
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

    /** The app encodes the dates itself before RequestParams encodes them again. */
    private static String decoded(String s) {
        return s.contains("%") ? URLDecoder.decode(s, StandardCharsets.UTF_8) : s;
    }

    private static JsonObject address(JsonObject s) {
        JsonObject a = new JsonObject();
        a.addProperty("address", str(s, "address"));
        a.addProperty("gis_lat", str(s, "gis_lat"));
        a.addProperty("gis_lng", str(s, "gis_lng"));
        a.addProperty("baidu_gis_lat", str(s, "gis_lat"));
        a.addProperty("baidu_gis_lng", str(s, "gis_lng"));
        return a;
    }

    private static JsonObject row(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject feeRow(String name, String unit, String num, String price) {
        JsonObject o = new JsonObject();
        o.addProperty("type_name", name);
        o.addProperty("unit_price", unit);
        o.addProperty("num", num);
        o.addProperty("price", price);
        return o;
    }

    private static JsonArray strings(String[] items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    /** The pay channels the app offers (each an outside billing service: they answer unpaid here). */
    private static JsonObject payChannels() {
        JsonArray select = new JsonArray();
        String[][] channels = {{"7", "微信支付"}, {"10", "连连快捷支付"}, {"2", "银联支付"}};
        for (String[] ch : channels) {
            JsonObject m = new JsonObject();
            m.addProperty("value", Integer.parseInt(ch[0]));
            m.addProperty("title", ch[1]);
            select.add(m);
        }
        JsonObject p = new JsonObject();
        p.add("pay_select", select);
        p.addProperty("pay_selected", 7);
        return p;
    }
}

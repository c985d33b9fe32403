package com.dalribex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The server replacement's day-rent orders: booking (trade → order), the availability calendar, insurance, the
 * order's states (submitted → confirmed by the owner → deposit paid → car taken → returned → bill agreed and paid →
 * rated, or cancelled before payment), extension, settlement, fuel fee, reviews and long-rent contracts.
 * Cars come from the day-rent browse area (state "dayCars"); what only orders need of a car (deposit,
 * auto-accept, smallest days, unavailable dates) is in stubs/server/seed/dayorder.json. Payments reach an order
 * through {@link #paid}: from the coin payment endpoint's "payments" records, applied before each request.
 */
public final class DayOrderApi {
    static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Order states and the order's take_car_status for the trip panel. */
    static final String SUBMITTED = "submitted", CONFIRMED = "confirmed", PAID = "paid", USING = "using",
            RETURNED = "returned", SETTLED = "settled", CANCELLED = "cancelled";
    /** Member/Change_Order codes. */
    static final String TAKE = "600", RETURN = "700", CANCEL = "10301";

    private DayOrderApi() {}

    static void register() {
        StubServer.on("inter/Trade1/Init", r -> init(r, true));
        StubServer.on("inter/Trade5/NologinCheckAvaiLable", r -> init(r, false));
        StubServer.on("inter/Trade1/SelectedTime", DayOrderApi::selectedTime);
        StubServer.on("inter/Trade5/CheckCarRentTime", DayOrderApi::checkCarRentTime);
        StubServer.on("inter/Car/GetInvalidDateCalander", DayOrderApi::calendar);
        for (String t : new String[]{"Trade3", "Trade5"}) {
            StubServer.on("inter/" + t + "/GetRentCarInfo", r -> withTrade(r, DayOrderApi::rentCarInfo));
            StubServer.on("inter/" + t + "/Protection", r -> withTrade(r, DayOrderApi::protection));
            StubServer.on("inter/" + t + "/Submit", r -> withTrade(r, DayOrderApi::submit));
        }
        StubServer.on("inter/RenterOrder/Detail", r -> withOrder(r, "orderid", DayOrderApi::stroke));
        StubServer.on("inter/MemberOrder/Detail", r -> withOrder(r, "orderId", (o, u) -> detail(o, false)));
        StubServer.on("inter/MemberOrder/ChedongDetail", r -> withOrder(r, "orderId", (o, u) -> detail(o, true)));
        // 租客的订单，或车东自己车上的订单（订单处理页的租车信息和押金）
        StubServer.on("inter/MemberOrder/Process", r -> withUser(r, u -> {
            JsonObject o = map("dayOrders").getAsJsonObject(String.valueOf(r.get("orderId")));
            return o != null && (str(o, "uid").equals(str(u, "uid")) || OwnerApi.owns(u, o)) ? process(o, u, r.get("step")) : fail("订单不存在");
        }));
        StubServer.on("inter/Member/Change_Order", r -> withOrder(r, "order_id", (o, u) -> change(o, r.get("status"))));
        StubServer.on("inter/MemberOrder/ApplyDelay", r -> withOrder(r, "orderId", (o, u) -> delay(o, r)));
        StubServer.on("inter/MemberOrder/ApplyDelayFee", r -> withOrder(r, "orderId", (o, u) -> delayFee(o, r.get("end"))));
        StubServer.on("inter/MemberOrder/JiakeSettlement", r -> withOrder(r, "orderId", (o, u) -> settlement(o)));
        StubServer.on("inter/MemberOrder/ChedongSettlement", r -> withOrder(r, "orderId", (o, u) -> settlement(o)));
        StubServer.on("inter/MemberOrder/JiakeAgreeSettlement", r -> withOrder(r, "orderId", DayOrderApi::agree));
        StubServer.on("inter/MemberOrder/JiakeRefuseSettlement", r -> withOrder(r, "orderId", (o, u) -> refuse(o)));
        // 结算时使用优惠券（日租和时租订单），优惠券由 MoneyApi 绑定到订单
        StubServer.on("inter/MemberOrder/JiakeSettlementChangeCounpon", r -> HourOrderApi.owns(r.get("orderId"))
                ? withUser(r, u -> HourOrderApi.changeCoupon(u, r.get("orderId"), r.get("couponId")))
                : withOrder(r, "orderId", (o, u) -> RETURNED.equals(str(o, "status"))
                        ? MoneyApi.useCoupon(u, str(o, "id"), r.get("couponId")) : fail("当前订单不能使用优惠券")));
        StubServer.on("inter/MemberOrder/JiakeSettlementRemoveCounpon", r -> withOrder(r, "orderId", (o, u) -> removeCoupon(o)));
        StubServer.on("inter/Car/CalsOilFee", DayOrderApi::oil);
        StubServer.on("inter/Car/CalsOilFeePost", DayOrderApi::oil);
        StubServer.on("inter/Member/Reserve_Detail_Review", r -> withOrder(r, "orderId", (o, u) -> review(o, r)));
        StubServer.on("inter/MemberUser/GetReviewAboutMe", r -> withUser(r, DayOrderApi::reviewsAboutMe));
        StubServer.on("inter/MemberOrder/RenterLongRentList", r -> withUser(r, u -> longRentList(u)));
        StubServer.on("inter/MemberOrder/RenterLongRentDetail", r -> withUser(r, u -> longRentDetail(u, r.get("contractId"))));
        StubServer.on("inter/RenterOrder/TakeCarPicture", r -> withUser(r, u -> carPictures(r)));
        // 照片：上传的取还车照片和纠纷照片按 photo 取回；车辆图（id）是 seed 的车辆图片
        StubServer.on("cloud/car/picture", r -> map("photoFiles").has(String.valueOf(r.get("photo")))
                ? java.util.Base64.getDecoder().decode(str(map("photoFiles"), r.get("photo")))
                : car(r.get("id")) != null ? java.nio.file.Files.readAllBytes(java.nio.file.Path.of("stubs/server/seed/img/car.png")) : fail("没有图片"));
    }

    // ------------------------------------------------------------------ booking

    /** Opens a trade (the booking being made) for a car: the order form's car and the lease guide. */
    static Object init(StubServer.Request r, boolean loggedIn) {
        JsonObject u = AccountApi.user(r);
        if (loggedIn && u == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject car = car(r.get("rentId"));
        if (car == null) {
            return fail("车辆不存在");
        }
        if (car.has("can_rent") && car.get("can_rent").getAsInt() != 1) {
            return fail("该车暂时不可租用");
        }
        String id = next("dayTradeSeq");
        JsonObject trade = new JsonObject();
        trade.addProperty("car", str(car, "id"));
        trade.addProperty("uid", u == null ? "" : str(u, "uid"));
        map("dayTrades").add(id, trade);
        JsonObject c = new JsonObject();
        c.addProperty("car_item_id", str(car, "car_item_id"));
        c.addProperty("brand", carName(car));
        c.addProperty("plate_no", str(car, "plate_no"));
        c.addProperty("service_time", str(orderCar(car), "service_time"));
        c.addProperty("smallest_days", num(orderCar(car), "smallest_days") + "天");
        c.addProperty("picture", picture(car));
        JsonObject o = ok("");
        o.addProperty("trade_id", id);
        o.add("time_range", JsonParser.parseString("[\"1天\",\"3天\",\"7天\",\"1个月\"]"));
        o.add(loggedIn ? "car" : "trade", c);
        return o;
    }

    /**
     * Opens a trade for a car and period chosen elsewhere (a rental request's offer): the order form
     * (activity.common.order.RentActivity, Trade3 endpoints) picks it up by its id. Null when the period is refused.
     */
    public static String openTrade(String uid, String carId, String begin, String end) {
        JsonObject car = car(carId);
        if (car == null || refuse(car, time(begin), time(end), null) != null) {
            return null;
        }
        String id = next("dayTradeSeq");
        JsonObject trade = new JsonObject();
        trade.addProperty("car", carId);
        trade.addProperty("uid", uid);
        price(trade, car, time(begin), time(end));
        map("dayTrades").add(id, trade);
        return id;
    }

    static void price(JsonObject trade, JsonObject car, LocalDateTime begin, LocalDateTime end) {
        int days = days(begin, end);
        trade.addProperty("begin", MIN.format(begin));
        trade.addProperty("end", MIN.format(end));
        trade.addProperty("days", days);
        trade.addProperty("rent_fee", rent(car, begin.toLocalDate(), days));
    }

    /** Prices the chosen period (logged in): checks it, keeps it on the trade. */
    static Object selectedTime(StubServer.Request r) throws Exception {
        return withTrade(r, (trade, u) -> {
            JsonObject car = car(str(trade, "car"));
            String refused = refuse(car, time(r.get("begin")), time(r.get("end")), null);
            if (refused != null) {
                return fail(refused);
            }
            price(trade, car, time(r.get("begin")), time(r.get("end")));
            int days = num(trade, "days");
            double fee = dbl(trade, "rent_fee");
            JsonObject o = ok("");
            o.addProperty("rent_time", days + "天");
            o.addProperty("order_time_clash_status", 1);
            o.addProperty("certification_status", certified(u) ? 1 : 0);
            o.addProperty("is_long_trade", days >= 30 ? 1 : 0);
            o.addProperty("long_trade_desc", "租金 ¥" + money(fee) + " (" + days + "天)");
            o.addProperty("limit_desc", "");
            return o;
        });
    }

    /** The same check for a guest: the car is free and the period long enough. */
    static Object checkCarRentTime(StubServer.Request r) {
        JsonObject car = car(r.get("rentId"));
        if (car == null) {
            return fail("车辆不存在");
        }
        LocalDateTime begin = time(r.get("begin")), end = time(r.get("end"));
        String refused = refuse(car, begin, end, null);
        if (refused != null) {
            return fail(refused);
        }
        JsonObject o = ok("");
        int days = days(begin, end);
        o.addProperty("is_long_trade", days >= 30 ? 1 : 0);
        o.addProperty("long_trade_desc", days >= 30 ? "租期满30天按长租下单" : "");
        return o;
    }

    /** Why a period can't be booked for a car, or null. */
    static String refuse(JsonObject car, LocalDateTime begin, LocalDateTime end, String exceptOrder) {
        if (begin == null || end == null) {
            return "请选择取车和还车时间";
        }
        if (!end.isAfter(begin)) {
            return "还车时间要晚于取车时间";
        }
        int smallest = num(orderCar(car), "smallest_days");
        if (Duration.between(begin, end).toMinutes() < smallest * 1440L) {
            return "该车最短租期为" + smallest + "天";
        }
        for (LocalDate d = begin.toLocalDate(); !d.isAfter(end.toLocalDate()); d = d.plusDays(1)) {
            if (contains(orderCar(car).getAsJsonArray("invalid"), d.toString())) {
                return "租期内有车辆不可租的日期 (" + d + ")";
            }
        }
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (!str(o, "id").equals(exceptOrder) && str(o, "car").equals(str(car, "id")) && active(o)
                    && begin.isBefore(time(str(o, "end"))) && time(str(o, "begin")).isBefore(end)) {
                return "该时间段车辆已被预订";
            }
        }
        return null;
    }

    /** The availability calendar: booked and unavailable days, holiday prices, the day price. */
    static Object calendar(StubServer.Request r) {
        JsonObject car = car(r.get("rentId"));
        if (car == null) {
            return fail("车辆不存在");
        }
        JsonArray invalid = new JsonArray();
        for (JsonElement d : orderCar(car).getAsJsonArray("invalid")) {
            invalid.add(dateItem(d.getAsString(), null, "1"));
        }
        // 订单的首尾两天只占半天 (is_all 0)
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "car").equals(str(car, "id")) && active(o)) {
                LocalDate first = time(str(o, "begin")).toLocalDate(), last = time(str(o, "end")).toLocalDate();
                for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
                    invalid.add(dateItem(d.toString(), null, d.equals(first) || d.equals(last) ? "0" : "1"));
                }
            }
        }
        JsonArray holiday = new JsonArray();
        for (Map.Entry<String, JsonElement> h : orderCar(car).getAsJsonObject("holiday").entrySet()) {
            holiday.add(dateItem(h.getKey(), h.getValue().getAsString(), "1"));
        }
        JsonObject o = ok("");
        o.add("invalid", invalid);
        o.add("holiday", holiday);
        o.add("limit_day", new JsonArray());
        o.addProperty("day_price", money(price(car)));
        o.addProperty("is_discount_day_list", 0);
        o.add("discount_day", new JsonArray());
        return o;
    }

    static Object rentCarInfo(JsonObject trade, JsonObject u) {
        if (!trade.has("begin")) {
            return fail("请先选择租期");
        }
        JsonObject car = car(str(trade, "car"));
        JsonObject c = new JsonObject();
        c.addProperty("brand", carName(car));
        c.addProperty("plate_no", str(car, "plate_no"));
        c.addProperty("picture", picture(car));
        JsonObject o = ok("");
        o.add("car", c);
        o.addProperty("begin", str(trade, "begin"));
        o.addProperty("end", str(trade, "end"));
        o.addProperty("rent_time", num(trade, "days") + "天");
        o.addProperty("rent_fee", money(dbl(trade, "rent_fee")));
        o.addProperty("deposit", money(dbl(orderCar(car), "deposit")));
        o.addProperty("total_fee", money(dbl(trade, "rent_fee") + dbl(trade, "insure_fee")));
        o.addProperty("agreement_url", page("insureAgreement"));
        return o;
    }

    /** GET: the insurance plans; POST typeId: chooses one and prices the order with it. */
    static Object protection(JsonObject trade, JsonObject u, StubServer.Request r) {
        JsonArray plans = StubServer.state().getAsJsonArray("dayInsurances");
        if (!"POST".equals(r.method)) {
            JsonObject o = ok("");
            o.addProperty("Interpretation", "保险按租期天数计费，出险后按方案赔付");
            o.add("description", plans);
            JsonObject guide = new JsonObject();
            guide.addProperty("title", "保险说明");
            guide.addProperty("url", page("insureGuide"));
            JsonArray button = new JsonArray();
            button.add(guide);
            o.add("button", button);
            return o;
        }
        JsonObject plan = null;
        for (JsonElement p : plans) {
            if (str(p.getAsJsonObject(), "id").equals(r.get("typeId"))) {
                plan = p.getAsJsonObject();
            }
        }
        if (plan == null) {
            return fail("请选择一个保险");
        }
        if (!trade.has("begin")) {
            return fail("请先选择租期");
        }
        double fee = dbl(plan, "price") * num(trade, "days");
        trade.addProperty("insure_id", str(plan, "id"));
        trade.addProperty("insure_title", str(plan, "title"));
        trade.addProperty("insure_fee", fee);
        double deposit = dbl(orderCar(car(str(trade, "car"))), "deposit");
        double total = dbl(trade, "rent_fee") + fee;
        JsonObject o = ok("已选择" + str(plan, "title"));
        o.addProperty("protection_item_free", money(fee));
        o.addProperty("protection_item_id", str(plan, "id"));
        o.addProperty("total_fee", money(total));
        o.addProperty("pay_amount", money(deposit));
        o.addProperty("payable_amount", money(deposit));
        o.addProperty("can_pay_amount", money(total + deposit));
        o.addProperty("long_trade_desc", "租金 ¥" + money(dbl(trade, "rent_fee")) + " + 保险 ¥" + money(fee));
        return o;
    }

    /** Turns the trade into an order; a car on auto-accept is confirmed at once, else it waits for its owner. */
    static Object submit(JsonObject trade, JsonObject u) {
        if (!trade.has("insure_id")) {
            return fail("请选择保险方案");
        }
        JsonObject car = car(str(trade, "car"));
        String refused = refuse(car, time(str(trade, "begin")), time(str(trade, "end")), null);
        if (refused != null) {
            return fail(refused);
        }
        String id = next("dayOrderSeq");
        JsonObject o = trade.deepCopy();
        o.addProperty("id", id);
        o.addProperty("order", "DR" + LocalDate.now().toString().replace("-", "") + id);
        o.addProperty("uid", str(u, "uid"));
        o.addProperty("car_item_id", str(car, "car_item_id"));
        o.addProperty("car_name", carName(car));
        o.addProperty("plate_no", str(car, "plate_no"));
        o.addProperty("picture", picture(car));
        o.addProperty("day_price", price(car));
        o.addProperty("deposit", dbl(orderCar(car), "deposit"));
        o.addProperty("rent_type", num(trade, "days") >= 30 ? 1 : 0);
        o.addProperty("prepaid", 0);
        o.addProperty("status", orderCar(car).get("auto_accept").getAsInt() == 1 ? CONFIRMED : SUBMITTED);
        o.addProperty("create_time", MIN.format(LocalDateTime.now()));
        map("dayOrders").add(id, o);
        map("dayTrades").remove(trade.get("id") == null ? "" : str(trade, "id"));
        JsonObject a = ok("下单成功");
        a.addProperty("order_id", id);
        a.addProperty("rent_id", str(car, "id"));
        a.addProperty("order", str(o, "order"));
        a.addProperty("car_item_id", str(car, "car_item_id"));
        return a;
    }

    // ------------------------------------------------------------------ the order's states

    /** Deposit before pick-up: rent + insurance + the car's deposit. */
    static double prepay(JsonObject o) {
        return dbl(o, "rent_fee") + dbl(o, "insure_fee") + dbl(o, "deposit");
    }

    /** Coin payment of an order (called by the coin payment endpoint after it took the coins). */
    public static void paid(String orderId, String businessCode, String amount) {
        JsonObject o = map("dayOrders").getAsJsonObject(orderId);
        double a = Double.parseDouble(amount.replace("元", "").trim());
        if ("moredeposit".equals(businessCode)) {
            if (!RETURNED.equals(str(o, "status"))) {
                return;
            }
            o.addProperty("settle_paid", dbl(o, "settle_paid") + a);
            if (dbl(o, "settle_paid") >= bill(o) - 0.001) {
                o.addProperty("status", SETTLED);
                o.addProperty("sellte_status", 2);
            }
        } else {
            o.addProperty("prepaid", dbl(o, "prepaid") + a);
            if (CONFIRMED.equals(str(o, "status")) && dbl(o, "prepaid") >= prepay(o) - 0.001) {
                o.addProperty("status", PAID);
            }
        }
    }

    /** The owner's answer to a submitted order (for the owner area's endpoints): confirmed, or refused and cancelled. */
    public static void ownerReply(String orderId, boolean agree) {
        JsonObject o = map("dayOrders").getAsJsonObject(orderId);
        if (SUBMITTED.equals(str(o, "status"))) {
            o.addProperty("status", agree ? CONFIRMED : CANCELLED);
        }
    }

    /** Applies the coin payments made since the last call (the money area's "payments" records) to my orders. */
    static void applyPayments() {
        JsonArray payments = StubServer.state().getAsJsonArray("payments");
        int done = num(StubServer.state(), "dayPaymentsApplied");
        for (int i = done; payments != null && i < payments.size(); i++) {
            JsonObject p = payments.get(i).getAsJsonObject();
            if (owns(str(p, "orderId"))) {
                paid(str(p, "orderId"), str(p, "businessCode"), str(p, "amount"));
            }
        }
        StubServer.state().addProperty("dayPaymentsApplied", payments == null ? 0 : payments.size());
    }

    public static boolean owns(String orderId) {
        return orderId != null && map("dayOrders").has(orderId);
    }

    /** Take, return and cancel (Member/Change_Order). */
    static Object change(JsonObject o, String code) {
        String s = str(o, "status");
        if (CANCEL.equals(code)) {
            if (!SUBMITTED.equals(s) && !CONFIRMED.equals(s)) {
                return fail("已支付的订单请联系客服取消");
            }
            o.addProperty("status", CANCELLED);
            return ok("订单已取消");
        }
        if (TAKE.equals(code) && PAID.equals(s)) {
            o.addProperty("status", USING);
            o.addProperty("take_time", MIN.format(LocalDateTime.now()));
            return ok("取车成功，祝您用车愉快");
        }
        if (RETURN.equals(code) && USING.equals(s)) {
            o.addProperty("status", RETURNED);
            o.addProperty("return_time", MIN.format(LocalDateTime.now()));
            // 还车后车主按实际还车时间出账单 (租金、保险已预付；续租、超时费用待结算)
            o.addProperty("sellte_status", 1);
            return ok("还车成功，请确认结算");
        }
        return fail("订单当前状态不能进行此操作");
    }

    /** The renter's electronic key of a day order (ControlCar/Index): A unlocks, B locks, C sounds the horn, before the return. */
    static Object key(StubServer.Request r) throws Exception {
        return withOrder(r, "orderId", (o, u) -> {
            JsonObject car = car(str(o, "car"));
            if (num(car, "box_install") != 1) {
                return fail("该车未安装电子钥匙");
            }
            if (!PAID.equals(str(o, "status")) && !USING.equals(str(o, "status"))) {
                return fail("待取车和用车中才能使用电子钥匙");
            }
            switch (String.valueOf(r.get("operation"))) {
                case "A" -> car.addProperty("lock", "unlocked");
                case "B" -> car.addProperty("lock", "locked");
                case "C" -> car.addProperty("horn", num(car, "horn") + 1);
                default -> {
                    return fail("未知指令");
                }
            }
            return ok("操作成功");
        });
    }

    /** take_car_status of the trip panel: 101 to take, 102 in use, 103 returned, 104 to settle, 105 settled. */
    static int takeCarStatus(JsonObject o) {
        return switch (str(o, "status")) {
            case PAID -> 101;
            case USING -> 102;
            case RETURNED -> 104;
            case SETTLED -> 105;
            default -> 0;
        };
    }

    static int step(JsonObject o) {
        return switch (str(o, "status")) {
            case SUBMITTED -> 1;
            case CONFIRMED -> 2;
            case PAID -> 3;
            case USING -> 4;
            case RETURNED -> 5;
            case SETTLED -> 6;
            default -> 0;
        };
    }

    static String desc(JsonObject o) {
        return switch (str(o, "status")) {
            case SUBMITTED -> "订单已提交，等待车主确认";
            case CONFIRMED -> "车主已确认，请支付押金 ¥" + money(prepay(o) - dbl(o, "prepaid"));
            case PAID -> "押金已支付，请按时取车";
            case USING -> "用车中，请在 " + str(o, "end") + " 前还车";
            case RETURNED -> "已还车，请确认结算";
            case SETTLED -> o.has("review") ? "订单已完成" : "已结算，请评价本次用车";
            default -> "订单已取消";
        };
    }

    /** The trip panel (RenterOrder/Detail, OrderStrokeBean): car, steps, buttons, countdown, extension. */
    static Object stroke(JsonObject o, JsonObject u) {
        int take = takeCarStatus(o);
        JsonObject car = new JsonObject();
        car.addProperty("car_title", str(o, "car_name"));
        car.addProperty("plate_no", str(o, "plate_no"));
        car.addProperty("picture", str(o, "picture"));
        car.addProperty("take_return_time", str(o, "begin") + " 至 " + str(o, "end"));
        car.addProperty("car_item_id", str(o, "car_item_id"));
        car.addProperty("rent_content_id", str(o, "car"));
        JsonObject d = new JsonObject();
        d.addProperty("title", "订单行程");
        d.addProperty("describe", desc(o));
        d.addProperty("take_car_status", take);
        JsonArray buttons = new JsonArray();
        if (take == 101 || take == 102) {
            boolean canDelay = take == 102 && num(delay(o), "status") != 0;
            buttons.add(button("delay", "续租", canDelay ? 1 : 0));
            buttons.add(button(take == 101 ? TAKE : RETURN, take == 101 ? "取车" : "还车", 1));
            JsonObject diff = new JsonObject();
            LocalDateTime to = time(str(o, take == 101 ? "begin" : "end"));
            diff.addProperty("time", Duration.between(LocalDateTime.now(), to).getSeconds());
            diff.addProperty("fetch_desc", take == 101 ? "距取车时间" : "距还车时间");
            d.add("time_difference", diff);
        }
        d.add("button", buttons);
        // 装了车载盒子（电子钥匙）的车：待取车和用车中可用电子钥匙
        JsonObject box = new JsonObject();
        box.addProperty("but_status", num(car(str(o, "car")), "box_install"));
        d.add("dalribex_box_plus", box);
        JsonObject address = new JsonObject();
        address.addProperty("address", str(car(str(o, "car")), "address"));
        d.add("address", address);
        JsonObject delay = delay(o);
        JsonObject dd = new JsonObject();
        dd.addProperty("status", num(delay, "status"));
        dd.addProperty("reminder", num(delay, "status") == 0 ? "续租申请等待车主确认" : "续租已确认");
        JsonArray rows = new JsonArray();
        rows.add(pair("namr", "续租时长", str(delay, "rent_time")));
        rows.add(pair("namr", "还车时间", str(delay, "end")));
        rows.add(pair("namr", "续租租金", "¥" + money(dbl(delay, "fee"))));
        rows.add(pair("namr", "续租保险", "¥" + money(dbl(delay, "insure_fee"))));
        dd.add("list", rows);
        d.add("delay_data", dd);
        JsonArray list = new JsonArray();
        list.add(stepItem(0, "晒行程", SETTLED.equals(str(o, "status")) ? "2" : "0", "还车后可晒行程"));
        list.add(stepItem(5, "费用结算", "", take >= 104 ? (take == 105 ? "已结算" : "待确认") : ""));
        list.add(stepItem(6, "评价", "", o.has("review") ? "已评价" : "去评价"));
        list.add(stepItem(3, "保险", page("insureGuide"), ""));
        // 出险报案：已报案 (value 2) 打开事故详情，未报案打开报案
        JsonObject accident = StubServer.state().getAsJsonObject("accidents").getAsJsonObject(str(o, "order"));
        list.add(stepItem(4, "出险报案", accident == null ? "0" : "2",
                accident == null ? "未报案" : accident.get("status").getAsInt() > 0 ? "已提交理赔" : "已报案"));
        list.add(stepItem(7, "车主电话", str(orderCar(car(str(o, "car"))), "owner_phone"), ""));
        list.add(stepItem(8, "客服电话", "4000000000", ""));
        d.add("list", list);
        JsonObject a = ok("");
        a.add("car_info", car);
        a.add("step_info", stepInfo(o));
        a.add("detail", d);
        return a;
    }

    static JsonObject stepInfo(JsonObject o) {
        JsonObject s = new JsonObject();
        s.addProperty("order", str(o, "order"));
        s.addProperty("order_no", str(o, "order"));
        s.addProperty("desc", desc(o));
        s.addProperty("current_step", step(o));
        s.addProperty("current_step_status", CANCELLED.equals(str(o, "status")) ? 0 : 1);
        s.addProperty("cancel_status", CANCELLED.equals(str(o, "status")) ? 0 : -1);
        s.addProperty("is_can_cancel", step(o) == 1 || step(o) == 2 ? 1 : 0);
        s.addProperty("all_deposit_pay_status", dbl(o, "prepaid") >= prepay(o) - 0.001 ? 1 : 0);
        s.addProperty("settle_status", String.valueOf(num(o, "sellte_status")));
        JsonArray steps = new JsonArray();
        String[] names = {"提交订单", "车主确认", "支付押金", "取车", "用车", "结算"};
        for (int i = 1; i <= names.length; i++) {
            JsonObject st = new JsonObject();
            st.addProperty("step", i);
            st.addProperty("name", names[i - 1]);
            st.addProperty("status", i < step(o) ? 2 : i == step(o) ? 1 : -1);
            steps.add(st);
        }
        s.add("detail", steps);
        return s;
    }

    /** MemberOrder/Detail and ChedongDetail (DetailsOrderActivity): order data and the nine process steps. */
    static Object detail(JsonObject o, boolean owner) {
        int step = step(o);
        JsonObject p = new JsonObject();
        p.addProperty("rent_type", str(o, "rent_type"));
        p.addProperty("show_type", step == 2 ? "1" : "0");
        p.addProperty("is_show_cancel_btn", step == 1 || step == 2 ? 1 : 0);
        p.addProperty("cancel_dialog_desc", "确定要取消此订单吗？");
        p.addProperty("title", desc(o));
        p.addProperty("show_title", desc(o));
        JsonObject op = new JsonObject();
        op.addProperty("code", step == 2 ? "pay" : "");
        op.addProperty("type", "0");
        op.addProperty("alt", step == 2 ? "支付租车押金" : desc(o));
        p.add("operation", op);
        // 0 租车 1 租车押金 2 车主确认 3 违章押金 4 租车验车 5 费用结算 6 评价 7 结束租车 8 保险：各行在订单的哪几步可操作
        int[][] at = {{1, 1}, {2, 2}, {1, 1}, {2, 2}, {3, 4}, {5, 5}, {6, 6}, {6, 6}, {3, 6}};
        String[] names = {"租车", "租车押金", "车主确认", "违章押金", "租车验车", "费用结算", "评价", "结束租车", "保险"};
        for (int i = 0; i < names.length; i++) {
            JsonObject st = new JsonObject();
            st.addProperty("name", names[i]);
            boolean done = step > at[i][1] || (i == 6 || i == 7) && o.has("review");
            st.addProperty("status", CANCELLED.equals(str(o, "status")) ? "-1" : done ? "2" : step >= at[i][0] ? "1" : "-1");
            p.add(String.valueOf(i), st);
        }
        JsonObject car = car(str(o, "car"));
        JsonObject renter = renter(str(o, "uid"));
        JsonObject d = new JsonObject();
        d.addProperty("process", p.toString());
        d.addProperty("order", str(o, "order"));
        d.addProperty("order_no", str(o, "order"));
        d.addProperty("car_item_id", str(o, "car_item_id"));
        d.addProperty("rent_id", str(o, "car"));
        d.addProperty("plate_no", str(o, "plate_no"));
        d.addProperty("brand", str(car, "shop_brand"));
        d.addProperty("year_style", str(car, "year_style"));
        d.addProperty("picture", str(o, "picture"));
        d.addProperty("user_name", str(car.getAsJsonObject("owner"), "user_name"));
        d.addProperty("owner_consented_status", step >= 2 ? 1 : 0);
        d.addProperty("owner_mobile", str(orderCar(car), "owner_phone"));
        d.addProperty("usercar_status", step == 4 ? 1 : 0);
        d.addProperty("no_tel_desc", "车主确认后可联系");
        d.addProperty("renter_link_status", 1);
        d.addProperty("renter_mobile", str(renter, "mobile"));
        d.addProperty("level", "普通会员");
        JsonObject user = new JsonObject();
        user.addProperty("id", str(o, "uid"));
        user.addProperty("name", str(renter, "nick_name"));
        user.addProperty("age", "");
        user.addProperty("drive_age", "");
        user.addProperty("avater", "");
        user.addProperty("certify_desc", certified(renter) ? "已认证" : "未认证");
        d.add("user", user);
        JsonObject a = ok("");
        a.add("detail", d);
        return a;
    }

    /** MemberOrder/Process: one step of an order (rent info, deposit, take/return, trip end, insurance). */
    static Object process(JsonObject o, JsonObject u, String stepNo) {
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        switch (stepNo == null ? "" : stepNo) {
            case "0" -> {
                d.addProperty("title", str(o, "car_name") + "  " + str(o, "plate_no"));
                list.add(pair("name", "取车时间", str(o, "begin")));
                list.add(pair("name", "还车时间", str(o, "end")));
                list.add(pair("name", "租期", num(o, "days") + "天"));
                list.add(pair("name", "租金", "¥" + money(dbl(o, "rent_fee"))));
                list.add(pair("name", "保险", str(o, "insure_title") + " ¥" + money(dbl(o, "insure_fee"))));
                list.add(pair("name", "押金", "¥" + money(dbl(o, "deposit"))));
            }
            case "1", "3" -> {
                double due = Math.max(0, prepay(o) - dbl(o, "prepaid"));
                boolean canPay = CONFIRMED.equals(str(o, "status")) && due > 0 && str(o, "uid").equals(str(u, "uid"));
                d.addProperty("title", SUBMITTED.equals(str(o, "status")) ? "等待车主确认后支付" : due > 0 ? "请支付租金、保险和押金" : "已支付");
                d.addProperty("pay_amount", money(due));
                d.addProperty("is_need_pay", canPay ? 1 : 0);
                JsonArray remark = new JsonArray();
                remark.add("租金 ¥" + money(dbl(o, "rent_fee")) + "，保险 ¥" + money(dbl(o, "insure_fee")) + "，押金 ¥" + money(dbl(o, "deposit")));
                remark.add("押金在订单结算后退还");
                d.add("remark", remark);
                d.add("coin", coin(u, due));
                d.add("pay", JsonParser.parseString("{\"pay_select\":[{\"value\":7,\"title\":\"微信支付\"},{\"value\":2,\"title\":\"银联支付\"}],\"pay_selected\":7}"));
            }
            case "4" -> {
                int take = takeCarStatus(o);
                d.addProperty("takeCarStatus", take);
                d.addProperty("orderId", str(o, "id"));
                d.addProperty("remark", desc(o));
                d.addProperty("take_time", o.has("take_time") ? str(o, "take_time") : str(o, "begin"));
                d.addProperty("return_time", o.has("return_time") ? str(o, "return_time") : str(o, "end"));
                d.addProperty("return_car_time", o.has("return_time") ? str(o, "return_time") : "");
                d.addProperty("carownPhone", str(orderCar(car(str(o, "car"))), "owner_phone"));
                d.addProperty("operation1alt", "联系车主");
                d.addProperty("operation2status", take == 101 || take == 102 ? 1 : 0);
                d.addProperty("operation2code", take == 101 ? TAKE : RETURN);
                d.addProperty("operation2alt", take == 101 ? "确认取车" : "确认还车");
            }
            case "7" -> {
                d.addProperty("title", str(o, "car_name") + " 行程");
                list.add(pair("name", "取车", str(o, "take_time")));
                list.add(pair("name", "还车", str(o, "return_time")));
                list.add(pair("name", "费用", "¥" + money(bill(o))));
                d.addProperty("is_can_share", SETTLED.equals(str(o, "status")) ? 1 : 0);
            }
            case "9" -> {
                d.addProperty("url", page("insureGuide"));
                d.addProperty("is_has_protetion", dbl(o, "prepaid") > 0 ? 1 : 0);
            }
            default -> {
                return fail("没有这个步骤");
            }
        }
        d.add("list", list);
        JsonObject a = ok("");
        a.add("detail", d);
        return a;
    }

    // ------------------------------------------------------------------ extension

    static JsonObject delay(JsonObject o) {
        if (!o.has("delay")) {
            JsonObject d = new JsonObject();
            d.addProperty("status", -1);
            return d;
        }
        return o.getAsJsonObject("delay");
    }

    /** The price of extending an order to a new end, or why it can't be. */
    static Object delayFee(JsonObject o, String endParam) {
        if (!USING.equals(str(o, "status")) && !PAID.equals(str(o, "status"))) {
            return fail("当前订单不能续租");
        }
        LocalDateTime end = time(str(o, "end")), newEnd = time(endParam);
        if (newEnd == null || !newEnd.isAfter(end)) {
            return fail("续租后的还车时间要晚于原还车时间");
        }
        JsonObject car = car(str(o, "car"));
        for (JsonElement e : orders()) {
            JsonObject other = e.getAsJsonObject();
            if (!str(other, "id").equals(str(o, "id")) && str(other, "car").equals(str(o, "car")) && active(other)
                    && end.isBefore(time(str(other, "end"))) && time(str(other, "begin")).isBefore(newEnd)) {
                return fail("该时间段车辆已被预订，无法续租");
            }
        }
        int days = days(end, newEnd);
        JsonObject a = ok("");
        a.addProperty("rent_time", days + "天");
        a.addProperty("fee", money(rent(car, end.toLocalDate(), days)));
        return a;
    }

    /** GET: the order's end time; POST end: applies for the extension (confirmed at once on auto-accept cars). */
    static Object delay(JsonObject o, StubServer.Request r) {
        if (!"POST".equals(r.method)) {
            JsonObject d = new JsonObject();
            d.addProperty("end_time", str(o, "end"));
            d.addProperty("car_item_id", str(o, "car"));
            d.addProperty("remark", "续租需车主确认，续租费用在结算时支付");
            JsonObject a = ok("");
            a.add("detail", d);
            return a;
        }
        Object priced = delayFee(o, r.get("end"));
        if (!(priced instanceof JsonObject p) || num(p, "status") != 1) {
            return priced;
        }
        JsonObject car = car(str(o, "car"));
        int days = days(time(str(o, "end")), time(r.get("end")));
        JsonObject d = new JsonObject();
        d.addProperty("end", MIN.format(time(r.get("end"))));
        d.addProperty("rent_time", days + "天");
        d.addProperty("fee", rent(car, time(str(o, "end")).toLocalDate(), days));
        d.addProperty("insure_fee", insurancePrice(str(o, "insure_id")) * days);
        boolean auto = orderCar(car).get("auto_accept").getAsInt() == 1;
        d.addProperty("status", auto ? 1 : 0);
        o.add("delay", d);
        if (auto) {
            o.addProperty("end", str(d, "end"));
        }
        return ok(auto ? "续租成功" : "续租申请已提交，等待车主确认");
    }

    // ------------------------------------------------------------------ settlement

    /** Overtime: each started hour after the (extended) end costs a tenth of the day price. */
    static double overtime(JsonObject o) {
        if (o.has("timeout_fee")) {
            // 门店订单：车东申请结算时核定的超时费
            return dbl(o, "timeout_fee");
        }
        if (!o.has("return_time")) {
            return 0;
        }
        long minutes = Duration.between(time(str(o, "end")), time(str(o, "return_time"))).toMinutes();
        return minutes <= 0 ? 0 : Math.ceil(minutes / 60.0) * dbl(o, "day_price") / 10;
    }

    /** Extension, overtime and the owner's other fees: what the settlement adds to the prepaid rent and insurance. */
    static double extra(JsonObject o) {
        JsonObject d = delay(o);
        return (num(d, "status") == 1 ? dbl(d, "fee") + dbl(d, "insure_fee") : 0) + overtime(o) + dbl(o, "other_fee");
    }

    /** What is left to pay at settlement: the extra less the order's coupon. */
    static double bill(JsonObject o) {
        return Math.max(0, extra(o) - MoneyApi.couponFee(str(o, "id"), extra(o)));
    }

    static Object settlement(JsonObject o) {
        if (takeCarStatus(o) < 104) {
            return fail("还车后才能结算");
        }
        JsonObject a = ok("");
        a.addProperty("sellte_status", SETTLED.equals(str(o, "status")) ? 2 : num(o, "sellte_status"));
        a.addProperty("order_no", "订单号 " + str(o, "order"));
        a.addProperty("rent_fee", money(dbl(o, "rent_fee")));
        JsonArray list = new JsonArray();
        JsonArray fees = new JsonArray();
        fees.add(row("租金 (已付)", "¥" + money(dbl(o, "rent_fee")), num(o, "days") + "天", 0));
        fees.add(row("保险 (已付)", "¥" + money(dbl(o, "insure_fee")), str(o, "insure_title"), 0));
        JsonObject d = delay(o);
        if (num(d, "status") == 1) {
            fees.add(row("续租费用", "¥" + money(dbl(d, "fee") + dbl(d, "insure_fee")), "续租" + str(d, "rent_time"), 0));
        }
        fees.add(row("超时费用", "¥" + money(overtime(o)), "超出还车时间按小时计费", 0));
        fees.add(row("其他费用", "¥" + money(dbl(o, "other_fee")), "车主申请的油费、清洁费等", 0));
        double coupon = MoneyApi.couponFee(str(o, "id"), extra(o));
        fees.add(row("优惠券", coupon > 0 ? "-¥" + money(coupon) : "", "", 1));
        JsonObject g = new JsonObject();
        g.addProperty("title", "费用明细");
        g.add("content", fees);
        list.add(g);
        JsonArray sum = new JsonArray();
        sum.add(row("待支付", "¥" + money(Math.max(0, bill(o) - dbl(o, "settle_paid"))), "", 0));
        sum.add(row("押金退还", "¥" + money(dbl(o, "deposit")), "结算完成后退还", 0));
        JsonObject g2 = new JsonObject();
        g2.addProperty("title", "结算");
        g2.add("content", sum);
        list.add(g2);
        a.add("list", list);
        a.addProperty("form_message1", "同意结算后需支付 ¥" + money(Math.max(0, bill(o) - dbl(o, "settle_paid"))) + "，押金将退还");
        a.addProperty("remark", SETTLED.equals(str(o, "status")) ? "订单已结算" : num(o, "sellte_status") == -2 ? "您对账单有疑问，等待车主处理" : "请核对账单");
        return a;
    }

    static Object agree(JsonObject o, JsonObject u) {
        if (!RETURNED.equals(str(o, "status")) || num(o, "sellte_status") != 1) {
            return fail("当前订单不能结算");
        }
        double due = bill(o) - dbl(o, "settle_paid");
        if (due <= 0.001) {
            o.addProperty("status", SETTLED);
            o.addProperty("sellte_status", 2);
            return ok("结算完成");
        }
        JsonObject a = ok("请支付结算费用");
        a.addProperty("must_pay", 1);
        a.addProperty("pay_amount", money(due));
        a.add("coin", coin(u, due));
        a.add("pay", JsonParser.parseString("{\"pay_select\":[{\"value\":7,\"title\":\"微信支付\"},{\"value\":2,\"title\":\"银联支付\"}],\"pay_selected\":7}"));
        return a;
    }

    static Object refuse(JsonObject o) {
        if (!RETURNED.equals(str(o, "status")) || num(o, "sellte_status") != 1) {
            return fail("当前订单不能提出疑问");
        }
        o.addProperty("sellte_status", -2);
        return ok("已提交，车主将重新核对账单");
    }

    /** Takes the coupon bound to the order (MoneyApi's "orderCoupons") off it again. */
    static Object removeCoupon(JsonObject o) {
        if (!RETURNED.equals(str(o, "status"))) {
            return fail("当前订单不能使用优惠券");
        }
        JsonObject bound = map("orderCoupons").getAsJsonObject(str(o, "id"));
        if (bound != null) {
            for (JsonElement c : StubServer.state().getAsJsonObject("coupons").getAsJsonArray(str(bound, "uid"))) {
                if (str(c.getAsJsonObject(), "id").equals(str(bound, "id"))) {
                    c.getAsJsonObject().remove("order_id");
                }
            }
            map("orderCoupons").remove(str(o, "id"));
        }
        return ok("已移除优惠券");
    }

    /** Fuel fee: (take − return level, %) of the tank at the fuel price; GET gives the car's fuel data. */
    static Object oil(StubServer.Request r) {
        JsonObject fuel = StubServer.state().getAsJsonObject("dayFuel");
        if (!"POST".equals(r.method)) {
            JsonObject a = ok("");
            a.add("detail", fuel);
            return a;
        }
        int take, back;
        try {
            take = Integer.parseInt(r.get("takeOil"));
            back = Integer.parseInt(r.get("returnOil"));
        } catch (RuntimeException e) {
            return fail("请输入油量");
        }
        if (take < 0 || take > 100 || back < 0 || back > 100) {
            return fail("油量应在0到100之间");
        }
        JsonObject a = ok("");
        a.addProperty("fee", money(Math.max(0, take - back) / 100.0 * dbl(fuel, "tank_volume") * dbl(fuel, "oil_price")));
        return a;
    }

    /**
     * Take/return photos of an order (day or hourly: keyed by order id), per side (ownerType 1 renter, 2 owner) and
     * picture set: GET lists them by location code, an upload (multipart part "picture") keeps one under its code.
     */
    static Object carPictures(StubServer.Request r) {
        String key = r.get("orderId") + "/" + r.get("ownerType") + "/" + r.get("pictureType");
        JsonObject set = map("orderPhotos").getAsJsonObject(key);
        if (set == null) {
            set = new JsonObject();
            map("orderPhotos").add(key, set);
        }
        if ("GET".equals(r.method)) {
            JsonObject a = ok("");
            a.addProperty("is_data", set.size() > 0 ? 1 : 0);
            a.add("pic_list", set);
            a.add("text_tip", JsonParser.parseString("[\"请拍摄车辆四角、仪表盘和交强险标志，照片将作为交接车辆的凭证\"]"));
            return a;
        }
        byte[] picture = r.part("picture");
        if (picture == null || r.get("locationType") == null) {
            return fail("请选择照片");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("location_type", Integer.parseInt(r.get("locationType")));
        photo.addProperty("file_path", System.getProperty("bjyx.server") + "cloud/car/picture?photo=" + key + "/" + r.get("locationType"));
        map("photoFiles").addProperty(key + "/" + r.get("locationType"), java.util.Base64.getEncoder().encodeToString(picture));
        set.add(r.get("locationType"), photo);
        return ok("上传成功");
    }

    // ------------------------------------------------------------------ reviews, long rent

    /** GET: the rating items (read-only once rated); POST score_<id> (0-10) and content: rates a settled order. */
    static Object review(JsonObject o, StubServer.Request r) {
        JsonArray items = StubServer.state().getAsJsonArray("dayReviewItems");
        if (!"POST".equals(r.method)) {
            JsonObject a = ok("");
            JsonArray list = items.deepCopy();
            for (JsonElement i : list) {
                JsonObject it = i.getAsJsonObject();
                it.addProperty("value", o.has("review") ? str(o.getAsJsonObject("review"), "score_" + str(it, "id")) : "0");
            }
            a.addProperty("is_review", o.has("review") ? 1 : 0);
            a.add("list", list);
            a.addProperty("content", o.has("review") ? str(o.getAsJsonObject("review"), "content") : "");
            return a;
        }
        if (!SETTLED.equals(str(o, "status"))) {
            return fail("结算后才能评价");
        }
        if (o.has("review")) {
            return fail("您已经评价过了");
        }
        JsonObject review = new JsonObject();
        int total = 0;
        for (JsonElement i : items) {
            String id = str(i.getAsJsonObject(), "id");
            int score;
            try {
                score = Integer.parseInt(r.get("score_" + id));
            } catch (RuntimeException e) {
                return fail("请为" + str(i.getAsJsonObject(), "name") + "打分");
            }
            if (score < 1 || score > 10) {
                return fail("请为" + str(i.getAsJsonObject(), "name") + "打分");
            }
            review.addProperty("score_" + id, String.valueOf(score));
            total += score;
        }
        review.addProperty("score", String.format("%.1f", total / 2.0 / items.size()));
        review.addProperty("content", r.get("content") == null ? "" : r.get("content"));
        review.addProperty("time", MIN.format(LocalDateTime.now()));
        o.add("review", review);
        return ok("评价成功");
    }

    /** Reviews renters left on the caller's cars. */
    static Object reviewsAboutMe(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("review") && str(orderCar(car(str(o, "car"))), "owner_uid").equals(str(u, "uid"))) {
                JsonObject rv = o.getAsJsonObject("review");
                JsonObject item = new JsonObject();
                item.addProperty("nick", str(renter(str(o, "uid")), "nick_name"));
                item.addProperty("score", str(rv, "score"));
                item.addProperty("content", str(rv, "content"));
                item.addProperty("time", str(rv, "time"));
                item.addProperty("car_name", str(o, "car_name"));
                list.add(item);
            }
        }
        JsonObject a = ok("");
        a.add("list", list);
        return a;
    }

    static Object longRentList(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("longRentContracts")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "uid").equals(str(u, "uid"))) {
                JsonObject row = c.deepCopy();
                row.remove("periods");
                row.addProperty("status_desc", unpaid(c) == null ? "已付清" : "待支付" + str(unpaid(c), "title"));
                list.add(row);
            }
        }
        JsonObject a = ok("");
        a.add("list", list);
        return a;
    }

    static Object longRentDetail(JsonObject u, String contractId) {
        for (JsonElement e : StubServer.state().getAsJsonArray("longRentContracts")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "contract_id").equals(contractId) && str(c, "uid").equals(str(u, "uid"))) {
                JsonArray list = new JsonArray();
                list.add(pair("name", "车辆", str(c, "car_name") + " " + str(c, "plate_no")));
                list.add(pair("name", "合同期", str(c, "begin_time") + " 至 " + str(c, "end_time")));
                list.add(pair("name", "总租金", "¥" + str(c, "total_fee")));
                for (JsonElement p : c.getAsJsonArray("periods")) {
                    JsonObject pe = p.getAsJsonObject();
                    list.add(pair("name", str(pe, "title"), "¥" + str(pe, "amount") + (num(pe, "pay_status") == 1 ? " 已支付" : " 待支付")));
                }
                JsonObject d = new JsonObject();
                d.add("list", list);
                if (unpaid(c) != null) {
                    d.add("period", unpaid(c));
                }
                JsonObject a = ok("");
                a.add("detail", d);
                return a;
            }
        }
        return fail("合同不存在");
    }

    static JsonObject unpaid(JsonObject contract) {
        for (JsonElement p : contract.getAsJsonArray("periods")) {
            if (num(p.getAsJsonObject(), "pay_status") != 1) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The caller's day orders as rows of the order list (MemberOrder/Index). */
    public static JsonArray listFor(String uid) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "uid").equals(uid)) {
                JsonObject row = new JsonObject();
                row.addProperty("order_id", str(o, "id"));
                row.addProperty("order_num", str(o, "order"));
                row.addProperty("rent_id", str(o, "car"));
                row.addProperty("car_item_id", str(o, "car_item_id"));
                // 门店订单（rent_type 3，车主一方按分时处理）在驾客的订单列表里仍是日租订单，打开日租的订单详情
                row.addProperty("rent_type", num(o, "rent_type") == 3 ? 0 : num(o, "rent_type"));
                row.addProperty("order_version", 1);
                row.addProperty("car_name", str(o, "car_name"));
                row.addProperty("plate_no", str(o, "plate_no"));
                row.addProperty("picture", str(o, "picture"));
                row.addProperty("begin_time", str(o, "begin"));
                row.addProperty("end_time", str(o, "end"));
                row.addProperty("status_desc", desc(o));
                // 订单费用：租金、保险和结算补交的费用；押金退还，不计在内
                row.addProperty("total_fee", money(dbl(o, "rent_fee") + dbl(o, "insure_fee") + bill(o)));
                // 订单列表的选项卡：1 进行中，4 待评价，2 已完成，3 已取消
                row.addProperty("tab", CANCELLED.equals(str(o, "status")) ? 3 : !SETTLED.equals(str(o, "status")) ? 1 : o.has("review") ? 2 : 4);
                rows.add(row);
            }
        }
        return rows;
    }

    // ------------------------------------------------------------------ helpers

    interface OrderCall {
        Object answer(JsonObject order, JsonObject user) throws Exception;
    }

    interface TradeCall {
        Object answer(JsonObject trade, JsonObject user, StubServer.Request r) throws Exception;
    }

    interface UserCall {
        Object answer(JsonObject user) throws Exception;
    }

    static Object withUser(StubServer.Request r, UserCall call) throws Exception {
        applyPayments();
        JsonObject u = AccountApi.user(r);
        return u == null ? AccountApi.NOT_LOGGED_IN : call.answer(u);
    }

    /** The caller's order named by the given parameter. */
    static Object withOrder(StubServer.Request r, String param, OrderCall call) throws Exception {
        return withUser(r, u -> {
            JsonObject o = map("dayOrders").getAsJsonObject(r.get(param) == null ? "" : r.get(param));
            return o == null || !str(o, "uid").equals(str(u, "uid")) ? fail("订单不存在") : call.answer(o, u);
        });
    }

    static Object withTrade(StubServer.Request r, OrderCall call) throws Exception {
        return withTrade(r, (t, u, req) -> call.answer(t, u));
    }

    static Object withTrade(StubServer.Request r, TradeCall call) throws Exception {
        return withUser(r, u -> {
            String id = r.get("tradeId") == null ? "" : r.get("tradeId");
            JsonObject t = map("dayTrades").getAsJsonObject(id);
            if (t == null || !str(t, "uid").equals(str(u, "uid")) && !str(t, "uid").isEmpty()) {
                return fail("订单信息已失效，请重新选择车辆");
            }
            t.addProperty("uid", str(u, "uid"));
            t.addProperty("id", id);
            return call.answer(t, u, r);
        });
    }

    /** A day-rent car as the browse area seeds it ("dayCars": id, car_item_id, shop_brand, year_style, price …), or null. */
    static JsonObject car(String id) {
        JsonElement cars = StubServer.state().get("dayCars");
        if (cars != null && id != null) {
            for (JsonElement c : cars.isJsonArray() ? cars.getAsJsonArray() : cars.getAsJsonObject().entrySet().stream()
                    .map(Map.Entry::getValue).collect(JsonArray::new, JsonArray::add, JsonArray::addAll)) {
                if (str(c.getAsJsonObject(), "id").equals(id)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Order-side data of a car, with defaults. */
    static JsonObject orderCar(JsonObject car) {
        JsonObject d = JsonParser.parseString("{\"deposit\":1000,\"auto_accept\":0,\"smallest_days\":1,\"service_time\":\"08:00-20:00\","
                + "\"owner_phone\":\"13900000000\",\"owner_uid\":\"\",\"invalid\":[],\"holiday\":{}}").getAsJsonObject();
        JsonObject own = car == null ? null : map("dayOrderCars").getAsJsonObject(str(car, "id"));
        if (own != null) {
            own.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        }
        if (car != null && car.has("auto_accept")) {
            d.add("auto_accept", car.get("auto_accept"));
        }
        return d;
    }

    static JsonObject renter(String uid) {
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** A renter may book once verified: "2" in the day-rent area's "renterVerify" {uid: status}. */
    static boolean certified(JsonObject u) {
        return "2".equals(str(map("renterVerify"), str(u, "uid")));
    }

    /** Coin data of the pay dialog: the caller's coins and whether they cover the amount. */
    static JsonObject coin(JsonObject u, double amount) {
        double coins = dbl(u, "coin");
        JsonObject c = new JsonObject();
        c.addProperty("amount", money(coins));
        c.addProperty("is_can_pay_only_by_coin", coins >= amount ? 1 : 0);
        return c;
    }

    static boolean active(JsonObject o) {
        return !CANCELLED.equals(str(o, "status")) && !SETTLED.equals(str(o, "status")) && !RETURNED.equals(str(o, "status"));
    }

    static double price(JsonObject car) {
        return dbl(car, "price");
    }

    /**
     * The rent of a number of days from a first day: 30 days or more at the car's month price a day, 7 or more at
     * its week price, shorter rents at the day price (the holiday price on holidays).
     */
    static double rent(JsonObject car, LocalDate first, int days) {
        if (days >= 30 && car.has("month_price")) {
            return days * dbl(car, "month_price");
        }
        if (days >= 7 && car.has("week_price")) {
            return days * dbl(car, "week_price");
        }
        JsonObject holiday = orderCar(car).getAsJsonObject("holiday");
        double sum = 0;
        for (int i = 0; i < days; i++) {
            String d = first.plusDays(i).toString();
            sum += holiday.has(d) ? holiday.get(d).getAsDouble() : price(car);
        }
        return sum;
    }

    /** Whole days charged for a period: every started 24 hours counts as a day. */
    static int days(LocalDateTime begin, LocalDateTime end) {
        return (int) Math.max(1, Math.ceil(Duration.between(begin, end).toMinutes() / 1440.0));
    }

    static double insurancePrice(String id) {
        for (JsonElement p : StubServer.state().getAsJsonArray("dayInsurances")) {
            if (str(p.getAsJsonObject(), "id").equals(id)) {
                return dbl(p.getAsJsonObject(), "price");
            }
        }
        return 0;
    }

    /** "yyyy-MM-dd HH:mm[:ss]", URL-encoded once more by the app (RentAuthA encodes before the request does). */
    static LocalDateTime time(String s) {
        if (s == null) {
            return null;
        }
        if (s.contains("%") || s.contains("+")) {
            s = URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
        s = s.trim();
        try {
            return LocalDateTime.parse(s.length() > 16 ? s.substring(0, 16) : s, MIN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String carName(JsonObject car) {
        return (str(car, "shop_brand") + " " + str(car, "year_style")).trim();
    }

    /** The car's picture address (RentAuthA goes on only with one longer than 10 characters). */
    static String picture(JsonObject car) {
        JsonElement p = car.get("pictures");
        if (p != null && p.isJsonArray() && p.getAsJsonArray().size() > 0) {
            JsonElement first = p.getAsJsonArray().get(0);
            return first.isJsonObject() ? str(first.getAsJsonObject(), "url") : first.getAsString();
        }
        return car.has("picture") ? str(car, "picture") : System.getProperty("bjyx.server") + "cloud/car/picture?id=" + str(car, "id");
    }

    /** My orders (entries with a state; other areas' pending entries aside). */
    static Iterable<JsonElement> orders() {
        return map("dayOrders").entrySet().stream().map(Map.Entry::getValue).filter(e -> e.getAsJsonObject().has("status")).toList();
    }

    /** Address of one of the server's web pages (insurance terms, insurance guide). */
    static String page(String name) {
        return System.getProperty("bjyx.server") + "inter/Page/" + name;
    }

    static JsonObject map(String key) {
        if (!StubServer.state().has(key)) {
            StubServer.state().add(key, new JsonObject());
        }
        return StubServer.state().getAsJsonObject(key);
    }

    static String next(String key) {
        int n = StubServer.state().has(key) ? StubServer.state().get(key).getAsInt() + 1 : 1;
        StubServer.state().addProperty(key, n);
        return String.valueOf(n);
    }

    static boolean contains(JsonArray a, String s) {
        if (a != null) {
            for (JsonElement e : a) {
                if (e.getAsString().equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        String s = str(o, k);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static JsonObject ok(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject fail(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject pair(String nameKey, String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(nameKey, name);
        o.addProperty("value", value);
        return o;
    }

    static JsonObject row(String title, String value, String remark, int op) {
        JsonObject o = pair("title", title, value);
        o.addProperty("remark", remark);
        o.addProperty("op", op);
        return o;
    }

    static JsonObject button(String code, String name, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("but_status", status);
        return o;
    }

    static JsonObject stepItem(int type, String title, String value, String tip) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("value", value);
        o.addProperty("tip", tip);
        o.addProperty("show_type", 0);
        return o;
    }

    static JsonObject dateItem(String date, String price, String isAll) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("is_all", isAll);
        if (price != null) {
            o.addProperty("price", price);
        }
        return o;
    }

    static JsonObject prompt(String title, String... lines) {
        JsonObject tip = new JsonObject();
        tip.addProperty("title", title);
        JsonArray content = new JsonArray();
        for (String l : lines) {
            content.add(l);
        }
        tip.add("content", content);
        JsonObject o = ok("");
        o.add("tip", tip);
        return o;
    }
}

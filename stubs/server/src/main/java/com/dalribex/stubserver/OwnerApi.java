package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's car-owner endpoints (车东): owner verification, publishing a car and completing it (model,
 * plate, prices, location, pictures, documents, description), the owner's car list and car page, availability and
 * rental rules (blocked dates, service hours, shortest rental, not-for-rent, urgent, auto-accept, grab and test-drive
 * settings), prices (day/week/month, hourly, discount days) and the supported business types. Each owner's cars are
 * the state's "ownerCars" (seed stubs/server/seed/owner.json), each with its settings, prices, dates and pictures;
 * owner verification is "ownerIdentity" {uid: {identity_status}}. A car goes online (status 2) once its model,
 * location, price, a picture and its vehicle licence are in.
 */
public final class OwnerApi {
    /** Calendar days an owner can block, from today. */
    static final int CALENDAR_DAYS = 35;

    private OwnerApi() {}

    static void register() {
        verify();
        publish();
        myCars();
        store();
        rules();
        prices();
        orders();
        rental();
    }

    // ------------------------------------------------------------------ helpers

    interface CarAnswer {
        Object answer(JsonObject user, JsonObject car) throws Exception;
    }

    /** The caller's car named by rentId (or the caller's first car when none is named). */
    private static Object withCar(StubServer.Request r, CarAnswer a) throws Exception {
        return withUser(r, u -> {
            String rentId = r.get("rentId") != null ? r.get("rentId") : r.get("rentid");
            String itemId = r.get("itemId") != null ? r.get("itemId") : r.get("itemid");
            JsonObject car = rentId == null && itemId != null ? byItem(u, itemId) : car(u, rentId);
            return car == null ? fail("未找到该车辆") : a.answer(u, car);
        });
    }

    static JsonArray cars() {
        return StubServer.state().getAsJsonArray("ownerCars");
    }

    /** The user's cars, oldest first. */
    static List<JsonObject> carsOf(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : cars()) {
            if (str(e.getAsJsonObject(), "uid").equals(str(u, "uid"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject car(JsonObject u, String rentId) {
        List<JsonObject> mine = carsOf(u);
        if (rentId == null || rentId.isEmpty() || "0".equals(rentId)) {
            return mine.isEmpty() ? null : mine.get(0);
        }
        for (JsonObject c : mine) {
            if (str(c, "rent_id").equals(rentId)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject byItem(JsonObject u, String itemId) {
        for (JsonObject c : carsOf(u)) {
            if (str(c, "car_item_id").equals(itemId)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject identity(JsonObject u) {
        JsonObject all = StubServer.state().getAsJsonObject("ownerIdentity");
        if (!all.has(str(u, "uid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("identity_status", -1);
            all.add(str(u, "uid"), o);
        }
        return all.getAsJsonObject(str(u, "uid"));
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (int) Double.parseDouble(e.getAsString());
    }

    private static double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static void set(JsonObject car, StubServer.Request r, String param, String key) {
        if (r.get(param) != null) {
            car.addProperty(key, r.get(param));
        }
    }

    // ------------------------------------------------------------------ progress of a car

    /** Which parts of the car are filled in ("1") or not ("0"). */
    static JsonObject tag(JsonObject c) {
        JsonObject t = new JsonObject();
        t.addProperty("basic", str(c, "car_item_id").isEmpty() ? "0" : "1");
        t.addProperty("address", str(c, "address").isEmpty() ? "0" : "1");
        t.addProperty("price", num(c, "day_price") > 0 ? "1" : "0");
        t.addProperty("calendar", "1");
        t.addProperty("picture", array(c, "pictures").size() > 0 ? "1" : "0");
        t.addProperty("description", str(c, "description").isEmpty() ? "0" : "1");
        t.addProperty("authentication", num(c, "license_status") >= 1 ? "1" : "0");
        return t;
    }

    private static final String[] REQUIRED = {"basic", "address", "price", "picture", "authentication"};

    /** Percent of the required parts done. */
    static int progress(JsonObject c) {
        JsonObject t = tag(c);
        int done = 0;
        for (String k : REQUIRED) {
            done += "1".equals(str(t, k)) ? 1 : 0;
        }
        return done * 100 / REQUIRED.length;
    }

    /** 2 online (every required part in), 0 still being published. */
    static String status(JsonObject c) {
        return progress(c) == 100 ? "2" : "0";
    }

    /** The next free id of a counter kept in the state. */
    private static String next(String key, int first) {
        JsonObject seq = StubServer.state().getAsJsonObject("ownerSeq");
        int n = seq.has(key) ? seq.get(key).getAsInt() + 1 : first;
        seq.addProperty(key, n);
        return String.valueOf(n);
    }

    // ------------------------------------------------------------------ owner verification

    /** The owner keys of Member/Index (side menu, 车主入口): verification, number of cars, the single car. */
    public static void member(JsonObject user, JsonObject answer) {
        List<JsonObject> mine = carsOf(user);
        answer.addProperty("chedong_status", num(identity(user), "identity_status") == 2 ? "1" : "0");
        answer.addProperty("isChedong", mine.isEmpty() ? 0 : 1);
        answer.addProperty("chedong_rent_count", mine.size());
        answer.addProperty("rent_id", mine.isEmpty() ? "" : str(mine.get(0), "rent_id"));
        answer.addProperty("is_corporation_user", num(user, "is_corporation_user"));
        if (!answer.has("discount")) {
            JsonObject discount = new JsonObject();
            discount.addProperty("url", url("inter/Html/ownerWelfare?uid=" + str(user, "uid")));
            answer.add("discount", discount);
        }
    }

    private static void verify() {
        StubServer.on("inter/MemberUser/GetChedongVerify", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.addProperty("mobile_status", str(u, "mobile").isEmpty() && !"1".equals(str(identity(u), "mobile_verified")) ? 0 : 1);
            o.addProperty("identity_status", num(identity(u), "identity_status"));
            int online = 0;
            for (JsonObject c : carsOf(u)) {
                online += "2".equals(status(c)) ? 1 : 0;
            }
            o.addProperty("car_count", carsOf(u).size());
            o.addProperty("car_online_count", online);
            o.addProperty("remark", "完成手机、身份证和座驾认证后即可出租座驾");
            return o;
        }));
        StubServer.on("inter/PublishCar/IdentityCardVerify", r -> withUser(r, u -> {
            JsonObject id = identity(u);
            JsonObject o = ok("");
            o.addProperty("verify_status", String.valueOf(num(id, "identity_status")));
            o.addProperty("reject_reason", str(id, "reject_reason"));
            JsonArray remark = new JsonArray();
            remark.add("请上传手持身份证照片");
            remark.add("照片需清晰，信息完整");
            o.add("remark", remark);
            return o;
        }));
        // 证件照片：type 4 车东身份证，1 行驶证，2 保险单（带 itemId）
        StubServer.on("inter/PublishCar/UploadLicencePic", r -> withUser(r, u -> {
            String problem = VerifyApi.photoProblem(r);
            if (problem != null) {
                return fail(problem);
            }
            if ("4".equals(r.get("type"))) {
                JsonObject id = identity(u);
                if (num(id, "identity_status") == 2) {
                    return fail("您已通过车东认证");
                }
                id.addProperty("identity_status", 1);
                return ok("上传成功，请等待审核");
            }
            JsonObject c = byItem(u, r.get("itemId"));
            if (c == null) {
                return fail("未找到该车辆");
            }
            c.addProperty("1".equals(r.get("type")) ? "license_status" : "insurance_status", 1);
            return ok("上传成功，请等待审核");
        }));
        // 新车东分享红包：没分享过时给出分享内容，分享回调后不再给
        StubServer.on("inter/Share/GetRedPacketInfo", r -> withUser(r, u -> {
            if ("1".equals(str(identity(u), "red_packet_shared")) || carsOf(u).isEmpty()) {
                return fail("");
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", "我在平台出租爱车，送你租车红包");
            d.addProperty("content", "领取红包，租车立减");
            d.addProperty("share_link", url("inter/Share/RedPacket?uid=" + str(u, "uid")));
            d.addProperty("car_url", mainPicture(carsOf(u).get(0)));
            JsonObject o = ok("");
            o.add("detail", d);
            return o;
        }));
        StubServer.on("inter/Share/RedPacketCallback", r -> withUser(r, u -> {
            identity(u).addProperty("red_packet_shared", "1");
            return ok("分享成功");
        }));
        // 车东福利页：该车东每辆座驾的授权接单服务期限和优惠日，以及已结算的订单数
        StubServer.on("inter/Html/ownerWelfare", r -> {
            JsonObject u = AccountApi.byUid(r.get("uid"));
            if (u == null) {
                return "<html><body><p>请先登录</p></body></html>";
            }
            int settled = 0;
            for (JsonObject o : ordersOf(u, null)) {
                settled += DayOrderApi.SETTLED.equals(DayOrderApi.str(o, "status")) ? 1 : 0;
            }
            StringBuilder page = new StringBuilder("<html><body><h3>车东福利</h3><p>您有" + carsOf(u).size() + "辆座驾，已结算"
                    + settled + "笔订单</p><ul>");
            for (JsonObject c : carsOf(u)) {
                page.append("<li>").append(str(c, "plate_no")).append("：").append(num(c, "auto_server") == 1 ? "授权接单服务有效期至 "
                        + java.time.Instant.ofEpochSecond(num(c, "auto_server_end")).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                        : "未开通授权接单服务").append("，优惠日").append(array(c, "activities").size()).append("个</li>");
            }
            return page.append("</ul></body></html>").toString();
        });
        // 车辆服务费的缴费凭证（座驾页服务费一行，已缴纳时打开）
        StubServer.on("inter/Html/serviceFeeVoucher", r -> {
            for (JsonElement e : cars()) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "rent_id").equals(r.get("rentId"))) {
                    return "<html><body><h3>车辆服务费缴费凭证</h3><p>" + str(c, "plate_no") + "：车辆服务费"
                            + (num(c, "service_fee_paid") == 1 ? "已缴纳" : "未缴纳") + "</p></body></html>";
                }
            }
            return "<html><body><p>未找到该车辆</p></body></html>";
        });
        StubServer.on("inter/MemberUser/MobileSendCode", r -> withUser(r, u -> AccountApi.sendCode(str(u, "mobile"))));
        StubServer.on("inter/MemberUser/MobileVerifyCode", r -> withUser(r, u -> {
            if (!AccountApi.checkCode(str(u, "mobile"), r.get("code"))) {
                return fail("验证码错误");
            }
            identity(u).addProperty("mobile_verified", "1");
            return ok("手机认证成功");
        }));
    }

    // ------------------------------------------------------------------ publish a car

    /** Why day/week/month prices are refused (the rules of the publish price screen), or null. */
    static String priceProblem(String dayS, String weekS, String monthS) {
        double day = number(dayS), week = number(weekS), month = number(monthS);
        if (day <= 0) {
            return "请输入合理日租价";
        }
        if (day > 50000) {
            return "日租价不能高于5万元";
        }
        if (week < 3 * day || week > 7 * day) {
            return "周租价需在日租价的3到7倍之间";
        }
        if (month < 10 * day || month > 30 * day) {
            return "月租价需在日租价的10到30倍之间";
        }
        return month <= week ? "请合理设置出租价格(价格:月>周>天)" : null;
    }

    /** The car item (series + model year) of List/CarInfo, or null. */
    private static JsonObject item(String itemId) {
        for (JsonElement e : StubServer.state().getAsJsonArray("carBrands")) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement s : b.getAsJsonArray("series")) {
                JsonObject series = s.getAsJsonObject();
                for (JsonElement g : items(str(series, "id"))) {
                    for (JsonElement i : g.getAsJsonObject().getAsJsonArray("data")) {
                        if (str(i.getAsJsonObject(), "id").equals(itemId)) {
                            JsonObject o = i.getAsJsonObject().deepCopy();
                            o.addProperty("brand_id", str(b, "id"));
                            o.addProperty("brand_name", str(b, "name"));
                            o.addProperty("series_id", str(series, "id"));
                            o.addProperty("series_name", str(series, "name"));
                            o.addProperty("year_name", str(g.getAsJsonObject(), "name"));
                            return o;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The model years of a series with their trims: ids are series id + two-digit year + trim number. */
    static JsonArray items(String seriesId) {
        JsonArray groups = new JsonArray();
        JsonArray trims = StubServer.state().getAsJsonArray("carTrims");
        if (seriesId == null || seriesId.isEmpty() || "0".equals(seriesId)) {
            return groups;
        }
        for (int year = 2017; year >= 2014; year--) {
            JsonObject g = new JsonObject();
            g.addProperty("name", year + "款");
            JsonArray data = new JsonArray();
            for (int t = 0; t < trims.size(); t++) {
                JsonObject i = new JsonObject();
                i.addProperty("id", seriesId + (year % 100) + (t + 1));
                i.addProperty("name", year + "款 " + trims.get(t).getAsString());
                data.add(i);
            }
            g.add("data", data);
            groups.add(g);
        }
        return groups;
    }

    private static void publish() {
        StubServer.on("inter/List/CarInfo", r -> {
            JsonObject o = ok("");
            o.add("list", items(r.get("id")));
            return o;
        });
        StubServer.on("inter/Publish/PublishCar", r -> withUser(r, u -> {
            boolean update = r.get("rentId") != null;
            JsonObject c = update ? car(u, r.get("rentId")) : new JsonObject();
            if (c == null) {
                return fail("未找到该车辆");
            }
            JsonObject item = item(r.get("itemId"));
            String plate = r.get("plateNo") == null ? "" : r.get("plateNo").trim().toUpperCase();
            if (item == null) {
                return fail("请选择车辆品牌");
            }
            if (!plate.matches("\\p{IsHan}[A-Z][A-Z0-9]{5,6}")) {
                return fail("请输入正确的车牌号");
            }
            for (JsonElement e : cars()) {
                if (e.getAsJsonObject() != c && str(e.getAsJsonObject(), "plate_no").equals(plate)) {
                    return fail("该车牌号已发布，请勿重复发布");
                }
            }
            double mileage = number(r.get("mileage"));
            if (mileage <= 0 || mileage > 30) {
                return fail("只能发布里程在0~30万公里之间的座驾");
            }
            boolean test = "1".equals(r.get("isTest"));
            String prices = test ? null : priceProblem(r.get("dayPrice"), r.get("weekPrice"), r.get("monthPrice"));
            if (prices != null) {
                return fail(prices);
            }
            if (!update) {
                if (r.get("address") == null || r.get("address").isEmpty()) {
                    return fail("请选择交车位置");
                }
                c.addProperty("rent_id", next("rent", 5100));
                c.addProperty("uid", str(u, "uid"));
                c.addProperty("sell_status", "1");
                c.addProperty("min_day", 1);
                c.addProperty("service_start", "08:00");
                c.addProperty("service_end", "20:00");
                c.addProperty("license_status", -1);
                c.addProperty("insurance_status", -1);
                set(c, r, "address", "address");
                set(c, r, "lng", "lng");
                set(c, r, "lat", "lat");
                set(c, r, "city", "city");
                cars().add(c);
            }
            for (String k : new String[] {"brand_id", "brand_name", "series_id", "series_name"}) {
                c.add(k, item.get(k));
            }
            c.addProperty("car_item_id", str(item, "id"));
            c.addProperty("item_name", str(item, "name"));
            c.addProperty("plate_no", plate);
            set(c, r, "provinceId", "province_id");
            set(c, r, "registeredYear", "registered_year");
            set(c, r, "mileage", "mileage");
            if (!test) {
                c.addProperty("day_price", r.get("dayPrice"));
                c.addProperty("week_price", r.get("weekPrice"));
                c.addProperty("month_price", r.get("monthPrice"));
            }
            c.addProperty("is_test", test ? 1 : 0);
            JsonObject o = ok(update ? "修改成功" : "发布成功，请继续完善座驾信息");
            o.add("rent_id", c.get("rent_id"));
            o.add("car_item_id", c.get("car_item_id"));
            return o;
        }));
        StubServer.on("inter/Publish/getCarBaseInfo", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            o.add("car", c);
            return o;
        }));
        StubServer.on("inter/PublishCar/GetAllVerify", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            o.addProperty("license_status", num(c, "license_status"));
            o.addProperty("insurance_status", num(c, "insurance_status"));
            return o;
        }));
        pictures();
        locations();
        descriptions();
        StubServer.on("inter/PublishCar/MoreSetting", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            o.add("address", c.get("address"));
            o.addProperty("picture_count", String.valueOf(array(c, "pictures").size()));
            o.add("plate_no", c.get("plate_no"));
            o.addProperty("start_trade_time", num(c, "min_day") + "天起租");
            o.addProperty("verify_status", num(c, "license_status") >= 1 ? "已上传" : "未上传");
            o.addProperty("day_price", str(c, "day_price"));
            return o;
        }));
        StubServer.on("inter/MemberCar/RentApply", r -> withCar(r, (u, c) -> apply(c, false)));
        StubServer.on("inter/MemberCar/RentSubmitApply", r -> withCar(r, (u, c) -> apply(c, true)));
    }

    private static Object apply(JsonObject c, boolean submit) {
        if (submit) {
            if (num(c, "apply_status") == 1) {
                return fail("已提交申请，请等待审核");
            }
            c.addProperty("apply_status", 1);
        }
        JsonObject o = ok(submit ? "申请已提交" : "");
        o.addProperty("apply_status", String.valueOf(num(c, "apply_status")));
        o.addProperty("desc", "座驾注册已满" + (LocalDate.now().getYear() - num(c, "registered_year")) + "年，超过平台在线出租年限，可申请线上门店继续出租。");
        return o;
    }

    /** The car's pictures: slots 0 and 1001–1005 (front, back, side, steering wheel, dashboard, inside). */
    private static void pictures() {
        StubServer.on("inter/Publish/addPics", r -> withCar(r, (u, c) -> {
            JsonArray list = new JsonArray();
            for (int k : new int[] {0, 1001, 1002, 1003, 1004, 1005}) {
                JsonObject p = new JsonObject();
                p.addProperty("k", String.valueOf(k));
                JsonObject pic = picture(c, String.valueOf(k));
                p.addProperty("v", pic == null ? "" : url(str(pic, "url")));
                p.addProperty("status", pic == null ? "0" : "1");
                list.add(p);
            }
            return list;
        }));
        StubServer.on("inter/Publish/uploadpicture", r -> withCar(r, (u, c) -> {
            String problem = VerifyApi.photoProblem(r);
            if (problem != null) {
                return fail(problem);
            }
            String slot = r.get("itemtype") == null ? "0" : r.get("itemtype");
            JsonObject pic = picture(c, slot);
            if (pic == null) {
                pic = new JsonObject();
                pic.addProperty("k", slot);
                array(c, "pictures").add(pic);
            }
            pic.addProperty("url", "inter/Publish/picture?rentId=" + str(c, "rent_id") + "&k=" + slot);
            JsonObject o = ok("上传成功");
            o.add("url", pic.get("url"));
            return o;
        }));
        StubServer.on("inter/Publish/deletepic", r -> withCar(r, (u, c) -> {
            JsonObject pic = picture(c, r.get("picid"));
            if (pic == null) {
                return fail("图片不存在");
            }
            array(c, "pictures").remove(pic);
            return ok("删除成功");
        }));
    }

    private static JsonObject picture(JsonObject c, String slot) {
        for (JsonElement e : array(c, "pictures")) {
            if (str(e.getAsJsonObject(), "k").equals(slot)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void locations() {
        StubServer.on("inter/PublishCar/GetAddresses", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            for (String k : new String[] {"address", "lng", "lat", "city", "airport_name", "airport_price"}) {
                o.addProperty(k, str(c, k));
            }
            o.addProperty("shizu_status", String.valueOf(num(c, "shizu_status")));
            o.addProperty("location_shared", String.valueOf(num(c, "location_shared")));
            o.addProperty("send_airport", String.valueOf(num(c, "send_airport")));
            return o;
        }));
        StubServer.on("inter/PublishCar/Location", r -> withCar(r, (u, c) -> {
            if (r.get("address") == null || r.get("address").isEmpty()) {
                return fail("请选择交车位置");
            }
            for (String k : new String[] {"address", "lng", "lat", "city"}) {
                set(c, r, k, k);
            }
            return ok("交车位置已保存");
        }));
        // 开启实时位置共享的座驾须 1 小时起租（shizu_status 0）
        StubServer.on("inter/PublishCar/RealTimeLocationShared", r -> withCar(r, (u, c) -> {
            boolean on = "1".equals(r.get("status"));
            c.addProperty("location_shared", on ? 1 : 0);
            if (on) {
                c.addProperty("shizu_status", 0);
            }
            return ok(on ? "已开启实时位置共享" : "已关闭实时位置共享");
        }));
        StubServer.on("inter/PublishCar/Address", r -> withCar(r, (u, c) -> {
            boolean send = "1".equals(r.get("sendAirport"));
            if (send && number(r.get("airportPrice")) <= 0) {
                return fail("请输入送车费用");
            }
            c.addProperty("send_airport", send ? 1 : 0);
            c.addProperty("airport_price", send ? r.get("airportPrice") : "");
            return ok("保存成功");
        }));
    }

    private static void descriptions() {
        String[][] parts = {{"Characteristic", "characteristic"}, {"Description", "description"}, {"Attentions", "attentions"}};
        for (String[] p : parts) {
            StubServer.on("inter/PublishCar/" + p[0], r -> withCar(r, (u, c) -> {
                if ("POST".equals(r.method)) {
                    String text = r.get("content") == null ? "" : r.get("content").trim();
                    if (text.isEmpty()) {
                        return fail("请输入内容");
                    }
                    c.addProperty(p[1], text);
                    return ok("保存成功");
                }
                JsonObject o = ok("");
                o.addProperty("content", str(c, p[1]));
                return o;
            }));
        }
    }

    // ------------------------------------------------------------------ my cars

    private static void myCars() {
        StubServer.on("inter/MemberCar/index", r -> withUser(r, u -> {
            JsonObject c = car(u, r.get("rentId"));
            if (c == null) {
                return fail("您还没有发布座驾");
            }
            return carPage(u, c);
        }));
        StubServer.on("inter/MemberCar/GetMyCarList", r -> withUser(r, u -> {
            JsonArray all = new JsonArray();
            // 车型筛选：全部，再是车东各辆车的车系
            Map<String, String> models = new LinkedHashMap<>();
            models.put("", "全部");
            for (JsonObject c : carsOf(u)) {
                models.putIfAbsent(str(c, "series_id"), str(c, "brand_name") + str(c, "series_name"));
                String st = status(c);
                if (r.get("rentStatus") != null && !r.get("rentStatus").isEmpty() && !r.get("rentStatus").equals(st)
                        || r.get("modelId") != null && !r.get("modelId").isEmpty() && !r.get("modelId").equals(str(c, "series_id"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("rent_id", c.get("rent_id"));
                row.add("car_item_id", c.get("car_item_id"));
                row.addProperty("title", str(c, "plate_no"));
                row.addProperty("shop_brand", str(c, "brand_name") + str(c, "series_name"));
                row.addProperty("picture", mainPicture(c));
                row.addProperty("status", "2".equals(st) ? ("1".equals(str(c, "sell_status")) ? "可出租" : "暂不出租") : "完善中" + progress(c) + "%");
                row.addProperty("price", str(c, "day_price"));
                all.add(row);
            }
            int page = Math.max(1, (int) number(r.get("page")));
            int size = Math.max(1, (int) number(r.get("pageSize")));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                rows.add(all.get(i));
            }
            JsonObject o = ok("");
            o.add("all_car", rows);
            JsonArray statuses = new JsonArray();
            for (String[] s : new String[][] {{"", "全部"}, {"2", "已上线"}, {"0", "完善中"}}) {
                JsonObject st = new JsonObject();
                st.addProperty("id", s[0]);
                st.addProperty("name", s[1]);
                statuses.add(st);
            }
            o.add("rent_status_list", statuses);
            JsonArray modelRows = new JsonArray();
            for (Map.Entry<String, String> m : models.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("car_model_id", m.getKey());
                row.addProperty("car_model_name", m.getValue());
                modelRows.add(row);
            }
            o.add("models", modelRows);
            return o;
        }));
    }

    /** The dealer's (车行) centre and its car list: the store's cars are the owner's cars. */
    private static void store() {
        StubServer.on("inter/OwnerOrderHour/index", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.addProperty("store_info", str(u, "real_name") + "的车行 · " + carsOf(u).size() + "辆座驾");
            for (String k : new String[] {"wait_agree_count", "wait_takecar_count", "using_car_count", "wait_settlement_count",
                    "wait_review_count", "canceled_count", "finshed_count"}) {
                o.addProperty(k, "0");
            }
            o.addProperty("encrypt_uid", java.util.Base64.getEncoder().encodeToString(str(u, "uid").getBytes()));
            return o;
        }));
        StubServer.on("inter/PublishStore/GetStoreList", r -> withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : carsOf(u)) {
                JsonObject row = new JsonObject();
                row.addProperty("car_name", str(c, "brand_name") + str(c, "series_name") + " " + str(c, "plate_no"));
                row.addProperty("picture_url", mainPicture(c));
                row.add("rent_content_id", c.get("rent_id"));
                row.addProperty("rent_status", "1".equals(str(c, "sell_status")) ? "1" : "0");
                row.addProperty("car_type", 3);
                JsonArray charge = new JsonArray();
                JsonObject day = new JsonObject();
                day.addProperty("unit_price", str(c, "day_price"));
                day.addProperty("unit", "天");
                charge.add(day);
                row.add("charge_desc", charge);
                list.add(row);
            }
            int page = Math.max(1, (int) number(r.get("page")));
            int size = Math.max(1, (int) number(r.get("pagelimit")));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                rows.add(list.get(i));
            }
            JsonObject o = ok("");
            o.add("list", rows);
            return o;
        }));
        StubServer.on("inter/PublishStore/SetSellStatus", r -> withCar(r, (u, c) -> {
            boolean rent = "1".equals(r.get("sellStatus"));
            c.addProperty("sell_status", rent ? "1" : "0");
            return ok(rent ? "已设为可租" : "已设为不可租");
        }));
    }

    private static String mainPicture(JsonObject c) {
        JsonArray pics = array(c, "pictures");
        return pics.size() == 0 ? "" : url(str(pics.get(0).getAsJsonObject(), "url"));
    }

    /** A picture's address below the server root as the app loads it. */
    private static String url(String path) {
        return System.getProperty("bjyx.server", "") + path;
    }

    /** MemberCar/index: the car page (publishing progress, or the online car's orders, calendar and prices). */
    private static JsonObject carPage(JsonObject u, JsonObject c) {
        List<JsonObject> mine = carsOf(u);
        int at = mine.indexOf(c);
        JsonObject rent = new JsonObject();
        rent.add("rent_id", c.get("rent_id"));
        rent.add("car_item_id", c.get("car_item_id"));
        rent.addProperty("prev_rent_id", at > 0 ? str(mine.get(at - 1), "rent_id") : "");
        rent.addProperty("next_rent_id", at < mine.size() - 1 ? str(mine.get(at + 1), "rent_id") : "");
        rent.add("plate_no", c.get("plate_no"));
        rent.addProperty("picture_count", String.valueOf(array(c, "pictures").size()));
        rent.addProperty("brand", str(c, "brand_name") + str(c, "series_name"));
        rent.addProperty("device_imei", BoxApi.imei(c));
        rent.addProperty("device_id", BoxApi.device(c).get("device_id").getAsString());
        rent.addProperty("is_submit", "1");
        String status = status(c);
        rent.addProperty("status", status);
        rent.addProperty("boxplus_support_status", 0);
        rent.addProperty("boxplus_status", BoxApi.boxplus(c));
        rent.addProperty("boxplus_imei", BoxApi.imei(c));
        rent.addProperty("boxplus_install_url", BoxApi.applyPage(c, u));
        rent.add("tag", tag(c));
        JsonObject desc = new JsonObject();
        desc.addProperty("status", "2".equals(status) ? "已上线" : "完善中");
        rent.add("status_desc", desc);
        JsonArray pics = new JsonArray();
        array(c, "pictures").forEach(p -> pics.add(url(str(p.getAsJsonObject(), "url"))));
        rent.add("pictures", pics);
        rent.addProperty("main_picture", mainPicture(c));
        rent.addProperty("can_trade", "1".equals(str(c, "sell_status")) ? "1" : "0");
        rent.addProperty("order_status_desc", "1".equals(str(c, "sell_status")) ? "可出租" : "暂不出租");
        JsonObject counts = new JsonObject();
        int[] tabs = new int[5];
        for (JsonObject o : ordersOf(u, str(c, "rent_id"))) {
            tabs[tab(o)]++;
        }
        rent.addProperty("order_desc", tabs[1] > 0 ? tabs[1] + "个订单进行中" : tabs[4] > 0 ? tabs[4] + "个订单待评价"
                : tabs[0] > 0 ? tabs[0] + "个订单待处理" : "暂无订单");
        counts.addProperty("in", String.valueOf(tabs[1]));
        counts.addProperty("wait_review", String.valueOf(tabs[4]));
        counts.addProperty("wait_handle", String.valueOf(tabs[0]));
        rent.add("order_count", counts);
        rent.add("day", calendar(c));
        JsonArray price = new JsonArray();
        String[][] types = {{"5", "day_price"}, {"6", "week_price"}, {"7", "month_price"}};
        for (String[] t : types) {
            JsonObject p = new JsonObject();
            p.addProperty("type", t[0]);
            p.addProperty("price", str(c, t[1]));
            price.add(p);
        }
        rent.add("price", price);
        rent.addProperty("brand", str(c, "brand_name") + str(c, "series_name"));
        rent.addProperty("transmission", str(c, "item_name"));
        rent.addProperty("price_int", str(c, "day_price"));
        rent.addProperty("owner_agree_rate_desc", "接单率100%");
        rent.addProperty("star", "-1");
        rent.addProperty("review_count", "0");
        JsonArray busi = new JsonArray();
        JsonObject test = new JsonObject();
        test.addProperty("id", 8);
        test.addProperty("is_open", num(c, "test_open"));
        busi.add(test);
        rent.add("support_busi_type", busi);
        JsonObject server = new JsonObject();
        boolean paid = num(c, "service_fee_paid") == 1;
        server.addProperty("title", paid ? "车辆服务费已缴纳" : "车辆服务费待缴纳");
        server.addProperty("is_pay", paid ? 1 : 0);
        server.addProperty("pay_voucher_url", url("inter/Html/serviceFeeVoucher?rentId=" + str(c, "rent_id")));
        JsonObject help = new JsonObject();
        help.addProperty("title", "车辆服务费");
        help.addProperty("desc", "车辆服务费用于座驾出租期间的保险与服务保障，未缴纳时点此行去付款。");
        server.add("desc", help);
        rent.add("car_server_info", server);
        JsonObject o = ok("");
        o.addProperty("car_count", String.valueOf(mine.size()));
        o.addProperty("is_test_enabled_status", 0);
        o.addProperty("is_constraint_offline", LocalDate.now().getYear() - num(c, "registered_year") > 8 ? 1 : 0);
        o.addProperty("is_rent_activity_set", array(c, "activities").size() > 0 ? "1" : "0");
        o.addProperty("progress", progress(c));
        o.addProperty("progress_desc", "2".equals(status) ? "座驾已上线" : "完善座驾信息后即可上线出租");
        o.add("rent", rent);
        return o;
    }

    // ------------------------------------------------------------------ availability and rules

    /** The next days with their state: 0 rentable, 1 blocked by the owner, 2 rented (a day order of the car). */
    static JsonArray calendar(JsonObject c) {
        JsonArray days = new JsonArray();
        JsonArray blocked = array(c, "not_rent_dates");
        LocalDate d = LocalDate.now();
        for (int i = 0; i < CALENDAR_DAYS; i++, d = d.plusDays(1)) {
            JsonObject day = new JsonObject();
            day.addProperty("date", d.toString());
            day.addProperty("status", rented(c, d) ? "2" : blocked.contains(new com.google.gson.JsonPrimitive(d.toString())) ? "1" : "0");
            days.add(day);
        }
        return days;
    }

    /** Whether an active day order of the car (by its plate) takes the day. */
    private static boolean rented(JsonObject c, LocalDate d) {
        for (JsonElement e : DayOrderApi.orders()) {
            JsonObject o = e.getAsJsonObject();
            if (DayOrderApi.str(o, "plate_no").equals(str(c, "plate_no")) && DayOrderApi.active(o)
                    && !d.isBefore(DayOrderApi.time(DayOrderApi.str(o, "begin")).toLocalDate())
                    && !d.isAfter(DayOrderApi.time(DayOrderApi.str(o, "end")).toLocalDate())) {
                return true;
            }
        }
        return false;
    }

    private static void rules() {
        StubServer.on("inter/Publish/getCalendar", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            o.add("day", calendar(c));
            return o;
        }));
        StubServer.on("inter/Publish/setCalendar", r -> withCar(r, (u, c) -> {
            JsonArray dates = new JsonArray();
            LocalDate today = LocalDate.now();
            for (String d : (r.get("dates") == null ? "" : r.get("dates")).split(",")) {
                if (d.isEmpty()) {
                    continue;
                }
                LocalDate day = LocalDate.parse(d);
                if (day.isBefore(today) || !day.isBefore(today.plusDays(CALENDAR_DAYS))) {
                    return fail("只能设置" + CALENDAR_DAYS + "天内的日期");
                }
                dates.add(d);
            }
            c.add("not_rent_dates", dates);
            return ok(dates.size() == 0 ? "已全部设为可租" : "已设置" + dates.size() + "天不可租");
        }));
        StubServer.on("inter/PublishCar/TradeSetting", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            o.addProperty("sell_status", str(c, "sell_status"));
            o.add("service_hours_start", c.get("service_start"));
            o.add("service_hours_end", c.get("service_end"));
            o.addProperty("start_trade_time", num(c, "min_day") + "天起租");
            o.addProperty("schedule_status_desc", title("grabOptions", str(c, "schedule_select")));
            o.addProperty("test_status_desc", title("testOptions", str(c, "test_select")));
            o.addProperty("urgent_status", num(c, "urgent_status"));
            o.addProperty("is_auto_server", num(c, "auto_server"));
            o.addProperty("auto_get_order_status", num(c, "auto_accept"));
            o.addProperty("is_display_auto_get_order", 1);
            o.addProperty("is_auto_accept_schedule", num(c, "auto_accept"));
            o.addProperty("is_drive_test", 0);
            if (!"1".equals(str(c, "sell_status"))) {
                JsonObject tip = new JsonObject();
                tip.addProperty("name", "暂不出租");
                tip.addProperty("tip", str(c, "not_rent_reason").isEmpty() ? "座驾已设为暂不出租" : "暂不出租：" + str(c, "not_rent_reason"));
                o.add("not_rent_tip", tip);
            }
            return o;
        }));
        StubServer.on("inter/PublishCar/SetSellStatus", r -> withCar(r, (u, c) -> {
            if (!"POST".equals(r.method)) {
                JsonObject o = ok("");
                o.add("list", StubServer.state().get("notRentTypes"));
                JsonObject reminder = new JsonObject();
                reminder.addProperty("title", "暂不出租");
                reminder.addProperty("content", "设置后座驾在设置期间不会出现在租车列表中");
                o.add("reminder", reminder);
                return o;
            }
            boolean rent = "1".equals(r.get("sellStatus"));
            c.addProperty("sell_status", rent ? "1" : "0");
            if (rent) {
                c.addProperty("not_rent_reason", "");
            }
            return ok(rent ? "座驾已恢复出租" : "座驾已设为暂不出租");
        }));
        StubServer.on("inter/PublishCar/SetNotRentReason", r -> withCar(r, (u, c) -> {
            JsonArray reasons = StubServer.state().getAsJsonArray("notRentReasons");
            if (!"POST".equals(r.method)) {
                JsonObject o = ok("");
                o.add("list", reasons);
                return o;
            }
            for (JsonElement e : reasons) {
                if (str(e.getAsJsonObject(), "reasontype").equals(r.get("reasontype"))) {
                    c.addProperty("sell_status", "0");
                    c.addProperty("not_rent_reason", str(e.getAsJsonObject(), "name"));
                    return ok("座驾已设为暂不出租");
                }
            }
            return fail("请选择不租原因");
        }));
        StubServer.on("inter/PublishCar/SetUrgentStatus", r -> withCar(r, (u, c) -> {
            c.addProperty("urgent_status", "1".equals(r.get("urgentStatus")) ? 1 : 0);
            return ok("设置成功");
        }));
        StubServer.on("inter/PublishCar/SetServiceTime", r -> withCar(r, (u, c) -> {
            String start = r.get("start"), end = r.get("end");
            if (start == null || end == null || !start.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d")) {
                return fail("请选择交车时段");
            }
            if (start.compareTo(end) >= 0) {
                return fail("结束时间需晚于开始时间");
            }
            c.addProperty("service_start", start);
            c.addProperty("service_end", end);
            return ok("交车时段已保存");
        }));
        StubServer.on("inter/PublishCar/SetMinDay", r -> withCar(r, (u, c) -> {
            int days = (int) number(r.get("minDay"));
            if (days < 1 || days > 30) {
                return fail("最短租期需在1到30天之间");
            }
            c.addProperty("min_day", days);
            return ok("已设为" + days + "天起租");
        }));
        StubServer.on("inter/PublishCar/AutoGetOrderSetting", r -> withCar(r, (u, c) -> autoAccept(r, c)));
        StubServer.on("inter/CarAutoServer/GetAutoServerFee", r -> withCar(r, (u, c) -> {
            JsonObject data = new JsonObject();
            data.addProperty("img_url", "");
            data.addProperty("desc", "开通授权接单后，符合条件的订单将自动接单");
            data.add("show_combo_list", StubServer.state().get("autoServerCombos"));
            JsonObject pay = new JsonObject();
            pay.add("pay_select", StubServer.state().get("payMethods"));
            pay.add("pay_selected", StubServer.state().getAsJsonArray("payMethods").get(0).getAsJsonObject().get("value"));
            data.add("pay_list", pay);
            JsonObject o = ok("");
            o.add("data", data);
            return o;
        }));
        options("SetScheduleStatus", "grabOptions", "schedule_select");
        options("SetTestStatus", "testOptions", "test_select");
    }

    /** Auto-accept (授权接单, a paid service): type 1 accept switch, 2 start, 3 end, 4 auto-ping switch. */
    private static Object autoAccept(StubServer.Request r, JsonObject c) {
        if ("POST".equals(r.method)) {
            if (num(c, "auto_server") != 1) {
                return fail("请先开通授权接单服务");
            }
            String type = r.get("status");
            if ("1".equals(type) || "4".equals(type)) {
                c.addProperty("1".equals(type) ? "auto_accept" : "auto_ping", "1".equals(r.get("isSet")) ? 1 : 0);
            } else {
                String time = r.get("time");
                String start = "2".equals(type) ? time : str(c, "accept_begin");
                String end = "3".equals(type) ? time : str(c, "accept_end");
                if (time == null || start.compareTo(end) >= 0) {
                    return fail("结束时间需晚于开始时间");
                }
                c.addProperty("2".equals(type) ? "accept_begin" : "accept_end", time);
            }
        }
        JsonObject o = ok("设置成功");
        o.addProperty("is_set", num(c, "auto_accept") == 1 || num(c, "auto_ping") == 1 ? "1" : "0");
        JsonArray list = new JsonArray();
        String[][] rows = {{"自动接单", "符合条件的订单自动接单", "auto_accept"}, {"自动叮车", "有租客需求时自动响应", "auto_ping"}};
        for (String[] row : rows) {
            JsonObject d = new JsonObject();
            d.addProperty("title", row[0]);
            d.addProperty("sub_desc", row[1]);
            d.addProperty("help", row[1]);
            d.addProperty("status", String.valueOf(num(c, row[2])));
            list.add(d);
        }
        o.add("list_desc", list);
        o.add("begin_time", c.get("accept_begin"));
        o.add("end_time", c.get("accept_end"));
        o.addProperty("time_desc", str(c, "accept_begin") + "-" + str(c, "accept_end"));
        o.addProperty("condition_desc", "仅在设置的时段内自动接单");
        o.addProperty("server_end_time", str(c, "auto_server_end"));
        return o;
    }

    private static String title(String optionsKey, String id) {
        for (JsonElement e : StubServer.state().getAsJsonArray(optionsKey)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "title");
            }
        }
        return "未设置";
    }

    /** Grab (抢单) and test-drive settings: GET lists the options and the chosen one, POST chooses one. */
    private static void options(String action, String optionsKey, String carKey) {
        StubServer.on("inter/PublishCar/" + action, r -> withCar(r, (u, c) -> {
            JsonArray items = StubServer.state().getAsJsonArray(optionsKey);
            if ("POST".equals(r.method)) {
                if ("未设置".equals(title(optionsKey, r.get("selectId")))) {
                    return fail("请选择设置项");
                }
                c.addProperty(carKey, r.get("selectId"));
                return ok("设置成功");
            }
            JsonObject o = ok("");
            o.addProperty("select_id", str(c, carKey));
            o.addProperty("items", items.toString());
            return o;
        }));
    }

    // ------------------------------------------------------------------ prices

    private static void prices() {
        StubServer.on("inter/PublishCar/Sku", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            for (String k : new String[] {"day_price", "week_price", "month_price"}) {
                o.addProperty(k, str(c, k));
            }
            o.addProperty("suggest", "周租价为日租价的3~7倍，月租价为日租价的10~30倍");
            return o;
        }));
        StubServer.on("inter/PublishCar/weekAndMonthPriceSetup", r -> withCar(r, (u, c) -> {
            String problem = priceProblem(r.get("dayPrice"), r.get("weekPrice"), r.get("monthPrice"));
            if (problem != null) {
                return fail(problem);
            }
            c.addProperty("day_price", r.get("dayPrice"));
            c.addProperty("week_price", r.get("weekPrice"));
            c.addProperty("month_price", r.get("monthPrice"));
            return ok("出租价格已保存");
        }));
        StubServer.on("inter/PublishCar/SetCarBusiness", r -> withCar(r, (u, c) -> {
            c.addProperty("test_open", "1".equals(r.get("flag")) ? 1 : 0);
            return ok("设置成功");
        }));
        StubServer.on("inter/PublishCar/getCarSupportBusiness", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            JsonObject day = new JsonObject();
            day.addProperty("name", "日租");
            day.addProperty("agreement_url", "");
            day.addProperty("desc_explain", "按天出租，1天起租");
            day.addProperty("type_id", 1);
            day.addProperty("is_enable", 1);
            day.addProperty("is_open", "1".equals(str(c, "day_open")) || !c.has("day_open") ? 1 : 0);
            day.addProperty("desc_close_tip", "关闭后座驾不再接受日租订单");
            o.add("day_support", day);
            JsonObject hour = new JsonObject();
            hour.addProperty("name", "时租");
            hour.addProperty("desc_explain", "按小时出租，需安装车载盒子");
            hour.addProperty("type_id", 3);
            hour.addProperty("is_enable", 1);
            hour.addProperty("is_open", num(c, "hour_open"));
            o.add("hour_support", hour);
            return o;
        }));
        // 支持业务类型的开关只带 uid 和 iflogin（没有 user_token）
        StubServer.on("inter/PublishCar/setCarSupportBusiness", r -> withCar(signedIn(r), (u, c) -> {
            boolean open = "2".equals(r.get("flag"));
            String key = "3".equals(r.get("businessTypeId")) ? "hour_open" : "day_open";
            if (!open && "day_open".equals(key) && num(c, "hour_open") != 1) {
                return fail("至少支持一种出租方式");
            }
            c.addProperty(key, open ? "1" : "0");
            return ok(open ? "已开启" : "已关闭");
        }));
        StubServer.on("inter/PublishCar/HourSku", r -> withCar(r, (u, c) -> hourSku(r, c)));
        discounts();
    }

    /** A request that names its user by uid and iflogin=1 alone (no user_token) comes from that user's open session. */
    private static StubServer.Request signedIn(StubServer.Request r) {
        JsonObject sender = AccountApi.byUid(r.get("uid"));
        if (r.get("user_token") == null && "1".equals(r.get("iflogin")) && sender != null) {
            r.params.put("user_token", str(sender, "user_token"));
        }
        return r;
    }

    /** Hourly prices: charging type 1 by minute, 2 by km, 3 both; day/night/workday/weekend caps. */
    private static Object hourSku(StubServer.Request r, JsonObject c) {
        JsonObject sku = c.has("hour_sku") ? c.getAsJsonObject("hour_sku") : new JsonObject();
        if ("POST".equals(r.method)) {
            String type = r.get("chargingType");
            boolean minute = "1".equals(type) || "3".equals(type), mile = "2".equals(type) || "3".equals(type);
            if ((!minute && !mile) || (minute && number(r.get("minutePrice")) <= 0) || (mile && number(r.get("milePrice")) <= 0)) {
                return fail("请输入合理的时租价格");
            }
            sku = new JsonObject();
            sku.addProperty("type", type);
            for (String[] k : new String[][] {{"minutePrice", "minute_price"}, {"milePrice", "mile_price"}, {"dayPrice", "day_price"},
                    {"nightPrice", "night_price"}, {"jobPrice", "job_price"}, {"weekendPrice", "weekend_price"}}) {
                sku.addProperty(k[1], r.get(k[0]) == null ? "" : r.get(k[0]));
            }
            c.add("hour_sku", sku);
            c.addProperty("hour_open", "1");
            return ok("时租价格已保存");
        }
        JsonObject s = new JsonObject();
        for (String k : new String[] {"day_price", "night_price", "job_price", "weekend_price"}) {
            s.addProperty(k, str(sku, k));
        }
        // 还没设过时租价的座驾按分时计费（1）显示
        s.addProperty("type", sku.has("type") ? str(sku, "type") : "1");
        s.addProperty("job_price_desc", "工作日封顶价");
        s.addProperty("weekend_price_desc", "周末封顶价");
        s.addProperty("night_price_desc", "夜间封顶价");
        s.addProperty("guide_minute_price", "0.5");
        s.addProperty("guide_mile_price", "1.5");
        String[][] parts = {{"hour", "1"}, {"mile", "2"}, {"multiple", "3"}};
        for (String[] p : parts) {
            JsonObject part = new JsonObject();
            boolean same = p[1].equals(str(sku, "type"));
            part.addProperty("minute_price", same ? str(sku, "minute_price") : "");
            part.addProperty("mile_price", same ? str(sku, "mile_price") : "");
            s.add(p[0], part);
        }
        JsonObject o = ok("");
        o.add("hour_sku", s);
        return o;
    }

    /** Discount days (优惠日): an activity has dates, a price under the day price, single or many days, on/off. */
    private static void discounts() {
        StubServer.on("inter/PublishCar/RentActivityList", r -> withCar(r, (u, c) -> {
            JsonObject o = ok("");
            o.addProperty("desc", "优惠日价格低于日租价，在特价专区展示");
            o.add("list", array(c, "activities"));
            return o;
        }));
        StubServer.on("inter/PublishCar/RentActivityAdd", r -> withCar(r, (u, c) -> {
            JsonObject a = new JsonObject();
            String problem = discount(c, a, r);
            if (problem != null) {
                return fail(problem);
            }
            a.addProperty("item_id", next("activity", 8100));
            a.add("rent_id", c.get("rent_id"));
            a.addProperty("status", "1");
            array(c, "activities").add(a);
            return ok("优惠日已添加");
        }));
        StubServer.on("inter/PublishCar/RentActivityUpdate", r -> withUser(r, u -> {
            for (JsonObject c : carsOf(u)) {
                for (JsonElement e : array(c, "activities")) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "item_id").equals(r.get("itemId"))) {
                        if (r.get("price") == null) {
                            a.addProperty("status", "0".equals(r.get("status")) ? "0" : "1");
                            return ok("0".equals(str(a, "status")) ? "已停用" : "已启用");
                        }
                        String problem = discount(c, a, r);
                        return problem != null ? fail(problem) : ok("优惠日已修改");
                    }
                }
            }
            return fail("该活动不存在");
        }));
        StubServer.on("inter/PublishCar/RentActivityDelete", r -> withUser(r, u -> {
            for (JsonObject c : carsOf(u)) {
                for (JsonElement e : array(c, "activities")) {
                    if (str(e.getAsJsonObject(), "item_id").equals(r.get("itemId"))) {
                        array(c, "activities").remove(e);
                        return ok("已删除");
                    }
                }
            }
            return fail("该活动不存在");
        }));
    }

    // ------------------------------------------------------------------ the owner's orders

    /**
     * The day-rent orders (DayOrderApi's "dayOrders") of the owner's cars: a car of "ownerCars" is rented out under its
     * plate. rentId names one car; none or "0" means all of them.
     */
    private static List<JsonObject> ordersOf(JsonObject u, String rentId) {
        List<String> plates = new ArrayList<>();
        for (JsonObject c : carsOf(u)) {
            if (rentId == null || rentId.isEmpty() || "0".equals(rentId) || str(c, "rent_id").equals(rentId)) {
                plates.add(str(c, "plate_no"));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : DayOrderApi.orders()) {
            if (plates.contains(DayOrderApi.str(e.getAsJsonObject(), "plate_no"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Whether the order is on one of the owner's cars. */
    static boolean owns(JsonObject u, JsonObject o) {
        return ordersOf(u, null).contains(o);
    }

    /** The owner's order list tab: 0 to answer, 1 going on, 2 done, 3 cancelled, 4 to review. */
    private static int tab(JsonObject o) {
        String s = DayOrderApi.str(o, "status");
        return DayOrderApi.SUBMITTED.equals(s) ? 0 : DayOrderApi.CANCELLED.equals(s) ? 3
                : !DayOrderApi.SETTLED.equals(s) ? 1 : o.has("review") ? 2 : 4;
    }

    interface OrderAnswer {
        Object answer(JsonObject user, JsonObject order) throws Exception;
    }

    /** An order of one of the caller's cars, named by orderId. */
    private static Object withOrder(StubServer.Request r, OrderAnswer a) throws Exception {
        return withUser(r, u -> {
            for (JsonObject o : ordersOf(u, null)) {
                if (DayOrderApi.str(o, "id").equals(r.get("orderId"))) {
                    return a.answer(u, o);
                }
            }
            return fail("订单不存在");
        });
    }

    private static void orders() {
        StubServer.on("inter/MemberOrder/ChedongOrderList", r -> withUser(r, u -> {
            int status = r.get("status") == null ? 0 : Integer.parseInt(r.get("status"));
            int page = r.get("page") == null ? 1 : Integer.parseInt(r.get("page"));
            int limit = r.get("pagelimit") == null ? 10 : Integer.parseInt(r.get("pagelimit"));
            List<JsonObject> mine = ordersOf(u, r.get("rentId"));
            int[] tabs = new int[5];
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine) {
                tabs[tab(o)]++;
                if (tab(o) == status) {
                    rows.add(row(o));
                }
            }
            for (JsonObject q : DriveTestApi.ofOwner(u)) {
                tabs[DriveTestApi.tab(q)]++;
                if (DriveTestApi.tab(q) == status) {
                    rows.add(DriveTestApi.row(q));
                }
            }
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
                pageRows.add(rows.get(i));
            }
            JsonObject a = ok("");
            a.addProperty("wait_handle_count", String.valueOf(tabs[0]));
            a.addProperty("trade_ing_count", String.valueOf(tabs[1]));
            a.addProperty("wait_review_count", String.valueOf(tabs[4]));
            a.add("orders", pageRows);
            return a;
        }));
        // 订单详情（车东）：租客一方的步骤表，加上租客的资料
        StubServer.on("inter/OwnerOrderHour/Detail", r -> withOrder(r, (u, o) -> {
            JsonObject a = (JsonObject) DayOrderApi.detail(o, true);
            JsonObject d = a.getAsJsonObject("detail");
            d.addProperty("earnest_desc", "租车押金 ¥" + DayOrderApi.str(o, "deposit"));
            d.addProperty("rent_type", DayOrderApi.str(o, "rent_type"));
            d.getAsJsonObject("user").addProperty("name", str(DayOrderApi.renter(DayOrderApi.str(o, "uid")), "nick_name"));
            return a;
        }));
        // 车东确认（step 3）：租车请求的内容，待确认时显示同意、拒绝；交车管理（step 5）：交车、用车、还车的进度
        StubServer.on("inter/MemberOrder/ChedongProcess1505", r -> withOrder(r, (u, o) -> "5".equals(r.get("step")) ? handOver(u, o) : request(u, o)));
        // 门店订单不带步骤是租车信息（ReservationRentInfoStore）
        StubServer.on("inter/OwnerOrderHour/ProcessDetail", r -> withOrder(r, (u, o) -> r.get("step") == null ? DayOrderApi.process(o, u, "0")
                : "5".equals(r.get("step")) ? handOver(u, o) : request(u, o)));
        // 同意（rent=yes）或拒绝（rent=no）租车请求
        StubServer.on("inter/Member/Owner_Reply", r -> withOrder(r, (u, o) -> {
            if (tab(o) != 0) {
                return fail("该订单已处理");
            }
            boolean agree = "yes".equals(r.get("rent"));
            DayOrderApi.ownerReply(DayOrderApi.str(o, "id"), agree);
            if (!agree && o.has("request_id")) {
                DayRentApi.refused(DayOrderApi.str(o, "request_id"), DayOrderApi.str(o, "car"));
            }
            return ok(agree ? "已同意租车请求，等待租客支付押金" : "已拒绝租车请求");
        }));
        // 驾客对已付押金的订单申请取消（cancel_request，state 1 待车东处理）：GET 读申请，POST 同意（handleType 1：
        // 订单取消，车东得一天租金的违约金）或拒绝（2：订单照常）
        StubServer.on("inter/Member/ChedongCancelHandle", r -> withOrder(r, (u, o) -> {
            JsonObject c = o.getAsJsonObject("cancel_request");
            double penalty = DayOrderApi.dbl(o, "day_price");
            if ("POST".equals(r.method)) {
                if (c == null || num(c, "state") != 1 || !str(c, "cancel_id").equals(r.get("cancelId"))) {
                    return fail("没有待处理的取消申请");
                }
                boolean agree = "1".equals(r.get("handleType"));
                c.addProperty("state", agree ? 2 : 3);
                if (agree) {
                    o.addProperty("status", DayOrderApi.CANCELLED);
                    u.addProperty("balance", DayOrderApi.dbl(u, "balance") + penalty);
                }
                return ok(agree ? "已同意取消订单" : "已拒绝取消申请");
            }
            JsonObject a = ok("");
            a.addProperty("is_value", c == null ? 0 : 1);
            if (c != null) {
                JsonObject d = new JsonObject();
                d.addProperty("operation_state", num(c, "state"));
                d.addProperty("cancel_id", num(c, "cancel_id"));
                d.addProperty("cancel_reason", str(c, "reason"));
                d.addProperty("cancel_remarks", str(c, "remarks"));
                d.addProperty("apply_time", str(c, "apply_time"));
                d.addProperty("refund", "违约金：");
                d.addProperty("refund_money", DayOrderApi.money(penalty));
                d.addProperty("tip", "驾客申请取消订单");
                d.addProperty("handel_desc", new String[] {"", "驾客申请取消订单，请同意或拒绝", "您已同意取消订单，违约金已计入余额",
                        "您已拒绝取消申请，订单照常进行"}[num(c, "state")]);
                a.add("detail", d);
            }
            return a;
        }));
    }

    /** The booking request as the owner answers it (OwnerConfirmShortRentActivity). */
    private static Object request(JsonObject u, JsonObject o) {
        boolean waiting = tab(o) == 0;
        JsonObject d = new JsonObject();
        d.addProperty("deposit_info", str(DayOrderApi.renter(DayOrderApi.str(o, "uid")), "nick_name") + " 申请租用 "
                + DayOrderApi.str(o, "plate_no") + "，" + DayOrderApi.str(o, "begin") + " 至 " + DayOrderApi.str(o, "end"));
        d.addProperty("is_show_btn", waiting ? 1 : 0);
        JsonArray remark = new JsonArray();
        remark.add("租金 ¥" + DayOrderApi.str(o, "rent_fee") + "（" + DayOrderApi.str(o, "days") + "天）");
        remark.add(waiting ? "同意后租客支付押金即可取车" : DayOrderApi.desc(o));
        d.add("remark", remark);
        for (JsonObject c : carsOf(u)) {
            if (str(c, "plate_no").equals(DayOrderApi.str(o, "plate_no"))) {
                d.addProperty("rent_content_id", str(c, "rent_id"));
            }
        }
        // 门店时租订单（rent_type 3）由车东从自己的几辆车里挑一辆交给租客
        d.addProperty("car_info_type", "3".equals(DayOrderApi.str(o, "rent_type")) && carsOf(u).size() > 1 ? 1 : 0);
        d.addProperty("is_car_server_pay", 1);
        d.add("insurance_info", new JsonArray());
        JsonObject a = ok("");
        a.add("detail", d);
        return a;
    }

    // ------------------------------------------------------------------ hand-over, supervision, settlement

    /** The service line shown beside the renter's number once the car is back. */
    static final String SERVICE_PHONE = "4000000001";

    /** RentMgrActivity's hand_over_state: 1 renter to take the car, 2 in use, 4 returned (owner to confirm), 3 confirmed. */
    static int handOverState(JsonObject o) {
        String s = DayOrderApi.str(o, "status");
        return DayOrderApi.PAID.equals(s) ? 1 : DayOrderApi.USING.equals(s) ? 2 : o.has("return_confirmed") ? 3 : 4;
    }

    /** The owner's view of a settlement: 3 not returned yet, -1 to apply, -2 renter refused, 1 applied, 2 settled. */
    static int ownerSettleStatus(JsonObject o) {
        String s = DayOrderApi.str(o, "status");
        if (DayOrderApi.SETTLED.equals(s)) {
            return 2;
        }
        if (!DayOrderApi.RETURNED.equals(s)) {
            return 3;
        }
        return DayOrderApi.num(o, "sellte_status") == -2 ? -2 : o.has("owner_bill") ? 1 : -1;
    }

    /** The renter's extension as the owner answers it: 1 asked (buttons), 2 agreed, -2 refused, -1 none. */
    private static JsonObject ownerDelay(JsonObject o) {
        JsonObject d = DayOrderApi.delay(o), a = new JsonObject();
        int s = DayOrderApi.num(d, "status");
        a.addProperty("status", !o.has("delay") ? -1 : s == 0 ? 1 : s == 1 ? 2 : -2);
        a.addProperty("is_show_btn", o.has("delay") && s == 0 ? 1 : 0);
        a.addProperty("title", s == 0 ? "驾客申请续租" : "已同意续租");
        a.addProperty("title_remark", "同意后订单的还车时间延至续租时间，续租费用在结算时支付");
        a.addProperty("remark", "续租至 " + DayOrderApi.str(d, "end") + "（" + DayOrderApi.str(d, "rent_time") + "），续租费用 ¥"
                + DayOrderApi.money(DayOrderApi.dbl(d, "fee") + DayOrderApi.dbl(d, "insure_fee")));
        return a;
    }

    private static JsonObject carOf(JsonObject u, JsonObject o) {
        for (JsonObject c : carsOf(u)) {
            if (str(c, "plate_no").equals(DayOrderApi.str(o, "plate_no"))) {
                return c;
            }
        }
        return new JsonObject();
    }

    /** Hand-over (RentMgrActivity, RentChengMangerActivity): state, countdown time, price, renter, box, extension. */
    private static Object handOver(JsonObject u, JsonObject o) {
        int state = handOverState(o);
        JsonObject renter = DayOrderApi.renter(DayOrderApi.str(o, "uid"));
        JsonObject d = new JsonObject();
        d.addProperty("hand_over_state", state);
        // 取车前倒计时到取车时间，用车中到还车时间（时间带秒）
        d.addProperty("take_time", DayOrderApi.str(o, state == 1 ? "begin" : "end") + ":00");
        d.addProperty("return_time", DayOrderApi.str(o, o.has("return_time") ? "return_time" : "end") + ":00");
        d.addProperty("remark", "1、取车前请核对驾客身份证和驾驶证\n2、交车时请与驾客一同检查车况并拍照");
        d.addProperty("info", state == 3 ? "已确认还车，请在费用结算中申请结算"
                : state == 4 ? "驾客已于 " + DayOrderApi.str(o, "return_time") + " 还车，请检查车辆后确认还车" : DayOrderApi.desc(o));
        JsonArray sub = new JsonArray();
        sub.add(pairOf("¥" + DayOrderApi.money(DayOrderApi.dbl(o, "rent_fee")), "租金（" + DayOrderApi.str(o, "days") + "天）"));
        sub.add(pairOf("¥" + DayOrderApi.money(DayOrderApi.dbl(o, "insure_fee")), "保险"));
        JsonObject price = new JsonObject();
        price.addProperty("total_desc", "订单金额");
        price.addProperty("total", "¥" + DayOrderApi.money(DayOrderApi.dbl(o, "rent_fee") + DayOrderApi.dbl(o, "insure_fee")));
        price.add("total_sub", sub);
        JsonArray tip = new JsonArray();
        tip.add(price);
        d.add("price_tip", tip);
        JsonObject user = new JsonObject();
        user.addProperty("name", str(renter, "nick_name"));
        user.addProperty("mobile", str(renter, "mobile"));
        d.add("user", user);
        JsonObject car = carOf(u, o);
        d.add("dalribex_box", BoxApi.device(car));
        d.addProperty("car_name", DayOrderApi.str(o, "car_name"));
        d.addProperty("car_item_id", DayOrderApi.str(o, "car_item_id"));
        d.addProperty("show_change_car_button", "0");
        JsonArray tel = new JsonArray();
        tel.add(pairOf("驾客电话", str(renter, "mobile")));
        tel.add(pairOf("客服电话", SERVICE_PHONE));
        d.add("telephone", tel);
        d.add("delay", ownerDelay(o));
        JsonObject a = ok("");
        a.add("detail", d);
        return a;
    }

    private static JsonArray pairOf(String first, String second) {
        JsonArray p = new JsonArray();
        p.add(first);
        p.add(second);
        return p;
    }

    /** A non-negative amount the owner typed (empty is 0), or -1. */
    private static double amount(String s) {
        double v = number(s);
        return v < 0 ? -1 : v;
    }

    private static void rental() {
        // 车东同意（t=yes）或拒绝（t=no）驾客的续租申请
        StubServer.on("inter/MemberOrder/OperationDelay", r -> withOrder(r, (u, o) -> {
            JsonObject d = DayOrderApi.delay(o);
            if (!o.has("delay") || DayOrderApi.num(d, "status") != 0) {
                return fail("没有待处理的续租申请");
            }
            boolean agree = "yes".equals(r.get("t"));
            d.addProperty("status", agree ? 1 : -2);
            if (agree) {
                o.addProperty("end", DayOrderApi.str(d, "end"));
            }
            return ok(agree ? "已同意续租" : "已拒绝续租");
        }));
        // 车东确认还车：驾客还车后
        StubServer.on("inter/MemberOrder/ConfirmReturnCar", r -> withOrder(r, (u, o) -> {
            int state = handOverState(o);
            if (state != 4) {
                return fail(state == 3 ? "已确认还车" : "驾客还车后才能确认还车");
            }
            o.addProperty("return_confirmed", DayOrderApi.MIN.format(java.time.LocalDateTime.now()));
            return ok("已确认还车");
        }));
        StubServer.on("inter/OwnerOrderHour/GetSettlement", r -> withOrder(r, (u, o) -> settlement(o)));
        // 车东核定超时费、其它费用并申请结算；驾客确认账单后结算
        StubServer.on("inter/OwnerOrderHour/ApplySettlement", r -> withOrder(r, (u, o) -> {
            int s = ownerSettleStatus(o);
            if (s == 3) {
                return fail("驾客还车后才能申请结算");
            }
            if (s == 1 || s == 2) {
                return fail(s == 1 ? "已申请结算，等待驾客确认" : "订单已结算");
            }
            if (handOverState(o) != 3) {
                return fail("请先确认还车");
            }
            double timeout = amount(r.get("timeOutCost")), other = amount(r.get("otherCost"));
            if (timeout < 0 || other < 0) {
                return fail("请输入正确的费用金额");
            }
            o.addProperty("timeout_fee", timeout);
            o.addProperty("other_fee", other);
            o.addProperty("owner_bill", 1);
            o.addProperty("sellte_status", 1);
            return ok("已申请结算，等待驾客确认账单");
        }));
        // 日租订单的纠纷照片（pictureType 2）：一方可传多张，按 pid 删除；取还车照片（时租订单的还车照片也是 2）交给之前的处理
        StubServer.Endpoint photos = StubServer.route("inter/RenterOrder/TakeCarPicture");
        StubServer.on("inter/RenterOrder/TakeCarPicture", r -> !"2".equals(r.get("pictureType")) || HourOrderApi.owns(r.get("orderId"))
                ? photos.answer(r) : withUser(r, u -> {
            JsonArray set = disputePhotos(r);
            if ("GET".equals(r.method)) {
                JsonObject a = ok("");
                a.addProperty("is_data", set.size() > 0 ? 1 : 0);
                a.add("pic_list", set);
                return a;
            }
            byte[] picture = r.part("picture");
            if (picture == null) {
                return fail("请选择照片");
            }
            String pid = next("disputePhoto", 1), file = "dispute/" + pid;
            JsonObject photo = new JsonObject();
            photo.addProperty("pid", pid);
            photo.addProperty("file_path", System.getProperty("bjyx.server") + "cloud/car/picture?photo=" + file);
            DayOrderApi.map("photoFiles").addProperty(file, java.util.Base64.getEncoder().encodeToString(picture));
            set.add(photo);
            JsonObject a = ok("上传成功");
            a.addProperty("pid", pid);
            return a;
        }));
        StubServer.on("inter/OwnerOrder/DelCarPicture", r -> withUser(r, u -> {
            JsonArray set = disputePhotos(r);
            for (JsonElement e : set) {
                if (str(e.getAsJsonObject(), "pid").equals(r.get("pid"))) {
                    set.remove(e);
                    return ok("删除成功");
                }
            }
            return fail("照片不存在");
        }));
        // 交车前车东可把订单换到自己的另一辆车上（按车牌）
        StubServer.on("inter/Member/GetCurrentCar", r -> withOrder(r, (u, o) -> {
            JsonObject a = ok("");
            a.addProperty("car_plate_no", DayOrderApi.str(o, "plate_no"));
            a.addProperty("band_name", DayOrderApi.str(o, "car_name"));
            return a;
        }));
        StubServer.on("inter/Member/ChangeCar", r -> withOrder(r, (u, o) -> {
            if (handOverState(o) != 1) {
                return fail("驾客取车后不能更换车辆");
            }
            String plate = r.get("palateNo") == null ? "" : r.get("palateNo").trim().toUpperCase();
            for (JsonObject c : carsOf(u)) {
                if (str(c, "plate_no").equals(plate)) {
                    if (!free(u, c, o)) {
                        return fail(plate + " 这段时间已出租");
                    }
                    o.addProperty("plate_no", plate);
                    o.addProperty("car_item_id", str(c, "car_item_id"));
                    o.addProperty("car_name", str(c, "brand_name") + str(c, "series_name") + " " + str(c, "item_name"));
                    return ok("已更换为 " + plate);
                }
            }
            return fail("您没有该车牌号的座驾");
        }));
        // 门店订单可交给车东的哪几辆车：可出租、这段时间没有别的订单
        StubServer.on("inter/OwnerOrderHour/GetRentCarList", r -> withOrder(r, (u, o) -> {
            JsonObject a = ok("");
            JsonObject store = new JsonObject();
            store.addProperty("name", str(u, "real_name") + "的车行");
            a.add("store", store);
            JsonObject order = new JsonObject();
            order.addProperty("car_name", DayOrderApi.str(o, "car_name"));
            order.addProperty("car_info_name", DayOrderApi.str(o, "begin") + " 至 " + DayOrderApi.str(o, "end"));
            a.add("orders", order);
            JsonArray list = new JsonArray();
            for (JsonObject c : carsOf(u)) {
                if (free(u, c, o)) {
                    JsonObject row = new JsonObject();
                    row.add("id", c.get("rent_id"));
                    row.add("car_item_id", c.get("car_item_id"));
                    row.add("plate_no", c.get("plate_no"));
                    list.add(row);
                }
            }
            a.add("list", list);
            return a;
        }));
    }

    /** The dispute photos of one side (ownerType) of an order. */
    private static JsonArray disputePhotos(StubServer.Request r) {
        JsonObject all = DayOrderApi.map("disputePhotos");
        String key = r.get("orderId") + "/" + r.get("ownerType");
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        return all.getAsJsonArray(key);
    }

    /** Whether the owner's car is for rent and has no other active order in the order's time. */
    private static boolean free(JsonObject u, JsonObject c, JsonObject o) {
        for (JsonObject other : ordersOf(u, str(c, "rent_id"))) {
            if (other != o && DayOrderApi.active(other)
                    && DayOrderApi.time(DayOrderApi.str(other, "begin")).isBefore(DayOrderApi.time(DayOrderApi.str(o, "end")))
                    && DayOrderApi.time(DayOrderApi.str(o, "begin")).isBefore(DayOrderApi.time(DayOrderApi.str(other, "end")))) {
                return false;
            }
        }
        return "1".equals(str(c, "sell_status"));
    }

    /** The owner's bill (ReservationCostClearStore): prepaid rent and insurance, extension, the fees the owner sets. */
    private static Object settlement(JsonObject o) {
        int s = ownerSettleStatus(o);
        JsonObject a = ok("");
        a.addProperty("sellte_status", s);
        a.addProperty("tip", "驾客还车后才能结算");
        double rent = DayOrderApi.dbl(o, "rent_fee"), insure = DayOrderApi.dbl(o, "insure_fee");
        a.addProperty("order_no", "订单号 " + DayOrderApi.str(o, "order"));
        a.addProperty("order_amount", DayOrderApi.money(rent + insure + DayOrderApi.extra(o)));
        a.addProperty("is_show_discount", 0);
        a.addProperty("renter_rent_fee", DayOrderApi.money(rent));
        a.addProperty("discount_amount", "0.00");
        // 有超时或其他费用时可对账单提出疑问
        a.addProperty("re_sellte_status", DayOrderApi.overtime(o) + DayOrderApi.dbl(o, "other_fee") > 0 ? 1 : 0);
        a.addProperty("form_message3", "对超时费用或其他费用有疑问，拒绝本次结算？");
        JsonArray paid = new JsonArray();
        paid.add(cost("租金", "¥" + DayOrderApi.money(rent), DayOrderApi.str(o, "days") + "天，已预付", 0));
        paid.add(cost("保险", "¥" + DayOrderApi.money(insure), DayOrderApi.str(o, "insure_title") + "，已预付", 0));
        JsonObject d = DayOrderApi.delay(o);
        if (DayOrderApi.num(d, "status") == 1) {
            paid.add(cost("续租费用", "¥" + DayOrderApi.money(DayOrderApi.dbl(d, "fee") + DayOrderApi.dbl(d, "insure_fee")), "续租" + DayOrderApi.str(d, "rent_time"), 0));
        }
        JsonArray fees = new JsonArray();
        fees.add(cost("超时费用", DayOrderApi.money(DayOrderApi.overtime(o)), "超出还车时间每小时按日租价的十分之一计", 10));
        fees.add(cost("其他费用", DayOrderApi.money(DayOrderApi.dbl(o, "other_fee")), "油费、清洁费等", 20));
        JsonArray list = new JsonArray();
        list.add(group("已付费用", paid));
        list.add(group("待结算费用", fees));
        a.add("list", list);
        JsonArray remark = new JsonArray();
        remark.add(s == 1 ? "已申请结算，等待驾客确认账单" : s == 2 ? "订单已结算" : s == -2 ? "驾客对账单有疑问，请核对后重新申请结算" : "请核对超时费用和其他费用后申请结算");
        a.add("remark", remark);
        return a;
    }

    private static JsonObject cost(String title, String value, String remark, int input) {
        JsonObject c = new JsonObject();
        c.addProperty("title", title);
        c.addProperty("value", value);
        c.addProperty("remark", remark);
        c.addProperty("balance_type", input == 0 ? "0" : "1");
        c.addProperty("input", input);
        return c;
    }

    private static JsonObject group(String title, JsonArray content) {
        JsonObject g = new JsonObject();
        g.addProperty("title", title);
        g.add("content", content);
        return g;
    }

    /** One row of the owner's order list. */
    private static JsonObject row(JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("order_id", DayOrderApi.str(o, "id"));
        row.addProperty("order_no", DayOrderApi.str(o, "order"));
        row.addProperty("status", DayOrderApi.str(o, "status"));
        row.addProperty("status_desc", DayOrderApi.desc(o));
        row.addProperty("begin_time", DayOrderApi.str(o, "begin"));
        row.addProperty("end_time", DayOrderApi.str(o, "end"));
        row.addProperty("total_fee", DayOrderApi.str(o, "rent_fee"));
        row.addProperty("picture", DayOrderApi.str(o, "picture"));
        row.addProperty("user_nick", str(DayOrderApi.renter(DayOrderApi.str(o, "uid")), "nick_name"));
        row.addProperty("plate_no", DayOrderApi.str(o, "plate_no"));
        row.addProperty("rent_type", DayOrderApi.str(o, "rent_type"));
        row.addProperty("shop_brand", DayOrderApi.str(o, "car_name"));
        row.addProperty("car_model_name", DayOrderApi.str(o, "car_name"));
        row.addProperty("earnest_time", DayOrderApi.str(o, "create_time"));
        row.addProperty("hand_over_state", "");
        int paid = DayOrderApi.step(o) >= 3 ? 1 : 0;
        row.addProperty("pay_status", paid);
        JsonObject info = new JsonObject();
        info.addProperty("pay_status", paid);
        info.addProperty("status_desc", paid == 1 ? "押金已付" : "押金未付");
        row.add("rent_info", info);
        return row;
    }

    /** Checks and copies an activity's price and dates; the dates of a car's activities never overlap. */
    private static String discount(JsonObject c, JsonObject a, StubServer.Request r) {
        double price = number(r.get("price"));
        if (price <= 0 || price >= number(str(c, "day_price"))) {
            return "优惠价需低于日租价" + str(c, "day_price") + "元";
        }
        String dates = r.get("date") == null ? "" : r.get("date");
        if (dates.isEmpty()) {
            return "请选择优惠日期";
        }
        boolean many = !"0".equals(r.get("isMany"));
        if (!many && dates.contains(",")) {
            return "仅一天的优惠只能选择一天";
        }
        for (JsonElement e : array(c, "activities")) {
            if (e.getAsJsonObject() == a) {
                continue;
            }
            for (String d : dates.split(",")) {
                if (("," + str(e.getAsJsonObject(), "date") + ",").contains("," + d + ",")) {
                    return d + "已有优惠活动";
                }
            }
        }
        a.addProperty("price", (int) price);
        a.addProperty("date", dates);
        a.addProperty("is_many", many ? "1" : "0");
        a.addProperty("type", "1");
        a.addProperty("title", "优惠价" + (int) price + "元/天");
        return null;
    }
}

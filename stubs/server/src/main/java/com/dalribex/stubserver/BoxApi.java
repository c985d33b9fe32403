package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;
import static com.dalribex.stubserver.AccountApi.withUser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * The server replacement's car-box endpoints (车载盒子): applying for a box to be installed in an owner's car (the
 * app's status query and the application web page it opens), the monitoring service's address and that service
 * itself (the box's last GPS position and its track), and the owner's boxes. Boxes are the state's "carBoxes"
 * {rent_id: {device_id, imei, lat, lng, speed, oil, track, boxplus}} and applications "boxApplications" {car_item_id: {uid,
 * name, mobile}} (seed stubs/server/seed/box.json). A box with "boxplus" is an electronic key (电子钥匙): the owner
 * authorizes it (auth_status) and then locks, unlocks and sounds the horn through it (ControlCar/Index with isCheDong,
 * answered here; the renters' requests are handed on).
 */
public final class BoxApi {
    /** The sign key of the monitoring service as the app's code names it. */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private BoxApi() {}

    private static JsonObject boxes() {
        return StubServer.state().getAsJsonObject("carBoxes");
    }

    /** The box in an owner's car, or null. */
    static JsonObject box(JsonObject car) {
        return boxes().getAsJsonObject(str(car, "rent_id"));
    }

    /** dalribex_box of the order pages: the box's device id and imei, empty without a box. */
    static JsonObject device(JsonObject car) {
        JsonObject b = box(car), d = new JsonObject();
        d.addProperty("device_id", b == null ? "" : str(b, "device_id"));
        d.addProperty("imei", b == null ? "" : str(b, "imei"));
        return d;
    }

    /** device_imei of the car page: "0" without a box. */
    static String imei(JsonObject car) {
        return box(car) == null ? "0" : str(box(car), "imei");
    }

    /** The application page of a car's box. */
    static String applyPage(JsonObject car, JsonObject user) {
        return StubServer.url("inter/Box/InstallForm?carid=" + str(car, "car_item_id") + "&uid=" + str(user, "uid"));
    }

    private static JsonObject byImei(String imei) {
        for (Map.Entry<String, JsonElement> e : boxes().entrySet()) {
            if (str(e.getValue().getAsJsonObject(), "imei").equals(imei)) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The car page's boxplus_status: 1 when the car's box is an electronic key. */
    static int boxplus(JsonObject car) {
        return box(car) != null && box(car).has("boxplus") ? 1 : 0;
    }

    interface KeyAnswer {
        Object answer(JsonObject user, JsonObject car, JsonObject key) throws Exception;
    }

    /** The caller's car named by rentId and its electronic key; deviceId, when sent, must be that box's. */
    private static Object withKey(StubServer.Request r, KeyAnswer a) throws Exception {
        return withUser(r, u -> {
            for (JsonObject c : OwnerApi.carsOf(u)) {
                if (str(c, "rent_id").equals(r.get("rentId")) || r.get("rentId") == null && box(c) != null
                        && str(box(c), "device_id").equals(r.get("deviceId"))) {
                    if (boxplus(c) == 0 || r.get("deviceId") != null && !str(box(c), "device_id").equals(r.get("deviceId"))) {
                        break;
                    }
                    return a.answer(u, c, box(c).getAsJsonObject("boxplus"));
                }
            }
            JsonObject o = fail("该座驾未安装电子钥匙");
            o.addProperty("plate_no", "");
            o.addProperty("boxplus_count", "0");
            o.addProperty("auth_status", "");
            return o;
        });
    }

    static void register() {
        StubServer.on("inter/MemberCar/GetBoxInfo", r -> withUser(r, u -> {
            JsonObject b = byImei(r.get("imei"));
            if (b == null) {
                return fail("设备不存在");
            }
            JsonObject o = ok("");
            o.addProperty("box_info", "剩余油量 " + str(b, "oil") + "%");
            return o;
        }));
        StubServer.on("inter/MemberCar/GetBoxPlusInfo", r -> withKey(r, (u, c, key) -> {
            int count = 0;
            for (JsonObject other : OwnerApi.carsOf(u)) {
                count += boxplus(other);
            }
            JsonObject o = ok("");
            o.add("plate_no", c.get("plate_no"));
            o.addProperty("boxplus_count", String.valueOf(count));
            o.addProperty("auth_status", str(key, "auth_status"));
            o.addProperty("device_id", str(box(c), "device_id"));
            o.addProperty("desc", "开启授权后可用手机开关车门、鸣笛寻车");
            return o;
        }));
        StubServer.on("inter/MemberCar/GetBoxPlusAuthTip", r -> withKey(r, (u, c, key) -> {
            JsonObject o = ok("关闭授权后将不能用手机开关车门，确定关闭吗？");
            o.addProperty("verify_status", "1".equals(str(key, "auth_status")) ? "1" : "2");
            return o;
        }));
        StubServer.on("inter/MemberCar/SetBoxPlusAuth", r -> withKey(r, (u, c, key) -> {
            boolean on = "1".equals(r.get("status"));
            key.addProperty("auth_status", on ? "1" : "0");
            return ok(on ? "已开启电子钥匙授权" : "已关闭电子钥匙授权");
        }));
        // 车东用电子钥匙：A 开锁、B 关锁、C 鸣笛（需先开启授权）；租客的请求交给之前的处理
        StubServer.Endpoint renters = StubServer.route("inter/ControlCar/Index");
        StubServer.on("inter/ControlCar/Index", r -> !"1".equals(r.get("isCheDong")) ? renters.answer(r) : withKey(r, (u, c, key) -> {
            if (!"1".equals(str(key, "auth_status"))) {
                return fail("请先开启电子钥匙授权");
            }
            switch (r.get("operation") == null ? "" : r.get("operation")) {
                case "A" -> key.addProperty("lock", "unlocked");
                case "B" -> key.addProperty("lock", "locked");
                case "C" -> key.addProperty("horn", key.get("horn").getAsInt() + 1);
                default -> {
                    return fail("未知指令");
                }
            }
            return ok("操作成功");
        }));
        // 申请安装：GET 查询该座驾（carid 为车型 id）的申请状态和申请页；POST 是申请页提交的表单
        StubServer.on("inter/Box/ApplyInstallBox", r -> "POST".equals(r.method) ? apply(r) : withUser(r, u -> {
            JsonObject car = null;
            for (JsonObject c : OwnerApi.carsOf(u)) {
                car = str(c, "car_item_id").equals(r.get("carid")) ? c : car;
            }
            if (car == null) {
                return fail("未找到该车辆");
            }
            if (box(car) != null) {
                return fail("该座驾已安装车载盒子");
            }
            boolean applied = StubServer.state().getAsJsonObject("boxApplications").has(r.get("carid"));
            JsonObject o = ok(applied ? "您已提交申请，客服将尽快与您联系" : "申请安装后，我们的客服将会尽快与您联系，协商安装的相关事宜，请您近期保持电话的畅通。");
            o.addProperty("install_status", applied ? 1 : 0);
            o.addProperty("url", applyPage(car, u));
            return o;
        }));
        StubServer.on("inter/Box/InstallForm", r -> "<html><body><h3>申请安装车载盒子</h3><form method=\"post\" action=\"ApplyInstallBox\">"
                + "<input type=\"hidden\" name=\"carid\" value=\"" + r.get("carid") + "\"><input type=\"hidden\" name=\"uid\" value=\""
                + r.get("uid") + "\">联系人<input name=\"name\">手机号<input name=\"mobile\"><button>提交申请</button></form></body></html>");
        StubServer.on("inter/Car/GetMonitorUrl", r -> withUser(r, u -> {
            JsonObject o = ok("");
            o.addProperty("url", StubServer.url("inter/Box/Monitor"));
            return o;
        }));
        StubServer.on("inter/Box/Monitor", BoxApi::monitor);
        StubServer.on("inter/MemberCar/GetMyCarBoxList", r -> withUser(r, u -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : OwnerApi.carsOf(u)) {
                if (box(c) != null) {
                    JsonObject row = new JsonObject();
                    row.add("plate_no", c.get("plate_no"));
                    row.addProperty("title", str(c, "brand_name") + str(c, "series_name"));
                    row.addProperty("boxplus_status", "已安装");
                    row.addProperty("device_id", str(box(c), "device_id"));
                    row.add("buttons", new JsonArray());
                    list.add(row);
                }
            }
            int page = Math.max(1, parse(r.get("page"))), size = Math.max(1, parse(r.get("pageSize")));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                rows.add(list.get(i));
            }
            JsonObject o = ok("");
            o.addProperty("device_count", String.valueOf(list.size()));
            o.add("device_list", rows);
            return o;
        }));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** The application page's form: a contact and an 11-digit mobile number for the installer to call. */
    private static Object apply(StubServer.Request r) {
        JsonObject user = null;
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            user = str(e.getAsJsonObject(), "uid").equals(r.get("uid")) ? e.getAsJsonObject() : user;
        }
        boolean owns = false;
        for (JsonObject c : user == null ? java.util.List.<JsonObject>of() : OwnerApi.carsOf(user)) {
            owns |= str(c, "car_item_id").equals(r.get("carid"));
        }
        String mobile = r.get("mobile") == null ? "" : r.get("mobile").trim();
        String problem = !owns ? "未找到该车辆" : !mobile.matches("1\\d{10}") ? "请输入正确的手机号"
                : StubServer.state().getAsJsonObject("boxApplications").has(r.get("carid")) ? "您已提交过申请" : null;
        if (problem == null) {
            JsonObject a = new JsonObject();
            a.addProperty("uid", r.get("uid"));
            a.addProperty("name", r.get("name") == null ? "" : r.get("name"));
            a.addProperty("mobile", mobile);
            StubServer.state().getAsJsonObject("boxApplications").add(r.get("carid"), a);
        }
        return "<html><body><p>" + (problem == null ? "预约成功，客服将尽快与您联系安装" : problem) + "</p></body></html>";
    }

    /** The monitoring service: action device_info1 (signed imei) the box's last position, history_route its track. */
    private static Object monitor(StubServer.Request r) throws Exception {
        JsonObject b = byImei(r.get("imei"));
        if ("history_route".equals(r.get("action"))) {
            JsonArray list = new JsonArray();
            String end = r.get("end_time") == null ? "" : r.get("end_time");
            for (JsonElement p : b == null ? new JsonArray() : b.getAsJsonArray("track")) {
                if (end.isEmpty() || str(p.getAsJsonObject(), "time").compareTo(end) <= 0) {
                    list.add(p);
                }
            }
            JsonObject o = ok("");
            o.add("list", list);
            return o;
        }
        if (!md5(r.get("appid") + r.get("imei") + SIGN_KEY).equals(r.get("sign"))) {
            return fail("签名错误");
        }
        if (b == null) {
            return fail("设备不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("lat", str(b, "lat"));
        info.addProperty("lon", str(b, "lng"));
        info.addProperty("speed", str(b, "speed"));
        JsonObject o = ok("");
        o.add("baseinfo", info);
        return o;
    }
}

package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.fail;
import static com.dalribex.stubserver.AccountApi.ok;
import static com.dalribex.stubserver.AccountApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import javax.imageio.ImageIO;

/**
 * The server replacement's support endpoints: accident reports and insurance claims (the insurer's "insure/" root and
 * MemberOrder/sendInsuranceMsg), feedback, messages and notices, invitations and the help pages. Accident reports sit
 * in "accidents" {orderNo: record}: reporting an order's accident notifies the insurer (sendStatus "2", a report number
 * and the order's policy); the details and photos make it a filed claim (status 1).
 */
final class SupportApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private SupportApi() {}

    static void register() {
        StubServer.on("inter/MemberOrder/sendInsuranceMsg", r -> AccountApi.withUser(r, u -> report(u, r.get("orderId"))));
        StubServer.on("insure/insure/app/search/*", r -> {
            JsonObject a = accident(r, last(r));
            JsonArray data = new JsonArray();
            if (a != null) {
                JsonObject d = a.deepCopy();
                d.addProperty("currentTime", LocalDateTime.now().format(TIME));
                data.add(d);
            }
            return insure(0, "success", data);
        });
        StubServer.on("insure/insure/app/parameter/search/*", r -> {
            JsonArray values = parameter(last(r));
            return values == null ? insure(1, "参数不存在", null) : insure(0, "success", values);
        });
        StubServer.on("insure/insure/app/add", r -> {
            JsonObject b = r.json();
            JsonObject a = accident(r, str(b, "orderNo"));
            String problem = a == null || !"2".equals(str(a, "sendStatus")) ? "请先报案"
                    : a.get("status").getAsInt() > 0 ? "事故信息已提交" : claimProblem(b);
            if (problem != null) {
                return insure(1, problem, null);
            }
            for (String k : new String[] {"accidentType", "accidentTime", "address", "telephoneLine", "gisLat", "gisLng",
                    "isDamaged", "thirdDriverList"}) {
                a.add(k, b.get(k));
            }
            for (String k : new String[] {"accidentVehicle", "tenantDutyType", "damagedLocation"}) {
                int v = b.getAsJsonObject(k).get("displayValue").getAsInt();
                a.add(k, parameter(k).get(v - 1));
            }
            JsonArray pictures = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("pictureUrlList")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.getAsJsonObject("file").remove("raw");
                p.addProperty("accidentNo", str(a, "accidentNo"));
                pictures.add(p);
            }
            a.add("pictureUrlList", pictures);
            a.addProperty("status", 1);
            return insure(0, "success", null);
        });
    }

    /** Reports the accident of one of the user's orders to the insurer: its report number and policy (once per order). */
    private static Object report(JsonObject u, String orderId) {
        JsonObject order = null;
        JsonArray rows = DayOrderApi.listFor(str(u, "uid"));
        rows.addAll(HourOrderApi.listFor(str(u, "uid")));
        for (JsonElement e : rows) {
            if (str(e.getAsJsonObject(), "order_id").equals(orderId)) {
                order = e.getAsJsonObject();
            }
        }
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject all = StubServer.state().getAsJsonObject("accidents");
        String orderNo = str(order, "order_num");
        if (!all.has(orderNo)) {
            JsonObject a = new JsonObject();
            a.addProperty("orderNo", orderNo);
            a.addProperty("orderId", orderId);
            a.addProperty("uid", str(u, "uid"));
            a.addProperty("accidentNo", "BA" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + (all.size() + 1001));
            a.addProperty("policyNo", "PDAA" + orderNo);
            a.addProperty("sendStatus", "2");
            a.addProperty("status", 0);
            a.addProperty("accidentType", 0);
            a.addProperty("ctualBeginTime", str(order, "begin_time"));
            a.addProperty("actualEndTime", str(order, "end_time"));
            a.addProperty("telephoneLine", str(u, "mobile"));
            a.addProperty("toolTip", "请在安全的地方拍摄现场照片，并如实填写事故信息");
            all.add(orderNo, a);
        }
        return ok("已通知保险公司，报案号 " + str(all.getAsJsonObject(orderNo), "accidentNo"));
    }

    /** What keeps a claim from being filed (a missing choice, field or photo, a photo that did not arrive whole), or null. */
    private static String claimProblem(JsonObject b) throws Exception {
        int type = b.has("accidentType") ? b.get("accidentType").getAsInt() : 0;
        if (type < 1 || type > parameter("accidentType").size()) {
            return "请选择事故类型";
        }
        for (String k : new String[] {"accidentVehicle", "tenantDutyType", "damagedLocation"}) {
            JsonObject v = b.getAsJsonObject(k);
            int value = v == null ? 0 : v.get("displayValue").getAsInt();
            if (value < 1 || value > parameter(k).size()) {
                return "事故信息不完整";
            }
        }
        if (str(b, "address").isEmpty() || str(b, "telephoneLine").isEmpty()) {
            return "请填写事故地点和联系电话";
        }
        JsonArray drivers = b.getAsJsonArray("thirdDriverList");
        if (type >= 2 && (drivers == null || drivers.size() == 0 || str(drivers.get(0).getAsJsonObject(), "vehicleNo").isEmpty())) {
            return "请填写对方驾驶人信息";
        }
        JsonArray pictures = b.getAsJsonArray("pictureUrlList");
        if (pictures == null || pictures.size() == 0) {
            return "请上传现场照片";
        }
        for (JsonElement e : pictures) {
            JsonObject f = e.getAsJsonObject().getAsJsonObject("file");
            byte[] bytes = Base64.getDecoder().decode(str(f, "raw"));
            StringBuilder md5 = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                md5.append(String.format("%02x", x));
            }
            if (bytes.length != f.get("length").getAsInt() || !md5.toString().equals(str(f, "md5"))
                    || ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
                return "照片上传不完整，请重新上传";
            }
        }
        return null;
    }

    /** The accident record of the order, if the insurance request's user (its "uid" header) reported it. */
    private static JsonObject accident(StubServer.Request r, String orderNo) {
        JsonObject all = StubServer.state().getAsJsonObject("accidents");
        JsonObject a = orderNo == null || !all.has(orderNo) ? null : all.getAsJsonObject(orderNo);
        return a != null && str(a, "uid").equals(r.headers.getFirst("uid")) ? a : null;
    }

    /** The values the insurer offers for one choice (accidentType, accidentVehicle …) as {displayValue, displayName}. */
    private static JsonArray parameter(String name) {
        JsonArray names = StubServer.state().getAsJsonObject("accidentParameters").getAsJsonArray(name);
        if (names == null) {
            return null;
        }
        JsonArray values = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject v = new JsonObject();
            v.addProperty("displayValue", i + 1);
            v.addProperty("displayName", names.get(i).getAsString());
            values.add(v);
        }
        return values;
    }

    /** The insurer's answer: status 0 with msg "success" when it went through. */
    private static JsonObject insure(int status, String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static String last(StubServer.Request r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }
}

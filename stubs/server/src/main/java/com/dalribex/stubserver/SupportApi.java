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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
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
        StubServer.on("inter/Message/index", SupportApi::discover);
        StubServer.on("inter/Message/Secretary", r -> AccountApi.withUser(r, u -> {
            JsonArray mine = list("secretary", str(u, "uid"));
            int size = Integer.parseInt(r.params.getOrDefault("pagesize", "20"));
            int page = Integer.parseInt(r.params.getOrDefault("page", "1"));
            JsonArray rows = new JsonArray();
            for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && rows.size() < size; i--) {
                rows.add(mine.get(i));
            }
            u.addProperty("secretary_read", mine.size());
            JsonObject o = ok("");
            o.add("list", rows);
            return o;
        }));
        StubServer.on("inter/Message/Near", r -> {
            JsonObject o = ok("");
            o.add("list", near(r, StubServer.state().getAsJsonArray("nearDemands"), 5));
            return o;
        });
        // 随便看看：附近可租的车，近的在前，分页
        StubServer.on("inter/Message/See", r -> {
            JsonArray cars = near(r, rentable(), 1000);
            int size = Integer.parseInt(r.params.getOrDefault("pagesize", "10"));
            int page = Integer.parseInt(r.params.getOrDefault("page", "1"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(cars.size(), page * size); i++) {
                JsonObject c = cars.get(i).getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String k : new String[] {"id", "shop_brand", "year_style", "price", "transmission", "address", "juli"}) {
                    row.add(k, c.get(k));
                }
                row.addProperty("limit_day_desc", "最少租1天");
                row.addProperty("user_nick", str(c.getAsJsonObject("owner"), "user_name"));
                row.addProperty("user_avatar", "");
                double star = 0;
                for (JsonElement e : c.getAsJsonArray("reviews")) {
                    star += e.getAsJsonObject().get("star").getAsDouble() / c.getAsJsonArray("reviews").size();
                }
                row.addProperty("star", String.valueOf(star));
                rows.add(row);
            }
            JsonObject o = ok("");
            o.add("list", rows);
            return o;
        });
        // 今日特惠：有特价的可租车，近的在前
        StubServer.on("inter/Car/ActivityList", r -> {
            JsonObject offers = StubServer.state().getAsJsonObject("specialOffers");
            JsonArray rows = new JsonArray();
            for (JsonElement e : near(r, rentable(), 1000)) {
                JsonObject c = e.getAsJsonObject();
                if (offers.has(str(c, "id"))) {
                    JsonObject row = c.deepCopy();
                    row.add("special_price", offers.get(str(c, "id")));
                    rows.add(row);
                }
            }
            JsonObject o = ok("");
            o.add("list", rows);
            return o;
        });
        StubServer.on("inter/System/feedback", r -> "POST".equals(r.method) ? feedback(r) : feedbackForm(r));
        StubServer.on("inter/System/recordList", SupportApi::feedbackRecords);
        StubServer.on("inter/System/about", r -> {
            JsonObject o = ok("");
            o.addProperty("contacts", StubServer.state().get("aboutContacts").toString());
            return o;
        });
        // 紧急联系电话：不能是本人的号码（侧栏的 Member/Index 读 users[].urgent_mobile）
        StubServer.on("inter/Member/UrgentMobile", r -> AccountApi.withUser(r, u -> {
            String mobile = r.get("mobile") == null ? "" : r.get("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (mobile.equals(str(u, "mobile"))) {
                return fail("紧急联系人不能是本人");
            }
            u.addProperty("urgent_mobile", mobile);
            return ok("紧急联系电话已保存");
        }));
        StubServer.on("inter/Member/Recommend", r -> AccountApi.withUser(r, u -> {
            JsonObject o = ok("");
            String code = "BJ" + str(u, "uid");
            o.addProperty("code", code);
            o.addProperty("url", StubServer.url("inter/Html/register?code=" + code));
            o.addProperty("title", "送你一张租车券");
            o.addProperty("msg", "用我的邀请码 " + code + " 注册，首单立减");
            o.addProperty("remark", "好友用邀请码注册并完成首单，你可得{20元}租车券");
            o.addProperty("img", "");
            return o;
        }));
        StubServer.on("inter/MemberUser/VipInvite", r -> AccountApi.withUser(r, u -> vipInvite(u, r)));
        StubServer.on("inter/MemberUser/GetMyRecommend", r -> AccountApi.withUser(r, u -> {
            JsonArray mine = list("vipInvites", str(u, "uid"));
            int size = Integer.parseInt(r.params.getOrDefault("pagesize", "10"));
            int page = Integer.parseInt(r.params.getOrDefault("page", "1"));
            JsonArray rows = new JsonArray();
            // 新的在前
            for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && rows.size() < size; i--) {
                rows.add(mine.get(i));
            }
            JsonObject o = ok("");
            o.add("list", rows);
            return o;
        }));
        // 车东端：附近需求 / 出租意向（租客发出的约车需求，DayRentApi 的 scheduleRequests），抢单（问到我的车的需求）
        StubServer.on("inter/Message/OrderIntentions", SupportApi::intentions);
        StubServer.on("inter/Message/OrderIntention", r -> {
            JsonObject q = scheduleRequest(r.get("postId"));
            if (q == null) {
                return fail("该需求不存在");
            }
            JsonObject u = AccountApi.user(r);
            JsonObject o = ok("");
            o.add("intention", intention(q, u, r));
            o.add("user", rows("租客", renterName(q), "用车时间", str(q, "startDate") + " 至 " + str(q, "endDate")));
            o.add("trade", rows("取车地址", str(q, "address"), "租金预算", budget(q), "变速箱", gearbox(q)));
            return o;
        });
        StubServer.on("inter/Message/AddIntention", r -> AccountApi.withUser(r, u -> {
            JsonObject q = scheduleRequest(r.get("postId"));
            List<JsonObject> cars = ownCars(str(u, "uid"));
            if (q == null || "-1".equals(str(q, "request_status"))) {
                return fail("该需求已结束");
            }
            if (cars.isEmpty()) {
                return fail("您还没有发布座驾");
            }
            if (members(q, "intentions").contains(u.get("uid"))) {
                return fail("您已提交过出租意向");
            }
            members(q, "intentions").add(u.get("uid"));
            offer(q, cars.get(0));
            return ok("出租意向已提交");
        }));
        StubServer.on("inter/ScheduleCar/GetCarOwnerRequests", r -> AccountApi.withUser(r, SupportApi::ownerRequests));
        StubServer.on("inter/ScheduleCar/CarOwnerAgree", r -> AccountApi.withUser(r, u -> ownerReply(u, r.get("requestId"), true)));
        StubServer.on("inter/ScheduleCar/CarOwnerRefuse", r -> AccountApi.withUser(r, u -> ownerReply(u, r.get("requestId"), false)));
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
            notice(str(a, "uid"), "订单" + str(a, "orderNo") + "的事故信息已提交保险公司，请等待理赔");
            return insure(0, "success", null);
        });
    }

    /** The discover page's entries, each with what is new for the request's place (and user). */
    private static Object discover(StubServer.Request r) {
        JsonObject u = AccountApi.user(r);
        int demands = near(r, StubServer.state().getAsJsonArray("nearDemands"), 5).size();
        int cars = near(r, rentable(), 5).size();
        int offers = 0;
        for (JsonElement e : rentable()) {
            offers += StubServer.state().getAsJsonObject("specialOffers").has(str(e.getAsJsonObject(), "id")) ? 1 : 0;
        }
        JsonArray list = new JsonArray();
        list.add(entry(1, "活动", "最新优惠活动", 0));
        list.add(entry(2, "附近", demands + "个附近的租车需求", demands > 0 ? 1 : 0));
        if (u != null) {
            JsonArray notices = list("secretary", str(u, "uid"));
            int unread = notices.size() - (u.has("secretary_read") ? u.get("secretary_read").getAsInt() : 0);
            list.add(entry(3, "消息", notices.size() == 0 ? "暂无消息"
                    : str(notices.get(notices.size() - 1).getAsJsonObject(), "desc"), unread > 0 ? 1 : 0));
        }
        int asked = 0, open = 0;
        for (JsonElement e : StubServer.state().getAsJsonArray("scheduleRequests")) {
            JsonObject q = e.getAsJsonObject();
            boolean ended = "-1".equals(str(q, "request_status"));
            asked += !ended && u != null && askedCar(q, u) != null && !members(q, "declined").contains(u.get("uid")) ? 1 : 0;
            open += !ended && (u == null || !str(q, "uid").equals(str(u, "uid"))) ? 1 : 0;
        }
        // 抢单只给有车的车东；附近需求谁都能看（没车的可去发布座驾）
        if (u != null && !ownCars(str(u, "uid")).isEmpty()) {
            list.add(entry(5, "抢单", asked + "个约车需求问到您的车", asked > 0 ? 1 : 0));
        }
        list.add(entry(6, "附近需求", open + "个租客正在找车", open > 0 ? 1 : 0));
        list.add(entry(4, "随便看看", "附近" + cars + "辆车可租", 0));
        list.add(entry(8, "今日特惠", offers + "辆车今日特惠", offers > 0 ? 1 : 0));
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private static JsonObject entry(int id, String title, String desc, int red) {
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("title", title);
        e.addProperty("desc", desc);
        e.addProperty("time", "");
        e.addProperty("is_red", red);
        e.addProperty("link_url", "");
        return e;
    }

    /** The day-rent cars that can be rented now. */
    private static JsonArray rentable() {
        JsonArray cars = new JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("dayCars")) {
            if (e.getAsJsonObject().get("can_rent").getAsInt() == 1) {
                cars.add(e);
            }
        }
        return cars;
    }

    /** The places (gis_lat/gis_lng) within km of the request's latY/lngX, nearest first, each with its "juli". */
    private static JsonArray near(StubServer.Request r, JsonArray places, double km) {
        double lat = Double.parseDouble(r.params.getOrDefault("latY", "39.904989"));
        double lng = Double.parseDouble(r.params.getOrDefault("lngX", "116.405285"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : places) {
            double d = DayRentApi.km(e.getAsJsonObject(), lat, lng);
            if (d <= km) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("km", d);
                p.addProperty("juli", String.format(java.util.Locale.ROOT, "%.1fkm", d));
                found.add(p);
            }
        }
        found.sort(java.util.Comparator.comparingDouble(p -> p.get("km").getAsDouble()));
        JsonArray rows = new JsonArray();
        found.forEach(rows::add);
        return rows;
    }

    /** A notice for the user's assistant list (Message/Secretary). */
    static void notice(String uid, String desc) {
        JsonArray mine = list("secretary", uid);
        JsonObject n = new JsonObject();
        n.addProperty("id", mine.size() + 1);
        n.addProperty("type", 1);
        n.addProperty("show_type", 1);
        n.addProperty("date", LocalDateTime.now().format(TIME));
        n.addProperty("desc", desc);
        n.addProperty("code", "");
        mine.add(n);
    }

    /** The feedback form: its problem tags, and the record list for a logged-in user. */
    private static Object feedbackForm(StubServer.Request r) {
        JsonObject o = ok("");
        o.addProperty("is_show_record_list", AccountApi.user(r) == null ? 0 : 1);
        o.add("tags", StubServer.state().get("feedbackTags"));
        return o;
    }

    /** Keeps a feedback (5 to 139 characters; a contact when logged out), with the phone (udid header) it came from. */
    private static Object feedback(StubServer.Request r) throws Exception {
        JsonObject u = AccountApi.user(r);
        String message = r.get("message") == null ? "" : r.get("message").trim();
        if (message.isEmpty()) {
            return fail("请填写您要说的话");
        }
        if (message.length() < 5 || message.length() >= 140) {
            return fail("反馈内容请写5到140个字");
        }
        String contact = r.get("contact") == null ? "" : r.get("contact").trim();
        if (u == null && contact.isEmpty()) {
            return fail("请留下联系方式");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", u == null ? "" : str(u, "uid"));
        f.addProperty("udid", r.headers.getFirst("udid"));
        f.addProperty("contact", contact);
        // 类型在应用里已编码过一次
        f.addProperty("problem", r.get("problem") == null ? "" : java.net.URLDecoder.decode(r.get("problem"), "UTF-8"));
        f.addProperty("content", message);
        f.addProperty("create_time", LocalDateTime.now().format(TIME));
        f.addProperty("reply", "");
        StubServer.state().getAsJsonArray("feedbacks").add(f);
        return ok("感谢您的反馈，我们会尽快处理");
    }

    /** The feedback sent from this phone (udid header), oldest first; page 1 is the newest pagesize of them. */
    private static Object feedbackRecords(StubServer.Request r) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("feedbacks")) {
            if (str(e.getAsJsonObject(), "udid").equals(r.headers.getFirst("udid"))) {
                mine.add(e);
            }
        }
        int size = Integer.parseInt(r.params.getOrDefault("pagesize", "20"));
        int page = Integer.parseInt(r.params.getOrDefault("pageindex", "1"));
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, mine.size() - page * size); i < mine.size() - (page - 1) * size; i++) {
            rows.add(mine.get(i));
        }
        JsonObject o = ok("");
        o.add("list", rows);
        return o;
    }

    /** A member invitation to a phone number (or again to an invitation's "id"); answers the link to share with the friend. */
    private static Object vipInvite(JsonObject u, StubServer.Request r) {
        JsonArray mine = list("vipInvites", str(u, "uid"));
        JsonObject invite = null;
        if (r.get("id") != null) {
            for (JsonElement e : mine) {
                if (str(e.getAsJsonObject(), "id").equals(r.get("id"))) {
                    invite = e.getAsJsonObject();
                }
            }
            if (invite == null || invite.get("status").getAsInt() != 0) {
                return fail(invite == null ? "邀请不存在" : "对方已接受邀请");
            }
            invite.addProperty("times", invite.get("times").getAsInt() + 1);
        } else {
            String phone = r.get("phone") == null ? "" : r.get("phone").trim();
            if (!phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号");
            }
            if (AccountApi.byMobile(phone) != null) {
                return fail("该手机号已经是会员");
            }
            for (JsonElement e : mine) {
                if (str(e.getAsJsonObject(), "phone").equals(phone)) {
                    return fail("已经邀请过该手机号，可在邀请记录里再次邀请");
                }
            }
            invite = new JsonObject();
            invite.addProperty("id", str(u, "uid") + "-" + (mine.size() + 1));
            invite.addProperty("phone", phone);
            invite.addProperty("create_time", LocalDateTime.now().format(TIME));
            invite.addProperty("status", 0);
            invite.addProperty("status_desc", "待接受");
            invite.addProperty("times", 1);
            mine.add(invite);
        }
        JsonObject o = ok("邀请已记录");
        o.addProperty("title", "会员邀请");
        o.addProperty("msg", "送你一份用车会员邀请，接受后享会员价");
        o.addProperty("url", StubServer.url("inter/Html/vipInvite?code=" + str(invite, "id")));
        o.addProperty("img", "");
        return o;
    }

    /** The user's list under a state key {uid: [...]}, made on first use. */
    private static JsonArray list(String key, String uid) {
        JsonObject all = StubServer.state().getAsJsonObject(key);
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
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
            notice(str(u, "uid"), "订单" + orderNo + "的事故已报案，报案号" + str(a, "accidentNo"));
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


    // ---- 车东端：约车需求 ----

    /** Message/OrderIntentions: type 0 the open requests of others near the caller, type 1 those the caller offered to rent for. */
    private static Object intentions(StubServer.Request r) {
        JsonObject u = AccountApi.user(r);
        boolean mine = "1".equals(r.get("type"));
        double lat = Double.parseDouble(r.params.getOrDefault("latY", "39.904989"));
        double lng = Double.parseDouble(r.params.getOrDefault("lngX", "116.405285"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StubServer.state().getAsJsonArray("scheduleRequests")) {
            JsonObject q = e.getAsJsonObject();
            boolean offered = u != null && members(q, "intentions").contains(u.get("uid"));
            double km = DayRentApi.km(point(q), lat, lng);
            if (!"-1".equals(str(q, "request_status")) && (u == null || !str(q, "uid").equals(str(u, "uid")))
                    && (mine ? offered : km <= 50)) {
                JsonObject intention = intention(q, u, r);
                intention.addProperty("begin_time", str(q, "startDate"));
                intention.addProperty("end_time", str(q, "endDate"));
                intention.addProperty("post_id", str(q, "request_id"));
                intention.addProperty("juli", String.format(Locale.ROOT, "%.1fkm", km));
                intention.addProperty("order_price", budget(q));
                intention.addProperty("gearbox_desc", gearbox(q));
                intention.addProperty("rent_date", DayOrderApi.days(DayOrderApi.time(str(q, "startDate")), DayOrderApi.time(str(q, "endDate"))) + "天");
                intention.addProperty("brands", brandName(str(q, "brandIds")));
                JsonObject user = new JsonObject();
                user.add("uid", q.get("uid"));
                user.addProperty("user_name", renterName(q));
                user.addProperty("avatar", "");
                JsonObject row = new JsonObject();
                row.add("intention", intention);
                row.add("user", user);
                row.addProperty("km", km);
                found.add(row);
            }
        }
        found.sort(Comparator.comparingDouble(p -> p.get("km").getAsDouble()));
        int size = Integer.parseInt(r.params.getOrDefault("pageSize", "20"));
        int page = Integer.parseInt(r.params.getOrDefault("page", "1"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(found.get(i));
        }
        JsonObject o = ok("");
        o.add("list", list);
        o.addProperty("none_desc", mine ? "您还没有提交出租意向" : "附近暂时没有租车需求");
        return o;
    }

    /** Whether the caller may offer (has a car) and what the button shows. */
    private static JsonObject intention(JsonObject q, JsonObject u, StubServer.Request r) {
        boolean offered = u != null && members(q, "intentions").contains(u.get("uid"));
        boolean hasCar = u != null && !ownCars(str(u, "uid")).isEmpty();
        JsonObject i = new JsonObject();
        i.addProperty("can_submit", hasCar ? "1" : "0");
        i.addProperty("show_type", offered ? "0" : "1");
        i.addProperty("show_title", offered ? "已提交出租意向" : "我要出租");
        i.addProperty("show_desc", hasCar ? "确定向" + renterName(q) + "提交出租意向吗？" : "发布座驾后才能出租给租客，现在去发布吗？");
        return i;
    }

    /** ScheduleCar/GetCarOwnerRequests: the requests that asked one of the caller's cars, with the caller's state in each. */
    private static Object ownerRequests(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("scheduleRequests")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject car = askedCar(q, u);
            if (car == null) {
                continue;
            }
            int days = DayOrderApi.days(DayOrderApi.time(str(q, "startDate")), DayOrderApi.time(str(q, "endDate")));
            boolean mineChosen = ownCars(str(u, "uid")).stream().anyMatch(c -> str(c, "id").equals(str(q, "selected_rent")));
            JsonObject row = new JsonObject();
            row.add("request_id", q.get("request_id"));
            row.add("user_id", q.get("uid"));
            int status = members(q, "declined").contains(u.get("uid")) ? 2 : mineChosen ? 3
                    : "-1".equals(str(q, "request_status")) ? 4 : q.getAsJsonArray("offers").contains(car.get("id")) ? 1 : -1;
            row.addProperty("status", status);
            row.addProperty("status_desc", new String[] {"已抢单，等待租客选车", "已不接", "查看订单", "需求已结束"}[Math.max(0, status - 1)]);
            row.addProperty("is_refuse", q.has("refused_rent") ? 1 : 0);
            row.addProperty("order_id", mineChosen ? tradeOf(q) : "");
            row.addProperty("user_name", renterName(q));
            row.addProperty("avatar", "");
            row.add("plate_no", car.get("plate_no"));
            row.add("begin_time", q.get("startDate"));
            row.add("end_time", q.get("endDate"));
            row.addProperty("rent_date", days + "天");
            row.add("send_type", q.get("sendType"));
            row.add("send_car_price", q.get("sendPrice"));
            row.add("address", q.get("address"));
            row.addProperty("distance", String.format(Locale.ROOT, "%.1fkm", DayRentApi.km(car, point(q).get("gis_lat").getAsDouble(), point(q).get("gis_lng").getAsDouble())));
            row.add("gis_lat", q.get("latY"));
            row.add("gis_lng", q.get("lngX"));
            row.addProperty("order_price", String.valueOf(car.get("price").getAsInt() * days));
            row.addProperty("create_time", "");
            list.add(row);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    /** CarOwnerAgree offers the caller's asked car to the renter (the renter's waiting page lists it); CarOwnerRefuse declines. */
    private static Object ownerReply(JsonObject u, String requestId, boolean agree) {
        JsonObject q = scheduleRequest(requestId);
        JsonObject car = q == null ? null : askedCar(q, u);
        if (car == null) {
            return fail("该需求没有问到您的车");
        }
        if ("-1".equals(str(q, "request_status")) || members(q, "declined").contains(u.get("uid"))) {
            return fail("约车需求已结束");
        }
        if (!agree) {
            members(q, "declined").add(u.get("uid"));
            return ok("已不接该需求");
        }
        offer(q, car);
        return ok("抢单成功，等待租客选车");
    }

    private static void offer(JsonObject q, JsonObject car) {
        if (!q.getAsJsonArray("offers").contains(car.get("id"))) {
            q.getAsJsonArray("offers").add(car.get("id"));
        }
        q.addProperty("request_status", "2");
    }

    /** The caller's car that the request asked, or null. */
    private static JsonObject askedCar(JsonObject q, JsonObject u) {
        for (JsonObject c : ownCars(str(u, "uid"))) {
            if (q.getAsJsonArray("asked").contains(c.get("id"))) {
                return c;
            }
        }
        return null;
    }

    /** The day-rent cars (as renters see them) of the user's published cars (OwnerApi's "ownerCars"), matched by plate. */
    private static List<JsonObject> ownCars(String uid) {
        List<String> plates = new ArrayList<>();
        OwnerApi.carsOf(AccountApi.byUid(uid)).forEach(c -> plates.add(str(c, "plate_no")));
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement e : StubServer.state().getAsJsonArray("dayCars")) {
            if (plates.contains(str(e.getAsJsonObject(), "plate_no"))) {
                cars.add(e.getAsJsonObject());
            }
        }
        return cars;
    }

    private static JsonObject scheduleRequest(String id) {
        for (JsonElement e : StubServer.state().getAsJsonArray("scheduleRequests")) {
            if (str(e.getAsJsonObject(), "request_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray members(JsonObject q, String key) {
        if (!q.has(key)) {
            q.add(key, new JsonArray());
        }
        return q.getAsJsonArray(key);
    }

    private static JsonObject point(JsonObject q) {
        JsonObject p = new JsonObject();
        p.addProperty("gis_lat", Double.parseDouble(str(q, "latY").isEmpty() ? "39.904989" : str(q, "latY")));
        p.addProperty("gis_lng", Double.parseDouble(str(q, "lngX").isEmpty() ? "116.405285" : str(q, "lngX")));
        return p;
    }

    private static String renterName(JsonObject q) {
        JsonObject u = AccountApi.byUid(str(q, "uid"));
        String name = u == null ? "" : str(u, "nick_name").isEmpty() ? str(u, "real_name") : str(u, "nick_name");
        return name.isEmpty() && u != null ? str(u, "mobile").substring(0, 3) + "****" + str(u, "mobile").substring(7) : name;
    }

    private static String budget(JsonObject q) {
        return str(q, "minimumPrice") + "-" + (str(q, "maximumPrice").equals("0") ? "不限" : str(q, "maximumPrice")) + "元/天";
    }

    private static String gearbox(JsonObject q) {
        return "30792".equals(str(q, "gearbox")) ? "自动挡" : "30793".equals(str(q, "gearbox")) ? "手动挡" : "不限";
    }

    private static String brandName(String id) {
        for (JsonElement e : StubServer.state().getAsJsonArray("carBrands")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "品牌不限";
    }

    private static String tradeOf(JsonObject q) {
        for (java.util.Map.Entry<String, JsonElement> t : DayOrderApi.map("dayTrades").entrySet()) {
            if (str(t.getValue().getAsJsonObject(), "request_id").equals(str(q, "request_id"))) {
                return t.getKey();
            }
        }
        return "";
    }

    private static JsonArray rows(String... titleValues) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < titleValues.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("title", titleValues[i]);
            row.addProperty("value", titleValues[i + 1]);
            a.add(row);
        }
        return a;
    }

    private static String last(StubServer.Request r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }
}

package com.dalribex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.imageio.ImageIO;

/**
 * The server replacement's verification endpoints: the member level and its checklist, ID card, driving licence,
 * the supplementary proofs (cars, work, houses, other photos), real-name + face check and the deposit. Each user's
 * record sits in "verifyUsers" {uid: {certs {type: status}, true_name, card_no, face, cars, works, houses …}}; a
 * status is -1 not uploaded, 0 refused, 1 waiting for review, 2 passed. The credit score is the sum of the passed
 * certificates' scores ("verifyCerts"), the level the highest of "verifyLevels" it reaches. Nobody reviews here:
 * uploads wait, only the checks the server can compute (ID number checksum, face photo present) pass at once.
 */
final class VerifyApi {
    private static final String[] STATUS_DESC = {"未通过，请重传", "等待审核", "已认证"};

    private VerifyApi() {}

    static void register() {
        StubServer.on("inter/MemberVerify/VerifyGoUpGuideProcess", r -> withRec(r, (u, v) -> guide(u, v)));
        StubServer.on("inter/MemberVerify/MemberUpgrade", r -> withRec(r, (u, v) -> upgrade(v, r)));
        StubServer.on("inter/MemberVerify/SupplementCertification", r -> withRec(r, (u, v) -> supplement(u, v, r)));
        StubServer.on("inter/MemberVerify/VerifyDescs", r -> {
            JsonObject o = ok("");
            JsonArray list = new JsonArray();
            for (JsonElement e : levels()) {
                JsonObject l = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.addProperty("title", str(l, "grade_name"));
                d.addProperty("desc", "授信值" + l.get("score").getAsInt() + "分起，" + str(l, "price_describe") + "，" + str(l, "payble_describe"));
                d.addProperty("desc_car", str(l, "desc_car"));
                list.add(d);
            }
            o.add("list", list);
            o.addProperty("remarks", "授信值由已通过的认证累计而成");
            o.addProperty("desc", "认证越多，等级越高");
            return o;
        });
        StubServer.on("inter/Member/RenterCertify", r -> withRec(r, (u, v) -> {
            JsonObject o = ok("");
            o.addProperty("page_title", "租客认证");
            o.addProperty("page_frist", "基础认证");
            o.addProperty("page_secound", "完成基础认证即可租车");
            o.addProperty("remark", "当前授信值" + score(v));
            JsonObject group = new JsonObject();
            group.add("list", scores(v, "basic"));
            JsonArray data = new JsonArray();
            data.add(group);
            o.add("data", data);
            return o;
        }));
        StubServer.on("inter/MemberVerify/AlreadyVerify", r -> withRec(r, (u, v) -> {
            JsonObject o = ok("");
            JsonObject level = level(score(v));
            o.addProperty("level_num", level.get("grade_id").getAsInt());
            o.addProperty("current_score", score(v));
            o.addProperty("current_title", "当前等级：" + str(level, "grade_name"));
            o.addProperty("current_desc", str(level, "reminder"));
            o.addProperty("current_right_desc", str(level, "price_describe"));
            o.add("list", scores(v, null));
            return o;
        }));
        StubServer.on("inter/MemberVerify/VerifyIdentityCard32", r -> withRec(r, (u, v) -> {
            boolean locked = status(v, 2) == 2;
            if ("POST".equals(r.method)) {
                if (locked) {
                    return fail("身份证已认证，不能修改");
                }
                String no = r.get("identityCardNo");
                if (empty(r.get("trueName")) || !idNumber(no)) {
                    return fail("身份证号码有误，请核对");
                }
                v.addProperty("true_name", r.get("trueName"));
                v.addProperty("card_no", no.toUpperCase());
                setStatus(v, 2, 2);
                return ok("身份证认证成功");
            }
            JsonObject d = new JsonObject();
            d.addProperty("true_name", str(v, "true_name"));
            d.addProperty("card_no", str(v, "card_no"));
            d.addProperty("true_name_can_change", locked ? 0 : 1);
            d.addProperty("card_no_can_change", locked ? 0 : 1);
            JsonObject o = ok("");
            o.add("detail", d);
            return o;
        }));
        StubServer.on("inter/MemberVerify/VerifyDrivingLicense32", r -> withRec(r, (u, v) -> {
            int status = status(v, 1);
            boolean locked = status == 2;
            if ("POST".equals(r.method)) {
                if (locked || empty(r.get("driverNo")) || r.get("driverNo").length() < 12) {
                    return fail(locked ? "驾驶证已认证，不能修改" : "驾照档案编号有误");
                }
                for (String k : new String[] {"driverNo", "driverStartDate", "driverType"}) {
                    v.addProperty(k, r.get(k));
                }
                setStatus(v, 1, 1);
                return ok("已提交，请等待审核");
            }
            JsonObject d = new JsonObject();
            d.addProperty("driver_no", str(v, "driverNo"));
            d.addProperty("start_date", str(v, "driverStartDate"));
            d.addProperty("driver_type", str(v, "driverType"));
            for (String k : new String[] {"driver_no_can_change", "start_date_can_change", "driver_type_can_change"}) {
                d.addProperty(k, locked ? 0 : 1);
            }
            d.addProperty("verify_status", status);
            d.addProperty("status_text", statusDesc(status));
            JsonObject o = ok("");
            o.add("detail", d);
            return o;
        }));
        StubServer.on("inter/Trade3/GetCertificationDesc", r -> withRec(r, (u, v) -> {
            JsonObject c = cert(r.get("type"));
            if (c == null) {
                return fail("证件类型有误");
            }
            JsonObject o = ok("");
            o.addProperty("certification_id", 0);
            o.addProperty("desc", str(c, "desc"));
            o.addProperty("reject_msg", status(v, c.get("certificate_type").getAsInt()) == 0 ? "照片不清晰" : "");
            o.addProperty("hint", str(c, "hint"));
            return o;
        }));
        StubServer.on("inter/Trade3/UploadPic", r -> withRec(r, (u, v) -> {
            JsonObject c = cert(r.get("type"));
            if (c == null) {
                return fail("证件类型有误");
            }
            String problem = photoProblem(r);
            if (problem != null) {
                return fail(problem);
            }
            int type = c.get("certificate_type").getAsInt();
            if (type == 2021) {
                house(v, str(u, "uid"), r.get("certification_id"), photo(r));
            }
            setStatus(v, type, 1);
            return ok("上传成功，请等待审核");
        }));
        // 房产证明的照片（HouseList 的 file_path）
        StubServer.on("inter/Trade3/ShowPic", r -> {
            JsonObject v = StubServer.state().getAsJsonObject("verifyUsers").getAsJsonObject(r.get("uid"));
            for (JsonElement e : v == null ? new JsonArray() : list(v, "houses")) {
                if (str(e.getAsJsonObject(), "certification_id").equals(r.get("cid"))) {
                    return Base64.getDecoder().decode(str(e.getAsJsonObject(), "picture"));
                }
            }
            return fail("没有这张照片");
        });
        StubServer.on("inter/MemberVerify/HouseList", r -> withRec(r, (u, v) -> {
            JsonArray houses = list(v, "houses");
            JsonObject o = ok("");
            o.addProperty("is_max", houses.size() >= 10 ? 1 : 0);
            o.add("list", houses);
            return o;
        }));
        StubServer.on("inter/MemberVerify/VerifyMobile", r -> withRec(r, (u, v) -> {
            if (!"POST".equals(r.method)) {
                JsonObject o = ok("");
                o.addProperty("remark", str(cert("2011"), "desc"));
                return o;
            }
            String mobile = r.get("mobile");
            if (empty(mobile) || !mobile.matches("0\\d{9,11}")) {
                return fail("请输入正确的固定电话");
            }
            v.addProperty("landline", mobile);
            setStatus(v, 2011, 1);
            return ok("提交成功，请等待审核");
        }));
        StubServer.on("inter/MemberVerify/UploadVerifyCarPic", r -> withRec(r, (u, v) -> {
            String problem = photoProblem(r);
            if (problem != null) {
                return fail(problem);
            }
            JsonObject o = ok("上传成功");
            o.addProperty("path", "MemberVerify/CarPic?cid=" + (list(v, "cars").size() + 1));
            return o;
        }));
        StubServer.on("inter/MemberVerify/VerifyCar", r -> withRec(r, (u, v) -> {
            if ("POST".equals(r.method)) {
                if (empty(r.get("car_brand_name")) || empty(r.get("car_plate_no")) || empty(r.get("car_vehicle_license_path"))) {
                    return fail("请填写车辆品牌、车牌号并上传行驶证照片");
                }
                JsonObject car = record(r, "car_brand_name", "car_plate_no", "car_year", "car_mile", "car_address",
                        "car_vehicle_license_path");
                car.addProperty("cert_id", String.valueOf(list(v, "cars").size() + 1));
                list(v, "cars").add(car);
                setStatus(v, 2044, 1);
                return ok("提交成功，请等待审核");
            }
            JsonObject o = ok("");
            o.add("list", list(v, "cars"));
            return o;
        }));
        StubServer.on("inter/MemberVerify/WorkList", r -> withRec(r, (u, v) -> {
            JsonObject o = ok("");
            o.add("list", list(v, "works"));
            return o;
        }));
        StubServer.on("inter/MemberVerify/VerifyWork", r -> withRec(r, (u, v) -> {
            if (empty(r.get("company")) || empty(r.get("job_position")) || empty(r.get("mobile"))) {
                return fail("请填写工作单位、职位和单位电话");
            }
            JsonObject work = record(r, "company", "job_position", "mobile");
            work.addProperty("cert_id", String.valueOf(list(v, "works").size() + 1));
            list(v, "works").add(work);
            setStatus(v, 2017, 1);
            return ok("提交成功，请等待审核");
        }));
        StubServer.on("inter/MemberVerify/VerifyIdentityCard", r -> withRec(r, (u, v) -> {
            String side = r.get("side");
            String problem = "front".equals(side) || "back".equals(side) ? photoProblem(r) : "请上传身份证正反面照片";
            if (problem != null) {
                return fail(problem);
            }
            v.addProperty("card_" + side, true);
            boolean both = v.has("card_front") && v.has("card_back");
            JsonObject c = cert(r.get("type"));
            if (both && c != null) {
                setStatus(v, c.get("certificate_type").getAsInt(), 1);
            }
            return ok(both ? "上传成功，请等待审核" : "上传成功");
        }));
        StubServer.on("inter/FaceCheck/Check", r -> withRec(r, (u, v) -> {
            String problem = photoProblem(r);
            if (problem != null) {
                return fail(problem);
            }
            v.addProperty("face", true);
            return ok("人脸识别通过");
        }));
        StubServer.on("inter/FaceCheck/idcard", r -> withRec(r, (u, v) -> {
            if (!v.has("face") || !v.get("face").getAsBoolean()) {
                JsonObject o = fail("请先完成人脸识别");
                o.addProperty("error_code", 201612);
                return o;
            }
            String no = r.get("identityCardNo");
            if (empty(r.get("trueName")) || !idNumber(no)) {
                return fail("姓名与身份证号码不匹配");
            }
            v.addProperty("true_name", r.get("trueName"));
            v.addProperty("card_no", no.toUpperCase());
            setStatus(v, 2, 2);
            return ok("实名认证成功");
        }));
        StubServer.on("inter/Tips/getpayable", r -> withRec(r, (u, v) -> {
            JsonObject id = new JsonObject();
            id.addProperty("status", status(v, 2) == 2 ? 1 : 0);
            id.addProperty("h5_status", 0);
            id.addProperty("info", "请先完成实名认证");
            double due = StubServer.state().get("verifyDeposit").getAsDouble() - depositPaid(u);
            JsonObject deposit = new JsonObject();
            deposit.addProperty("status", due <= 0 ? 1 : 0);
            deposit.addProperty("payable", Math.max(due, 0));
            JsonObject coin = new JsonObject();
            coin.addProperty("amount", String.valueOf((long) MoneyApi.num(u, "coin")));
            coin.addProperty("is_can_pay_only_by_coin", MoneyApi.num(u, "coin") >= Math.max(Math.ceil(due), 1) ? 1 : 0);
            JsonObject data = new JsonObject();
            data.add("identification", id);
            data.add("deposit", deposit);
            data.add("coin", coin);
            JsonObject o = ok("");
            o.add("data", data);
            return o;
        }));
    }

    interface RecAnswer {
        Object answer(JsonObject user, JsonObject rec) throws Exception;
    }

    /** Answers for the logged-in caller with its verification record (made on first use), else "log in again". */
    private static Object withRec(StubServer.Request r, RecAnswer a) throws Exception {
        JsonObject u = AccountApi.user(r);
        if (u == null) {
            return AccountApi.NOT_LOGGED_IN;
        }
        JsonObject all = StubServer.state().getAsJsonObject("verifyUsers");
        String uid = str(u, "uid");
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        JsonObject v = all.getAsJsonObject(uid);
        if (!v.has("certs")) {
            v.add("certs", new JsonObject());
        }
        return a.answer(u, v);
    }

    private static JsonObject guide(JsonObject u, JsonObject v) {
        int score = score(v);
        JsonObject level = level(score);
        JsonObject d = new JsonObject();
        d.addProperty("portrait_url", str(u, "portrait_url"));
        d.addProperty("level_id", level.get("grade_id").getAsInt());
        d.addProperty("score", String.valueOf(score));
        d.addProperty("renter_level_text", str(level, "grade_name"));
        d.addProperty("user_name", empty(str(v, "true_name")) ? str(u, "nick_name") : str(v, "true_name"));
        JsonArray list = new JsonArray();
        for (JsonElement e : levels()) {
            JsonObject l = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("grade_id", l.get("grade_id"));
            item.add("grade_name", l.get("grade_name"));
            item.addProperty("button_text", l == level ? "当前等级" : str(l, "button_text"));
            item.add("reminder", l.get("reminder"));
            JsonObject privilege = new JsonObject();
            privilege.add("price_describe", l.get("price_describe"));
            privilege.add("payble_describe", l.get("payble_describe"));
            item.add("privilege_arr", privilege);
            list.add(item);
        }
        d.add("verify_list", list);
        JsonObject o = ok("");
        o.add("detail", d);
        return o;
    }

    /** The checklist for a level: basic and current certificates, what the level asks for, and the optional ones. */
    private static JsonObject upgrade(JsonObject v, StubServer.Request r) {
        int score = score(v);
        int grade = r.get("grade") == null ? 0 : Integer.parseInt(r.get("grade"));
        int need = 0;
        for (JsonElement e : levels()) {
            if (e.getAsJsonObject().get("grade_id").getAsInt() == grade) {
                need = Math.max(0, e.getAsJsonObject().get("score").getAsInt() - score);
            }
        }
        JsonObject d = new JsonObject();
        d.add("basic", section("基础认证", "完成基础认证即可租车", items(v, "basic", false)));
        d.add("current_verify", section("当前认证", "已提交的认证", items(v, null, true)));
        d.add("verify", section("升级认证", need > 0 ? "还差" + need + "授信值即可升级" : "已满足升级条件", items(v, "more", true)));
        d.add("more", section("更多认证", "认证越多，授信值越高", items(v, "more", false)));
        d.addProperty("level_id", String.valueOf(level(score).get("grade_id").getAsInt()));
        d.addProperty("score", String.valueOf(score));
        JsonObject o = ok("");
        o.add("detail", d);
        return o;
    }

    private static JsonObject section(String title, String desc, JsonArray list) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("desc", desc);
        s.add("list", list);
        return s;
    }

    /** Checklist rows of a group (null: all); open: only those not passed yet. */
    private static JsonArray items(JsonObject v, String group, boolean open) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("verifyCerts")) {
            JsonObject c = e.getAsJsonObject();
            int type = c.get("certificate_type").getAsInt();
            int status = status(v, type);
            if (group != null && !group.equals(str(c, "group")) || open && (status == 2 || group == null && status == -1)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("verify_status", String.valueOf(status));
            item.addProperty("score", c.get("score").getAsString());
            item.addProperty("is_multi_hint", type == 2044 || type == 2021 ? "可多次上传" : "");
            item.addProperty("desc", status == -1 ? "请上传" : statusDesc(status));
            item.add("title", c.get("title"));
            item.addProperty("url", "");
            item.addProperty("certificate_type", String.valueOf(type));
            list.add(item);
        }
        return list;
    }

    /** Rows of AuthDetailsActivity's list. */
    private static JsonArray scores(JsonObject v, String group) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items(v, group, false)) {
            JsonObject i = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.add("name", i.get("title"));
            s.add("verify_status", i.get("verify_status"));
            s.add("desc", i.get("desc"));
            s.add("score", i.get("score"));
            list.add(s);
        }
        return list;
    }

    /** 补充认证: the user's level and score against what renting asks, and the certificates in two groups. */
    private static JsonObject supplement(JsonObject u, JsonObject v, StubServer.Request r) {
        int score = score(v);
        JsonObject level = level(score);
        int need = StubServer.state().get("verifyRentScore").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("level_id", level.get("grade_id").getAsInt());
        d.addProperty("user_name", empty(str(v, "true_name")) ? str(u, "nick_name") : str(v, "true_name"));
        d.add("renter_level_text", level.get("grade_name"));
        d.addProperty("portrait_url", str(u, "portrait_url"));
        d.addProperty("score", String.valueOf(score));
        d.addProperty("upgrade_msg", score >= need ? "您的授信值已满足租车要求" : "还差" + (need - score) + "授信值即可租用本车");
        d.addProperty("description", str(level, "reminder"));
        d.addProperty("info_price", need + "分");
        d.addProperty("deviation_score", String.valueOf(Math.max(0, need - score)));
        if (r.get("grade") != null) {
            JsonObject hint = new JsonObject();
            hint.addProperty("title", "认证福利");
            hint.addProperty("desc", str(level, "price_describe"));
            JsonObject welfare = new JsonObject();
            welfare.add("welfare", guide(u, v).getAsJsonObject("detail").get("verify_list"));
            hint.add("list", welfare);
            d.add("hint", hint);
        }
        JsonArray groups = new JsonArray();
        for (String g : new String[] {"basic", "more"}) {
            JsonObject group = new JsonObject();
            group.addProperty("title", "basic".equals(g) ? "基础认证" : "补充认证");
            group.addProperty("reminder", "basic".equals(g) ? "必选" : "非必选");
            group.addProperty("total_score_desc", "");
            group.add("info", items(v, g, false));
            groups.add(group);
        }
        d.add("info", groups);
        JsonObject o = ok("");
        o.add("detail", d);
        return o;
    }

    static int status(JsonObject v, int type) {
        JsonObject certs = v.getAsJsonObject("certs");
        return certs.has(String.valueOf(type)) ? certs.get(String.valueOf(type)).getAsInt() : -1;
    }

    private static void setStatus(JsonObject v, int type, int status) {
        v.getAsJsonObject("certs").addProperty(String.valueOf(type), status);
    }

    static int score(JsonObject v) {
        int score = 0;
        for (JsonElement e : StubServer.state().getAsJsonArray("verifyCerts")) {
            JsonObject c = e.getAsJsonObject();
            if (status(v, c.get("certificate_type").getAsInt()) == 2) {
                score += c.get("score").getAsInt();
            }
        }
        return score;
    }

    /** The name of the level the user's credit score reaches (the side menu's jiake_level). */
    static String levelName(JsonObject u) {
        JsonObject v = StubServer.state().getAsJsonObject("verifyUsers").getAsJsonObject(str(u, "uid"));
        return str(level(v == null || !v.has("certs") ? 0 : score(v)), "grade_name");
    }

    private static JsonArray levels() {
        return StubServer.state().getAsJsonArray("verifyLevels");
    }

    private static JsonObject level(int score) {
        JsonObject reached = levels().get(0).getAsJsonObject();
        for (JsonElement e : levels()) {
            if (score >= e.getAsJsonObject().get("score").getAsInt()) {
                reached = e.getAsJsonObject();
            }
        }
        return reached;
    }

    private static JsonObject cert(String type) {
        for (JsonElement e : StubServer.state().getAsJsonArray("verifyCerts")) {
            if (e.getAsJsonObject().get("certificate_type").getAsString().equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String statusDesc(int status) {
        return status < 0 ? "未上传" : STATUS_DESC[status];
    }

    /** A new house proof waiting for review, or a refused one uploaded again. */
    private static void house(JsonObject v, String uid, String certificationId, BufferedImage photo) throws IOException {
        JsonArray houses = list(v, "houses");
        JsonObject h = null;
        for (JsonElement e : houses) {
            if (e.getAsJsonObject().get("certification_id").getAsString().equals(certificationId)) {
                h = e.getAsJsonObject();
            }
        }
        if (h == null) {
            h = new JsonObject();
            h.addProperty("certification_id", houses.size() + 1);
            h.addProperty("file_path", "Trade3/ShowPic?uid=" + uid + "&cid=" + (houses.size() + 1));
            houses.add(h);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(photo, "png", png);
        h.addProperty("picture", Base64.getEncoder().encodeToString(png.toByteArray()));
        h.addProperty("verify_status", 1);
        h.addProperty("verify_status_desc", "等待审核");
    }

    /** Deposit the user paid from the app's balance (records the payment endpoints keep in "payments"). */
    private static double depositPaid(JsonObject u) {
        double paid = 0;
        JsonArray payments = StubServer.state().getAsJsonArray("payments");
        for (JsonElement e : payments == null ? new JsonArray() : payments) {
            JsonObject p = e.getAsJsonObject();
            if ("deposit".equals(str(p, "businessCode")) && str(u, "uid").equals(str(p, "uid"))) {
                paid += p.get("amount").getAsDouble();
            }
        }
        return paid;
    }

    /** An 18-digit resident ID number with its ISO 7064 check character. */
    static boolean idNumber(String no) {
        if (no == null || !no.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
    }

    /**
     * What is wrong with the photo in the upload's file part "picture": none, not a picture, or too small to read
     * (under 320 x 240); null when it can be reviewed.
     */
    static String photoProblem(StubServer.Request r) throws IOException {
        BufferedImage photo = photo(r);
        if (photo == null) {
            return "没有收到照片，请重新选择";
        }
        return Math.min(photo.getWidth(), photo.getHeight()) < 240 || Math.max(photo.getWidth(), photo.getHeight()) < 320
                ? "照片太小看不清，请重新拍摄" : null;
    }

    /** The "picture" part of a multipart upload, or null. */
    private static BufferedImage photo(StubServer.Request r) throws IOException {
        byte[] raw = r.raw == null ? new byte[0] : r.raw;
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int at = body.indexOf("name=\"picture\"");
        int start = at < 0 ? -1 : body.indexOf("\r\n\r\n", at) + 4;
        int end = start < 4 ? -1 : body.indexOf("\r\n" + body.substring(0, body.indexOf("\r\n")), start);
        return end < start ? null : ImageIO.read(new ByteArrayInputStream(raw, start, end - start));
    }

    private static JsonArray list(JsonObject v, String key) {
        if (!v.has(key)) {
            v.add(key, new JsonArray());
        }
        return v.getAsJsonArray(key);
    }

    private static JsonObject record(StubServer.Request r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, r.get(k) == null ? "" : r.get(k));
        }
        o.addProperty("verify_status", "1");
        o.addProperty("verify_status_desc", "等待审核");
        o.addProperty("reject_msg", "");
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject ok(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", info);
        return o;
    }

    static JsonObject fail(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("info", info);
        return o;
    }
}

package com.dalribex.stubserver;

import com.dalribex.sdk.util.CodeUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server replacement's account endpoints: log in (password or SMS code), register, reset password, profile,
 * log out, push device binding and the track switch. Users are the seed's "users" (stubs/server/seed/users.json);
 * an SMS code is kept in "sms_codes" and printed to the log instead of being sent. Other areas find the caller
 * with {@link #user(StubServer.Request)} and answer {@link #NOT_LOGGED_IN} when it is null.
 */
public final class AccountApi {
    /** What the app's ParamsUtil.isLoginByOtherActivity* take as an ended session (logs out, opens the login gate). */
    public static final String NOT_LOGGED_IN = "{\"status\":0,\"error_code\":4001,\"info\":\"登录已失效，请重新登录\"}";

    private AccountApi() {}

    static void register() {
        StubServer.on("inter/User/login", AccountApi::login);
        StubServer.on("inter/User/quickLoginCode", r -> sendCode(plain(r, "mobile")));
        StubServer.on("inter/User/quickLogin", r -> {
            String mobile = plain(r, "mobile");
            if (!checkCode(mobile, plain(r, "code"))) {
                return fail("验证码错误");
            }
            JsonObject u = byMobile(mobile);
            return session(u != null ? u : newUser(mobile), "登录成功");
        });
        StubServer.on("inter/User/bindDevice", r -> withUser(r, u -> {
            u.addProperty("bundle_id", r.get("bundle_id"));
            return ok("绑定成功");
        }));
        // 登录后问是否上传轨迹 (gps_enable, interval_seconds)；每次调用记下签名参数带来的位置 (gis_lng, gis_lat)
        StubServer.on("inter/Track/log", r -> withUser(r, u -> {
            if (r.get("gis_lat") != null) {
                u.addProperty("track", r.get("gis_lng") + "," + r.get("gis_lat"));
            }
            System.out.println("[stub-server] Track/log " + u.get("mobile").getAsString() + ": gps_enable " + u.get("gps_enable"));
            JsonObject o = ok("");
            o.add("gps_enable", u.get("gps_enable"));
            o.add("interval_seconds", u.get("interval_seconds"));
            return o;
        }));
        StubServer.on("inter/Track/quit", r -> ok(""));
        StubServer.on("inter/User/logout", r -> withUser(r, u -> {
            u.remove("user_token");
            u.remove("session_id");
            return ok("已退出");
        }));
        register2();
        weixin();
        profile();
        system();
    }

    /**
     * WeChat sign-in. WeChat's servers, which turn the client's authorisation code into the account's open_id, cannot be
     * had: here the code the WeChat client hands the app names the WeChat account, and is its open_id. A user bound to it
     * ("wx_open_id") is logged in (status 2); otherwise the app binds a phone to it (captcha, SMS code, then bindUser).
     */
    private static void weixin() {
        StubServer.on("inter/Weixin/getOpenId", r -> {
            String openId = r.get("code");
            if (openId == null || openId.isEmpty()) {
                return fail("微信授权失败");
            }
            for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
                if (openId.equals(str(e.getAsJsonObject(), "wx_open_id"))) {
                    JsonObject o = ok("登录成功");
                    o.addProperty("status", 2);
                    o.add("user", session(e.getAsJsonObject(), "登录成功"));
                    return o;
                }
            }
            JsonObject o = ok("请绑定手机号");
            o.addProperty("open_id", openId);
            o.addProperty("uid", 0);
            return o;
        });
        StubServer.on("inter/Weixin/sendSms", r -> {
            String captcha = str(StubServer.state().getAsJsonObject("captchas"), String.valueOf(r.get("udid")));
            return captcha.isEmpty() || !captcha.equalsIgnoreCase(r.get("verifyCode")) ? fail("图形验证码错误") : sendCode(decoded(r, "mobile"));
        });
        StubServer.on("inter/Weixin/reSendSms", r -> sendCode(decoded(r, "mobile")));
        StubServer.on("inter/Weixin/SendVerifyVoice", r -> sendCode(decoded(r, "mobile")));
        StubServer.on("inter/Weixin/bindUser", r -> {
            String mobile = r.get("mobile");
            if (!checkCode(mobile, r.get("verifyCode"))) {
                return fail("验证码错误");
            }
            JsonObject u = byMobile(mobile);
            u = u != null ? u : newUser(mobile);
            u.addProperty("wx_open_id", r.get("openId"));
            JsonObject o = ok("绑定成功");
            o.add("user", session(u, "绑定成功"));
            return o;
        });
    }

    /** Registration: captcha image, phone + SMS code, then name/gender/password (or only a password from the popup). */
    private static void register2() {
        StubServer.on("inter/Verify/Index", r -> captcha(r.get("udid")));
        StubServer.on("inter/User/addmobile", r -> {
            String mobile = plain(r, "mobile");
            String captcha = str(StubServer.state().getAsJsonObject("captchas"), String.valueOf(r.get("udid")));
            if (r.get("verifyCode") != null && !r.get("verifyCode").equalsIgnoreCase(captcha)) {
                return fail("图形验证码错误");
            }
            JsonObject u = byMobile(mobile);
            if (u != null && !str(u, "password").isEmpty()) {
                JsonObject o = fail("该手机号已注册");
                o.addProperty("status", "2");
                return o;
            }
            u = u != null ? u : newUser(mobile);
            u.addProperty("vid", UUID.randomUUID().toString().substring(0, 6));
            JsonObject o = sendCode(mobile);
            o.add("uid", u.get("uid"));
            o.add("vid", u.get("vid"));
            return o;
        });
        StubServer.on("inter/User/SendVerifyVoice", r -> sendCode(plain(r, "mobile")));
        StubServer.on("inter/User/verifymobile", r -> {
            JsonObject u = byMobile(plain(r, "mobile"));
            if (u == null || !str(u, "vid").equals(r.get("vid")) || !checkCode(str(u, "mobile"), plain(r, "code"))) {
                return fail("验证码错误");
            }
            u.addProperty("reg_token", UUID.randomUUID().toString().substring(0, 8));
            JsonObject o = ok("验证成功");
            o.add("token", u.get("reg_token"));
            o.addProperty("is_recommended", 0);
            return o;
        });
        StubServer.on("inter/User/PerfectMember", r -> {
            JsonObject u = byUid(r.get("uid"));
            if (u == null || str(u, "reg_token").isEmpty() || !str(u, "reg_token").equals(r.get("token"))) {
                return fail("请先验证手机号");
            }
            u.addProperty("real_name", r.get("name"));
            u.addProperty("sex", r.get("sex"));
            return setPassword(u, plain(r, "password"));
        });
        StubServer.on("inter/User/PerfectPwd", r -> {
            JsonObject u = byUid(r.get("uid"));
            return u == null || str(u, "reg_token").isEmpty() ? fail("请先验证手机号") : setPassword(u, decoded(r, "password"));
        });
        // 找回密码：只带手机号时发验证码，带验证码和新密码时重设
        StubServer.on("inter/User/ResetPw", r -> {
            String mobile = plain(r, "mobile");
            JsonObject u = byMobile(mobile);
            if (u == null || str(u, "password").isEmpty()) {
                return fail("该手机号未注册");
            }
            if (r.get("code") == null) {
                return sendCode(mobile);
            }
            if (!checkCode(mobile, plain(r, "code"))) {
                return fail("验证码错误");
            }
            u.addProperty("password", plain(r, "password"));
            return ok("密码已重设，请用新密码登录");
        });
        StubServer.on("inter/User/SetIntention", r -> withUser(r, u -> {
            u.addProperty("intention", r.get("intention"));
            return ok("");
        }));
    }

    private static JsonObject setPassword(JsonObject u, String password) {
        u.addProperty("password", password);
        u.remove("reg_token");
        return session(u, "注册成功");
    }

    /** Profile: my info, its fields, avatar, password, areas, phone verification and change. */
    private static void profile() {
        StubServer.on("inter/MemberUser/MyInfo", r -> withUser(r, u -> {
            JsonObject info = new JsonObject();
            for (String k : new String[] {"avatar", "real_name", "nick_name", "email", "address", "company", "school"}) {
                info.addProperty(k, str(u, k));
            }
            info.addProperty("real_name_can_change", "1".equals(str(u, "jiake_status")) ? "0" : "1");
            JsonObject o = ok("");
            o.addProperty("chedong_status", str(u, "chedong_status"));
            o.addProperty("jiake_status", str(u, "jiake_status"));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            list.add(info);
            o.add("list", list);
            return o;
        }));
        StubServer.on("inter/MemberUser/PerfectMemberInfo", r -> withUser(r, u -> {
            String type = r.get("type");
            if ("address".equals(type)) {
                u.addProperty("address", areaName(r.get("cityId")) + areaName(r.get("zoneId")));
            } else {
                String field = "realname".equals(type) ? "real_name" : "nickname".equals(type) ? "nick_name" : type;
                u.addProperty(field, java.net.URLDecoder.decode(r.get("value"), StandardCharsets.UTF_8));
            }
            return ok("修改成功");
        }));
        // 上传的头像存在用户记录里，侧边栏用 Img/GetMemberAvatar 取回
        StubServer.on("inter/Member/AccountAvatar", r -> withUser(r, u -> {
            byte[] png = r.part("avatar");
            if (png == null) {
                return fail("请选择头像");
            }
            u.addProperty("avatar_png", java.util.Base64.getEncoder().encodeToString(png));
            return ok("头像上传成功");
        }));
        StubServer.on("inter/Img/GetMemberAvatar", r -> withUser(r, u -> u.has("avatar_png")
                ? java.util.Base64.getDecoder().decode(str(u, "avatar_png")) : fail("没有头像")));
        StubServer.on("inter/MemberUser/ChangePassword", r -> withUser(r, u -> {
            if (!str(u, "password").equals(decoded(r, "oldPwd"))) {
                return fail("当前密码错误");
            }
            u.addProperty("password", decoded(r, "password"));
            u.remove("user_token");
            return ok("密码修改成功，请重新登录");
        }));
        StubServer.on("inter/List/AreaProvince", r -> areas("0"));
        // 带 id：该省的城市（地址选择）；不带 id：开通的城市（城市选择，state "open_cities"）
        StubServer.on("inter/List/AreaCity", r -> {
            if (r.get("id") != null || !StubServer.state().has("open_cities")) {
                return areas(r.get("id"));
            }
            JsonObject o = ok("");
            o.add("list", StubServer.state().getAsJsonArray("open_cities").deepCopy());
            return o;
        });
        StubServer.on("inter/List/AreaZone", r -> areas(r.get("id")));
        // 验证本人手机号：发验证码 / 校验
        // 首页提示：资料未填的项数（红点），手机号未验证（phone_verified 为 false）时要求验证手机号
        StubServer.on("inter/Tips/CompleteData", r -> withUser(r, u -> {
            JsonObject o = ok("");
            int empty = 0;
            for (String k : new String[] {"real_name", "nick_name", "email", "address", "company", "school"}) {
                empty += str(u, k).isEmpty() ? 1 : 0;
            }
            o.addProperty("toenum", empty);
            JsonObject mc = new JsonObject();
            mc.addProperty("m_c_t", "false".equals(str(u, "phone_verified")) ? 0 : 1);
            mc.addProperty("title", "请验证您的手机号");
            mc.addProperty("yzm_title", "请输入验证码");
            mc.addProperty("m_c_m", str(u, "mobile"));
            mc.addProperty("m_c_m1", str(u, "mobile").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            o.add("mc", mc);
            return o;
        }));
        StubServer.on("inter/MemberUser/getyzm", r -> withUser(r, u -> {
            JsonObject o = sendCode(str(u, "mobile"));
            o.addProperty("vid", "v" + str(u, "uid"));
            return o;
        }));
        StubServer.on("inter/MemberUser/mverify90", r -> withUser(r, u -> {
            if (!checkCode(str(u, "mobile"), plain(r, "code"))) {
                return fail("验证码错误");
            }
            u.addProperty("phone_verified", true);
            return ok("验证成功");
        }));
        // 更换手机号：新号码收验证码，再换号
        StubServer.on("inter/User/SendOtherMobileCode", r -> withUser(r, u -> {
            String mobile = plain(r, "mobile");
            return byMobile(mobile) != null ? fail("该手机号已注册") : sendCode(mobile);
        }));
        StubServer.on("inter/MemberUser/setmobile", r -> withUser(r, u -> {
            String mobile = plain(r, "mobile");
            if (!checkCode(mobile, plain(r, "code"))) {
                return fail("验证码错误");
            }
            u.addProperty("mobile", mobile);
            return ok("手机号已更换");
        }));
    }

    /** Settings and registration texts: statement links, settings links, modules, the version check. */
    private static void system() {
        StubServer.on("inter/System/statement", r -> {
            JsonObject o = ok("");
            com.google.gson.JsonArray urls = StubServer.state().getAsJsonObject("app").getAsJsonArray("statements").deepCopy();
            urls.forEach(e -> e.getAsJsonObject().addProperty("url", url(str(e.getAsJsonObject(), "url"))));
            o.add("urls", urls);
            return o;
        });
        StubServer.on("inter/System/index", r -> {
            JsonObject urls = new JsonObject();
            urls.addProperty("review", url(str(StubServer.state().getAsJsonObject("app"), "review_url")));
            JsonObject o = ok("");
            o.addProperty("urls", urls.toString());
            return o;
        });
        StubServer.on("inter/System/modules", r -> ok(""));
        // 检查更新：请求里的版本号和最新版本比较，低于 force_below 时强制更新
        StubServer.on("inter/System/StateChange", r -> {
            JsonObject app = StubServer.state().getAsJsonObject("app");
            String version = String.valueOf(r.get("version"));
            JsonObject o = ok("");
            o.addProperty("update_type", older(version, str(app, "force_below")) ? 2 : older(version, str(app, "last_version")) ? 1 : 0);
            for (String k : new String[] {"last_version", "update_title", "update_desc"}) {
                o.add(k, app.get(k));
            }
            o.addProperty("update_url", url(str(app, "update_url")));
            return o;
        });
        // 新版本安装包（内容只是占位的字节）
        StubServer.on("inter/download/bjyx-1.1.apk", r -> "bjyx 1.1".getBytes(StandardCharsets.UTF_8));
    }

    /** A link to a path of this server (the app's links point back at the server replacement). */
    static String url(String path) {
        return System.getProperty("bjyx.server") + path;
    }

    /** Whether version a is below version b ("1.0" < "1.1" < "1.10"). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static JsonObject areas(String parent) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonElement e : StubServer.state().getAsJsonArray("areas")) {
            if (str(e.getAsJsonObject(), "parent").equals(parent)) {
                list.add(e);
            }
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    static String areaName(String id) {
        for (JsonElement e : StubServer.state().getAsJsonArray("areas")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** A captcha image for the device (udid): four digits drawn on a PNG; the digits are kept under "captchas". */
    private static byte[] captcha(String udid) throws Exception {
        String code = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        StubServer.state().getAsJsonObject("captchas").addProperty(String.valueOf(udid), code);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
        g.drawString(code, 22, 30);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static JsonObject byUid(String uid) {
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The logged-in user a request comes from (its uid and user_token), or null. */
    public static JsonObject user(StubServer.Request r) {
        String uid = r.get("uid");
        String token = r.get("user_token");
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "uid").equals(uid) && token != null && !token.isEmpty() && token.equals(str(u, "user_token"))) {
                return u;
            }
        }
        return null;
    }

    static JsonObject byMobile(String mobile) {
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "mobile").equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "Sends" a 6-digit SMS code: keeps it for the number and prints it to the log. */
    static JsonObject sendCode(String mobile) {
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        StubServer.state().getAsJsonObject("sms_codes").addProperty(mobile, code);
        System.out.println("[stub-server] SMS to " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    /** Whether the code is the one last sent to the number; a matching code is used up. */
    static boolean checkCode(String mobile, String code) {
        JsonObject codes = StubServer.state().getAsJsonObject("sms_codes");
        boolean ok = mobile != null && code != null && code.equals(str(codes, mobile));
        if (ok) {
            codes.remove(mobile);
        }
        return ok;
    }

    /** A new user for the number, with the next uid, no password and no identity yet. */
    static JsonObject newUser(String mobile) {
        int max = 10000;
        for (JsonElement e : StubServer.state().getAsJsonArray("users")) {
            max = Math.max(max, e.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(max + 1));
        u.addProperty("mobile", mobile);
        u.addProperty("password", "");
        u.addProperty("intention", "");
        u.addProperty("gps_enable", 0);
        u.addProperty("interval_seconds", 30);
        StubServer.state().getAsJsonArray("users").add(u);
        return u;
    }

    private static Object login(StubServer.Request r) {
        String mobile = plain(r, "username");
        JsonObject u = byMobile(mobile);
        if (u == null || !str(u, "password").equals(plain(r, "password"))) {
            return fail("手机号或密码错误");
        }
        return session(u, "登录成功");
    }

    /** Opens a session for the user: the answer of every log-in (uid and session encoded as the app decodes them). */
    static JsonObject session(JsonObject u, String info) {
        u.addProperty("user_token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("session_id", UUID.randomUUID().toString().substring(0, 8));
        JsonObject o = ok(info);
        o.addProperty("uid", encode(str(u, "uid")));
        o.addProperty("iflogin", "1");
        o.addProperty("session_id", encode(str(u, "session_id")));
        o.addProperty("session_key", encode("k" + str(u, "session_id")));
        o.addProperty("user_token", str(u, "user_token"));
        o.addProperty("is_need_select", str(u, "intention").isEmpty() ? 1 : 0);
        return o;
    }

    interface UserAnswer {
        Object answer(JsonObject user) throws Exception;
    }

    static Object withUser(StubServer.Request r, UserAnswer a) throws Exception {
        JsonObject u = user(r);
        return u == null ? NOT_LOGGED_IN : a.answer(u);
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

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A parameter as typed: the app DES-encodes phone numbers, passwords and codes when it sends encrypt=1. */
    static String plain(StubServer.Request r, String key) {
        String v = r.get(key);
        return v == null || !"1".equals(r.get("encrypt")) ? v : des(Cipher.DECRYPT_MODE, v);
    }

    /** A parameter the app always DES-encodes, whether or not it sends encrypt=1 (passwords of PerfectPwd, ChangePassword). */
    static String decoded(StubServer.Request r, String key) {
        return des(Cipher.DECRYPT_MODE, r.get(key));
    }

    static String encode(String s) {
        return des(Cipher.ENCRYPT_MODE, s);
    }

    private static String des(int mode, String s) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(CodeUtil.KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return mode == Cipher.ENCRYPT_MODE
                    ? Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)))
                    : new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}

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
        // 登录后问是否上传轨迹 (gps_enable, interval_seconds)；定位服务带着位置再调用时记下位置
        StubServer.on("inter/Track/log", r -> withUser(r, u -> {
            if (r.get("lat") != null) {
                u.addProperty("track", r.get("lng") + "," + r.get("lat"));
            }
            JsonObject o = ok("");
            o.add("gps_enable", u.get("gps_enable"));
            o.add("interval_seconds", u.get("interval_seconds"));
            return o;
        }));
        StubServer.on("inter/Track/quit", r -> ok(""));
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

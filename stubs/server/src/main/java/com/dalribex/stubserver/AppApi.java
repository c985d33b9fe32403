package com.dalribex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's start-up endpoints (inter/ root): the start-up config (System/config), the version check
 * (System/StateChange) and the ad slots (List/GetAd).
 * Seed: stubs/server/seed/app.json ("app_config", "app_version", "ads": each ad names its slot in "from").
 */
final class AppApi {
    private AppApi() {}

    static void register() {
        StubServer.on("inter/System/config", r -> {
            JsonObject o = status(1, "");
            o.add("data", StubServer.state().get("app_config"));
            return o;
        });
        // 客户端带着自己的版本号（version）来问：较旧则可更新（update_type 1），否则已是最新（0）
        StubServer.on("inter/System/StateChange", r -> {
            JsonObject v = StubServer.state().getAsJsonObject("app_version");
            String latest = v.get("last_version").getAsString();
            JsonObject o = status(1, "");
            o.addProperty("status", "1");
            o.addProperty("update_type", older(r.get("version"), latest) ? 1 : 0);
            v.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
        StubServer.on("inter/List/GetAd", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("from").getAsString().equals(r.get("from"))) {
                    JsonObject a = ad.deepCopy();
                    a.addProperty("img", StubServer.url(ad.get("img").getAsString()));
                    data.add(a);
                }
            }
            JsonObject o = status(1, "");
            o.addProperty("is_show", data.size() > 0 ? "1" : "0");
            o.add("data", data);
            return o;
        });
    }

    /** Whether dotted version a is below b ("1.2" < "1.10"); a missing version counts as older. */
    static boolean older(String a, String b) {
        if (a == null || a.isEmpty()) {
            return true;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    static JsonObject status(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }
}

package com.dalribex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's start-up endpoints (inter/ root): the start-up config (System/config), the ad slots
 * (List/GetAd) and the logged-out side menu and favourites (Member/RenterNoLoginIndex: nobody logged in, no favourites). Seed: stubs/server/seed/app.json ("app_config"; "ads", each naming its slot in "from", its picture and
 * page by their paths on this server).
 */
final class AppApi {
    private AppApi() {}

    static void register() {
        StubServer.on("inter/System/config", r -> {
            JsonObject o = status(1, "");
            o.add("data", StubServer.state().get("app_config"));
            return o;
        });
        StubServer.on("inter/List/GetAd", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("from").getAsString().equals(r.get("from"))) {
                    JsonObject a = ad.deepCopy();
                    a.addProperty("img", StubServer.url(ad.get("img").getAsString()));
                    a.addProperty("url", StubServer.url(ad.get("url").getAsString()));
                    data.add(a);
                }
            }
            JsonObject o = status(1, "");
            o.addProperty("is_show", data.size() > 0 ? "1" : "0");
            o.add("data", data);
            return o;
        });
        StubServer.on("inter/Member/RenterNoLoginIndex", r -> {
            JsonObject o = status(1, "");
            o.add("favorites", new JsonArray());
            return o;
        });
    }

    static JsonObject status(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }
}

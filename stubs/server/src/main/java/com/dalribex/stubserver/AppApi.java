package com.dalribex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's start-up endpoints (inter/ root): the start-up config (System/config), the ad slots
 * (List/GetAd), the activities (Member/FindH5, Tips/active), the help topics (System/help), the server's plain web pages
 * (inter/Html/NAME, inter/Page/NAME) and the logged-out side menu and favourites (Member/RenterNoLoginIndex: nobody logged
 * in, no favourites). Seed: stubs/server/seed/app.json ("app_config"; "ads", each naming its slot in "from" and where it
 * leads in "app_channel", its picture and page by their paths on this server; "activities"; "helpTopics"; "pages").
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
        // 活动：发现页的活动页（Member/FindH5）和首页“全部”面板的活动图（Tips/active），都是 "activities" 里的活动
        StubServer.on("inter/Member/FindH5", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("activities")) {
                JsonObject a = new JsonObject();
                a.addProperty("name", e.getAsJsonObject().get("name").getAsString());
                a.addProperty("url", StubServer.url(e.getAsJsonObject().get("link").getAsString()));
                data.add(a);
            }
            JsonObject o = status(data.size() > 0 ? 1 : 0, data.size() > 0 ? "" : "暂无活动");
            o.add("data", data);
            return o;
        });
        StubServer.on("inter/Tips/active", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("activities")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("pic", StubServer.url(a.get("pic").getAsString()));
                a.addProperty("link", StubServer.url(a.get("link").getAsString()));
                data.add(a);
            }
            JsonObject o = status(1, "");
            o.add("data", data);
            return o;
        });
        // 用户帮助的各个问题，每个是一页
        StubServer.on("inter/System/help", r -> {
            JsonArray urls = new JsonArray();
            for (JsonElement e : StubServer.state().getAsJsonArray("helpTopics")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("url", StubServer.url(t.get("url").getAsString()));
                urls.add(t);
            }
            JsonObject o = status(1, "");
            o.add("urls", urls);
            return o;
        });
        // 服务器的网页（广告、活动、帮助、条款、宝币说明……）：seed 的 "pages" {名字: {title, body}}，纯 HTML
        StubServer.on("inter/Html/*", AppApi::page);
        StubServer.on("inter/Page/*", AppApi::page);
        StubServer.on("inter/Member/RenterNoLoginIndex", r -> {
            JsonObject o = status(1, "");
            o.add("favorites", new JsonArray());
            return o;
        });
    }

    private static Object page(StubServer.Request r) {
        JsonObject p = StubServer.state().getAsJsonObject("pages").getAsJsonObject(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (p == null) {
            return status(0, "页面不存在");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + p.get("title").getAsString() + "</title></head><body><h3>"
                + p.get("title").getAsString() + "</h3><p>" + p.get("body").getAsString() + "</p></body></html>";
    }

    static JsonObject status(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }
}

package com.dalribex.stubserver;

import static com.dalribex.stubserver.AccountApi.ok;

import com.google.gson.JsonObject;

/**
 * The server replacement's place-search helpers: the cities the service runs in (the search screen's city
 * picker, List/AreaCity), seeded as "open_cities" in stubs/server/seed/search.json.
 */
public final class SearchApi {
    private SearchApi() {}

    static void register() {
        StubServer.on("inter/List/AreaCity", r -> {
            JsonObject a = ok("");
            a.add("list", StubServer.state().getAsJsonArray("open_cities").deepCopy());
            return a;
        });
    }
}

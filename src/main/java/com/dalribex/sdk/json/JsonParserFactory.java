package com.dalribex.sdk.json;

import com.google.gson.Gson;

/**
 * 提供 json 解析器，使用 Gson
 */
public class JsonParserFactory {

    private static IJsonParser parser;

    public static synchronized IJsonParser getJsonParserInstance() {
        if (parser == null) {
            parser = new GsonParser();
        }
        return parser;
    }

    private static class GsonParser implements IJsonParser {
        private final Gson gson = new Gson();

        @Override
        public <T> T fromJson(String json, Class<T> clazz) {
            return gson.fromJson(json, clazz);
        }
    }
}

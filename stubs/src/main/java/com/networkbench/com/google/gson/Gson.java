// Stand-in for the Gson copy that Tingyun's agent ships (not served): hands on to com.google.gson.Gson, which is final.
package com.networkbench.com.google.gson;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}

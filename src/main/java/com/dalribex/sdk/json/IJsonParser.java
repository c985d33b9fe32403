package com.dalribex.sdk.json;

/**
 * json 解析接口
 */
public interface IJsonParser {
    <T> T fromJson(String json, Class<T> clazz);
}

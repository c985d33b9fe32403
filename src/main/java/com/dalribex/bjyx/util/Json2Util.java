/*
 * Converts JSON text into maps, typed lists or objects using org.json and Gson. fromToJsonMap and
 * fromToJsonMapObject read one top-level object. fromJosnListMap and fromJsonList walk a top-level
 * array: the first re-serializes each element for fromToJsonMapObject, and the second copies
 * values into new instances of a class by declared field name through BeanRefUtil.
 * parserJson2Object hands the whole text to Gson in lenient mode. Parse failures are swallowed, so
 * callers get null or a possibly partial list, never an exception.
 */
package com.dalribex.bjyx.util;

import com.dalribex.sdk.util.BeanRefUtil;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@NBSInstrumented
public class Json2Util {

    /**
     * Returns one key's value from a top-level object; nested values come back as JSONObject or
     * JSONArray. The result is null when the text is not an object, when the key is missing or
     * when parsing fails.
     */
    public static Object fromToJsonMap(String jsonStr, String key) {
        JSONTokener jsonParser = new JSONTokener(jsonStr);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        Object obj = null;
        try {
            JSONObject person = (JSONObject) jsonParser.nextValue();
            obj = person.get(key);
        } catch (Exception e) {

        }

        return obj;
    }

    /**
     * Copies each top-level key into a HashMap, so {"a":1} gives {a=1}. An empty object returns
     * null rather than an empty map, because the map is only created inside the loop.
     */
    public static Map<String, Object> fromToJsonMapObject(String jsonStr) {
        JSONTokener jsonParser = new JSONTokener(jsonStr);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        Map<String, Object> obj = null;
        try {
            JSONObject person = (JSONObject) jsonParser.nextValue();
            Iterator<String> iter = person.keys();
            while (iter.hasNext()) {
                if (obj == null)
                    obj = new HashMap<String, Object>();
                String key = iter.next();
                obj.put(key, person.get(key));
            }
        } catch (Exception e) {

        }

        return obj;
    }


    public static List<Map<String, Object>> fromJosnListMap(String jsonStr) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        JSONTokener jsonParser = new JSONTokener(jsonStr);
        try {
            JSONArray jsonObjs = new JSONArray(jsonParser);
            for (int i = 0; i < jsonObjs.length(); i++) {
                // An element that is not an object makes this cast throw, which ends the loop and
                // returns the items collected so far.
                JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
                String strTemp = null;
                if (jsonObj instanceof JSONObject) {
                    strTemp = NBSJSONObjectInstrumentation.toString(jsonObj);
                } else {
                    strTemp = jsonObj.toString();
                }
                // An element written as {} adds null to the list, since fromToJsonMapObject
                // returns null for an empty object.
                Map<String, Object> mapItem = fromToJsonMapObject(strTemp);
                list.add(mapItem);
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static <T> List<T> fromJsonList(String jsonStr, Class<T> type) {
        List<T> list = new ArrayList<T>();
        // Only fields declared on the class itself are matched, not inherited ones.
        Field[] fields = type.getDeclaredFields();
        JSONTokener jsonParser = new JSONTokener(jsonStr);
        try {
            JSONArray jsonObjs = new JSONArray(jsonParser);
            for (int i = 0; i < jsonObjs.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
                // Needs an accessible no-argument constructor; if creation fails, the exception
                // ends the whole loop.
                T objItem = type.newInstance();
                if (fields != null) {
                    Map<String, Object> mapItem = new HashMap<String, Object>();
                    for (Field f : fields) {
                        try {
                            mapItem.put(f.getName(), jsonObj.get(f.getName()));
                        } catch (Exception ex) {
                            // A field name missing from the element is simply left out of the map
                            // passed to BeanRefUtil.
                            continue;
                        }
                    }
                    BeanRefUtil.setFieldValue(objItem, mapItem);
                }
                list.add(objItem);
            }
        } catch (Exception e) {
        }
        return list;
    }


    /**
     * 将返回来的json字符串，解析成实体类，并将实体类对象返回
     */
    public static Object parserJson2Object(String strJson, Class clazz) {
        Object object = null;
        if (null != strJson && null != clazz) {
            // Empty text returns null without calling Gson.
            if (strJson.length() < 1) {
                return null;
            }

            try{
                Gson gson = new Gson();
                Object object2 = new Object();
                JsonReader jreader = new JsonReader(new StringReader(strJson));
                jreader.setLenient(true); // 宽容模式，避免不规范的json抛出异常
                if (!(gson instanceof Gson)) {
                    object = gson.fromJson(jreader, clazz);
                } else {
                    object = NBSGsonInstrumentation.fromJson(gson, jreader, clazz);
                }
            }catch (Exception e) {
                e.printStackTrace();
                object = null;
            }
		}
        return object;
    }

}

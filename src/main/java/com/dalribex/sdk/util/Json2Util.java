/*
 * Turns JSON text into generic maps, lists of maps, reflection-filled objects or Gson-mapped
 * objects. The map and list helpers parse with org.json's JSONTokener and swallow every parse or
 * type error, returning what they built so far: null, a partial map or a partial list.
 * parserJson2Object prints the error and returns null. fromJosnListMap reuses fromToJsonMapObject
 * for each array element, and fromJsonList hands each element's matching keys to BeanRefUtil.
 */
package com.dalribex.sdk.util;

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
	 * 获取单个属性
	 * @param json
	 * @param key
	 * @return
	 */
	public  static   Object  fromToJsonMap(String json,String  key) {
		 JSONTokener jsonParser = new JSONTokener(json);       
		 Object  value =null;
			try {
				// Non-object JSON such as an array fails the cast and yields null; a missing key
				// makes get throw and also yields null.
				JSONObject person = (JSONObject) jsonParser.nextValue();
				value = person.get(key);
		    } catch (Exception e) {
			 }
		return  value;
	}
	
	/**
	 * 获取对象中所有的属性
	 * @param json
	 * @return
	 */
	public  static  Map<String, Object>   fromToJsonMapObject(String json) {
		 JSONTokener jsonParser = new JSONTokener(json);       
		 Map<String, Object> value =null;
			try {
				JSONObject person = (JSONObject) jsonParser.nextValue();
				Iterator<String> iter=	person.keys();
				while(iter.hasNext()){
					// Created lazily, so an object with no keys returns null and not an empty map:
					// "{}" gives null.
					if(value == null){
						value  =  new HashMap<String, Object>();
					}
					String key = iter.next();
					value.put(key,  person.get(key));
				}
		    } catch (Exception e) {
			 }
		return  value;
	}
	
	
	/**
	 *  获取map对象的值
	 * @param json
	 * @return
	 */
	public  static  List<Map<String, Object>>   fromJosnListMap(String json){
		List<Map<String, Object>>  list =  new ArrayList<Map<String,Object>>();     
		JSONTokener jsonParser = new JSONTokener(json);       
		try {
			JSONArray jsonObjs = new JSONArray(jsonParser);
			for (int i = 0; i < jsonObjs.length(); i++) {
			    Object jsonObj = jsonObjs.opt(i);
			    // Non-object elements are turned into their string form and parsed again, so a
			    // number or nested array becomes a null entry in the list.
			    Map<String, Object> mapItem =  fromToJsonMapObject( (!(jsonObj instanceof  JSONObject))?String.valueOf(jsonObj):NBSJSONObjectInstrumentation.toString((JSONObject)jsonObj));
			    list.add(mapItem);
			}
		}catch (Exception e){
		}
		return  list;
	}
	
	
	/**
	 * 列表对象转换
	 * @param json
	 * @param cls
	 * @return
	 */
	public  static  <T> List<T> fromJsonList(String json,Class<T> cls){
		List<T> list =  new ArrayList<T>();     
		// Only fields declared by cls itself are looked up; inherited fields are never filled.
		Field[]  fields = cls.getDeclaredFields();
		JSONTokener jsonParser = new JSONTokener(json);       
		try {
			JSONArray jsonObjs = new JSONArray(jsonParser);
			for (int i = 0; i < jsonObjs.length(); i++) {
			    // A non-object element, or a class with no usable no-arg constructor, throws here
			    // and ends the loop; the list keeps the items converted before it.
			    JSONObject jsonObj = (JSONObject)jsonObjs.opt(i);
			    T objItem = cls.newInstance();
			    if(fields!=null){
			    	Map<String, Object>   mapItem = new   HashMap<String, Object>();
					 for(Field  f:fields){   
					    Object  item = null;   
					    try {
					    	// A key missing from the element throws and that field is skipped, so
					    	// only keys present reach BeanRefUtil.
					    	item = jsonObj.get(f.getName());  
					    	//直接赋值
					    	mapItem.put( f.getName(), item);
					     } catch (Exception e) {
						}   
					  }
					  BeanRefUtil.setFieldValue(objItem, mapItem);
			    }
			    list.add(objItem);
			}
		}catch (Exception e){
		}
		return  list;
	}

	/**
	 * json字符串转换为对象
	 */
	public static Object parserJson2Object(String content, Class clazz) {
		Object o=null;
		// Null or empty content, or a null class, returns null before Gson is created.
		if (content == null || content.length() < 1 || clazz == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			new Object();
			JsonReader jreader = new JsonReader(new StringReader(content));
			// Lenient mode lets Gson accept relaxed JSON such as unquoted names or single-quoted
			// strings.
			jreader.setLenient(true);
			o =(gson instanceof Gson)?NBSGsonInstrumentation.fromJson(gson,jreader,clazz):gson.fromJson(jreader, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			o = null;
		}
		return o;
	}

}

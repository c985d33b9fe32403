package com.dalribex.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 用 Map 给对象的字段赋值
 */
public class BeanRefUtil {

    /**
     * 按字段名从 valMap 取值，转成字段的类型后赋值；没有的键或无法转换的值跳过
     */
    public static void setFieldValue(Object bean, Map<String, Object> valMap) {
        for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !valMap.containsKey(field.getName())) {
                    continue;
                }
                Object value = valMap.get(field.getName());
                try {
                    Object converted = convert(value, field.getType());
                    if (converted != null) {
                        field.setAccessible(true);
                        field.set(bean, converted);
                    }
                } catch (Exception e) {
                    // 值与字段类型不符，保留原值
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || org.json.JSONObject.NULL.equals(value)) {
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        String str = value.toString();
        if (type == String.class) {
            return str;
        } else if (type == int.class || type == Integer.class) {
            return (int) Double.parseDouble(str);
        } else if (type == long.class || type == Long.class) {
            return (long) Double.parseDouble(str);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(str);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(str);
        } else if (type == boolean.class || type == Boolean.class) {
            return "1".equals(str) || Boolean.parseBoolean(str);
        }
        return null;
    }
}

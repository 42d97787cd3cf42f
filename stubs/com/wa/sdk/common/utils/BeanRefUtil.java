// Stand-in for the com.wa.sdk SDK: reads and writes a bean's own fields by reflection.
package com.wa.sdk.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class BeanRefUtil {
    /** Every non-static field the bean's class declares, by name. */
    public static Map<String, Object> getFieldValueMap(Object bean) {
        Map<String, Object> values = new HashMap<>();
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                values.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                LogUtil.w("BeanRefUtil", "read " + field.getName(), e.toString());
            }
        }
        return values;
    }

    /** Sets each field that has a non-null value in the map; a number becomes the field's type. */
    public static void setFieldValues(Object bean, Map<String, Object> values) {
        for (Field field : bean.getClass().getDeclaredFields()) {
            Object value = values.get(field.getName());
            if (value == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(bean, value instanceof Number ? toType((Number) value, field.getType()) : value);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                LogUtil.w("BeanRefUtil", "write " + field.getName(), e.toString());
            }
        }
    }

    private static Object toType(Number number, Class<?> type) {
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        return number;
    }
}

package com.learninggenie.publicmodel.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list of beans by one of their properties, read through its getter (or the field).
 */
public class CollectionUtil {

    /**
     * @param fieldName property to sort by, e.g. "name"
     * @param fieldType type of that property (String, a Number or any Comparable)
     * @param order     "asc" or "desc"
     */
    public static <T> void sort(List<T> list, final String fieldName, final Class<?> fieldType, String order) {
        if (list == null || list.size() < 2) {
            return;
        }
        final boolean desc = "desc".equalsIgnoreCase(order);
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                Object v1 = getValue(o1, fieldName);
                Object v2 = getValue(o2, fieldName);
                int result;
                if (v1 == null || v2 == null) {
                    result = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
                } else if (fieldType == String.class) {
                    result = v1.toString().compareToIgnoreCase(v2.toString());
                } else if (v1 instanceof Number && v2 instanceof Number) {
                    result = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
                } else if (v1 instanceof Comparable) {
                    result = ((Comparable) v1).compareTo(v2);
                } else {
                    result = v1.toString().compareTo(v2.toString());
                }
                return desc ? -result : result;
            }
        });
    }

    private static Object getValue(Object bean, String fieldName) {
        if (bean == null) {
            return null;
        }
        String suffix = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = bean.getClass().getMethod(prefix + suffix);
                return method.invoke(bean);
            } catch (Exception ignored) {
            }
        }
        Class<?> cls = bean.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(bean);
            } catch (Exception ignored) {
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}

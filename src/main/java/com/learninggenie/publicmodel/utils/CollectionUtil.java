package com.learninggenie.publicmodel.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list of beans by one of their properties, read through its getter.
 */
public class CollectionUtil {

    /**
     * @param fieldName property to sort by, e.g. "name"; its values are compared as text,
     *                  ignoring case, with null first
     * @param fieldType type of that property
     * @param order     "asc" or "desc"
     */
    public static <T> void sort(List<T> list, final String fieldName, final Class<?> fieldType, String order) {
        final boolean desc = "desc".equalsIgnoreCase(order);
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                Object v1 = getValue(o1, fieldName);
                Object v2 = getValue(o2, fieldName);
                int result;
                if (v1 == null || v2 == null) {
                    result = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
                } else {
                    result = v1.toString().compareToIgnoreCase(v2.toString());
                }
                return desc ? -result : result;
            }
        });
    }

    private static Object getValue(Object bean, String fieldName) {
        String getter = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        try {
            return bean.getClass().getMethod(getter).invoke(bean);
        } catch (Exception e) {
            return null;
        }
    }
}

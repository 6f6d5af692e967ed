/*
 * Turns JSON text into a bean or a typed list using one lazily created Gson. Both parse methods
 * reject empty input up front and turn any Gson failure into a generic Exception after printing
 * its stack trace. Only the single-bean variant also rejects the literal text "null".
 */
package com.lg.newbackend.support.utility;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Json转换工具
 */
public class GsonParseUtil {

    private static Gson gson;

    /**
     * Built on first use and reused by every later call.
     */
    public static Gson getGson(){
        if(gson==null){
            gson= new Gson();
        }
        return gson;
    }

    public static <T> T parseBeanFromJson(String responseString, Class<T> clazz) throws Exception {
        // Gson would turn the text "null" into a null bean, so it is rejected as empty here.
        if(TextUtils.isEmpty(responseString) || responseString.equals("null")) {
            throw new Exception("ResponseString cannot be null or empty");
        }
        T bean;
        try {
            bean = getGson().fromJson(responseString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Parse bean from responseString error");
        }
        return bean;
    }

    public static <T> List<T> parseBeanFromJson(final String responseString, TypeToken<List<T>> typeToken) throws Exception {
        // The literal "null" passes this check, so Gson returns a null list for it.
        if(TextUtils.isEmpty(responseString)) {
            throw new Exception("ResponseString cannot be null or empty");
        }
        List<T> list;
        try {
            // The TypeToken's type carries the element type, so Gson builds a List of T rather
            // than a list of generic maps.
            list = getGson().fromJson(responseString, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("Parse bean from responseString error");
        }
        return list;
    }

}

/*
 * Retrofit asks this factory for a converter per declared type: a String answer goes to the
 * scalars converter, which returns the body text unparsed, while every other answer type and every
 * request body goes to one Gson converter built from the given Gson. create() without arguments
 * uses a default Gson.
 */
package com.learninggenie.publicmodel.utils.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Gson converter for JSON request and answer bodies. A String answer is handed on as the raw text,
 * so callers may mix JSON text and beans.
 */
public class JsonConverterFactory extends Converter.Factory {
    private final GsonConverterFactory gsonFactory;
    private final ScalarsConverterFactory scalarsFactory = ScalarsConverterFactory.create();

    public static JsonConverterFactory create() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private JsonConverterFactory(Gson gson) {
        gsonFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The identity check matches only a plain String return type; a type such as List<String>
        // still goes to Gson.
        if (type == String.class) {
            return scalarsFactory.responseBodyConverter(type, annotations, retrofit);
        }
        return gsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Every request body, a String one included, is serialised by Gson, so a String parameter
        // is sent as a quoted JSON string.
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}

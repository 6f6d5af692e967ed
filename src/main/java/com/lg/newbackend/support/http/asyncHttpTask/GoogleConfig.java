/*
 * Holds the one JsonFactory shared by the Books and YouTube client models.
 */
package com.lg.newbackend.support.http.asyncHttpTask;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonParser;
import com.google.api.client.json.gson.GsonFactory;

import java.io.Reader;
import java.io.StringReader;

/**
 * Google接口客户端（Books、YouTube）的公共配置
 */
public class GoogleConfig {

    /**
     * 解析和生成Books、YouTube模型类JSON的工厂。读取时宽松（如报告书目写成的 {items:[...]}，键不带引号），
     * 转成标准JSON后再解析
     */
    public static final JsonFactory JSON_FACTORY = new GsonFactory() {
        @Override
        public JsonParser createJsonParser(Reader reader) {
            // Gson's parser accepts loose input, and toString writes it back as strict JSON for
            // the factory's own parser; the whole input is read into memory first.
            return super.createJsonParser(new StringReader(new com.google.gson.JsonParser().parse(reader).toString()));
        }
    };
}

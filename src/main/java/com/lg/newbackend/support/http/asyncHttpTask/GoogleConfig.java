package com.lg.newbackend.support.http.asyncHttpTask;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

/**
 * Google接口客户端（Books、YouTube）的公共配置
 */
public class GoogleConfig {

    /**解析和生成Books、YouTube模型类JSON的工厂*/
    public static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();
}

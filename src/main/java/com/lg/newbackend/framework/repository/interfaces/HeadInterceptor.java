/*
 * Adds a fixed set of device, app, locale and session headers to a copy of each outgoing OkHttp
 * request, then passes the copy on. Every value is recomputed inside intercept on each call and
 * stored in fields, so the fields hold the values from the last request. The constructor's init
 * step does nothing. Session values come from the GlobalApplication singleton. The token and
 * access token are always sent; student, user and center ids are sent only when present.
 */
package com.lg.newbackend.framework.repository.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.Utility;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Describe: http请求header拦截器
 */
public class HeadInterceptor implements Interceptor {

    private Context context;

    private String userAgent;

    private String XLGPlatform;

    private String XLGSystem;

    private String XLGSystemVersion;

    private String XLGModel;

    private String XLGAppVersion;

    private String XLGLanguage;

    private String contentType;

    private String XLGAppType;

    private String XLGIMVersion;

    private String XLGBuildVersion;

    private String XLGToken;

    private String XStudentId;

    private String authorization;

    private String XUID;

    private String XCenterId;

    public HeadInterceptor(Context context) {
        this.context = context;
        initHeadParaments();
    }

    private void initHeadParaments() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Built on every request, so a changed app version name or Android version constant is
        // picked up without recreating the interceptor.
        userAgent = "Android ( phone_version:" + GlobalConstant.PHONE_VERSION +" , android_version:"
                +GlobalConstant.ANDROID_VERSION + " , app_version:" +Utility.getCurrentAppVersionName() +" )";
        XLGPlatform = "Android";
        XLGSystem = "Android";
        XLGSystemVersion = GlobalConstant.ANDROID_VERSION;
        XLGModel = GlobalConstant.PHONE_VERSION;
        XLGAppVersion = "" + Utility.getCurrentAppVersionName();
        XLGLanguage = Utility.getLocalLanguageForHttpHeader();
        contentType = "application/json";
        XLGAppType ="Educator";
        XLGIMVersion = "2";
        XLGBuildVersion = "" + Utility.getCurrentAppVersionCode();

        // Requires an account bean on GlobalApplication, because getAccountBean() is dereferenced
        // here and again for the Authorization header.
        XLGToken = GlobalApplication.getInstance().getAccountBean().getToken();
        // Kept local and reset to null on each call, so X-Student-Id is sent only when a child is
        // chosen now, whatever XStudentId still holds.
        String studentId = null;
        if (GlobalApplication.getInstance().getChooseChildBean() != null) {
            studentId = "" + GlobalApplication.getInstance().getChooseChildBean().getChildId();
            XStudentId = studentId;
        }
        // Java string concatenation turns a null access token into the literal text "Basic null".
        authorization = "Basic " + GlobalApplication.getInstance().getAccountBean().getAccessToken();
        if (GlobalApplication.getInstance().getUserId_2() != null) {
            XUID = GlobalApplication.getInstance().getUserId_2();
        }

        String centerId = null;
        // TextUtils.isEmpty treats null and "" alike, so an empty center id sends no X-Center-Id
        // header.
        if (GlobalApplication.getInstance().getmCurrentCenterBean() != null
                && !TextUtils.isEmpty(GlobalApplication.getInstance().getmCurrentCenterBean().getId())) {
            centerId = "" + GlobalApplication.getInstance().getmCurrentCenterBean().getId();
            XCenterId = centerId;
        }

        // addHeader appends rather than replaces, so a header already on the incoming request,
        // such as Content-Type, is sent twice.
        Request.Builder requestBuilder = chain.request().newBuilder()
                .addHeader("User-Agent", userAgent)
                .addHeader("X-LG-Platform", XLGPlatform)
                .addHeader("X-LG-System", XLGSystem)
                .addHeader("X-LG-SystemVersion", XLGSystemVersion)
                .addHeader("X-LG-Model", XLGModel)
                .addHeader("X-LG-AppVersion", XLGAppVersion)
                .addHeader("X-LG-TimezoneOffset", DateAndTimeUtility.getCurrentTimeZone())
                .addHeader("X-LG-Language", XLGLanguage)
                .addHeader("Content-Type", contentType)
                .addHeader("X-LG-AppType", XLGAppType)
                .addHeader("X-LG-IMVersion", XLGIMVersion)
                .addHeader("X-LG-BuildVersion", XLGBuildVersion)
                .addHeader("Authorization", authorization)
                .addHeader("X-LG-Token", XLGToken);

        if (studentId != null) {
            requestBuilder.addHeader("X-Student-Id", studentId);

        }

        if (GlobalApplication.getInstance().getUserId_2() != null) {
            requestBuilder.addHeader("X-UID", XUID);

        }

        if (centerId != null) {
            requestBuilder.addHeader("X-Center-Id", centerId);

        }

        // The rebuilt request continues down the chain, and its response is returned unchanged.
        return chain.proceed(requestBuilder.build());
    }
}

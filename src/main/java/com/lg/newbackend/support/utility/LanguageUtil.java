package com.lg.newbackend.support.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;

import java.util.Locale;

/**
 * 语言工具类
 * Applies the language the user chose in the settings (UserDataSPHelper.getUserLanguage, e.g.
 * "en-US", "es", "pt-BR", "zh-CN") to an activity's base context. An empty or unknown saved
 * language leaves the context as it is, so the system language applies.
 */
public class LanguageUtil {

    /**
     * Called from attachBaseContext of the activities; returns the context whose resources use
     * the saved language.
     */
    public static Context attachBaseContext(Context context) {
        Locale locale = getLocale(UserDataSPHelper.getUserLanguage());
        if (locale == null) {
            return context;
        }
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(config);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Same matching as GlobalApplication.onConfigurationChanged: substrings of the lowercased
     * value in the order en, pt, zh, es; the first match wins, anything else gives null.
     */
    static Locale getLocale(String language) {
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        String lower = language.toLowerCase();
        if (lower.contains("en")) {
            return Locale.ENGLISH;
        } else if (lower.contains("pt")) {
            return new Locale("pt", "BR");
        } else if (lower.contains("zh")) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (lower.contains("es")) {
            return new Locale("es", "US");
        }
        return null;
    }
}

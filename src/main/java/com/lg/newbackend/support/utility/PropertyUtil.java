/*
 * Loads a properties file from the app's assets and exposes its entries through static getters;
 * the asset name itself comes from the manifest meta-data key com.learninggenie.properties.
 * initProperties must finish successfully before any getter that reads urlProps is called.
 */
package com.lg.newbackend.support.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {
    /**
     * Null until initProperties succeeds.
     */
    private static Properties urlProps;

    public static void initProperties(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            String propertiesFile = appInfo.metaData
                    .getString("com.learninggenie.properties");

            Properties props = new Properties();
            try (InputStream in = context.getAssets().open(propertiesFile)) {
                props.load(in);
            }
            // Assigned only after load finishes, so a failed lookup or read leaves the earlier
            // properties in place.
            urlProps = props;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getJavaPin() {
        return urlProps.getProperty("javaPin");
    }
    public static String getNetPin() {
        return urlProps.getProperty("netPin");
    }

    public static boolean isDebugMode() {
        // A missing debugMode entry counts as true; any value other than exactly "true" gives
        // false.
        return "true".equals(urlProps.getProperty("debugMode", "true"));
    }

    public static boolean isUnitTest() {
        return false;
    }

    public static String getHyphenateAppKey() {
        return urlProps.getProperty("hyphenateAppKey");
    }

    public static String getGcmProjectNumber() {
        return urlProps.getProperty("gcmProjectNumber");
    }

    public static String getServerName() {
        // Falls back to Prod when serverName is missing.
        return urlProps.getProperty("serverName", "Prod");
    }

    public static boolean isReleaseVersion() {
        // A missing entry counts as true, as with debugMode.
        return "true".equals(urlProps.getProperty("isReleaseVersion", "true"));
    }

    public static String getZendeskKey() {
        return urlProps.getProperty("zendeskKey");
    }

    public static boolean isCn() {
        // Region defaults to us, so only an explicit region=cn entry makes this true.
        return "cn".equals(urlProps.getProperty("region", "us"));
    }

    public static String getWXAppId() {
        return urlProps.getProperty("wxAppId", "YOUR_WX_APP_ID");
    }

    public static String getWXAppSecret() {
        return urlProps.getProperty("wxAppSecret", "YOUR_WX_APP_SECRET");
    }
}

/*
 * Saves a language with UserDataSPHelper and reads the first locale of the context that
 * LanguageUtil.attachBaseContext returns.
 */
package com.lg.newbackend.support.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The language chosen in the settings is the one every screen's resources use.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    private Locale localeFor(String saved) {
        UserDataSPHelper.saveUserLanguage(saved);
        Context context = LanguageUtil.attachBaseContext(RuntimeEnvironment.getApplication());
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void savedLanguageChoosesTheScreensLocale() {
        // "pt-BR" keeps both parts, "zh-CN" gives simplified Chinese, a bare "es" gains the US
        // region, and "en-US" gives plain English with no region.
        assertEquals(new Locale("pt", "BR"), localeFor("pt-BR"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeFor("zh-CN"));
        assertEquals(new Locale("es", "US"), localeFor("es"));
        assertEquals(Locale.ENGLISH, localeFor("en-US"));
    }

    @Test
    public void noSavedLanguageLeavesTheSystemOne() {
        // With an empty saved language the very same context object comes back, not a wrapped one.
        UserDataSPHelper.saveUserLanguage("");
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, LanguageUtil.attachBaseContext(app));
    }
}

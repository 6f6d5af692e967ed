package com.lg.newbackend.support.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings every network job starts from: the manifest names the asset file, PropertyUtil reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropertyUtilTest {

    @Test
    public void readsTheSettingsFileThatTheManifestNames() {
        PropertyUtil.initProperties(RuntimeEnvironment.getApplication());

        assertEquals("127.0.0.1:8585", PropertyUtil.getJavaPin());
        assertEquals("127.0.0.1:8585", PropertyUtil.getNetPin());
        assertFalse(PropertyUtil.isReleaseVersion());
        assertTrue(PropertyUtil.isCn());
    }
}

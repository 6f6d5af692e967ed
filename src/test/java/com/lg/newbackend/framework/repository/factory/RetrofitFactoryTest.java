package com.lg.newbackend.framework.repository.factory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The repository's requests (Api, through NetRepositoryImpl) go to the server that the settings
 * file names (javaPin, over http while isReleaseVersion is false).
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {

    @Test
    public void baseUrlIsTheServerOfTheSettingsFile() {
        assertEquals("http://127.0.0.1:8585/api/v1/",
                RetrofitFactory.getInstance(RuntimeEnvironment.getApplication()).baseUrl().toString());
    }
}

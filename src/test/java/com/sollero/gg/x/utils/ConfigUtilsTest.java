package com.sollero.gg.x.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    @Test
    public void readsPlatformIniAndAnswersNullForUnknownKeys() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        assertFalse(TextUtils.isEmpty(ConfigUtils.getString("ADJUST_APP_TOKEN")));
        assertNull(ConfigUtils.getString("no_such_key"));
    }
}

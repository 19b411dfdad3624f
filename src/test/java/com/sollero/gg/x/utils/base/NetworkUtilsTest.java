package com.sollero.gg.x.utils.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollero.gg.x.utils.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    @SuppressWarnings("deprecation")
    public void networkTypeFollowsActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", NetworkUtils.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("MOBILE", NetworkUtils.getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", NetworkUtils.getNetworkType());
    }

    @Test
    public void missingAssetGivesNull() {
        assertNull(NetworkUtils.readProperties(RuntimeEnvironment.getApplication(), "hmw/none.ini"));
    }
}

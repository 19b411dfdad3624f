/*
 * Checks how start-up and config loading fill SdkDataStore and Adjust. The first test relies on
 * Robolectric's application already being HmsApp, whose start has read the app's own asset ini
 * files. The other two give SdkConfig and PlatformConfig a context from withAsset that holds a
 * single ini file, so a missing key or a switch can be tried apart from the real assets.
 */
package com.sollero.gg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import app.sdk.PlatformConfig;
import app.sdk.SdkConfig;

import com.adjust.sdk.Adjust;
import com.sollero.gg.sdk.SdkDataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class HmsAppTest {

    /** A context whose assets hold only the one file given. */
    private static Context withAsset(String path, String text) throws Exception {
        // The text is packed under "assets/" in a temporary zip laid out like an APK, so an
        // AssetManager can open it; the file is removed when the JVM exits.
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + path));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Everything but getAssets comes from the running application, so resources and packages
        // stay as in the other tests.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void startFillsSdkDataStoreFromAssets() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HmsApp);
        // These values come from the app's asset ini files, read when HmsApp started.
        assertEquals("1001", SdkDataStore.getAppId());
        assertEquals("2001", SdkDataStore.getGameServerId());
        assertEquals("googleplay", SdkDataStore.getSdkRefer());
        assertTrue(SdkDataStore.isAgreeEnabled());
        // Adjust gets platform.ini's token and the Facebook id of hmw_fb_login_protocol_scheme.
        assertEquals("localapptokn", Adjust.getConfig().getAppToken());
        assertEquals("1234567890", Adjust.getConfig().getFbAppId());
        // The advertising id arrives asynchronously after start, so the test waits until it is
        // non-empty.
        TestUtil.waitFor(() -> !SdkDataStore.getAdvertisingId().isEmpty());
    }

    @Test
    public void missingRequiredKeyFailsWithSdkConfigMessage() throws Exception {
        // The file has sdkId and sdkRefer but no sdkPtId, so load must throw with a message naming
        // that key.
        Context context = withAsset("hmw/sdk.ini", "hmw_sdkId=1\nhmw_sdkRefer=r\n");
        RuntimeException e = assertThrows(RuntimeException.class, () -> SdkConfig.load(context));
        assertTrue(e.getMessage(), e.getMessage().contains("sdkPtId read exception"));
    }

    @Test
    public void platformSwitchesReachSdkDataStore() throws Exception {
        // Set to true first, so that leaving it out of platform.ini can be seen to keep it true.
        SdkDataStore.setShowSwitchButton(true);
        // Both "0" and "false" turn a switch off, and hmw_webPay=1 is given without any pay URL.
        PlatformConfig config = PlatformConfig.load(withAsset("hmw/platform.ini",
                "hmw_showFloatWindow=0\nhmw_showFacebookLogin=false\nhmw_menuUrls=[{\"key\":\"kf\"}]\nhmw_webPay=1\n"));
        assertFalse(SdkDataStore.isShowFloatWindow());
        assertFalse(SdkDataStore.isShowFacebookLogin());
        assertTrue(SdkDataStore.isShowSwitchButton()); // an absent key keeps the value
        assertEquals("[{\"key\":\"kf\"}]", SdkDataStore.getMenuUrls());
        assertFalse(config.isWebPay()); // web pay without a URL stays off
    }
}

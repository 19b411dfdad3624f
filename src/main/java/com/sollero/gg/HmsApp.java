/*
 * Sets up the SDK when the process starts. onCreate picks the debug flag, bootstraps logging,
 * networking and the event bus, and resets session data. It then loads the SDK and platform
 * configs into static fields, starts Adjust with its lifecycle callbacks, fetches the Google
 * advertising ID in the background and initialises Firebase. The static getters return null until
 * onCreate has run, so callers must not use them before the Application is created.
 */
package com.sollero.gg;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.sdk.PlatformConfig;
import app.sdk.SdkConfig;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.FirebaseApp;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.utils.ConfigUtils;
import com.sollero.gg.x.utils.StorageUtils;
import com.sollero.gg.x.utils.base.ResUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class HmsApp extends Application {
    /**
     * Because this is true, both getDebugConfig overloads return true whatever the ini file holds.
     */
    private static final boolean DEBUG_SWITCH = true;
    private static PlatformConfig platformConfig;
    private static SdkConfig sdkConfig;

    /**
     * Reads the debugSwitch key from an ini file under StorageUtils' base path, where "1" gives
     * true and anything else falls back to DEBUG_SWITCH. For example, with an empty base path or
     * no file, strSwitchConfig stays "0" and the result is DEBUG_SWITCH.
     */
    public static boolean getDebugConfig() {
        String strSwitchConfig = "0";
        getDebugConfig(strSwitchConfig);
        if (!TextUtils.isEmpty(StorageUtils.getBasePath())) {
            String configPath = StorageUtils.getBasePath() + "FeiL_Debug.ini";
            try {
                File config = new File(configPath);
                if (config.exists()) {
                    try (FileInputStream in = new FileInputStream(config)) {
                        Properties properties = new Properties();
                        properties.load(in);
                        // getProperty returns null when the key is missing, and "1".equals(null)
                        // is false, so a file without the key also falls back.
                        strSwitchConfig = properties.getProperty("debugSwitch");
                    }
                }
            } catch (Exception e) {
                // Any read or parse failure is only printed, and the value read so far is kept.
                e.printStackTrace();
            }
        }
        if ("1".equals(strSwitchConfig)) {
            return true;
        }

        return DEBUG_SWITCH;
    }

    /**
     * Applies the same rule as above to a value the caller already has: "1" gives true, otherwise
     * DEBUG_SWITCH.
     */
    public static boolean getDebugConfig(String strSwitchConfig) {
        if ("1".equals(strSwitchConfig)) {
            return true;
        }

        return DEBUG_SWITCH;
    }



    public static PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Looks up the ID only when none is stored yet, and persists it through SdkDataStore, so later
     * launches skip the lookup.
     */
    private static void getGoogleAdvertisingID(final Context context, final int flag) {
        final String advertisingId = SdkDataStore.getAdvertisingId();
        if (TextUtils.isEmpty(advertisingId)) {
            new AsyncTask<Void, Void, String>() {
                // Runs off the main thread because getAdvertisingIdInfo blocks while it talks to
                // Google Play services.
                protected String doInBackground(Void... voids) {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // GooglePlay服务不可用
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        // GooglePlay服务过时或不可用
                        e.printStackTrace();
                    } catch (IOException e) {
                        // 连接到GooglePlay服务时出错。
                        e.printStackTrace();
                    }
                    // If the lookup above failed, adInfo is still null and getId throws, and this
                    // catch turns that into a null result.
                    try {
                        return adInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                // Runs on the main thread, and a null or empty ID is not saved, so the next launch
                // tries again.
                protected void onPostExecute(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        SdkDataStore.saveAdvertisingId(s);
                    }
                }
            }.execute();
        }
    }

    private void initAdjust(Application application) {

        String appToken = ConfigUtils.getString("ADJUST_APP_TOKEN");
        // The token comes from ConfigUtils, and a fixed string is used when that lookup gives
        // nothing.
        if(TextUtils.isEmpty(appToken)) {
            //default value
            appToken = "YOUR_ADJUST_APP_TOKEN";
        }
        AdjustConfig config = new AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE);
        // A resource ID of 0 means the string resource is absent, so the Facebook app ID is then
        // left unset.
        final int resId = ResUtils.getStringId("hmw_fb_login_protocol_scheme",application.getApplicationContext());
        if(0 != resId) {
            // Removes every "fb" in the login scheme, so "fb12345" becomes "12345".
            String fbAppId = getResources().getString(resId).replace("fb", "").trim();
            System.out.println(fbAppId);
            config.setFbAppId(fbAppId);
        }
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        // Registered during Application.onCreate, before any activity starts, so the first
        // activity's resume is already forwarded to Adjust.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so the HTTP tracker, event bus and logger exist before the later steps use
        // them.
        SdkBootstrap.initWithDebug(this, getDebugConfig());

        SdkDataStore.setDebugMode(getDebugConfig());
        SdkDataStore.resetSession();

        // Kept in static fields so getSdkConfig and getPlatformConfig can reach them from anywhere
        // after this point.
        sdkConfig = SdkConfig.load(this);
        platformConfig = PlatformConfig.load(this);
        initAdjust(this);
        try {
            // Any exception while starting the background task is only printed, so Firebase
            // initialisation below still runs.
            getGoogleAdvertisingID(this, 0);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        FirebaseApp.initializeApp(this);
    }

}

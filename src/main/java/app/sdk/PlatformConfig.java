package app.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.utils.base.NetworkUtils;

import java.io.File;
import java.util.Properties;

/**
 * The SDK's switches from hmw/platform.ini (1 = on, 0 = off). The same file holds the string values
 * that ConfigUtils.getString reads, such as the ADJUST_* tokens. A missing file or key keeps the
 * defaults of SdkDataStore.
 */
public class PlatformConfig {
    private final static String CONFIG_PATH = "hmw" + File.separator + "platform.ini";
    private final Properties props;

    private PlatformConfig(Context context) {
        Properties read = NetworkUtils.readProperties(context, CONFIG_PATH);
        props = read == null ? new Properties() : read;

        SdkDataStore.setShowFloatWindow(getFlag("hmw_showFloatWindow", SdkDataStore.isShowFloatWindow()));
        SdkDataStore.setShowSwitchButton(getFlag("hmw_showSwitchButton", SdkDataStore.isShowSwitchButton()));
        SdkDataStore.setShowFacebookLogin(getFlag("hmw_showFacebookLogin", SdkDataStore.isShowFacebookLogin()));
        SdkDataStore.setAgreeEnabled(getFlag("hmw_agreement", SdkDataStore.isAgreeEnabled()));
        SdkDataStore.setForceUpdate(getFlag("hmw_forceUpdate", SdkDataStore.isForceUpdate()));
        String menuUrls = props.getProperty("hmw_menuUrls");
        if (!TextUtils.isEmpty(menuUrls)) {
            SdkDataStore.setMenuUrls(menuUrls);
        }
    }

    /**
     * Each call re-reads the file and sets the SdkDataStore values again.
     */
    public static PlatformConfig load(Context context) {
        return new PlatformConfig(context);
    }

    /** "1" or "true" is on, any other value off; a missing or empty value gives def. */
    private boolean getFlag(String key, boolean def) {
        String value = props.getProperty(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** Whether payment goes through the web page at getWebPayUrl() instead of Google billing. */
    public boolean isWebPay() {
        return getFlag("hmw_webPay", false) && !TextUtils.isEmpty(getWebPayUrl());
    }

    public String getWebPayUrl() {
        return props.getProperty("hmw_webPayUrl", "").trim();
    }

    /** The download URL of a newer build; empty when there is none. */
    public String getUpdateUrl() {
        return props.getProperty("hmw_updateUrl", "").trim();
    }

    public String getUpdateMessage() {
        return props.getProperty("hmw_updateMessage", "").trim();
    }
}

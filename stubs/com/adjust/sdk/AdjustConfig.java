// Stand-in for com.adjust.sdk.AdjustConfig of the Adjust SDK (served only as an AAR): holds the settings.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String appToken;
    private String fbAppId;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getFbAppId() {
        return fbAppId;
    }
}

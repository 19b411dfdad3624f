/*
 * Reads SDK settings from the hmw/sdk.ini properties file, checks that the three required keys
 * have values, and pushes them into SdkDataStore. This happens only in the constructor, reached
 * through load, so each load rereads the file and overwrites the store. The getters expose the
 * parsed values, and toString renders them as JSON.
 */
package app.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.x.utils.base.NetworkUtils;

import java.io.File;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {
    private final static String CONFIG_PATH = "hmw" + File.separator + "sdk.ini";
    private String sdkId;
    private String kochavaGuid = null;
    private String ptId;
    private String refer;
    private boolean isLand;
    private SdkConfig(Context context) {
        // A null result stops construction before any field is read.
        Properties props = NetworkUtils.readProperties(context, CONFIG_PATH);
        if(props == null)
            throw new RuntimeException("hmw sdk exception. config file read fail");
        this.sdkId = props.getProperty("hmw_sdkId");
        this.ptId = props.getProperty("hmw_sdkPtId");
        this.refer = props.getProperty("hmw_sdkRefer");

        // kochava_guid is optional and stays null when it is absent.
        if (props.containsKey("kochava_guid")) {
            this.kochavaGuid = props.getProperty("kochava_guid");
        }
        String isLand = null;
        if (props.containsKey("hmw_sdkIsLand")) {
            isLand = props.getProperty("hmw_sdkIsLand");
        }
        // A missing or empty hmw_sdkIsLand means true. Otherwise only the exact string 1 gives
        // true, so both 0 and true give false.
        if(TextUtils.isEmpty(isLand)) {
            this.isLand = true;
        } else {
            this.isLand = "1".equals(isLand);
        }

        // All checks run before anything is stored, so a failed check leaves SdkDataStore
        // unchanged.
        if (TextUtils.isEmpty(sdkId)) {
            throw new RuntimeException("hmw sdk exception. hmw/sdk.ini config error, sdkId read exception, please check hmw/sdk.ini.");
        }
        if (TextUtils.isEmpty(ptId)) {
            throw new RuntimeException("hmw sdk exception. hmw/sdk.ini config error, sdkPtId read exception, please check hmw/sdk.ini.");
        }
        if (TextUtils.isEmpty(refer)) {
            throw new RuntimeException("hmw sdk exception. hmw/sdk.ini config error, sdkRefer read exception, please check hmw/sdk.ini.");
        }

        SdkDataStore.setAppId(sdkId);
        SdkDataStore.setGameServerId(ptId);
        SdkDataStore.setDefaultSdkRefer(refer);
        SdkDataStore.setChannelUserId("1.3.9");
    }

    @Override
    public String toString() {
        // kochavaGuid is left out. If the JSON cannot be built, the literal string null is
        // returned.
        try {
            JSONObject json = new JSONObject();
            json.put("game_id", this.sdkId);
            json.put("pt_id", this.ptId);
            json.put("refer", this.refer);
            json.put("isLand", this.isLand);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "null";
    }

    public static SdkConfig load(Context context) {
        return new SdkConfig(context);
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getKochavaGuid() {
        return kochavaGuid;
    }

    public String getPtId() {
        return ptId;
    }

    public String getRefer() {
        return refer;
    }

    public boolean isLand() {
        return isLand;
    }
}

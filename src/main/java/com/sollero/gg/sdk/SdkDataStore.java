/*
 * Holds the SDK's process-wide state in two tiers: static fields that last only for the process,
 * and values kept across launches in the SpUtils store named "fl_sdk_data". The static fields hold
 * app and login ids, server and payment values, display flags and the current UserInfo. Every
 * member is static, so all callers share one copy without creating an instance. Account lists,
 * guest data, the last-login record and the device id go through StringCodec.encode on write and
 * decode on read, so they must be read through the matching getter. resetSession clears most
 * in-memory values but assigns no persisted one.
 */
package com.sollero.gg.sdk;

import com.sollero.gg.x.utils.StringCodec;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.x.utils.SpUtils;

public class SdkDataStore {
    private static boolean initialized = false;
    private static boolean loggedInAsGuest = false;
    private static boolean debugMode = false;

    private static String appId = null;
    private static String loginToken = null;
    private static String revenue = null;
    private static String gameServerId = null;
    private static String defaultSdkRefer = null;
    private static String channelUserId = null;
    private static String platformUserId = null;
    private static String accountId = null;
    private static String orderId = null;
    private static String roleId = null;
    /**
     * It has no explicit initializer, so it starts as null like any static reference, and
     * resetSession does not clear it; it keeps its value until setSessionKey replaces it.
     */
    private static String sessionKey;

    private static String serverUrl = null;
    private static String gameName = null;
    private static String packageName = null;
    private static String payCallbackUrl = null;
    private static String noticeUrl = null;
    private static String productId = null;
    private static String paymentNo = null;
    private static String gameChannel = null;
    private static String userAgent = null;
    private static String deviceModel = null;
    private static String sdkVersion = null;
    private static String regionCode = null;
    private static String shareText = null;
    private static String userNameHint=null;
    /**
     * This field is public as well as having accessors, so it can be changed directly;
     * resetSession still sets it to null.
     */
    public static String menuUrls=null;
    /**
     * These flags start with the defaults shown, and resetSession leaves all of them unchanged. A
     * value set during one session carries into the next until it is set again.
     */
    private static boolean needRealName = false;
    private static boolean agreeEnabled = false;
    private static boolean autoLogin = true;
    private static boolean showFloatWindow = true;
    private static boolean showSwitchButton = true;
    private static boolean showFacebookLogin = true;
    private static boolean forceUpdate = false;

    private static UserInfo currentUser;

    /**
     * This store backs every persisted value below. It is created once when the class loads and is
     * shared by all methods.
     */
    private static final SpUtils prefs = SpUtils.getInstance("fl_sdk_data");

    private static final String sdkDataStoreName = "fl_sdk_data";
    /**
     * These are the keys inside that store. Renaming one leaves anything saved under the old name
     * unread on devices that already hold data.
     */
    private static final String userListKey = "user_list";
    private static final String guestDataKey = "guest_data";
    private static final String guestSwitchStatusKey = "guest_switch_status";
    private static final String fwSwitchStatusKey = "fw_switch_status";
    private static final String fwGameSwitchStatusKey = "fw_game_switch_status";
    private static final String lastLoginManKey = "last_login_man";
    private static final String firstStartKey = "first_start";
    private static final String deviceIdKey = "deviceId";
    private static final String advertisingIdKey = "AdvertisingID";
    private static final String sdkReferKey = "sdk_refer";
    private static final String fbUserListKey = "fb_user_list";
    private static final String gpUserListKey = "gp_user_list";
    private static final String fwLastXKey = "fw_last_x";
    private static final String fwLastYKey = "fw_last_y";

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean flag) {
        initialized = flag;
    }

    public static boolean isLoggedInAsGuest() {
        return loggedInAsGuest;
    }

    public static void setLoggedInAsGuest(boolean flag) {
        loggedInAsGuest = flag;
    }

    public static boolean isForceUpdate() {
        return forceUpdate;
    }

    public static void setForceUpdate(boolean flag) {
        forceUpdate = flag;
    }

    public static boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    public static void setShowFloatWindow(boolean flag) {
        showFloatWindow = flag;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean flag) {
        debugMode = flag;
    }

    public static boolean isAutoLogin() {
        return autoLogin;
    }

    public static void setAutoLogin(boolean flag) {
        autoLogin = flag;
    }

    public static boolean isShowSwitchButton() {
        return showSwitchButton;
    }

    public static void setShowSwitchButton(boolean flag) {
        showSwitchButton = flag;
    }

    public static boolean isShowFacebookLogin() {
        return showFacebookLogin;
    }

    public static void setShowFacebookLogin(boolean flag) {
        showFacebookLogin = flag;
    }

    public static boolean isAgreeEnabled() {
        return agreeEnabled;
    }

    public static void setAgreeEnabled(boolean flag) {
        agreeEnabled = flag;
    }

    public static boolean isNeedRealName() {
        return needRealName;
    }

    public static void setNeedRealName(boolean flag) {
        needRealName = flag;
    }

    public static String getRevenue() {
        return revenue;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setRevenue(String amount) {
        revenue = amount;
    }

    // Falls back to the in-memory default when nothing has been stored yet
    public static String getSdkRefer() {
        return prefs.getString(sdkReferKey, defaultSdkRefer);
    }

    /**
     * This sets only the fallback that getSdkRefer uses while the store has no refer. resetSession
     * clears it, but a refer stored by saveSdkRefer persists across launches.
     */
    public static void setDefaultSdkRefer(String refer) {
        defaultSdkRefer = refer;
    }

    public static void saveSdkRefer(String refer) {
        prefs.put(sdkReferKey, refer);
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void setLoginToken(String token) {
        loginToken = token;
    }

    public static String getGameServerId() {
        return gameServerId;
    }

    public static void setGameServerId(String serverId) {
        gameServerId = serverId;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String role) {
        roleId = role;
    }

    public static String getPlatformUserId() {
        return platformUserId;
    }

    public static void setPlatformUserId(String userId) {
        platformUserId = userId;
    }

    public static String getChannelUserId() {
        return channelUserId;
    }

    public static void setChannelUserId(String channelId) {
        channelUserId = channelId;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static void setAccountId(String accId) {
        accountId = accId;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public static void clearCurrentUser() {
        currentUser = null;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String oid) {
        orderId = oid;
    }

    public static String getProductId() {
        return productId;
    }

    public static void setProductId(String id) {
        productId = id;
    }

    public static String getPaymentNo() {
        return paymentNo;
    }

    public static void setPaymentNo(String no) {
        paymentNo = no;
    }

    /**
     * Sets initialized to false and nulls the ids, URLs, device details, current user and menu
     * URLs. It leaves revenue, accountId, orderId, roleId, sessionKey, shareText, the guest and
     * debug flags and every display flag as they are. It writes nothing to prefs, so stored lists,
     * the device id and the switches survive.
     */
    public static void resetSession() {
        appId = null;
        loginToken = null;
        gameServerId = null;
        defaultSdkRefer = null;
        channelUserId = null;
        platformUserId = null;
        currentUser = null;
        initialized = false;
        serverUrl = null;
        gameName = null;
        packageName = null;
        payCallbackUrl = null;
        noticeUrl = null;
        productId = null;
        paymentNo = null;
        gameChannel = null;
        userAgent = null;
        deviceModel = null;
        sdkVersion = null;
        regionCode = null;
        userNameHint = null;
        menuUrls=null;
    }

    // User lists, guest data, last login and device id are stored encoded
    public static void saveUserList(String list) {
        prefs.put(userListKey, StringCodec.encode(list));
    }

    /**
     * Decodes whatever getString returns under the key, so the stored value must have been written
     * through saveUserList to decode as intended.
     */
    public static String getUserList() {
        return StringCodec.decode(prefs.getString(userListKey));
    }

    /**
     * The fb and gp lists use their own keys, so saving one never overwrites the main list or the
     * other.
     */
    public static void saveFbUserList(String list) {
        prefs.put(fbUserListKey, StringCodec.encode(list));
    }

    public static String getFbUserList() {
        return StringCodec.decode(prefs.getString(fbUserListKey));
    }

    public static void saveGpUserList(String list) {
        prefs.put(gpUserListKey, StringCodec.encode(list));
    }

    public static String getGpUserList() {
        return StringCodec.decode(prefs.getString(gpUserListKey));
    }

    public static void saveGuestData(String data) {
        prefs.put(guestDataKey, StringCodec.encode(data));
    }

    public static String getGuestData() {
        return StringCodec.decode(prefs.getString(guestDataKey));
    }

    public static boolean isGuestSwitchOn() {
        // This defaults to true when nothing has been saved. The fw game switch below defaults to
        // false, and isFwSwitchOn passes no default, so it gets whatever SpUtils returns for a
        // missing key.
        return prefs.getBoolean(guestSwitchStatusKey, true);
    }

    public static void saveGuestSwitchStatus(boolean status) {
        prefs.put(guestSwitchStatusKey, status);
    }

    public static boolean isFwSwitchOn() {
        return prefs.getBoolean(fwSwitchStatusKey);
    }

    public static void saveFwSwitchStatus(boolean status) {
        prefs.put(fwSwitchStatusKey, status);
    }

    public static boolean isFwGameSwitchOn() {
        return prefs.getBoolean(fwGameSwitchStatusKey, false);
    }

    public static void saveFwGameSwitchStatus(boolean status) {
        prefs.put(fwGameSwitchStatusKey, status);
    }

    public static void saveLastLoginMan(String man) {
        prefs.put(lastLoginManKey, StringCodec.encode(man));
    }

    public static String getLastLoginMan() {
        return StringCodec.decode(prefs.getString(lastLoginManKey));
    }

    // Returns true only on the first call ever, then clears the flag
    public static boolean checkFirstStart() {
        if (prefs.getBoolean(firstStartKey, true)) {
            // The flag is written before true is returned, so a second call, even in the same
            // process, already reads false.
            prefs.put(firstStartKey, false, false);
            return true;
        }
        return false;
    }

    public static void saveAdvertisingId(String id) {
        prefs.put(advertisingIdKey, id);
    }

    public static void saveFwLastX(int x) {
        // X and y are saved under separate keys, and each getter reads only its own key, so a
        // caller that moves both must save both.
        prefs.put(fwLastXKey, x);
    }

    public static void saveFwLastY(int y) {
        prefs.put(fwLastYKey, y);
    }

    public static int getFwLastX() {
        return prefs.getInt(fwLastXKey);
    }

    public static int getFwLastY() {
        return prefs.getInt(fwLastYKey);
    }

    public static String getAdvertisingId() {
        // Returns an empty string instead of null when no id was saved; unlike the device id, this
        // value is stored without encoding.
        return prefs.getString(advertisingIdKey, "");
    }

    public static void saveDeviceId(String id) {
        prefs.put(deviceIdKey, StringCodec.encode(id));
    }

    public static String getDeviceId() {
        return StringCodec.decode(prefs.getString(deviceIdKey));
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setGameName(String name) {
        gameName = name;
    }

    public static String getGameName() {
        return gameName;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPayCallbackUrl(String url) {
        payCallbackUrl = url;
    }

    public static String getPayCallbackUrl() {
        return payCallbackUrl;
    }

    public static void setNoticeUrl(String url) {
        noticeUrl = url;
    }

    public static String getNoticeUrl() {
        return noticeUrl;
    }

    public static void setGameChannel(String channel) {
        gameChannel = channel;
    }

    public static String getGameChannel() {
        return gameChannel;
    }

    public static void setDeviceModel(String model) {
        deviceModel = model;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setRegionCode(String code) {
        regionCode = code;
    }

    public static String getRegionCode() {
        return regionCode;
    }

    public static void setShareText(String text) {
        shareText = text;
    }

    public static String getShareText() {
        return shareText;
    }

    public static void setUserNameHint(String hint) {
        userNameHint = hint;
    }

    public static String getUserNameHint() {
        return userNameHint;
    }
    public static void setMenuUrls(String urls){
        menuUrls=urls;
    }
    public static String getMenuUrls(){
        return  menuUrls;
    }
    public static void setSessionKey(String sessionKey) {
        // Assigns through the class name because the parameter has the same name as the static
        // field.
        SdkDataStore.sessionKey = sessionKey;
    }

    public static String getSessionKey() {
        return sessionKey;
    }


}

/*
 * Declares the operations a platform SDK implementation offers a game: initialization with an app
 * id, region config lookup, login, account switching and logout, account binding, role-info
 * submission, payment with an HmsPayBean, exit, and forwarding of Android Activity lifecycle
 * events. Most operations report through an HmsCallBack; logoutHms takes none, and logout notices
 * go to the HmsLogoutCallBack registered by addLogoutCallbackHms.
 */
package com.sollero.gg.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.sollero.gg.sdk.submit.HmsSubmitData;

public interface InterFaceHms {

    /*
    初始化工作
     */
    void initHms(Activity activity, String appId, HmsCallBack hmsCallBack);
    /*
    地区配置文件
     */
    String sdkGetConfig(Activity activity);

    /*
    login
     */
    void switchAccountHms(Activity activity, HmsCallBack hmsCallBack);
    void loginHms(Activity activity, HmsCallBack hmsCallBack);
    void logoutHms(Activity activity);

    /*
    绑定实名制
     */
    void bindAccountHms(Activity activity, String info, HmsCallBack callBack);
    void addLogoutCallbackHms(HmsLogoutCallBack hmsLogoutCallBack);

    /*
        提交角色信息
     */
    void submitInfoHms(Activity activity, HmsSubmitData hmsSubmitData, HmsCallBack callBack);

    /*
    pay
     */
    void payHms(Activity activity, HmsPayBean payInfo, HmsCallBack payCallBack);

    /*
    关闭
     */
    void gameExitHms(Activity activity, HmsCallBack callBack);

    /*
    lifecycle events
     */
    void onStartHms(Activity activity);
    void onResumeHms(Activity activity);
    void onRestartHms(Activity activity);
    void onConfigurationChangedHms(int flag);
    void onConfigurationChangedHms(Activity activity, Configuration configuration);
    void onActivityResultHms(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntentHms(Activity activity, Intent intent);
    void onPauseHms(Activity activity);
    void onStopHms(Activity activity);
    void onDestroyHms(Activity activity);

    /**
     * Takes the data as a type string plus a data string and has no result callback, unlike
     * submitInfoHms, which takes an HmsSubmitData and an HmsCallBack.
     */
    void submitRBIInfoHms(Activity activity, String dataType, String data);

    void onCreateHms(Activity activity);

    /*
    encryption
     */
    boolean isLogin(int flag);

    void encryption(int flag);

    boolean isLoginSuccess();
}

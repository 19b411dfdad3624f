/*
 * Hosts the Cocos game on Android and links its script layer to HmsSDK for account, payment and
 * reporting, and to Mobile Ads for rewarded video. onCreate sets everything up: it registers the
 * script event listeners, initializes HmsSDK, installs a logout callback that starts login again,
 * and starts ad initialization, which ends by loading a rewarded ad. Script events arrive through
 * JsbBridgeWrapper, are mostly posted to the UI thread, parsed from JSON and passed to login, pay,
 * role submission, step reporting or ad display; results go back to script as named events. Each
 * overridden lifecycle callback also notifies SDKWrapper, and most notify HmsSDK. The rewardedAd
 * field is the state shared between loading and showing an ad.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.sollero.gg.HmsConstants;
import com.sollero.gg.HmsSDK;
import com.sollero.gg.open.HmsCallBack;
import com.sollero.gg.open.HmsLogoutCallBack;
import com.sollero.gg.open.HmsPayBean;
import com.sollero.gg.sdk.submit.HmsSubmitData;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends CocosActivity{

    /**
     * Assigned in onCreate right after initJsListen; the script listeners only read it when an
     * event fires, so it must be non-null before the first event arrives.
     */
    private AppActivity mActivity = null;
    private String TAG = "AppActivity";
    /**
     * Key handed to HmsSDK.initHms in doSDKInit.
     */
    private String appkey = "YOUR_APP_KEY";//SDK初始化参数（请填写游戏自己的SDK初始化参数）
    /**
     * Used by the js* helpers to send events to script; initJsListen calls getInstance again to
     * register its listeners.
     */
    private JsbBridgeWrapper jsbBridge = JsbBridgeWrapper.getInstance();
    /**
     * Holds a loaded ad that has not been shown yet; null means none is ready. Only a successful
     * load sets it, and dismissal or a failure to show clears it, which lets loadRewardedAd start
     * a new load.
     */
    private RewardedAd rewardedAd;
    // test id : ca-app-pub-3940256099942544/5224354917
    private String adIdTest = "ca-app-pub-3940256099942544/5224354917";
    /**
     * Ad unit requested by loadRewardedAd.
     */
    private String adId = "YOUR_AD_UNIT_ID";
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is notified before the engine handles the change, and HmsSDK after it.
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        HmsSDK.getInstance().onConfigurationChangedHms(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SDKWrapper.shared().init(this);
        // Listeners are registered before HmsSDK init is requested; they rely on mActivity, which
        // is assigned on the next line.
        initJsListen();
        mActivity=this;
        doSDKInit();
        // After a successful HmsSDK logout, login starts again so the player is asked to sign in
        // once more.
        HmsSDK.getInstance().addLogoutCallbackHms(new HmsLogoutCallBack() {
            @Override
            public void onSuccess() {
                login();
            }
        });
        HmsSDK.getInstance().onCreateHms(this);

        // Ad initialization starts on a separate thread. Its completion callback logs each
        // adapter's status and then posts loadRewardedAd to the UI thread, so the first ad load
        // only begins once initialization has reported back.
        new Thread(()->{
            MobileAds.initialize(this, initializationStatus -> {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(TAG, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                runOnUiThread(() -> {
                    loadRewardedAd();
                });
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // SDK teardown runs only when this activity is the root of its task; otherwise only the
        // engine's onDestroy runs.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
        HmsSDK.getInstance().onDestroyHms(this);
    }

    @Override
    public void onLowMemory() {
        // As in onBackPressed, onSaveInstanceState and onRestoreInstanceState, SDKWrapper is
        // notified before the engine.
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
        HmsSDK.getInstance().onPauseHms(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
        HmsSDK.getInstance().onResumeHms(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
        HmsSDK.getInstance().onActivityResultHms(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
        HmsSDK.getInstance().onNewIntentHms(this, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
        HmsSDK.getInstance().onRestartHms(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
        HmsSDK.getInstance().onStopHms(this);
    }

    @Override
    protected void onStart() {
        // SDKWrapper sees onStart before the engine does, and HmsSDK is told after it.
        SDKWrapper.shared().onStart();
        super.onStart();
        HmsSDK.getInstance().onStartHms(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void doSDKInit(){
        // On success the reply is JSON. The sdkinit step is reported only when the reply parses
        // and holds a state key; otherwise the stack trace is printed. Failure is only logged.
        HmsSDK.getInstance().initHms(this, appkey, new HmsCallBack() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                    Log.i(TAG, "SDK初始化成功：" + state);
                    submitRBIInfoHms("sdkinit", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged even when parsing failed, so this line alone does not show that state was
                // read.
                Log.i(TAG, "SDK初始化完成! " + s);
            }

            @Override
            public void onFail(int i, String s) {
                Log.i(TAG, "SDK初始化失败，重新调用SDK初始化接口！\ncode --> " + i + "\nmsg --> " + s);
            }
        });
    }

    private void loadRewardedAd() {
            // A load starts only when no ad is held, so a ready ad is never replaced. The
            // callbacks either store the new ad or leave the field null, and showRewardAd checks
            // that field later.
            if (rewardedAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(this, adId,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd rAd) {
                                rewardedAd = rAd;
                                Log.d(TAG, "Ad was loaded.");
                            }
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d(TAG, loadAdError.toString());
                                rewardedAd = null;
                            }
                        });
            }
    }

    /*
     * 登录
     */
    private void login() {
        // The sdkshow step is reported before the login UI is requested, on every attempt
        // including retries.
        submitRBIInfoHms("sdkshow", "");
        HmsSDK.getInstance().loginHms(this, new HmsCallBack() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    // All five keys must be present; a missing one throws JSONException and
                    // nothing is sent to script. Only userId, userName and token reach the script
                    // side, while bindId and bindType are only logged.
                    jsonObject = new JSONObject(s);
                    String token = jsonObject.getString("token");
                    String userId = jsonObject.getString("userId");
                    String userName = jsonObject.getString("userName");
                    String bindId = jsonObject.getString("bindId");
                    String bindType = jsonObject.getString("bindType");
                    Log.i(TAG, "SDK登录成功：" + "\nuserId --> " + userId + "\nuserName --> " + userName + "\nbindId --> " + bindId + "\nbindType --> " + bindType);
                    jsLoginSuccess(userId, userName, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, String s) {
                Log.i(TAG, "SDK登录失败：\ncode --> " + i + "\nmsg --> " + s);
                // A failed login starts a new attempt at once, with no delay or count, and each
                // attempt reports sdkshow again.
                login();
            }

        });
    }

    /*
     * 充值
     */
    private void pay(String orderId,float rmb, String fpid, String productName, String extension, String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        Log.d(TAG, "orderId:"+orderId);
        Log.d(TAG, "goodId:"+fpid);
        // roleLevel must be a decimal integer string such as "12"; Integer.parseInt throws
        // NumberFormatException for anything else, and that exception is not caught by the
        // clickPay listener's JSONException catch.
        HmsPayBean bean = new HmsPayBean.PayBuilder()
                .payOrderId(orderId)
                .payMoney(rmb)
                .payGoodsId(fpid)
                .payOrderName(productName)
                .payExt(extension)
                .payRoleId(roleId)
                .payRoleName(roleName)
                .payRoleLevel(Integer.parseInt(roleLevel))
                .payServerId(serverId)
                .payServerName(serverName)
                .build();
        // Both outcomes are only logged; no event is sent back to script from here.
        HmsSDK.getInstance().payHms(this, bean, new HmsCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "SDK支付成功，请在游戏内发货！" + s);
            }

            @Override
            public void onFail(int i, String s) {
                Log.d(TAG, "SDK支付失败！\ncode --> " + i + "\nmsg --> " + s);
            }
        });
    }

    private void showRewardAd() {
        if (rewardedAd != null) {
            // The content callback is set before show so that both dismissal and a failure to show
            // are seen. Either one clears rewardedAd, sends 0 to script and starts the next load,
            // so one ad object is never shown twice.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    rewardedAd = null;
                    jsShowVideoSuccess(false);
                    loadRewardedAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    rewardedAd = null;

                    // Dismissal sends 0 whether or not a reward was earned; a 1 comes only from
                    // the reward listener below, so script can receive both a 1 and a 0 for one
                    // viewing.
                    jsShowVideoSuccess(false);

                    loadRewardedAd();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdClicked() {
                    // Called when ad is clicked.
                    Log.d(TAG, "Ad was clicked.");
                }
            });
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();

                    jsShowVideoSuccess(true);

                }
            });
        } else {
            // No ad is ready: script is told 0 at once and a load starts for the next request.
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            jsShowVideoSuccess(false);
            loadRewardedAd();
        }

    }

    /**
     * Builds the role record from a script JSON object. Each key is read with getString, so a
     * missing key throws JSONException. roleLv, balance, vipLv and createTime must hold decimal
     * integers, e.g. "roleLv":"35" becomes 35 and "createTime":"1700000000" becomes 1700000000L; a
     * non-numeric value throws NumberFormatException instead.
     */
    private HmsSubmitData getGameRoleInfo(String submitType, JSONObject gameRoleInfo) throws JSONException {
        String roleId= gameRoleInfo.getString("roleId");
        String roleName= gameRoleInfo.getString("roleName");
        int roleLevel= Integer.parseInt(gameRoleInfo.getString("roleLv"));
        String serverId = gameRoleInfo.getString("serverId");
        String serverName= gameRoleInfo.getString("serverName");
        int roleCurrencyNum = Integer.parseInt(gameRoleInfo.getString("balance"));
        int vipLevel =  Integer.parseInt(gameRoleInfo.getString("vipLv"));
        String enterpriseName= gameRoleInfo.getString("partyName");
        long roleCreateTime= Long.parseLong(gameRoleInfo.getString("createTime"));
        // The ext field is always sent empty.
        String reserved = "";
        return new HmsSubmitData.SubmitBuilder()
                .submitRoleId(roleId)
                .submitRoleName(roleName)
                .submitRoleLevel(roleLevel)
                .submitServerId(serverId)
                .submitServerName(serverName)
                .submitBalance(roleCurrencyNum)
                .submitVip(vipLevel)
                .submitParty(enterpriseName)
                .submitTimeCreate(roleCreateTime)
                .submitExt(reserved)
                .submitType(submitType)
                .build();
    }

    /**
     * Callers pass the create, enter or upgrade constant as submitType. A JSONException from
     * getGameRoleInfo is thrown before any SDK call, and the SDK result is only logged.
     */
    private void submitInfoHms(String submitType, JSONObject gameRoleInfo) throws JSONException {

        HmsSDK.getInstance().submitInfoHms(this, getGameRoleInfo(submitType, gameRoleInfo), new HmsCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "角色上传成功！");
            }

            @Override
            public void onFail(int i, String s) {
                Log.d(TAG, "角色上传失败！\ncode --> " + i + "\nmsg --> " + s);
            }
        });
    }

    /**
     * Reports a progress step; callers pass sdkinit, sdkshow or loading1 to loading3 as step1,
     * with an empty step2.
     */
    private void submitRBIInfoHms(String step1, String step2) {

        HmsSDK.getInstance().submitRBIInfoHms(this, step1, step2);
    }

    private void initJsListen() {

        JsbBridgeWrapper jsbBridgeWrapper = JsbBridgeWrapper.getInstance();
        // Each listener receives the script's data string. Most post their work to the UI thread
        // through mActivity, so the SDK and ad calls run there whichever thread delivers the
        // event.
        jsbBridgeWrapper.addScriptEventListener("clickLogin", data -> {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
            Log.d(TAG, "clickLogin:"+data);
        });
        jsbBridgeWrapper.addScriptEventListener("clickPay", data -> {
            Log.d(TAG, "clickPay:"+data);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Expects a JSON object with gameOrderNo, rmb, fpid, productName,
                        // extension, roleId, roleName, roleLevel and serverName; rmb is parsed as
                        // a float, e.g. "6.99" gives 6.99f. Only serverId is optional and becomes
                        // an empty string when absent; any other missing key ends in the json err
                        // log with no payment.
                        JSONObject jsonObject = new JSONObject(data);
                        String gameOrderNo = jsonObject.getString("gameOrderNo");
                        float rmb = Float.parseFloat(jsonObject.getString("rmb"));
                        String fpid = jsonObject.getString("fpid");
                        String productName = jsonObject.getString("productName");
                        String extension = jsonObject.getString("extension");
                        String roleId = jsonObject.getString("roleId");
                        String roleName = jsonObject.getString("roleName");
                        String roleLevel = jsonObject.getString("roleLevel");
                        String serverId = jsonObject.optString("serverId");
                        String serverName = jsonObject.getString("serverName");
                        pay(gameOrderNo, rmb, fpid, productName, extension, roleId, roleName, roleLevel, serverId, serverName);
                    } catch (JSONException e) {
                        Log.d(TAG, "json err:"+data);
                    }
                }
            });

        });
        jsbBridgeWrapper.addScriptEventListener("createRole", data -> {
            Log.d(TAG, "createRole:"+data);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The data must carry every key that getGameRoleInfo reads; enterGame and
                        // roleUpgrade below follow the same pattern with their own submit type.
                        submitInfoHms(HmsConstants.SUBMIT_TYPE_CREATE, jsonObject);

                    } catch (JSONException e) {
                        Log.d(TAG, "json err:"+data);
                    }
                }
            });

        });
        jsbBridgeWrapper.addScriptEventListener("enterGame", data -> {
            Log.d(TAG, "enterGame:"+data);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        submitInfoHms(HmsConstants.SUBMIT_TYPE_ENTER, jsonObject);

                    } catch (JSONException e) {
                        Log.d(TAG, "json err:"+data);
                    }
                }
            });

        });

        jsbBridgeWrapper.addScriptEventListener("roleUpgrade", data -> {
            Log.d(TAG, "roleUpgrade:"+data);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        submitInfoHms(HmsConstants.SUBMIT_TYPE_UPGRADE, jsonObject);

                    } catch (JSONException e) {
                        Log.d(TAG, "json err:"+data);
                    }
                }
            });

        });
        jsbBridgeWrapper.addScriptEventListener("exitGame", data -> {
            Log.d(TAG, "exitGame");

            //退出SDK
            HmsSDK.getInstance().gameExitHms(this, new HmsCallBack() {
                @Override
                public void onSuccess(String s) {
                    finish();
                    System.exit(1);
                }
                @Override
                public void onFail(int code, String msg) {
                    Log.d(TAG,"SDK退出失败！\ncode --> " + code + "\nmsg --> " + msg);

                }
            });
        });
        jsbBridgeWrapper.addScriptEventListener("vipLevel", data -> {
            Log.d(TAG, "vipLevel:"+data);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        });
        jsbBridgeWrapper.addScriptEventListener("enterCopy", data -> {
            Log.d(TAG, "enterCopy");
        });
        jsbBridgeWrapper.addScriptEventListener("createVideoAd", data -> {
            Log.d(TAG, "createVideoAd");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        });
        jsbBridgeWrapper.addScriptEventListener("showVideoAd", data -> {
            Log.d(TAG, "showVideoAd");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A request while no ad is ready still gets an answer, because showRewardAd
                    // then sends 0 and starts a load.
                    showRewardAd();
                }
            });

        });
        jsbBridgeWrapper.addScriptEventListener("loading1", data -> {
            Log.d(TAG, "loading1");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reports a loading step to HmsSDK; loading2 and loading3 below do the same
                    // with their own tag.
                    submitRBIInfoHms("loading1", "");
                }
            });

        });

        jsbBridgeWrapper.addScriptEventListener("loading2", data -> {
            Log.d(TAG, "loading2");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submitRBIInfoHms("loading2", "");
                }
            });

        });
        jsbBridgeWrapper.addScriptEventListener("loading3", data -> {
            Log.d(TAG, "loading3");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submitRBIInfoHms("loading3", "");
                }
            });

        });
        jsbBridgeWrapper.addScriptEventListener("hotupateStart", data -> {
            Log.d(TAG, "hotupateStart");
        });
        jsbBridgeWrapper.addScriptEventListener("hotupateEnd", data -> {
            Log.d(TAG, "hotupateEnd");
        });

    }

    private void jsLoginSuccess(String UserID, String UserName, String Token) {
        // Sends SDK_LoginSuccess with a JSON object keyed UserID, UserName and Token. If put
        // throws, the event is still sent with whatever keys were already added.
        JSONObject jo = new JSONObject();
        try {
            jo.put("UserID", UserID);
            jo.put("UserName", UserName);
            jo.put("Token", Token);
        } catch (JSONException e) {
            Log.d(TAG, "json err:"+e);
        }

        jsbBridge.dispatchEventToScript("SDK_LoginSuccess", jo.toString());
    }

    private void jsShowVideoSuccess(boolean ret) {
        // The ad result goes out as the string 1 for an earned reward and 0 for every other
        // outcome: no ad ready, failure to show, or dismissal.
        String r = ret ? "1" : "0";
        jsbBridge.dispatchEventToScript("SDK_ShowVideoSuccess", r);
    }

    private void jsLogoutSuccess() {
        Log.d(TAG, "注销成功");
        jsbBridge.dispatchEventToScript("SDK_LoginOutSuccess", "");
    }

    private void jsPaySuccess() {
        JSONObject jo = new JSONObject();
        jsbBridge.dispatchEventToScript("SDK_PaySuccess", jo.toString());
    }

    private void jsSwitchAccount() {
        JSONObject jo = new JSONObject();
        jsbBridge.dispatchEventToScript("SDK_SwitchAccountSuccess", jo.toString());
    }
}

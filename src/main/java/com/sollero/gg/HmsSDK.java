/*
 * Implements the InterFaceHms entry points as a process-wide singleton. Almost every call is
 * forwarded unchanged to one SdkContext, which holds the login, payment, lifecycle and reporting
 * logic. The game calls the activity lifecycle hooks and the account and pay methods on
 * getInstance(). The int-based configuration change, encryption and isLogin(int) are no-ops, while
 * isLoginSuccess asks the SdkContext.
 */
package com.sollero.gg;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.sollero.gg.open.HmsCallBack;
import com.sollero.gg.open.HmsLogoutCallBack;
import com.sollero.gg.open.HmsPayBean;
import com.sollero.gg.open.InterFaceHms;
import com.sollero.gg.sdk.SdkContext;
import com.sollero.gg.sdk.submit.HmsSubmitData;
import log.Logger;
import log.LoggerFactory;

public class HmsSDK implements InterFaceHms {
	private static final String TAG = "proxy";
	/**
	 * Created once per HmsSDK in the constructor and shared by all forwarded calls, so login state
	 * lives here.
	 */
	final private SdkContext mSDKCore;
	static Logger logger = LoggerFactory.getLogger(TAG, true);

	/**
	 * Holder idiom: the JVM creates INSTANCE lazily on the first getInstance call, and class
	 * initialisation makes that creation thread-safe.
	 */
	private static class InstanceHolder {
		private final static HmsSDK INSTANCE = new HmsSDK();

		static HmsSDK get() {
			return HmsSDK.InstanceHolder.INSTANCE;
		}
	}

	public static HmsSDK getInstance() {
		return InstanceHolder.get();
	}

	/**
	 * The constructor is public, so new HmsSDK() makes a separate SdkContext that does not share
	 * state with getInstance().
	 */
	public HmsSDK() {
		mSDKCore = new SdkContext();
	}

	@Override
	public void onResumeHms(Activity activity) {
		mSDKCore.onResumeHms(activity);
	}

	@Override
	public void onPauseHms(Activity activity) {
		mSDKCore.onPauseHms(activity);
	}

	@Override
	public void onStopHms(Activity activity) {
		mSDKCore.onStopHms(activity);
	}

	@Override
	public void onDestroyHms(Activity activity) {
		mSDKCore.onDestroyHms(activity);
	}

	@Override
	public void onConfigurationChangedHms(Activity activity, Configuration config) {
		mSDKCore.onConfigurationChangedHms(activity, config);
	}

	@Override
	public void onConfigurationChangedHms(int code) {
		// The code is ignored, and only the Activity and Configuration overload reaches
		// SdkContext.
		doNothing();
	}

	@Override
	public void initHms(Activity activity, String gameCode, HmsCallBack callBack) {
		mSDKCore.initHms(activity, gameCode, callBack);
	}

	@Override
	public String sdkGetConfig(Activity activity) {
		return mSDKCore.sdkGetConfig(activity);
	}

	@Override
	public void loginHms(Activity activity, HmsCallBack callBack) {
		mSDKCore.loginHms(activity, callBack);
	}

	@Override
	public void logoutHms(Activity activity) {
		mSDKCore.logoutHms(activity);
	}

	@Override
	public void gameExitHms(Activity activity, HmsCallBack callBack) {
		mSDKCore.gameExitHms(activity, callBack);
	}

	@Override
	public void payHms(Activity activity, HmsPayBean payBean, HmsCallBack callBack) {
		mSDKCore.payHms(activity, payBean, callBack);
	}

	@Override
	public void bindAccountHms(Activity activity, String bindInfo, HmsCallBack callBack) {
		mSDKCore.bindAccountHms(activity, bindInfo, callBack);
	}

	@Override
	public void switchAccountHms(Activity activity, HmsCallBack callBack) {
		mSDKCore.switchAccountHms(activity, callBack);
	}

	@Override
	public void onNewIntentHms(Activity activity, Intent intent) {
		mSDKCore.onNewIntentHms(activity, intent);
	}

	@Override
	public void onActivityResultHms(Activity activity, int requestCode, int resultCode, Intent data) {
		mSDKCore.onActivityResultHms(activity, requestCode, resultCode, data);
	}

	@Override
	public void onStartHms(Activity activity) {
		mSDKCore.onStartHms(activity);
	}

	@Override
	public void onCreateHms(Activity activity) {
		mSDKCore.onCreateHms(activity);

	}

	@Override
    public void submitInfoHms(Activity ctx, HmsSubmitData submitData, HmsCallBack callBack) {
        mSDKCore.submitInfoHms(ctx, submitData, callBack);
    }

	@Override
	public void onRestartHms(Activity activity) {
		mSDKCore.onRestartHms(activity);
	}

	@Override
	public void submitRBIInfoHms(Activity ctx, String dataType, String data) {
		mSDKCore.submitRBIInfoHms(ctx, dataType, data);
	}

	@Override
	public void encryption(int flag) {
		// The flag is ignored, and nothing is encrypted here.
		doNothing();
	}

	// No-op.
	private void doNothing() {
	}

	@Override
	public boolean isLogin(int flag) {
		doNothing();
		// Always false whatever the flag, so callers that need the real login state use
		// isLoginSuccess instead.
		return false;
	}

	@Override
	public void addLogoutCallbackHms(HmsLogoutCallBack callBack) {
		// The callback is kept by SdkContext, which decides when to call it on logout.
		mSDKCore.addLogoutCallbackHms(callBack);
	}

	@Override
	public boolean isLoginSuccess() {
		return mSDKCore.isLoginSuccess();
	}

}

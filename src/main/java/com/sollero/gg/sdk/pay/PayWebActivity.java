/*
 * Full-screen page that shows a web payment flow inside a WebViewPanel. onCreate reads the URL
 * from the "webUrl" extra and titles the page with the app label. initWebView then embeds the
 * panel and registers JsBridge before loading the URL. The page can close itself through
 * JsBridge.closePay, or the player can use the close button. Either way, onDestroy releases the
 * web view and posts a closed event saying the payment status is unknown.
 */
package com.sollero.gg.sdk.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollero.gg.HmsConstants;
import com.sollero.gg.sdk.SdkContext;
import com.sollero.gg.view.webview.WebViewPanel;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sollero.gg.xbus.EventBus;

import event.PayEvents;

    /**
     *描述：网页支付页面
     */
    public class PayWebActivity extends Activity {
        WebViewPanel webViewHelper;

        TextView titleText;
        ImageButton closeButton;
        RelativeLayout contentLayout;

        /**
         * Static, so it is shared by all instances and overwritten by each onCreate; it is null if
         * the intent lacks the extra.
         */
        private static String webUrl = "";
        /**
         * Bound to the main looper so that JavaScript callbacks can hand work back to the UI
         * thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webUrl = getIntent().getStringExtra("webUrl");
            SdkContext.logger.e(webUrl);

            setContentView(ResUtils.getLayoutId("hmw_sdk_p_web_l", this));

            titleText = findViewById(ResUtils.getId("tn_title_tv", this));
            closeButton = findViewById(ResUtils.getId("tn_close_btn", this));
            contentLayout = findViewById(ResUtils.getId("tn_content_rl", this));

            // An empty application label hides the title rather than showing a blank bar.
            String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
            if (!TextUtils.isEmpty(appName)){
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(appName);
            } else {
                titleText.setVisibility(View.GONE);
            }

            // initWebView uses contentLayout, so it must come after the findViewById calls above.
            initWebView();

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (webViewHelper != null){
                webViewHelper.destroy();
                webViewHelper = null;
            }

            if (mainHandler != null) {
                // Drops any pending finish posted by closePay once the activity is gone.
                mainHandler.removeCallbacksAndMessages(null);
            }

            // Posted for both closing paths, because closePay does not pass payResult on; the
            // message tells the game that the payment status is unknown and delivery is up to it.
            EventBus.getInstance().post(PayEvents.closed("支付状态未知，请游戏端按需发货"));
        }

        private void initWebView(){
            webViewHelper = new WebViewPanel(this, false);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(webViewHelper.getRootView(), params);

            // Registered before loadUrl, so the first page loaded can already call the bridge
            // under HmsConstants.WEB_NAME.
            webViewHelper.getWebView().addJavascriptInterface(new JsBridge(), HmsConstants.WEB_NAME);
            webViewHelper.loadUrl(webUrl);
            SdkContext.logger.e(webUrl);
        }

        private class JsBridge {

            /**
             * WebView calls JavaScript interface methods on a background thread, so finish is
             * posted to the main handler; payResult is never read.
             */
            @JavascriptInterface
            public void closePay(final String payResult) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }
    }

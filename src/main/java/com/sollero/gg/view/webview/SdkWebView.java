/*
 * A WebView set up for script-driven pages: JavaScript, DOM storage and script-opened windows are
 * all on. The chrome client and the view client are set through setters that only pass them on.
 */
package com.sollero.gg.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's WebView: JavaScript and DOM storage on, so the pages can reach the JS bridges.
 */
public class SdkWebView extends WebView {

    public SdkWebView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With multiple windows on, a page's request for a new window goes to
        // WebChromeClient.onCreateWindow and opens only if that client handles it.
        settings.setSupportMultipleWindows(true);
    }

    public void setSdkWebChromeClient(WebChromeClient client) {
        setWebChromeClient(client);
    }

    public void setSdkWebViewClient(WebViewClient client) {
        setWebViewClient(client);
    }
}

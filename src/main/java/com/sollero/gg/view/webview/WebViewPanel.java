/*
 * Inflates a layout holding a content area, a loading overlay and an error pane, and places an
 * SdkWebView in the content area wired to a ChromeClient and an SdkWebViewClient. Page start shows
 * the loading overlay; page finish, or progress reaching 100, hides it, and PanelListener is told
 * of start, finish and window close. A popup window requested by a page gets a second SdkWebView
 * stacked over the first, sharing both clients, and it is removed when the page closes the window
 * or when destroy runs. The host attaches getRootView and must forward activity results through
 * handleActivityResult for uploads to complete.
 */
package com.sollero.gg.view.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.gg.view.loading.AVLoadingIndicatorView;
import com.sollero.gg.x.utils.base.ResUtils;

import java.util.ArrayList;

/**
 * WebView panel with loading and error views around the WebView
 */
public class WebViewPanel {


    static final String LOG_TAG = "mtSdkWebView";
    private RelativeLayout contentContainer;

    /**
     * Main page view; destroy sets it to null.
     */
    private SdkWebView webView;
    private Context context;
    private CloseListener closeListener;
    private View rootView;
    private ChromeClient chromeClient;
    private RelativeLayout loadingContainer;
    private RelativeLayout errorContainer;
    private Button refreshButton;
    private TextView errorTipsView;
    private PanelListener panelListener;
    /**
     * Read inside initViews, so it must be assigned before that call, as the two-argument
     * constructor does.
     */
    private boolean whiteBackground = false;
    private SdkWebViewClient viewClient;
    /**
     * Substrings checked by isUrlAllowed; a null or empty list allows every URL.
     */
    private ArrayList<String> urlWhitelist;
    private BackListener backListener;
    /**
     * Holds the view from the latest onCreateWindow until destroyNewWebView clears it.
     */
    private SdkWebView newWebView;
    private AVLoadingIndicatorView loadingIndicator;

    public WebViewPanel(Context context) {
        this.context = context;
        // Views are built first, because initWebViews adds the WebView to contentContainer, which
        // initViews creates.
        initViews();
        initWebViews();
    }

    public interface CloseListener {
        void onDismissed();
    }

    public interface PanelListener {
        void onPageStarted();

        void onWindowClosed();

        void onPageLoaded();

    }

    public interface BackListener {
        void onBackClicked();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Layout and view ids are looked up by resource name through ResUtils, so renaming a
        // resource breaks these lookups at run time rather than at build time.
        rootView = layoutInflater.inflate(ResUtils.getLayoutId("hmw_sdk_f_common_webview_holder_l", context), null);

        contentContainer = rootView.findViewById(ResUtils.getId("hmw_common_wh_content_rl", context));
        loadingContainer = rootView.findViewById(ResUtils.getId("hmw_common_wh_loading_rl", context));
        loadingIndicator = rootView.findViewById(ResUtils.getId("hmw_user_wh_loading_avi", context));
        errorContainer = rootView.findViewById(ResUtils.getId("hmw_common_wh_net_error_content_rl", context));
        refreshButton = rootView.findViewById(ResUtils.getId("hmw_common_wh_refresh_btn", context));
        errorTipsView = rootView.findViewById(ResUtils.getId("hmw_common_wh_net_error_tips_tv", context));
        if (whiteBackground) {
            contentContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Initial state: the content is shown and the error and loading panes are hidden. show()
        // is called on the indicator now, so later code only toggles its container's visibility.
        errorContainer.setVisibility(View.GONE);
        loadingIndicator.show();
        loadingContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);

        // Default action of the error pane's button: reload and return to the content view.
        // showBackButtonWithTitle replaces this listener.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                    contentContainer.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initWebViews() {

        webView = new SdkWebView(context);
        // chromeClient is built before viewClient, but both fields are set before any page event
        // can reach these callbacks.
        chromeClient = new ChromeClient(context, new ChromeClient.ChromeCallback() {
            @Override
            public void onWindowClosed(WebView view) {
                destroyNewWebView();
                if (panelListener != null) {
                    panelListener.onWindowClosed();
                }
            }

            @Override
            public void onProgressUpdated(WebView view, int progress) {
                // Only exactly 100 hides the overlay; lower values leave it as onPageStarted set
                // it.
                if (progress == 100) {
                    loadingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFocusRequested(WebView view) {

            }

            @Override
            public void onIconReceived(WebView view, Bitmap icon) {

            }

            @Override
            public void onWindowCreated(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Creates a full-size SdkWebView stacked over the main one in contentContainer. It
                // shares chromeClient and viewClient, so nested popups and link routing behave as
                // in the main view.
                newWebView = new SdkWebView(context);
                newWebView.setSdkWebChromeClient(chromeClient);
                newWebView.setSdkWebViewClient(viewClient);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                contentContainer.addView(newWebView, layoutParams);

                if (resultMsg != null) {
                    // The transport in resultMsg receives the new view, and sendToTarget hands it
                    // back to WebView, which loads the popup's content into it.
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    if (transport != null) {
                        transport.setWebView(newWebView);
                    }
                    resultMsg.sendToTarget();
                }

            }

            @Override
            public void onTitleReceived(WebView view, String title) {

            }
        });
        viewClient = new SdkWebViewClient(context, new SdkWebViewClient.PageEventListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (panelListener != null) {
                    panelListener.onPageLoaded();
                }
                loadingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url) {
                if (panelListener != null) {
                    panelListener.onPageStarted();
                }
                // The overlay appears for every page start, including pages in a popup view,
                // because both views share this client.
                loadingContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUrlLoading(WebView view, String url) {
                // Each intercepted URL makes the view visible and hides the error pane, even when
                // the URL is then handed to another app.
                view.setVisibility(View.VISIBLE);
                errorContainer.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, String description, String failingUrl) {
                if (!failingUrl.contains("http") && !failingUrl.contains("https")) {
                    failingUrl.contains("com");
                }
            }
        });
        webView.setSdkWebChromeClient(chromeClient);
        webView.setSdkWebViewClient(viewClient);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after construction, so a popup view added later sits above it in the same
        // container.
        contentContainer.addView(webView, layoutParams);

    }

    /**
     * show back button with default text
     *
     * @param backListener
     */
    public void showBackButton(BackListener backListener) {
        // A null title makes showBackButtonWithTitle use the default back text from the string
        // resources.
        showBackButtonWithTitle(backListener, null);
    }

    /**
     * load a url in webview
     *
     * @param url
     */
    public void loadUrl(String url) {

        // A null or empty URL is ignored.
        if (!TextUtils.isEmpty(url)) {

            webView.loadUrl(url);
            // Third-party cookies are enabled only for the main view; popup views created later do
            // not get this call here.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

    }

    public View getRootView() {
        return rootView;
    }

    public SdkWebView getWebView() {
        return webView;
    }

    /**
     * show back button and back title to go back the previos page
     *
     * @param backTitle
     */
    public void showBackButtonWithTitle(BackListener backListener, String backTitle) {
        // Turns the error pane's button into a back button, with a semi-transparent dark
        // background and white tips text. A click calls the given listener instead of reloading.
        // The listener is called as given, so it must not be null.
        this.backListener = backListener;
        errorContainer.setBackgroundColor(Color.parseColor("#99000000"));
        errorTipsView.setTextColor(Color.parseColor("#FFFFFF"));
        if (TextUtils.isEmpty(backTitle)) {
            refreshButton.setText(ResUtils.getString("hmw_str_1_f_common_back", context));
        } else {
            refreshButton.setText(backTitle);
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.onBackClicked();
            }
        });
    }

    /**
     * Clears history and replaces the content through loadDataWithBaseURL, then removes the view
     * from the layout before destroying it. The field is always set to null, so a second call does
     * nothing.
     */
    private void destroyNewWebView() {
        if (newWebView != null) {
            Log.i(LOG_TAG, "destroy newWeb webView:" + newWebView);
            newWebView.clearHistory();
            newWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            contentContainer.removeView(newWebView);
            newWebView.destroy();
        }
        newWebView = null;
    }


    /**
     * Same build order as the single-argument constructor, but whiteBackground is set first so
     * that initViews can apply it.
     */
    public WebViewPanel(Context context, boolean whiteBackground) {
        this.context = context;
        this.whiteBackground = whiteBackground;
        initViews();
        initWebViews();
    }

    /**
     * Needed for uploads, because ChromeClient answers the page's file callbacks only when the
     * result arrives here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        if (webView != null) {
            // The view is removed from the layout before destroy(); after this the field is null,
            // so a second call skips this block.
            contentContainer.removeView(webView);
            webView.removeAllViews();

            webView.destroy();
            webView = null;
        }
        // Also tears down any popup view still open.
        destroyNewWebView();
    }

    public void setPanelListener(PanelListener panelListener) {
        this.panelListener = panelListener;
    }

    public void setUrlWhitelist(ArrayList<String> urlList) {
        this.urlWhitelist = urlList;
    }

    private boolean isUrlAllowed(String url) {
        try {

            if (urlWhitelist == null || urlWhitelist.isEmpty() || TextUtils.isEmpty(url)) {
                return true;
            }
            for (String base : urlWhitelist) {
                if (url.contains(base)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

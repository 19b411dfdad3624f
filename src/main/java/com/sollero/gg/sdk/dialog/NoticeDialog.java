/*
 * Shows a web page inside a dialog and lets the page control that dialog through a JavaScript
 * bridge. The constructors only store the activity, URL and listener. onCreateView must run before
 * setUiBeforeShow, because setUiBeforeShow builds the web panel inside the views that onCreateView
 * looks up, wires the buttons and loads the URL. show registers the dialog on the EventBus and
 * dismiss unregisters it after clearing pending handler work and destroying the web panel, so the
 * two calls form a pair. While registered, activity results that arrive as MessageEvent are passed
 * to the web panel, and each bridge method posts its work to the main-thread handler.
 */
package com.sollero.gg.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.view.webview.WebViewPanel;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sollero.gg.xbus.EventBus;
import annotation.Subscribe;
import event.ExitEvent;
import event.MessageEvent;

public class NoticeDialog extends BaseDialog<NoticeDialog> {
    private ImageButton backButton;
    private ImageButton closeButton;
    private RelativeLayout headerLayout;
    private RelativeLayout contentLayout;
    private TextView titleView;
    private String url;
    private WebViewPanel webView;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    /**
     * Defaults to true and only the four-argument constructor changes it; it feeds setCancelable
     * (the back key), never touch-outside, which setUiBeforeShow always disables.
     */
    private boolean cancelableOnTouch = true;
    private DismissListener dismissListener;

    /**
     * Optional per-page back handling from setWebCallback; initWebView reads these fields once, so
     * they must be set before setUiBeforeShow runs.
     */
    private String webTag = null;
    private WebViewPanel.BackListener webCallback;

    /**
     * Leaves cancelableOnTouch at true, so the back key can dismiss this dialog.
     */
    public NoticeDialog(Activity activity, String url, DismissListener dismissListener) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    public NoticeDialog(Activity activity, String url, boolean cancelableOnTouch, DismissListener dismissListener) {
        super(activity, false);
        this.url = url;
        this.activity = activity;
        this.cancelableOnTouch = cancelableOnTouch;
        this.dismissListener = dismissListener;
    }

    @Override
    public View onCreateView() {
        // Layout and view IDs are resolved by name through ResUtils at runtime; a missing name in
        // the layout leaves the matching field null for setUiBeforeShow.
        View rootView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_notice_dialog_l", activity), null);

        headerLayout = rootView.findViewById(ResUtils.getId("hmw_header_rl", activity));
        backButton = rootView.findViewById(ResUtils.getId("hmw_back_btn", activity));
        titleView = rootView.findViewById(ResUtils.getId("hmw_title_tv", activity));
        closeButton = rootView.findViewById(ResUtils.getId("hmw_close_btn", activity));
        contentLayout = rootView.findViewById(ResUtils.getId("hmw_content_rl", activity));

        return rootView;
    }

    @Override
    public void show() {
        super.show();
        //注册eventbus, dismiss 时解除
        EventBus.getInstance().register(this);
    }

    @Override
    public void dismiss() {
        // Handler callbacks are dropped before the web panel is destroyed, so a pending bridge
        // post cannot act on it; nulling webView makes the back-button and onMessageEvent guards
        // skip it afterwards.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        //解除注册的eventbus
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void setUiBeforeShow() {
        initWebView();

        // Outside taps never close the dialog; the back key follows cancelableOnTouch, which the
        // page can later change through the bridge's setCancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelableOnTouch);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks back through the web history first and closes the dialog only when there
                // is no earlier page or the panel is already gone.
                if (webView != null && webView.getWebView() != null && webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                } else {
                    dismiss();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Fires after any dismissal path (close button, back, bridge close) and only then notifies
        // the caller.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });

    }

    private void initWebView() {
        // A new panel is created on each call and added at full size to contentLayout.
        webView = new WebViewPanel(activity, false);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(webView.getRootView(), layoutParams);

        // Page scripts reach JsBridge under the name "fee", for example fee.close() or
        // fee.showTitle("Notice").
        webView.getWebView().addJavascriptInterface(new JsBridge(), "fee");

        if (webCallback != null) {
            //页面单独监听
            webView.showBackButtonWithTitle(webCallback, webTag);
        } else {
            //统一监听，返回时关闭弹窗
            webView.showBackButton(new WebViewPanel.BackListener() {
                @Override
                public void onBackClicked() {
                    dismiss();
                }
            });
        }

        System.out.println("url:" + url);
        webView.loadUrl(url);
    }

    /**
     * @param webCallback 专门的webview返回键监听
     * @param webTag      标识
     */
    public void setWebCallback(WebViewPanel.BackListener webCallback, String webTag) {
        // Only takes effect if called before the dialog's UI is set up, because initWebView reads
        // these fields a single time.
        this.webCallback = webCallback;
        this.webTag = webTag;
    }

    /**
     * Every method here is callable from page scripts and posts to handler, so views are touched
     * only on the main thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void close() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        @JavascriptInterface
        public void showTitle(final String title) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    headerLayout.setVisibility(View.VISIBLE);
                    // An empty or null title still shows the header but keeps the text it already
                    // had.
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void hideTitle() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    headerLayout.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void setCancelable(final boolean cancelable) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Qualified with NoticeDialog.this because an unqualified setCancelable here
                    // would resolve to this bridge method and call itself.
                    NoticeDialog.this.setCancelable(cancelable);
                }
            });
        }

        @JavascriptInterface
        public void startWeb(final String url) {
            System.out.println("url:" + url);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Builds a browsable VIEW intent with the component and selector cleared, so
                    // the system picks an external app for the URI; if no app handles it,
                    // startActivity throws ActivityNotFoundException, which is not caught here.
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
            });
        }

        //关闭游戏
        @JavascriptInterface
        public void exitGame() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only broadcasts an ExitEvent to other subscribers; this dialog is not
                    // dismissed here.
                    EventBus.getInstance().post(ExitEvent.create());
                }
            });
        }

    }

    /**
     * Receives events only between show and dismiss, while the dialog is registered; it forwards
     * request code, result code and data so the web panel can finish flows that started another
     * activity for a result.
     */
    @Subscribe(mode = EventBus.ThreadMode.Main)
    public void onMessageEvent(MessageEvent event) {
        if (webView != null) {
            webView.handleActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }

    /**
     * Called from the OnDismissListener set in setUiBeforeShow.
     */
    public interface DismissListener {
        void onDismissed();
    }
}

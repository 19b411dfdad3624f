/*
 * Shows a web page in a dialog. onCreateView inflates the layout and finds the title, close button
 * and content frame. setUiBeforeShow fills them in and adds a new SdkWebView that loads url.
 * dismiss destroys that web view. setUiBeforeShow reads the views that onCreateView found, so
 * onCreateView must have run first.
 */
package com.sollero.gg.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.view.webview.SdkWebView;
import com.sollero.gg.x.utils.base.ResUtils;

/**
 * 悬浮球菜单打开的网页弹框：标题加一个加载 url 的 SdkWebView
 */
public class MessageDialog extends BaseDialog<MessageDialog> {
    private final String title;
    private final String url;
    private TextView titleView;
    private ImageButton closeButton;
    private FrameLayout contentLayout;
    private SdkWebView webView;

    public MessageDialog(Activity activity, String title, String url) {
        super(activity);
        this.title = title;
        this.url = url;
    }

    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_f_message_dialog_l", context), null);
        titleView = rootView.findViewById(ResUtils.getId("hmw_msg_title_tv", context));
        closeButton = rootView.findViewById(ResUtils.getId("hmw_msg_close_btn", context));
        contentLayout = rootView.findViewById(ResUtils.getId("hmw_msg_content_fl", context));
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setText(title);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The web view is built in code to fill the content frame, so each one belongs to a single
        // showing and is freed in dismiss.
        webView = new SdkWebView(context);
        contentLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets dismiss run before any web view exists, or run twice; clearing the
        // field makes a second call skip destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}

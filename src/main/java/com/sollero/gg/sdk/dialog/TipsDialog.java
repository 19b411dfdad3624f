/*
 * Shows a one-button message dialog that cannot be cancelled and is created only through the
 * static show methods, with either plain or styled text. onCreateView finds the button and text
 * view. setUiBeforeShow then blocks back and outside taps, makes the button run the optional
 * callback before dismissing, and picks which text to display.
 */
package com.sollero.gg.sdk.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.utils.base.ResUtils;

/**
 * 普通提示弹框
 */

public class TipsDialog extends BaseDialog<TipsDialog> {
    /**
     * Only one of text and spannableText is set, depending on which constructor was used.
     */
    private String text;
    private Button confirmButton;
    private TextView tipsView;
    private Callback callback;

    private SpannableStringBuilder spannableText;

    /**
     * Private, so instances come only from the static show methods.
     */
    private TipsDialog(Activity activity, String content, Callback callback) {
        super(activity, false);
        this.callback = callback;
        this.text = content;

    }

    private TipsDialog(Activity activity, SpannableStringBuilder spannableText, Callback callback) {
        super(activity, false);
        this.callback = callback;
        this.spannableText = spannableText;

    }


    @Override
    public View onCreateView() {
        View rootView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_tips_dialog_layout", context), null);
        confirmButton = rootView.findViewById(ResUtils.getId("hmw_confirm_btn", context));
        tipsView = rootView.findViewById(ResUtils.getId("hmw_tips_tv", context));
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback runs before dismiss, while the dialog is still showing; the
                // two-argument show passes null, so the button just closes.
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        // Non-empty plain text wins; otherwise the styled text is used, which is null for the
        // String constructors, so show(activity, "") displays nothing.
        if (TextUtils.isEmpty(text)) {
            tipsView.setText(spannableText);
        } else {
            tipsView.setText(text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface Callback {
        void onConfirm();
    }

    /**
     * Each call builds a new dialog with an enter animation, a fade-out exit and a dimmed
     * background, then shows it at once.
     */
    public static void show(Activity activity, String text, Callback callback) {
        TipsDialog d = new TipsDialog(activity, text, callback);
        d.showAnim(new view.animation.EnterAnimation()).dismissAnim(new view.animation.FadeOutAnimation()).dimEnabled(true).show();
    }

    public static void show(Activity activity, String text) {
        TipsDialog d = new TipsDialog(activity, text, null);
        d.showAnim(new view.animation.EnterAnimation()).dismissAnim(new view.animation.FadeOutAnimation()).dimEnabled(true).show();
    }

    public static void show(Activity activity, SpannableStringBuilder text, Callback callback) {
        TipsDialog d = new TipsDialog(activity, text, callback);
        d.showAnim(new view.animation.EnterAnimation()).dismissAnim(new view.animation.FadeOutAnimation()).dimEnabled(true).show();
    }


}

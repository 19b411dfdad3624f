/*
 * Shows a modal two-button prompt whose message is either plain text or a styled
 * SpannableStringBuilder, depending on which factory built it. Each factory constructs the dialog,
 * adds enter and fade-out animations, dims the background and shows it. onCreateView inflates the
 * layout and finds the views, and setUiBeforeShow, which needs those views, wires the buttons and
 * sets the message. Either button calls the optional ConfirmListener first and then dismisses.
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

public class AskDialog extends BaseDialog<AskDialog> {
    private ConfirmListener listener;
    private String messageText;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private SpannableStringBuilder spannedMessage;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }


    /**
     * This constructor leaves spannedMessage null, so an empty text here leaves the message view
     * without any text.
     */
    private AskDialog(Activity activity, String text, ConfirmListener listener) {
        super(activity, false);
        this.listener = listener;
        this.messageText = text;
    }

    public static void showWithCallback(Activity activity, String text, ConfirmListener listener) {
        new AskDialog(activity, text, listener)
                .showAnim(new view.animation.EnterAnimation())
                .dismissAnim(new view.animation.FadeOutAnimation())
                .dimEnabled(true)
                .show();
    }

    @Override
    public View onCreateView() {
        View dialogView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_ask_dialog_l", context), null);
        this.confirmButton = dialogView.findViewById(ResUtils.getId("hmw_confirm_btn", context));
        this.cancelButton = dialogView.findViewById(ResUtils.getId("hmw_cancel_btn", context));
        this.messageView = dialogView.findViewById(ResUtils.getId("hmw_tips_tv", context));
        return dialogView;
    }

    @Override
    public void setUiBeforeShow() {
        // Both touch-outside and back cancellation are off, so the user can close the prompt only
        // with its buttons, and a set listener always hears which one was chosen.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onConfirm();
                dismiss();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });

        // Plain text wins; the styled message is used only when no plain text was given
        if (TextUtils.isEmpty(this.messageText)) {
            this.messageView.setText(this.spannedMessage);
        } else {
            this.messageView.setText(this.messageText);
        }
    }

    /**
     * Passes a null listener, so both buttons only close the dialog.
     */
    public static void show(Activity activity, String message) {
        new AskDialog(activity, message, null)
                .showAnim(new view.animation.EnterAnimation())
                .dismissAnim(new view.animation.FadeOutAnimation())
                .dimEnabled(true)
                .show();
    }

    /**
     * This constructor leaves messageText null, which makes setUiBeforeShow choose the spanned
     * message.
     */
    private AskDialog(Activity activity, SpannableStringBuilder spanned, ConfirmListener listener) {
        super(activity, false);
        this.listener = listener;
        this.spannedMessage = spanned;
    }

    public static void showSpannedWithCallback(Activity activity, SpannableStringBuilder spanned, ConfirmListener listener) {
        new AskDialog(activity, spanned, listener)
                .showAnim(new view.animation.EnterAnimation())
                .dismissAnim(new view.animation.FadeOutAnimation())
                .dimEnabled(true)
                .show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

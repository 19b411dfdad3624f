package com.sollero.gg.view.common;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

import com.sollero.gg.sdk.dialog.AskDialog;
import com.sollero.gg.sdk.dialog.TipsDialog;

/**
 * Short helpers for the SDK's messages: a Toast, a one-button {@link TipsDialog} and a two-button
 * {@link AskDialog}. The dialog helpers need an Activity as context.
 */
public class DialogUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A one-button dialog with styled text.
     */
    public static void showMessage(Context context, CharSequence message, TipsDialog.Callback callback) {
        TipsDialog.show((Activity) context, new SpannableStringBuilder(message), callback);
    }

    public static void showAlert(Context context, String message, TipsDialog.Callback callback) {
        TipsDialog.show((Activity) context, message, callback);
    }

    /**
     * A two-button dialog. AskDialog stays open until one of its buttons is pressed, whatever
     * cancelable says.
     */
    public static void showConfirm(Context context, boolean cancelable, String message, AskDialog.ConfirmListener listener) {
        AskDialog.showWithCallback((Activity) context, message, listener);
    }
}

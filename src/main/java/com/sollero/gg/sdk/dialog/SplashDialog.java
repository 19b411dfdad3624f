/*
 * Shows a full-screen splash image that the user cannot cancel, and tells an optional
 * DismissListener when it closes. onCreate builds an empty full-size LinearLayout as the content
 * and attaches the dismiss hook. onAttachedToWindow runs after onCreate when the dialog is shown;
 * it loads the portrait or landscape image and sets it as that layout's background. The class
 * never dismisses itself, so whoever shows it must close it.
 */
package com.sollero.gg.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollero.gg.x.utils.base.NetworkUtils;

public class SplashDialog extends Dialog {
    private Context context;
    private LinearLayout rootLayout;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * The context is kept separately because onAttachedToWindow uses it for resources and image
     * loading, and onCreate uses it to build the root layout.
     */
    public SplashDialog(Context context, DismissListener listener) {
        super(context);
        this.context = context;
        this.dismissListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Pick the splash image that matches the current orientation
        Bitmap bitmap;
        // Any orientation other than portrait, including undefined, gets the landscape image.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = NetworkUtils.loadBitmap(this.context, "mt/mt_splash_port.png");
        } else {
            bitmap = NetworkUtils.loadBitmap(this.context, "mt/mt_splash_land.png");
        }

        BitmapDrawable background = new BitmapDrawable(this.context.getResources(), bitmap);
        this.rootLayout.setBackgroundDrawable(background);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies a translucent, title-less, full-screen theme to the dialog's context before the
        // content view is set.
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.rootLayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.rootLayout.setLayoutParams(params);

        setCanceledOnTouchOutside(false);
        // Touch-outside and back cancellation are off, so the splash stays until code dismisses
        // it.
        setCancelable(false);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });

        setContentView(this.rootLayout);
    }
}

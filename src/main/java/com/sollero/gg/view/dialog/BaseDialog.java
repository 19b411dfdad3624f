package com.sollero.gg.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sollero.gg.view.dialog.animation.BaseAnimatorSet;

/**
 * Base of the SDK's dialogs: the subclass builds its view in {@link #onCreateView()} and wires it in
 * {@link #setUiBeforeShow()}; the caller chains the show/dismiss animations and window options.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context context;
    protected Activity activity;

    private View contentView;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private boolean inShow;
    private boolean dismissPending;
    private boolean dismissing;

    public BaseDialog(Context context) {
        this(context, false, false);
    }

    /**
     * @param isTransparent true leaves the screen behind the dialog undimmed
     */
    public BaseDialog(Context context, boolean isTransparent) {
        this(context, isTransparent, false);
    }

    /**
     * @param isTransparent  true leaves the screen behind the dialog undimmed
     * @param isBottomDialog true places the dialog at the bottom of the screen
     */
    public BaseDialog(Context context, boolean isTransparent, boolean isBottomDialog) {
        super(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dimEnabled(!isTransparent);
        setLocation(isBottomDialog ? Gravity.BOTTOM : Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the dialog's content view.
     */
    public abstract View onCreateView();

    /**
     * Sets the views up; runs after the content view is set, before the dialog shows.
     */
    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = onCreateView();
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setUiBeforeShow();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return self();
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return self();
    }

    public T dimEnabled(boolean dimEnabled) {
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.5f);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return self();
    }

    /**
     * @param autoDismiss true closes the dialog on a touch outside it
     */
    public T autoDismiss(boolean autoDismiss) {
        setCanceledOnTouchOutside(autoDismiss);
        return self();
    }

    public T setLocation(int gravity, int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
        return self();
    }

    @Override
    public void show() {
        inShow = true;
        try {
            super.show();
        } finally {
            inShow = false;
        }
        if (dismissPending) {
            // setUiBeforeShow asked to close before the window was up.
            dismissPending = false;
            super.dismiss();
            return;
        }
        if (contentView != null) {
            contentView.setAlpha(1f);
            if (showAnim != null) {
                showAnim.playOn(contentView, null);
            }
        }
    }

    /**
     * Plays the dismiss animation, if any, and closes the dialog when it ends.
     */
    @Override
    public void dismiss() {
        if (inShow) {
            dismissPending = true;
            return;
        }
        if (dismissing) {
            return;
        }
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        dismissing = true;
        dismissAnim.playOn(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                BaseDialog.super.dismiss();
            }
        });
    }
}

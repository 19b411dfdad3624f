/*
 * Asks the user to continue or exit and reports the choice through an optional ExitListener. show
 * builds the dialog with animations and a dimmed background. onCreateView inflates the layout and
 * finds both buttons, and setUiBeforeShow then wires them so each button calls its listener method
 * before dismissing.
 */
package com.sollero.gg.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.utils.base.ResUtils;

public class ExitDialog extends BaseDialog<ExitDialog> {
    private ExitListener listener;

    public interface ExitListener {
        void onContinue();

        void onExit();
    }

    private ExitDialog(Activity activity, ExitListener listener) {
        super(activity, false);
        this.listener = listener;
    }

    public static void show(Activity activity, ExitListener listener) {
        new ExitDialog(activity, listener)
                .showAnim(new view.animation.EnterAnimation())
                .dismissAnim(new view.animation.FadeOutAnimation())
                .dimEnabled(true)
                .show();
    }

    private Button exitButton;
    private Button continueButton;

    @Override
    public View onCreateView() {
        View dialogView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_exit_dialog_l", context), null);
        this.exitButton = dialogView.findViewById(ResUtils.getId("hmw_exit_btn", context));
        this.continueButton = dialogView.findViewById(ResUtils.getId("hmw_continue_btn", context));
        return dialogView;
    }

    @Override
    public void setUiBeforeShow() {
        // With both cancel paths off, a user can close the dialog only through a button, so
        // onContinue or onExit runs whenever a listener is set.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onContinue();
                dismiss();
            }
        });

        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onExit();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

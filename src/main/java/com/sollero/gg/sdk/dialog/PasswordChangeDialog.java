/*
 * Lets the user change an account password. The form is prefilled from the given UserInfo, checked
 * locally, and sent as a ChangePasswordParams request through HttpClient. On success, the current
 * user's stored password and last-login record are updated, a message is shown, and the callback
 * runs before the dialog closes. On failure, a message is shown and the dialog stays open for
 * another try. The back area dismisses without calling the callback.
 */
package com.sollero.gg.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.DownloadCallbacks;
import com.sollero.gg.net.params.ChangePasswordParams;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.UserListStore;
import com.sollero.gg.view.common.DialogUtils;
import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.utils.base.ResUtils;
import app.server.ServerException;
import response.HttpResponse;

public class PasswordChangeDialog extends BaseDialog<PasswordChangeDialog> {
    private PasswordChangeCallback callback;
    private EditText accountInput;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private TextView confirmButton;
    private RelativeLayout backLayout;
    /**
     * May be null. In that case the form starts empty and a successful change updates no stored
     * record.
     */
    private UserInfo currentUser;

    private PasswordChangeDialog(Activity activity, UserInfo userInfo, PasswordChangeCallback callback) {
        super(activity, false);
        this.callback = callback;
        this.currentUser = userInfo;
    }

    @Override
    public View onCreateView() {
        View dialogView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_t_alert_pwd_dialog_l", context), null);
        this.accountInput = dialogView.findViewById(ResUtils.getId("hmw_alert_pwd_account_et", context));
        this.oldPwdInput = dialogView.findViewById(ResUtils.getId("hmw_alert_pwd_old_pwd_et", context));
        this.newPwdInput = dialogView.findViewById(ResUtils.getId("hmw_alert_pwd_new_pwd_et", context));
        this.confirmButton = dialogView.findViewById(ResUtils.getId("hmw_alert_pwd_alert_pwd_btn", context));
        this.backLayout = dialogView.findViewById(ResUtils.getId("hmw_alert_pwd_back_rl", context));
        return dialogView;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // When a user is given, the account and its stored password are filled in, so only the new
        // password needs typing.
        if (this.currentUser != null) {
            this.accountInput.setText(this.currentUser.getAccount());
            this.oldPwdInput.setText(this.currentUser.getPassword());
        }

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordChangeDialog.this.submitPasswordChange();
            }
        });

        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PasswordChangeDialog.this.dismiss();
            }
        });
    }

    public static void show(Activity activity, UserInfo user, PasswordChangeCallback callback) {
        new PasswordChangeDialog(activity, user, callback)
                .showAnim(new view.animation.EnterAnimation())
                .dismissAnim(new view.animation.FadeOutAnimation())
                .dimEnabled(true)
                .show();
    }

    /**
     * The checks run in order and stop at the first failure with their own message: empty account,
     * empty old password, empty new password, then new equal to old. Each value is trimmed first,
     * so old "123" with new " 123 " stops at the last check and no request is sent.
     */
    private void submitPasswordChange() {
        final String account = this.accountInput.getText().toString().trim();
        final String oldPwd = this.oldPwdInput.getText().toString().trim();
        final String newPwd = this.newPwdInput.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            DialogUtils.showMessage(context, context.getString(ResUtils.getStringId("hmw_str_1_p_account_toast", context)));
            return;
        }

        if (TextUtils.isEmpty(oldPwd)) {
            DialogUtils.showMessage(context, context.getString(ResUtils.getStringId("hmw_str_1_p_old_pwd_toast", context)));
            return;
        }

        if (TextUtils.isEmpty(newPwd)) {
            DialogUtils.showMessage(context, context.getString(ResUtils.getStringId("hmw_str_1_p_new_pwd_toast", context)));
            return;
        }

        if (oldPwd.equals(newPwd)) {
            DialogUtils.showMessage(context, context.getString(ResUtils.getStringId("hmw_str_1_p_new_old_pwd_toast", context)));
            return;
        }

        ChangePasswordParams params = new ChangePasswordParams(account, oldPwd, newPwd);
        HttpClient.getInstance().request(params, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse response) {
                // Keep the stored password in sync when the changed account is the current one
                if (PasswordChangeDialog.this.currentUser != null && PasswordChangeDialog.this.currentUser.getAccount().equals(account)) {
                    PasswordChangeDialog.this.currentUser.setPassword(newPwd);
                    UserListStore.saveUser(PasswordChangeDialog.this.currentUser);
                }
                // This runs even when the changed account differs from currentUser; the last-login
                // record is then rewritten with currentUser's data as it already was.
                if (PasswordChangeDialog.this.currentUser != null) {
                    UserInfo.saveLastLogin(PasswordChangeDialog.this.currentUser.toJson());
                }
                Context ctx = PasswordChangeDialog.this.context;
                DialogUtils.showMessage(ctx, ctx.getString(ResUtils.getStringId("hmw_str_1_p_alert_pwd_success_toast", ctx)));
                // Runs only after the stored data and success message are handled, so the callback
                // sees the updated user.
                PasswordChangeDialog.this.finishWithCallback();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Context ctx = PasswordChangeDialog.this.context;
                if (throwable instanceof ServerException) {
                    DialogUtils.showMessage(ctx, ((ServerException) throwable).getServerMsg());
                } else {
                    DialogUtils.showMessage(ctx, ctx.getString(ResUtils.getStringId("hmw_str_1_n_exception_tips", ctx)));
                }
            }

            // Nothing is needed here, since onSuccess and onError already give all the feedback.
            @Override
            public void onFinished() { }
            @Override
            public void onCancelled(DownloadCallbacks.DownloadException downloadException) { }
        });
    }

    /**
     * The callback runs first and then the dialog is dismissed, so the callback runs while the
     * dialog is still showing.
     */
    private void finishWithCallback() {
        if (this.callback != null) {
            this.callback.onComplete();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface PasswordChangeCallback {
        void onComplete();
    }
}

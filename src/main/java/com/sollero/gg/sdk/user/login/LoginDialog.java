/*
 * A login dialog that cannot be cancelled. It signs a player in with a typed or stored account and
 * password, by registering a new account, or through Google, Facebook or quick-game paths, and
 * reports results to a LoginCallback. onCreateView inflates the layout and finds each view by
 * resource name. setUiBeforeShow then wires the listeners, prefills the most recent stored account
 * and chooses which third-party buttons show, so it needs onCreateView to have run first. The
 * login, register and delete panels share one window and are swapped by the show...View methods,
 * and a back button returns to login. Login and register are gated by agreement flags that the
 * checkboxes and agreement dialogs keep in step, and every request goes through HttpClient, with
 * success passed to the callback and failures shown as messages.
 */
package com.sollero.gg.sdk.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sollero.gg.HmsSDK;
import com.sollero.gg.net.params.LoginParams;
import com.sollero.gg.net.params.RegisterParams;
import com.sollero.gg.net.params.ThirdPartyLoginParams;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.PasswordChangeDialog;
import com.sollero.gg.sdk.user.AccountListPopup;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.UserListStore;
import com.sollero.gg.view.EditText.ClearEditText;
import com.sollero.gg.view.common.DialogUtils;
import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.HttpClient;
import com.sollero.gg.x.utils.DisplayUtils;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sollero.gg.xbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import callback.DownloadCallbacks;
import response.HttpResponse;
import app.server.ServerException;
import event.LoginCancelEvent;
import event.LoginCancelEventAlt;

/**
 * Serves as the click listener for most of its own views. onClick first sends a record for the
 * tapped view through submitRbiInfo and then performs that view's action.
 */
public class LoginDialog extends BaseDialog<LoginDialog> implements View.OnClickListener {

    /**
     * Host activity. It is used for permission checks and requests, for the password-change dialog
     * and as the target passed to submitRbiInfo.
     */
    Activity activity;
    /**
     * Account whose credentials fill the login fields. fillLastAccount and a pick in the account
     * popup set it, and it is handed to PasswordChangeDialog; it stays null when no stored user
     * exists.
     */
    UserInfo selectedUser;

    /**
     * Receives login results and the platform login starts. dismiss sets it to null, after which
     * the onClick guards skip the social, quick-game and close actions.
     */
    private LoginCallback loginCallback;
    /**
     * Action codes for performAction and dispatchLoginAction. The login button uses -1 to mean
     * record consent only, with no follow-up action.
     */
    private static final int ACTION_FACEBOOK = 1;
    private static final int ACTION_GOOGLE = 2;
    private static final int ACTION_SWITCH = 3;
    private static final int ACTION_SHOW_LOGIN = 4;

    /**
     * The agreement dialog this dialog last opened, kept so showAgreementDialog can close an open
     * one before showing the next.
     */
    private AgreementDialog currentDialog;
    /**
     * 登录账号密码
     * */
    private ClearEditText accountEditText;
    private ClearEditText passwordEditText;
    private ImageView accountListImage;
    private ImageView showPwdImage;
    private FrameLayout quickGameLayout;
    private TextView quickGameTextView;
    private ImageView googleImage;
    private FrameLayout googleLayout;
    private ImageView facebookImage;
    private FrameLayout facebookLayout;
    private CheckBox loginCheckBox;
    private TextView loginAgreeTextView;
    /**
     * 首次登陆账号
     * */
    private ClearEditText regAccountEditText;
    private ClearEditText regPasswordEditText;
    private ImageView regShowPwdImage;
    private CheckBox regAgreeCheckBox;
    private TextView regAgreeTextView;
    /**
     * 按钮
     * */
    private TextView loginButton;
    private Button regSaveButton;
    private TextView regButton;
    private TextView registerTextView;
    private TextView deleteTextView;
    private TextView alertTextView;
    /**
     *布局
     * */
    private LinearLayout loginLayout;
    private LinearLayout regLayout;
    private LinearLayout deleteLayout;
    /**
     * Rebuilt on each tap of the list icon, so it always lists the current stored users.
     */
    private AccountListPopup accountPopup;
    private RelativeLayout backLayout;
    private RelativeLayout closeLayout;
    /**
     * Eye-icon toggle states. setUiBeforeShow sets both to true, which in the toggle code means
     * the next tap reveals the text.
     */
    private boolean passwordVisible = false;
    private boolean regPasswordVisible = false;

   /**
    * 协议同意
    * */
    private boolean loginAgreed = true;
    /**
     * Both agreement flags start true, so both checkboxes begin checked. The checkbox change
     * listeners and the agreement dialog callbacks keep the flags and boxes in step.
     */
    private boolean regAgreed = true;
    /**
     * Time in milliseconds of the last tap that performAction accepted, used for its one-second
     * debounce.
     */
    private long lastClickTime = 0;

    /**
     * Passes false to BaseDialog and keeps the activity and the callback. No view exists until
     * onCreateView runs.
     */
    public LoginDialog(Activity activity, LoginCallback loginCallback) {
        super(activity,false);
        this.activity=activity;
        this.loginCallback = loginCallback;
    }

    /**
     * Clearing the callback after dismissing turns the guarded onClick actions into no-ops for any
     * late tap.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.loginCallback = null;
    }

    @Override
    public void onClick(View view) {
        // The first chain only sends records: the social and quick-game taps send none, and any
        // view not listed returns here. The second chain performs the action. registerTextView
        // never reaches this method, because setUiBeforeShow later replaces its listener.
        if (view.getId() == facebookImage.getId()) {
            // dispatchLoginAction turns ACTION_FACEBOOK into loginByType("2").
            if (loginCallback != null) performAction(ACTION_FACEBOOK);
        } else if (view.getId() == googleImage.getId()) {
            if (loginCallback != null) performAction(ACTION_GOOGLE);
        } else if (view.getId() == quickGameTextView.getId()) {
            if (loginCallback != null) performAction(ACTION_SWITCH);
        } else if (view.getId() == closeLayout.getId()) {
            // The cancel event carries code 10006 and goes out as one of two event types, chosen
            // by the static LoginCallback.useAltCancelEvent flag.
            submitRbiInfo("loading4", "close 关闭按钮");
            if (loginCallback != null) {
                if (!LoginCallback.useAltCancelEvent) {
                    EventBus.getInstance().post(LoginCancelEvent.create(10006, "user cancel."));
                } else {
                    EventBus.getInstance().post(LoginCancelEventAlt.create(10006, "user cancel."));
                }
                // The close button is the only way to dismiss this dialog, because setUiBeforeShow
                // disables back-key and outside-touch cancel.
                dismiss();
            }
        } else if (view.getId() == loginAgreeTextView.getId()) {
            submitRbiInfo("loading4", "登录界面协议地址按钮");
        } else if (view.getId() == regAgreeTextView.getId()) {
            submitRbiInfo("loading4", "账号注册界面协议地址按钮");
        } else if (view.getId() == deleteTextView.getId()) {
            submitRbiInfo("loading4", "删除账号按钮");
        } else if (view.getId() == alertTextView.getId()) {
            submitRbiInfo("loading4", "修改密码按钮");
        } else if (view.getId() == regSaveButton.getId()) {
            submitRbiInfo("loading5", "账号注册");
        } else return;


        // Both agreement links open the same type-1 dialog. Agree or disagree sets the flag and
        // checkbox of the panel the link belongs to.
        if (view.getId() == loginAgreeTextView.getId()) {
            showAgreementDialog(1, new AgreementDialog.AgreementListener() {
                @Override
                public void onDisagree() {
                    loginAgreed = false;
                    loginCheckBox.setChecked(false);
                }

                @Override
                public void onAgree() {
                    loginAgreed = true;
                    loginCheckBox.setChecked(true);
                }
            });
        } else if (view.getId() == regAgreeTextView.getId()) {
            showAgreementDialog(1, new AgreementDialog.AgreementListener() {
                @Override
                public void onDisagree() {
                    regAgreed = false;
                    regAgreeCheckBox.setChecked(false);
                }

                @Override
                public void onAgree() {
                    regAgreed = true;
                    regAgreeCheckBox.setChecked(true);
                }
            });
        } else if (view.getId() == deleteTextView.getId()) {
            // The delete panel hides close, so back is the only way out of it.
            showDeleteAccountView();
        } else if (view.getId() == alertTextView.getId()) {
            // When the password change completes, the fields are refilled from the first stored
            // user, not necessarily from selectedUser.
            PasswordChangeDialog.show(activity, selectedUser, new PasswordChangeDialog.PasswordChangeCallback() {
                @Override
                public void onComplete() {
                    fillLastAccount();
                }
            });
        } else if (view.getId() == regSaveButton.getId()) {
            // The save button registers only once both storage permissions are granted. If either
            // is missing, the system request is made and registerAccount is not called from here.
            requestStoragePermission(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    registerAccount();
                }
            });
        }
    }

    // 支持登录时点击输入框提示消失，离开时显示
    private void bindHintFocusListener(EditText editText) {
        // Moves the hint into the view's tag when the field gains focus and puts it back when
        // focus leaves, so the hint is hidden while typing. Focus must be gained before it is lost
        // so the tag holds text, and the hint must be non-null at that moment.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if (!hasFocus) {
                    et.setHint(et.getTag().toString());
                } else {
                    et.setTag(et.getHint().toString());
                    et.setHint("");
                }
            }
        });
    }

    // 用户选择后执行的操作
    private void performAction(int actionType) {
        // Debounce example: accepted taps at 5000 and 5600 ms give a difference of 600, so the
        // second is ignored. A tap at 6100 gives 1100 and passes. lastClickTime changes only on
        // accepted taps.
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        // Without agreement, the action is handed to confirmAgreement, which runs it only after
        // the user agrees.
        if (!loginAgreed) {
            confirmAgreement(actionType);
        } else {
            dispatchLoginAction(actionType);
        }
    }

    // 用户尚未同意协议时，弹出确认框
    private void confirmAgreement(int actionType) {
        // Opens the same type-1 agreement dialog the links use. On agree, actionType -1 from the
        // login button only records consent, so the user must tap login again.
        showAgreementDialog(1, new AgreementDialog.AgreementListener() {
            @Override
            public void onDisagree() {
                loginAgreed = false;
                loginCheckBox.setChecked(false);
            }

            @Override
            public void onAgree() {
                loginAgreed = true;
                loginCheckBox.setChecked(true);
                if (actionType != -1) dispatchLoginAction(actionType);
            }
        });
    }

    // 账号登录调用
    private void loginByAccount() {
        // Both values are trimmed, so input of only spaces counts as empty. The account is checked
        // before the password, and each empty case shows a message and sends no request.
        String account = accountEditText.getText().toString().trim();
        String pwd = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_p_input_account", context)));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_p_input_pwd", context)));
            return;
        }
        LoginParams loginParams = new LoginParams(account,pwd);
        HttpClient.getInstance().request(loginParams, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // A ServerException shows the server's own message; any other error shows the
                // generic network text.
                if (e instanceof ServerException) {
                    DialogUtils.showMessage(LoginDialog.this.context, ((ServerException) e).getServerMsg());
                } else {
                    DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_n_exception_tips", context)));
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // 触发后续流程
                UserInfo userInfo = UserInfo.fromJson(response.data);
                // response.data is parsed into a UserInfo. A null result means it could not be
                // read, so the dialog stays open with a message instead of reporting success.
                if (userInfo != null) {
                    loginCallback.onLoginSuccess(response.data, userInfo);
                } else {
                    DialogUtils.showMessage(LoginDialog.this.context, "user data parse error, please try again.");
                }
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException exception) {

            }
        });
    }
    // 账号注册调用
    private void registerAccount() {
        // Without consent, the tap only opens the agreement prompt, as the login button does.
        if (!regAgreed) {
            // These callbacks only set the checkbox, and its change listener then updates
            // regAgreed. The registration is not resumed after the user agrees.
            showAgreementDialog(1, new AgreementDialog.AgreementListener() {
                @Override
                public void onDisagree() {
                    regAgreeCheckBox.setChecked(false);
                }

                @Override
                public void onAgree() {
                    regAgreeCheckBox.setChecked(true);
                }
            });
            return;
        }
        // Same validation as loginByAccount: trimmed values, account checked first, and no request
        // when either is empty.
        String account = regAccountEditText.getText().toString().trim();
        String pwd = regPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_p_input_account", context)));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_p_input_pwd", context)));
            return;
        }
        // A successful registration is reported through onLoginSuccess, the same path a login
        // takes.
        RegisterParams registerParams = new RegisterParams(account,pwd);
        HttpClient.getInstance().request(registerParams, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e instanceof ServerException) {
                    DialogUtils.showMessage(LoginDialog.this.context, ((ServerException) e).getServerMsg());
                } else {
                    DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_n_exception_tips", context)));
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // 触发后续流程
                UserInfo userInfo = UserInfo.fromJson(response.data);
                if (userInfo != null) {
                    loginCallback.onLoginSuccess(response.data, userInfo);
                } else {
                    DialogUtils.showMessage(LoginDialog.this.context, "user data parse error, please try again.");
                }
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException exception) {

            }
        });
    }

    // 显示删除账号
    private void showDeleteAccountView() {
        // Hides the close button as well, so only back leads out of this panel.
        loginLayout.setVisibility(View.GONE);
        regLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
    }

    // 显示首次登陆界面
    private void showRegisterView() {
        // Leaves close as it was, so it stays visible when the user arrives from the login panel.
        loginLayout.setVisibility(View.GONE);
        regLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
    }

    // 显示登录界面
    private void showLoginView() {
        // Brings back close, which the delete panel hides.
        loginLayout.setVisibility(View.VISIBLE);
        regLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
    }

    // 填充最近一次登录账号密码
    private void fillLastAccount() {
        // The first entry of the stored list is taken as the most recent account. A null or empty
        // list leaves the fields and selectedUser unchanged.
        LinkedList<UserInfo> uList = UserListStore.getUsers();
        if (uList != null && !uList.isEmpty()) {
            selectedUser = uList.getFirst();
            accountEditText.setText(uList.getFirst().getAccount());
            passwordEditText.setText(uList.getFirst().getPassword());
            // Puts the cursor after the filled text in both fields.
            accountEditText.setSelection(accountEditText.getText().length());
            passwordEditText.setSelection(passwordEditText.getText().length());
        }
    }


    @Override
    public View onCreateView() {
        // All ids are resolved by name through ResUtils. A name missing from the layout leaves its
        // field null, and setUiBeforeShow then fails on it.
        View v = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_n_login_dialog_l", context), null);
        loginLayout = v.findViewById(ResUtils.getId("hmw_login_ll", context));
        regLayout = v.findViewById(ResUtils.getId("hmw_reg_ll", context));
        deleteLayout = v.findViewById(ResUtils.getId("hmw_delete_ll", context));
        backLayout = v.findViewById(ResUtils.getId("hmw_back_rl", context));
        closeLayout = v.findViewById(ResUtils.getId("hmw_close_rl", context));
        // 登录界面控件初始化
        accountEditText = v.findViewById(ResUtils.getId("hmw_login_account_et", context));
        passwordEditText = v.findViewById(ResUtils.getId("hmw_login_pwd_et", context));
        accountListImage = v.findViewById(ResUtils.getId("hmw_login_check_show_account_list", context));
        showPwdImage = v.findViewById(ResUtils.getId("hmw_login_check_show_pwd_iv", context));
        loginCheckBox = v.findViewById(ResUtils.getId("hmw_agree_checkbox_login", context));
        loginAgreeTextView = v.findViewById(ResUtils.getId("hmw_agree_login_tv", context));
        loginButton = v.findViewById(ResUtils.getId("hmw_login_account_btn", context));
        registerTextView = v.findViewById(ResUtils.getId("hmw_login_account_register_tv", context));
        deleteTextView = v.findViewById(ResUtils.getId("hmw_login_account_delete_tv", context));
        alertTextView = v.findViewById(ResUtils.getId("hmw_login_account_alert_tv", context));
        quickGameLayout = v.findViewById(ResUtils.getId("hmw_login_account_quick_game_fl", context));
        googleLayout = v.findViewById(ResUtils.getId("hmw_login_account_google_fl", context));
        facebookLayout = v.findViewById(ResUtils.getId("hmw_login_account_fb_fl", context));
        quickGameTextView = v.findViewById(ResUtils.getId("hmw_login_account_quick_game_iv", context));
        googleImage = v.findViewById(ResUtils.getId("hmw_login_account_google_iv", context));
        facebookImage = v.findViewById(ResUtils.getId("hmw_login_account_fb_iv", context));
        // The hint focus handling is bound to the two login fields here and to the two register
        // fields below.
        bindHintFocusListener(accountEditText);
        bindHintFocusListener(passwordEditText);
        // 注册界面控件初始化
        regAccountEditText = v.findViewById(ResUtils.getId("hmw_reg_account_et", context));
        regPasswordEditText = v.findViewById(ResUtils.getId("hmw_reg_pwd_et", context));
        regShowPwdImage = v.findViewById(ResUtils.getId("hmw_reg_check_show_pwd_iv", context));
        regAgreeCheckBox = v.findViewById(ResUtils.getId("hmw_agree_checkbox_reg", context));
        regAgreeTextView = v.findViewById(ResUtils.getId("hmw_agree_reg_tv", context));
        regButton = v.findViewById(ResUtils.getId("hmw_reg_btn", context));
        regSaveButton = v.findViewById(ResUtils.getId("hmw_reg_save_btn", context));
        bindHintFocusListener(regAccountEditText);
        bindHintFocusListener(regPasswordEditText);
        return v;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Starts on the login panel with back hidden. Unlike showLoginView, this does not reset
        // deleteLayout or close.
        loginLayout.setVisibility(View.VISIBLE);
        regLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        // These views all share this.onClick. registerTextView's entry here is replaced by its own
        // listener further down, since a view keeps only its last click listener.
        closeLayout.setOnClickListener(this);
        loginAgreeTextView.setOnClickListener(this);
        regAgreeTextView.setOnClickListener(this);
        quickGameTextView.setOnClickListener(this);
        googleImage.setOnClickListener(this);
        facebookImage.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        alertTextView.setOnClickListener(this);
        regSaveButton.setOnClickListener(this);

        // 设置快速游戏按钮显示/隐藏
        quickGameLayout.setVisibility(SdkDataStore.isShowSwitchButton() ? View.VISIBLE : View.GONE);
        // 设置Facebook按钮显示/隐藏
        facebookLayout.setVisibility(SdkDataStore.isShowFacebookLogin() ? View.VISIBLE : View.GONE);
        // 设置Google按钮显示/隐藏
        googleLayout.setVisibility(SdkDataStore.isShowFloatWindow() ? View.VISIBLE : View.GONE);
        // Prefills the most recent stored account each time the dialog is set up.
        fillLastAccount();

        // A tap does nothing when no users are stored. Otherwise a fresh popup lists them, sized
        // as dpToPx of twice the account field's width, and a pick fills both fields and
        // selectedUser.
        accountListImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserListStore.getUsers() == null || UserListStore.getUsers().isEmpty()) {
                    return;
                }
                accountPopup = new AccountListPopup(context,
                    DisplayUtils.dpToPx(accountEditText.getWidth() * 2),
                    UserListStore.getUsers(), new AccountListPopup.Listener() {
                        @Override
                        public void onSelected(UserInfo userInfo) {
                            selectedUser = userInfo;
                            accountEditText.setText(userInfo.getAccount());
                            passwordEditText.setText(userInfo.getPassword());
                            accountEditText.setSelection(accountEditText.getText().length());
                            passwordEditText.setSelection(passwordEditText.getText().length());
                        }

                        @Override
                        public void onDismiss() {
                            // If the store is empty when the popup closes, both fields are
                            // cleared; selectedUser keeps its old value.
                            if (UserListStore.getUsers() != null
                                && UserListStore.getUsers().isEmpty()) {
                                accountEditText.getText().clear();
                                passwordEditText.getText().clear();
                            }
                        }
                });
                accountPopup.show(accountEditText);
            }
        });

        // The checkbox state is set before its listener is attached, so this initial set does not
        // write back to the flag.
        loginCheckBox.setChecked(loginAgreed);
        loginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginAgreed = isChecked;
            }
        });
        regAgreeCheckBox.setChecked(regAgreed);
        regAgreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                regAgreed = isChecked;
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginView();
            }
        });

        registerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRbiInfo("loading4", "跳转注册界面按钮");
                showRegisterView();
            }
        });

        // 密码输入类型  明文：145 圆点密码：129
        passwordVisible = true;
        // The icon starts as "open" while the field keeps the input type from the layout.
        showPwdImage.setImageResource(ResUtils.getDrawableId("hmw_sdk_1_e_open",context));
        showPwdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordVisible) {
                    // Trace: the first tap finds passwordVisible true, takes the else branch to
                    // show plain text with the close icon, then flips the flag to false. The
                    // second tap masks the text again and flips the flag back to true.
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdImage.setImageResource(ResUtils.getDrawableId("hmw_sdk_1_e_open",context));
                } else {
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdImage.setImageResource(ResUtils.getDrawableId("hmw_sdk_1_e_close_icon",context));
                }
                // 将光标置于文本末尾
                if (!TextUtils.isEmpty(passwordEditText.getText()))
                    passwordEditText.setSelection(passwordEditText.getText().length());

                // The flip comes after the branch, so the branch reads the state from before this
                // tap.
                if (passwordVisible) {
                    passwordVisible = false;
                } else {
                    passwordVisible = true;
                }
            }
        });
        // 密码输入类型  明文：145 圆点密码：129
        regPasswordVisible = true;
        // Same toggle scheme as the login password: the flag starts true, so the first tap reveals
        // the text.
        regShowPwdImage.setImageResource(ResUtils.getDrawableId("hmw_sdk_1_e_open",context));
        regShowPwdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!regPasswordVisible) {
                    regPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    regShowPwdImage.setImageResource(ResUtils.getDrawableId("hmw_sdk_1_e_open",context));
                } else {
                    regPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    regShowPwdImage.setImageResource(ResUtils.getDrawableId("hmw_sdk_1_e_close_icon",context));
                }
                // 将光标置于文本末尾
                if (!TextUtils.isEmpty(regPasswordEditText.getText()))
                    regPasswordEditText.setSelection(regPasswordEditText.getText().length());

                if (regPasswordVisible) {
                    regPasswordVisible = false;
                } else {
                    regPasswordVisible = true;
                }
            }
        });
        // Unlike the social buttons, this path has no one-second debounce. Without agreement it
        // asks for consent with -1 and does not log in afterward.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginAgreed) {
                    submitRbiInfo("loading4", "开始游戏");
                    loginByAccount();
                } else {
                    confirmAgreement(-1);
                }
            }
        });

        // This register button calls registerAccount directly, without the storage permission step
        // that regSaveButton goes through.
        regButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRbiInfo("loading5", "账号注册");
                registerAccount();
            }
        });

    }

    // 存储权限申请
    public void requestStoragePermission(Activity activity, View.OnClickListener callback) {
        // Collects which of the two storage permissions are not yet granted.
        List<String> lacksPermissions = new ArrayList<String>();
        String permissions[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        lacksPermissions.clear();
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED)
                lacksPermissions.add(per);
        }
        // 所有权限都已允许时直接回调
        if (lacksPermissions.size() == 0) {
            // The callback receives a null view, which the registerAccount caller in onClick does
            // not read.
            callback.onClick(null);
            return;
        }
        // 请求权限方法
        String[] requestPermissions = lacksPermissions.toArray(new String[lacksPermissions.size()]);//将List转为数组
        // Uses request code 2. The result arrives through the activity's permission result
        // callback, and this method does not call callback on this path.
        ActivityCompat.requestPermissions(activity, requestPermissions, 2);
    }

    /**
     * 上传rbi信息
     * */
    private void submitRbiInfo(String type, String rbiInfo) {
        // Builds a one-key JSON object mapping type to the info text and sends it with the same
        // type. A JSONException is printed and the record is dropped.
        try {
            JSONObject rbiJson = new JSONObject();
            rbiJson.put(type, rbiInfo);
            HmsSDK.getInstance().submitRBIInfoHms(activity,
                    type, rbiJson.toString());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * 三方统一登录
     * */
    private void loginByType(final String loginType) {
        // loginType "1" is Google and "2" Facebook. A successful response only hands off to the
        // platform login through the callback.
        ThirdPartyLoginParams loginParams = new ThirdPartyLoginParams(loginType);
        HttpClient.getInstance().request(loginParams, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e instanceof ServerException) {
                    // On a server error, a stored user for that platform is looked up. If one
                    // exists, login falls back to its saved account and password. Example:
                    // Facebook "2" with no stored Facebook user gives null, so the login panel
                    // shows with the Facebook text.
                    UserInfo oldUser = null;
                    if (loginType.equals("2")) {
                        oldUser = UserInfo
                                .fromUserList(SdkDataStore.getFbUserList());
                    }
                    if (loginType.equals("1")) {
                        oldUser = UserInfo
                                .fromUserList(SdkDataStore.getGpUserList());
                    }
                    if (oldUser == null) {
                        showLoginView();
                        if (loginType.equals("1")) {
                            DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_g_exception_tips", context)));
                        } else {
                            DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_f_exception_tips", context)));
                        }
                    } else {
                        loginWithCredentials(oldUser.getAccount(),
                                oldUser.getPassword());
                    }
                } else {
                    // Errors other than ServerException skip the stored-user fallback and show the
                    // generic text.
                    DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_n_exception_tips", context)));
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // 触发后续流程
                switch (loginType) {
                    case "1":
                        loginCallback.startGoogleLogin();
                        break;
                    case "2":
                        loginCallback.startFacebookLogin();
                        break;
                }
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException exception) {

            }
        });
    }

    /**
     * Called only as the stored-credentials fallback from loginByType. Server errors and
     * unreadable data return to the login panel without a message, unlike loginByAccount.
     */
    private void loginWithCredentials(String account, String password) {
        LoginParams loginParams = new LoginParams(account,password);
        HttpClient.getInstance().request(loginParams, new DownloadCallbacks.ResponseCallback<HttpResponse>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e instanceof ServerException) {
                    LoginDialog.this.showLoginView();
                } else {
                    DialogUtils.showMessage(LoginDialog.this.context, context.getString(ResUtils.getStringId("hmw_str_1_n_exception_tips", context)));
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // 触发后续流程
                UserInfo userInfo = UserInfo.fromJson(response.data);
                if (userInfo != null) {
                    loginCallback.onLoginSuccess(response.data, userInfo);
                } else {
                    LoginDialog.this.showLoginView();
                }
            }

            @Override
            public void onCancelled(DownloadCallbacks.DownloadException exception) {

            }
        });
    }

    // 协议详情窗口
    private void showAgreementDialog(int type, AgreementDialog.AgreementListener listener) {
        // Keeps one agreement dialog at a time: an open one is dismissed before a new one replaces
        // it.
        if (currentDialog != null && currentDialog.isShowing())
            currentDialog.dismiss();
        currentDialog = null;
        // The context is cast to Activity, so this dialog must be built on an Activity context, as
        // the constructor's parameter type ensures.
        currentDialog = new AgreementDialog(((Activity) context),
                type, listener);
        currentDialog.showAnim(new view.animation.EnterAnimation())
                .dismissAnim(new view.animation.FadeOutAnimation())
                .autoDismiss(true)
                .show();
    }

    private void showAgreementDialogDefault(int type) {
        showAgreementDialog(type, null);
    }

    // 登录窗口各个 view 响应事件的控制
    private void dispatchLoginAction(int actionType) {
        // Google is login type "1" and Facebook "2". Other values do nothing.
        switch (actionType) {
            // ACTION_SHOW_LOGIN only switches panels and makes no request.
            case ACTION_SHOW_LOGIN:
                showLoginView();
                break;
            case ACTION_GOOGLE:
                loginByType("1");
                break;
            case ACTION_FACEBOOK:
                loginByType("2");
                break;
            // Quick game makes no request here; the callback takes over the whole flow.
            case ACTION_SWITCH:
                loginCallback.startQuickGameLogin();
                break;
        }
    }
}

/*
 * Builds the floating-ball menu. buildMenu parses the JSON array from SdkDataStore.getMenuUrls and
 * passes each object to addItem, which makes one MenuItemView and adds it to itemContainer; a
 * logout item is then appended last. addItem picks the click behaviour from the object's "key":
 * some keys open a MessageDialog through showDialog, "kf" opens a ServiceContactInfo dialog, and
 * others start ACTION_VIEW intents. The two dialog fields hold the dialogs opened from this menu,
 * and a new one of the same kind dismisses the one still showing. buildMenu depends on activity
 * and itemContainer, which the two-argument constructor sets.
 */
package com.sollero.gg.sdk.floatwindow.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sollero.gg.net.params.UrlParams;
import com.sollero.gg.sdk.SdkDataStore;
import com.sollero.gg.sdk.dialog.AskDialog;
import com.sollero.gg.sdk.dialog.MessageDialog;
import com.sollero.gg.sdk.fw.service.ServiceContactInfo;
import com.sollero.gg.sdk.user.UserManager;
import com.sollero.gg.sdk.dialog.TipsDialog;
import com.sollero.gg.view.common.DialogUtils;
import com.sollero.gg.x.utils.base.ResUtils;
import com.sollero.gg.xbus.EventBus;

import view.animation.EnterAnimation;
import event.LogoutEvent;
import view.animation.FadeOutAnimation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮球菜单容器类，所在布局文件{@code hmw_sdk_f_menu_l}
 */
public class BallMenuView extends FrameLayout {
    /**
     * Contact dialog opened by the "kf" item, kept so the next tap can dismiss it before a new one
     * is shown.
     */
    private ServiceContactInfo serviceDialog;
    /**
     * MessageDialog last opened by showDialog; each call replaces it.
     */
    private MessageDialog dialog;
    /**
     * LinearLayout from the inflated layout; items show in the order they are added.
     */
    private LinearLayout itemContainer;
    /**
     * Host Activity, used to build items and dialogs, read strings and start intents.
     */
    private Activity activity;

    public BallMenuView(Activity context) {
        this(context, null);
    }

    /**
     * Chains to the three-argument constructor for FrameLayout setup, then inflates the menu
     * layout attached to this view, so the container lookup searches this view's own children.
     */
    public BallMenuView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
        View view = inflate(context, ResUtils.getLayoutId("hmw_sdk_f_menu_l", context), this);
        activity = context;
        itemContainer = view.findViewById(ResUtils.getId("hmw_menu_ll", context));
    }

    public BallMenuView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this for chaining. Items follow the array's order, then logout comes last. For
     * example, an array holding a "kf" object and a "forum" object gives three children. An empty
     * or null setting skips parsing, but the logout item is still added. Each call appends, and
     * nothing clears the container.
     */
    public BallMenuView buildMenu() {
        if (!TextUtils.isEmpty(SdkDataStore.getMenuUrls())) {
            try {
                JSONArray jsonArray = new JSONArray(SdkDataStore.getMenuUrls());
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    // A bad object is caught inside addItem and skipped. If an element is not an
                    // object, getJSONObject throws, and the catch below ends the loop, keeping
                    // items already added.
                    addItem(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MenuItemView out = new MenuItemView(activity);
        out.bindLogout(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = activity.getString(ResUtils.getStringId("hmw_str_s_out_tips", activity));
                SpannableStringBuilder content = new SpannableStringBuilder();
                SpannableString logoutStr = new SpannableString(msg);
                // The fixed colour covers the whole tip text, from 0 to msg.length().
                logoutStr.setSpan(new ForegroundColorSpan(Color.parseColor("#742524")),
                        0, msg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Only confirm acts; cancel leaves the user logged in and does nothing.
                AskDialog.showSpannedWithCallback(activity,
                        content.append(logoutStr), new AskDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Logout is requested before LogoutEvent is posted, so subscribers
                                // run after the logout call has returned.
                                UserManager.logout(true);
                                EventBus.getInstance().post(new LogoutEvent());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        itemContainer.addView(out);
        return this;
    }

    /**
     * The "key", "title" and "icon" fields are required. If any is missing, getString throws, the
     * outer catch skips the object, and no item is added. Fields such as "url", "header" or
     * "pkgName" are read only when the item is tapped, so if one is missing it shows up only then.
     */
    private void addItem(final JSONObject json) {
        try {
            final String key = json.getString("key");
            final String title = json.getString("title");
            String icon = json.getString("icon");
            MenuItemView item;
            switch (key) {
                case "hongbao": {
                    item = new MenuItemView(activity);
                    boolean isRed = false;
                    // isRed ends up equal to optBoolean("red"). A missing or false value gives
                    // false, and a true value or the string "true" gives true.
                    if (json.optBoolean("red")) {
                        isRed = json.getBoolean("red");
                    }
                    item.bind(title, icon, isRed, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (json.has("url")) {
                                    String url = json.getString("url");
                                    // Uses the signed variant of the parameters, as "jijin" does;
                                    // the default branch uses appendParams instead. If there is no
                                    // "url", the tap does nothing.
                                    showDialog(title, UrlParams.appendSignedParams(url, true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
                // Behaves the same as "hongbao": optional red dot and a signed URL in a
                // MessageDialog.
                case "jijin": {
                    item = new MenuItemView(activity);
                    boolean isRed = false;
                    if (json.optBoolean("red")) {
                        isRed = json.getBoolean("red");
                    }
                    item.bind(title, icon, isRed, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (json.has("url")) {
                                    String url = json.getString("url");
                                    showDialog(title, UrlParams.appendSignedParams(url, true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
                case "kf": {
                    item = new MenuItemView(activity);
                    item.bind(title, icon, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // All six fields are read before anything is dismissed. If any
                                // field is missing, the JSONException skips the new dialog and a
                                // dialog already open stays as it is.
                                String header = json.getString("header");
                                String gzaccount = json.getString("gzaccount");
                                String gz = json.getString("gz");
                                String info = json.getString("info");
                                String tel = json.getString("tel");
                                String qq = json.getString("qq");
                                // Dismisses the previous contact dialog so only one stays on
                                // screen.
                                if (serviceDialog != null && serviceDialog.isShowing()) {
                                    serviceDialog.dismiss();
                                }
                                serviceDialog = null;
                                serviceDialog = new ServiceContactInfo(activity, title, info, tel, gz, gzaccount, header, qq);
                                serviceDialog.showAnim(new EnterAnimation()).dismissAnim(new FadeOutAnimation()).autoDismiss(true).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
                // Opens a page externally, never through a MessageDialog. The red dot is always
                // hidden for this key.
                case "lianshu": {
                    item = new MenuItemView(activity);
                    item.bind(title, icon, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = null;
                            try {
                                if (json.has("url")) {
                                    url = json.getString("url");
                                    String pageId = url.replace("https://www.facebook.com/", "");
                                    // 优先用 Facebook 客户端打开主页，失败时直接打开链接
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("fb://page/" + pageId)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Reached when the app intent fails, for example with
                                // ActivityNotFoundException when no handler exists. It opens the
                                // original web URL instead.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                            }
                        }
                    });
                    }
                break;
                // Opens "url" in whatever app handles ACTION_VIEW. A failure to start it is caught
                // and only printed.
                case "forum": {
                    item = new MenuItemView(activity);
                    item.bind(title, icon, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (json.has("url")) {
                                    String url = json.getString("url");
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(url)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
                // Two modes. With "pkgName", a confirmation dialog is shown first and then the
                // store opens. With only "pkgUrl", that URL goes to showDialog as it is, with no
                // parameters added. With neither, the tap does nothing.
                case "gpdownload": {
                    item = new MenuItemView(activity);
                    item.bind(title, icon, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (json.has("pkgName")) {
                                try {
                                    String msg = json.optString("fanPageName");
                                    final String pkgName = json.getString("pkgName");
                                    // The tip text is built when the item is tapped, so it uses
                                    // the user who is current at that moment.
                                    DialogUtils.showMessage(activity, formatTipText(activity, msg), new TipsDialog.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            // 先尝试 Play 商店客户端，失败则打开网页版
                                            try {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=" + pkgName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (json.has("pkgUrl")) {
                                try {
                                    String pkgUrl = json.getString("pkgUrl");
                                    showDialog(title, pkgUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                break;
                // Any other key opens its "url" in a MessageDialog, with parameters added through
                // appendParams and not the signed variant.
                default:
                    item = new MenuItemView(activity);
                    item.bind(title, icon, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (json.has("url")) {
                                    String url = json.getString("url");
                                    showDialog(title, UrlParams.appendParams(url, true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            }
            // Every branch of the switch assigns item, so the item for the current key is added
            // here, after its click listener is bound.
            itemContainer.addView(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any MessageDialog still showing and drops the old reference before opening the new
     * one, so at most one dialog from this field is on screen.
     */
    private void showDialog(String title, String url) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new MessageDialog(activity, title, url);
        dialog.showAnim(new EnterAnimation()).dismissAnim(new FadeOutAnimation()).autoDismiss(true).show();
    }


    /**
     * The fanPageName argument fills the third format slot, after nickname and account id. Each of
     * those three values is then underlined wherever it appears in the text.
     */
    private SpannableString formatTipText(Context context, String fanPageName) {
        // The template is filled in the order nickname, account id, fanPageName. For example,
        // "Ann", "1001" and "GamePage" give a text where each of those strings is underlined. The
        // current user is read again for each value, so it must be non-null here.
        String formatStr = String.format(context.getString(ResUtils.getStringId("hmw_str_1_u_to_tips", context)),
                SdkDataStore.getCurrentUser().getNickname(), SdkDataStore.getCurrentUser().getAccountId(), fanPageName);
        // Wrapped in a SpannableString so the underline passes below can add spans to the same
        // object.
        SpannableString text = new SpannableString(formatStr);
        // 按字面文本匹配，避免名称中的特殊字符被当作正则
        return underlinePattern(underlinePattern(underlinePattern(text, Pattern.quote(SdkDataStore.getCurrentUser().getNickname())),
                Pattern.quote(SdkDataStore.getCurrentUser().getAccountId())), Pattern.quote(fanPageName));
    }

    /**
     * Treats pattern as a regular expression and compiles it on each call. It adds one span for
     * each non-overlapping match, then returns the same instance it was given. Nested calls
     * therefore collect all their spans on one string.
     */
    public SpannableString underlinePattern(SpannableString spannableString, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // The anonymous subclass sets both the colour and the underline in updateDrawState, so
            // matched text takes this colour and not the paint's default.
            spannableString.setSpan(new UnderlineSpan() {

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#203F91"));
                    ds.setUnderlineText(true);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}

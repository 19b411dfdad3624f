/*
 * Presents a choice of account-binding providers and routes taps back to the BindManager that
 * created it. onCreateView inflates the layout by resource name and caches the four rows;
 * setUiBeforeShow then attaches click handling to those cached rows, so it depends on onCreateView
 * having run first. A Facebook or Google tap writes the chosen type into BindManager's shared
 * static bindType before calling the manager. dismiss drops the manager reference, so later taps
 * do nothing.
 */
package com.sollero.gg.sdk.user.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollero.gg.HmsConstants;
import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.utils.base.ResUtils;

public class BindDialog extends BaseDialog<BindDialog> implements View.OnClickListener {

    private LinearLayout fbLayout;
    private LinearLayout googleLayout;
    private LinearLayout twitterLayout;
    private RelativeLayout closeLayout;

    /**
     * Set in the constructor and cleared in dismiss; onClick checks it for null before each
     * provider call.
     */
    private BindManager listener;

    public BindDialog(Activity activity, BindManager listener) {
        super(activity, false);
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // Layout and view ids are looked up by name through ResUtils, so renaming a resource
        // breaks these lookups at runtime.
        View view = LayoutInflater.from(activity).inflate(ResUtils.getLayoutId("gf_sdk_bind_dialog_l", activity), null);
        fbLayout = view.findViewById(ResUtils.getId("gf_sdk_fb_ll", activity));
        twitterLayout = view.findViewById(ResUtils.getId("gf_sdk_twitter_ll", activity));
        googleLayout = view.findViewById(ResUtils.getId("gf_sdk_google_ll", activity));
        closeLayout = view.findViewById(ResUtils.getId("gf_sdk_close_rl", activity));
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the reference is cleared, the null checks in onClick turn any late tap into a
        // no-op.
        listener = null;
    }

    @Override
    public void setUiBeforeShow() {
        // Taps outside are ignored, but the back key still cancels; the cancel listener is empty,
        // so cancelling only closes the dialog and tells the manager nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        fbLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing resource ids with the cached rows.
        if (v.getId() == fbLayout.getId()) {
            if (listener != null) {
                // bindType is set before the login starts so that BindManager.reportError can
                // choose the Facebook failure message if this login later fails.
                BindManager.bindType = HmsConstants.BIND_FB;
                listener.bindFacebook();
            }
        } else if (v.getId() == googleLayout.getId()) {
            if (listener != null) {
                BindManager.bindType = HmsConstants.BIND_GP;
                listener.bindGoogle();
            }
        } else if (v.getId() == closeLayout.getId()) {
          // The close row goes through the overridden dismiss, which also drops the manager
          // reference.
          dismiss();
        }
    }
}

/*
 * Modal dialog that lets the player pick a payment method, gated by an agreement checkbox.
 * onCreateView inflates the layout and binds the views, and setUiBeforeShow then dereferences
 * those views, so onCreateView has to run first. The Google Pay option hands the HmsPayBean to the
 * PayFlowCallback. The MyCard option dismisses the dialog and opens PayWebActivity with webUrl in
 * the "webUrl" extra, and so does a false openWebPay. Any choice made while the box is unchecked
 * opens an AgreementDialog instead and re-checks the box.
 */
package com.sollero.gg.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.gg.open.HmsPayBean;
import com.sollero.gg.sdk.flow.pay.PayFlowCallback;
import com.sollero.gg.sdk.user.UserInfo;
import com.sollero.gg.sdk.user.login.AgreementDialog;
import com.sollero.gg.view.dialog.BaseDialog;
import com.sollero.gg.x.utils.base.ResUtils;

import view.animation.EnterAnimation;
import view.animation.FadeOutAnimation;

    /**
     * 类描述：支付方式选择弹窗
     */
    public class PayChooseDialog extends BaseDialog<PayChooseDialog> implements View.OnClickListener {
        private Boolean openWebPay;
        private LinearLayout googlePayLayout, myCardLayout;
        private RelativeLayout closeLayout;
        private String webUrl;

        /**
         * Order data passed unchanged to onGooglePay.
         */
        private HmsPayBean payBean;
        private PayFlowCallback payCallback;

        private LinearLayout payContainer;
        private AgreementDialog agreementDialog;
        private TextView agreeText;
        private CheckBox agreeCheckBox;
        /**
         * Starts true to match the checkbox, which setUiBeforeShow checks.
         */
        private boolean agreeChecked = true;

        /**
         * The two shorter constructors leave payBean, payCallback, webUrl and openWebPay null.
         */
        public PayChooseDialog(Context context, boolean payBlind) {
            super(context, payBlind);
        }

        public PayChooseDialog(Context context, boolean isTransparent, boolean isBottomDialog) {
            super(context, isTransparent, isBottomDialog);
        }

        /**
         * openWebPay must not be null, because setUiBeforeShow unboxes it.
         */
        public PayChooseDialog(Context context, HmsPayBean payBean, UserInfo userInfo, String webUrl,
                               Boolean openWebPay, PayFlowCallback payCallback){
            super(context);
            // Stores the context that onCreateView, showAgreementDialog and both web-page launches
            // use.
            this.context = context;
            this.payCallback = payCallback;
            this.payBean = payBean;
            this.openWebPay = openWebPay;
            this.webUrl = webUrl;
        }

        @Override
        public View onCreateView() {
            // The layout and view ids are looked up by resource name through ResUtils at run time,
            // so a renamed resource is not caught when the code compiles.
            View rootView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId("hmw_sdk_pay_choose_l", context), null);
            payContainer =
                    rootView.findViewById(ResUtils.getId("pay_ll_in", context));
            googlePayLayout =
                    rootView.findViewById(ResUtils.getId("mt_ova_googlepay_ll", context));
            myCardLayout =
                    rootView.findViewById(ResUtils.getId("mt_ova_mycard_ll", context));
            closeLayout =
                    rootView.findViewById(ResUtils.getId("mt_ova_close_rl", context));
            agreeCheckBox =
                    rootView.findViewById(ResUtils.getId("tn_ova_agree_checkbox_pay", context));
            agreeText =
                    rootView.findViewById(ResUtils.getId("tn_ova_agree_pay_tv", context));
            return rootView;
        }

        @Override
        public void setUiBeforeShow() {
            // With both turned off, neither outside taps nor the back key close the dialog. It
            // closes only through one of the three option views or through the web-pay redirect
            // below.
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            googlePayLayout.setOnClickListener(this);
            myCardLayout.setOnClickListener(this);
            closeLayout.setOnClickListener(this);

            agreeCheckBox.setChecked(true);
            agreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the agreement text also counts as consent.
                    agreeCheckBox.setChecked(true);
                    showAgreementDialog(1, null);
                }
            });
            // agreeChecked mirrors the box, and onClick reads only this flag.
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    agreeChecked = isChecked;
                }
            });

            payContainer.setVisibility(View.VISIBLE);
            setLocation(Gravity.CENTER, 0, 0);

            // When openWebPay is false, the choice screen is skipped: the dialog dismisses itself
            // at once and the web payment page opens instead.
            if (!openWebPay){
                dismiss();
                Intent intent = new Intent(context, PayWebActivity.class);
                intent.putExtra("webUrl", webUrl);
                context.startActivity(intent);
            }
        }

        @Override
        public void onClick(View view) {
            // Example: the player unchecks the box and taps Google Pay. showAgreementDialog
            // re-checks the box, the listener sets agreeChecked back to true, and only a second
            // tap starts the payment.
            if (!agreeChecked){
                showAgreementDialog(1, null);
                return;
            }

            // The tapped view is identified by comparing its id with the ids of the bound layouts.
            if (view.getId() == googlePayLayout.getId()) {
                payCallback.onGooglePay(payBean);
                dismiss();
            } else if (view.getId() == myCardLayout.getId()) {
                // Drops the callback on the MyCard path; nothing in this class uses it after the
                // web page opens.
                payCallback = null;
                dismiss();
                Intent intent = new Intent(context, PayWebActivity.class);
                intent.putExtra("webUrl", webUrl);
                context.startActivity(intent);
            } else if (view.getId() == closeLayout.getId()) {
                dismiss();
            }
        }

        /**
         * Replaces any agreement dialog that is already showing with a new one, so at most one is
         * visible at a time.
         */
        private void showAgreementDialog(int type, AgreementDialog.AgreementListener listener) {
            if (agreementDialog != null && agreementDialog.isShowing()) {
                agreementDialog.dismiss();
            }
            // Re-checking here means that opening the agreement counts as agreeing, which
            // re-enables the payment options.
            agreeCheckBox.setChecked(true);
            agreementDialog = null;
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException.
            agreementDialog = new AgreementDialog((Activity) context, type, listener);
            agreementDialog.showAnim(new EnterAnimation())
                    .dismissAnim(new FadeOutAnimation())
                    .dimEnabled(true)
                    .show();
        }
    }

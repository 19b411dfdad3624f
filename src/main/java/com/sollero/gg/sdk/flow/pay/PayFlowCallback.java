package com.sollero.gg.sdk.flow.pay;

import com.sollero.gg.open.HmsPayBean;

/**
 * Called by the payment choice when the user picks Google billing.
 */
public interface PayFlowCallback {

    void onGooglePay(HmsPayBean payBean);
}

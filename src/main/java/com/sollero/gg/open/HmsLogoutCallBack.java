/*
 * Single no-argument callback, registered through InterFaceHms.addLogoutCallbackHms.
 */
package com.sollero.gg.open;

public interface HmsLogoutCallBack {

    void onSuccess();

}

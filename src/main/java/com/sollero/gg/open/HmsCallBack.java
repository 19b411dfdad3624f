/*
 * Result callback: onFail gets an int code and message, onSuccess one string.
 */
package com.sollero.gg.open;

public interface HmsCallBack {

    void onFail(int code, String errorMsg);

    void onSuccess(String jsonMsg);

}

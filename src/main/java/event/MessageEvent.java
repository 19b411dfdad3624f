/*
 * Immutable holder passing an activity result's request code, result code and Intent to
 * subscribers as given; data is stored without a null check.
 */
package event;

import android.content.Intent;

/**
 * Bus event carrying an activity result.
 */
public class MessageEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public MessageEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}

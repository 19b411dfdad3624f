// Stand-in for com.adjust.sdk.AdjustEvent of the Adjust SDK (served only as an AAR): an event token.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
    }

    public void setOrderId(String orderId) {
    }

    public void addCallbackParameter(String key, String value) {
    }

    public String getEventToken() {
        return eventToken;
    }
}

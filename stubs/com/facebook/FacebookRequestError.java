// Stand-in for the Facebook SDK's com.facebook.FacebookRequestError (what GraphResponse.getError gives).
package com.facebook;

public class FacebookRequestError {
    private final String message;

    public FacebookRequestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + message + "}";
    }
}

// Stand-in for the Facebook SDK's com.facebook.GraphRequest (called members only): every request
// succeeds with {"success":true}, answered on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the real SDK, the token, path, parameters and method are ignored and nothing is sent.
 */
public class GraphRequest {
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onCompleted(new GraphResponse(new JSONObject().put("success", true), null));
                } catch (JSONException e) {
                    callback.onCompleted(new GraphResponse(null, new FacebookRequestError(e.toString())));
                }
            }
        });
    }
}

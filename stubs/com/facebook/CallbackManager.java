// Stand-in for the Facebook SDK's com.facebook.CallbackManager (called members only). The stand-in's
// LoginManager answers its callback itself, so activity results carry nothing here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

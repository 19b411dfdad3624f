// Stand-in for androidx.core.app.ActivityCompat (androidx.core, served only as an AAR): forwards to the
// platform's Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

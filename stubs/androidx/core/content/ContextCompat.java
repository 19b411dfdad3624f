// Stand-in for androidx.core.content.ContextCompat (androidx.core, served only as an AAR): forwards to
// the platform's Context.checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission must be non-null");
        }
        return context.checkSelfPermission(permission);
    }
}

package testutil;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sollero.gg.HmsSDK;
import com.sollero.gg.open.HmsCallBack;
import com.sollero.gg.x.utils.base.ResUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

/** Helpers shared by the tests. */
public final class TestUtil {

    private TestUtil() {
    }

    /** A game callback that records "ok " + the success message, or "code message" for a failure. */
    public static class Answers extends ArrayList<String> implements HmsCallBack {
        @Override
        public void onFail(int code, String errorMsg) {
            add(code + " " + errorMsg);
        }

        @Override
        public void onSuccess(String jsonMsg) {
            add("ok " + jsonMsg);
        }
    }

    /** Starts an activity and initializes the SDK in it; the init answer is taken off answers. */
    public static Activity initSdk(Answers answers) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HmsSDK.getInstance().initHms(activity, "game", answers);
        waitFor(() -> !answers.isEmpty());
        answers.clear();
        return activity;
    }

    /** The view of the dialog with that id name. */
    public static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtils.getId(id, dialog.getContext()));
    }

    /** How many requests the server stand-in received for path. */
    public static long sent(String path) {
        return SdkServer.received.stream().filter(r -> r.startsWith(path + " ")).count();
    }

    /**
     * Writes the view as a PNG to the temp folder, for looking at. It shows the real drawing only when
     * run with -Drobolectric.graphicsMode=NATIVE (Robolectric's native graphics: x86-64 Linux, Mac, Windows).
     */
    public static void png(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("java.io.tmpdir"), name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until cond holds (work on other threads posts back to it); fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}

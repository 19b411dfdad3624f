package com.cocos.game;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cocos.lib.JsbBridgeWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

/**
 * The start, not a test: runs the app as its host does. The SDK server stand-in listens on
 * 127.0.0.1, AppActivity starts under HmsApp, the script events of -Dstart.events (space separated,
 * each "name" or "name=argument") go through the engine's bridge, what the script receives is
 * printed, and the screen is written as a PNG (-Dstart.png, default target/start.png).
 * Besides the script's events: "click=<view id name>" clicks that view of the top dialog or the
 * screen, "text=<view id name>:<text>" types into it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String events = System.getProperty("start.events");
        Assume.assumeTrue("the start runs only with -Dstart.events", events != null);
        SdkServer.start();
        JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        int[] seen = report(bridge, new int[3], "start");
        for (String event : events.trim().split("\\s+")) {
            if (event.isEmpty()) {
                continue;
            }
            int eq = event.indexOf('=');
            String name = eq < 0 ? event : event.substring(0, eq);
            String arg = eq < 0 ? "" : event.substring(eq + 1);
            if (name.equals("click")) {
                find(activity, arg).performClick();
            } else if (name.equals("text")) {
                int colon = arg.indexOf(':');
                ((TextView) find(activity, arg.substring(0, colon))).setText(arg.substring(colon + 1));
            } else {
                bridge.dispatchEventToNative(name, arg);
            }
            seen = report(bridge, seen, event);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        writePng(activity, png);
        System.out.println("[start] screen: " + png.getAbsolutePath());
        SdkServer.stop();
    }

    /** Lets the app settle, then prints the new dialogs, the server's and the script's new messages. */
    private static int[] report(JsbBridgeWrapper bridge, int[] seen, String after) throws Exception {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        System.out.println("[start] after " + after + ":");
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = 0; i < dialogs.size(); i++) {
            Dialog d = dialogs.get(i);
            if (i >= seen[0] || d.isShowing()) {
                System.out.println("[start]   dialog " + d.getClass().getSimpleName() + (d.isShowing() ? " showing" : " shown and gone"));
            }
        }
        for (int i = seen[1]; i < SdkServer.received.size(); i++) {
            System.out.println("[start]   server got: " + SdkServer.received.get(i));
        }
        for (int i = seen[2]; i < bridge.dispatched.size(); i++) {
            System.out.println("[start]   script received: " + bridge.dispatched.get(i));
        }
        return new int[] {dialogs.size(), SdkServer.received.size(), bridge.dispatched.size()};
    }

    private static View find(AppActivity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView().findViewById(id) != null) {
                return d.getWindow().getDecorView().findViewById(id);
            }
        }
        View v = activity.getWindow().getDecorView().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return v;
    }

    /** The screen with each showing dialog drawn centered over it, dimmed behind. */
    private static void writePng(AppActivity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || d.getWindow() == null) {
                continue;
            }
            View view = d.getWindow().getDecorView();
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            canvas.translate((w - view.getWidth()) / 2f, (h - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

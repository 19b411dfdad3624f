package com.sollero.gg.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollero.gg.sdk.dialog.AskDialog;
import com.sollero.gg.sdk.dialog.ExitDialog;
import com.sollero.gg.sdk.dialog.TipsDialog;
import com.sollero.gg.sdk.dialog.UpdateDialog;
import com.sollero.gg.x.utils.base.ResUtils;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderTmpTest {
    void png(Dialog d, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        View v = d.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.DKGRAY);
        v.draw(c);
        try (FileOutputStream o = new FileOutputStream("/tmp/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println(name + " " + v.getWidth() + "x" + v.getHeight());
    }

    @Test
    public void render() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        UpdateDialog u = new UpdateDialog(a, false, "http://x/a.apk", "Version 2.0: new maps and fixes.", () -> { });
        u.show();
        png(u, "v_update");
        u.findViewById(ResUtils.getId("tn_u_normal_rl", a)).setVisibility(View.GONE);
        u.findViewById(ResUtils.getId("tn_u_loading_rl", a)).setVisibility(View.VISIBLE);
        ((ProgressBar) u.findViewById(ResUtils.getId("tn_u_loading_pb", a))).setProgress(40);
        ((TextView) u.findViewById(ResUtils.getId("tn_u_process_tv", a))).setText("1.20 MB/3.00 MB");
        png(u, "v_update_loading");
        u.dismiss();
        TipsDialog.show(a, "The download failed. Try again?");
        png(ShadowDialog.getLatestDialog(), "v_tips");
        AskDialog.show(a, "You are not on Wi-Fi. Download the update over mobile data?");
        png(ShadowDialog.getLatestDialog(), "v_ask");
        ExitDialog.show(a, null);
        png(ShadowDialog.getLatestDialog(), "v_exit");
    }
}

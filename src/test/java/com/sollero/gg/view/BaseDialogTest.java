/*
 * Shows an alert through DialogUtils.showAlert on a plain Activity, with a bare Application
 * configured, and checks that the text is shown and the confirm callback runs. After confirm the
 * dialog stays open while its fade-out plays and closes once that ends.
 */
package com.sollero.gg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.sollero.gg.view.common.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testutil.TestUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogTest {

    @Test
    public void tipsDialogShowsItsContentAndFadesOutOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array holder lets the lambda record that confirm ran.
        boolean[] confirmed = {false};
        DialogUtils.showAlert(activity, "Hello", () -> confirmed[0] = true);

        // The dialog is shown from work posted to the main looper, so it is idled first.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = TestUtil.view(dialog, "hmw_tips_tv");
        assertTrue(dialog.isShowing());
        assertTrue(tips.isAttachedToWindow());
        assertEquals("Hello", tips.getText().toString());

        TestUtil.view(dialog, "hmw_confirm_btn").performClick();
        assertTrue(confirmed[0]);
        // The fade-out runs first; the dialog closes when it ends.
        assertTrue(dialog.isShowing());
        // The wait lets the fade-out finish; if the dialog never closes, the wait fails.
        TestUtil.waitFor(() -> !dialog.isShowing());
    }
}

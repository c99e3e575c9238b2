/*
 * Robolectric tests of the rating prompt, run on an activity that BehindCheck starts past its
 * package-name check. They reach AppRater through the Save menu item and through direct
 * app_launched calls, and they read the newest dialog through ShadowAlertDialog. A call that
 * leaves the latest dialog as the same object shows that no new prompt was built.
 */
package com.selvaRio.ios11.iphone8plus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private Ios11IphoneXHome activity;

    @Before
    public void setUp() {
        activity = BehindCheck.start();
    }

    @Test
    public void thirdSaveAsksForARating() {
        save();
        save();
        // No dialog exists after two saves; the test expects the third save to be the one that
        // prompts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        save();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void laterAsksAgainNoThanksStopsAndRateOpensTheStorePage() {
        AlertDialog first = prompt(3);
        // Later leaves the flag unset and the count at 3, so the single extra call below (count 4)
        // builds a new dialog.
        click(first, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog second = prompt(1);
        assertNotSame(first, second);
        click(second, DialogInterface.BUTTON_NEGATIVE);
        // No, thanks has set the flag, so this call returns early and the latest dialog is still
        // the second one.
        AppRater.app_launched(activity);
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());

        // commit clears both the flag and the count synchronously, so three calls are needed to
        // prompt again.
        activity.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().clear().commit();
        AlertDialog rated = prompt(3);
        assertNotSame(second, rated);
        click(rated, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        AppRater.app_launched(activity);
        assertSame(rated, ShadowAlertDialog.getLatestAlertDialog());
    }

    private void save() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.btn_save));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog prompt(int calls) {
        for (int i = 0; i < calls; i++) {
            AppRater.app_launched(activity);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // The dialog hands its button callbacks to the main looper, so idle must run before their
        // effects can be checked.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Counts launches in the private "apprater" preferences and, from the third counted call on, shows
 * a rating dialog on each call until Rate or No, thanks sets dontshowagain. app_launched checks
 * that flag first, then bumps the count and passes the same preferences to showRateDialog, whose
 * button handlers write the flag.
 */
package com.selvaRio.ios11.iphone8plus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once app_launched has been called LAUNCHES_UNTIL_PROMPT times,
 * and on every call after that until the user chooses Rate or No, thanks.
 */
public class AppRater {
    private static final int LAUNCHES_UNTIL_PROMPT = 3;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // The count is stored before the threshold check, so it keeps rising while the user picks
        // Later: calls 1 and 2 store 1 and 2 with no dialog, call 3 stores 3 and prompts, call 4
        // stores 4 and prompts again.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launchCount).apply();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName
                        + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", (dialog, which) -> {
                    // The flag is written before startActivity, so the prompt stays off even if
                    // opening the store page fails.
                    prefs.edit().putBoolean("dontshowagain", true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", (dialog, which) ->
                        prefs.edit().putBoolean("dontshowagain", true).apply())
                .show();
    }
}

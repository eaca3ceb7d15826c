/*
 * Decides whether to invite a user without the TIER1 pro token to go pro, and shows that prompt.
 * On its first run, showIfAppropriate stores the current time in the activity's private
 * preferences. Later runs show the dialog once more than five days have passed since the stored
 * time. Each answer writes back to the same key: Yes and Never store NEVER_SHOW, and Not now
 * stores the current time to restart the wait. The preferences handle is a static field set only
 * by showIfAppropriate, so that call must come before any button handler writes.
 */
package com.app.hots.skills.talents.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gd.lib.common.util.ProToken;

import java.util.concurrent.TimeUnit;

public class ProDialog {

    private static final String TAG = "ProDialog";

    /**
     * This is the value for which we will never ask again
     */
    public static final long NEVER_SHOW = -1;
    /**
     * This is 5 days
     */
    public static final long TIME_BEFORE_DIALOG = TimeUnit.DAYS.toMillis(5);
    /**
     * Default key
     */
    public static final String TIMESTAMP_KEY = "app_pro_timestamp";

    /**
     * Points at the preferences of the activity most recently checked; notNow and never write
     * through it.
     */
    private static SharedPreferences preferences;
    /**
     * Reused while it belongs to the activity that shows it; released once the user answers.
     */
    private static Dialog dialog;

    private static void showProDialog(final Activity activity, final String packageName) {
        // A new dialog is built only when none is cached or the cached one belongs to another
        // activity. Otherwise the same instance is shown again.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so Back does not close it. The only way out is a button, and each
            // button records an answer and clears the cached dialog.
            builder.setMessage("Welcome Back!\nDid you know you can 'Go Pro' for just about a dollar? It will remove all Ads. Want to check it out?\n\nYour support is appreciated, thanks in advance")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            never();
                            dialog.cancel();
                            ProDialog.dialog = null;
                            // The answer is stored as never before the pro link opens, so the
                            // prompt stays away whether or not the user buys.
                            URLOpener.openProUrl(activity);
                        }
                    })
                    .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            never();
                            dialog.cancel();
                            ProDialog.dialog = null;
                        }
                    })
                    .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            notNow();
                            dialog.cancel();
                            ProDialog.dialog = null;
                        }
                    });
            dialog = builder.create();
            dialog.setOwnerActivity(activity);
        }
        try {
            // Any exception from show is only logged.
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Method to setup the shared preference to show the dialog again after {@link #TIME_BEFORE_DIALOG} ms
     */
    protected static void notNow() {
        // commit writes synchronously, so the new timestamp is stored before the dialog is
        // cancelled.
        preferences.edit().putLong(TIMESTAMP_KEY, System.currentTimeMillis()).commit();
    }

    /**
     * Method to setup the shared preference to never show the dialog again
     */
    protected static void never() {
        preferences.edit().putLong(TIMESTAMP_KEY, NEVER_SHOW).commit();
    }

    public static boolean showIfAppropriate(Activity activity) {
        boolean shown = false;
        try {
            if (!ProToken.isTokenInstalled(activity, ProToken.TokenPackage.TIER1)) {
                // The prompt is also suppressed when the default shared preferences hold true
                // under rating_never_show.
                if(!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rating_never_show", false)) {
                    preferences = activity.getPreferences(Activity.MODE_PRIVATE);
                    Log.d(TAG, "Using prefKey: " + TIMESTAMP_KEY);
                    // The first call only seeds the key with the current time and shows nothing.
                    // The earliest prompt therefore comes more than five days later.
                    if (!preferences.contains(TIMESTAMP_KEY)) {
                        preferences.edit().putLong(TIMESTAMP_KEY, System.currentTimeMillis()).commit();
                    } else {
                        final long timestamp = preferences.getLong(TIMESTAMP_KEY, NEVER_SHOW);
                        Log.d(TAG, "Timestamp: " + timestamp);
                        Log.d(TAG, "Timestamp Diff: " + (System.currentTimeMillis() - timestamp));
                        // With the key stored six days ago, the difference exceeds 432,000,000 ms
                        // and the dialog shows. The stored value NEVER_SHOW (-1) is excluded
                        // explicitly.
                        if (timestamp != NEVER_SHOW && System.currentTimeMillis() - timestamp > TIME_BEFORE_DIALOG) {
                            showProDialog(activity, activity.getPackageName());
                            shown = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one from the token check, is logged and reported as not
            // shown.
            Log.e(TAG, e.getLocalizedMessage());
        }
        return shown;
    }
}

/*
 * Asks the user, after a waiting period, whether to rate the app, and opens the rating page for
 * the app's package on Yes. On its first run, showIfAppropriate stores the current time in the
 * activity's private preferences. Later runs show the dialog once more than three days have passed
 * since the stored time. Yes and Never store NEVER_SHOW so the prompt does not return, and Not now
 * stores the current time to restart the wait. The preferences handle and key are static fields
 * set by showIfAppropriate, so that call must come before any button handler writes.
 */
package com.app.hots.skills.talents.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

/**
 * Dialog to show that asks the user to review the application. 
 */
public class RatingDialog {

    private static final String TAG = "RatingDialog";

    /**
     * This is the value for which we will never ask again
     */
    public static final long NEVER_SHOW = -1;
    /**
     * This is 3 days
     */
    public static final long TIME_BEFORE_DIALOG = TimeUnit.DAYS.toMillis(3);
    /**
     * Default key
     */
    public static final String RATE_TIMESTAMP = "app_rating_timestamp";

    private static SharedPreferences preferences;
    /**
     * Set to RATE_TIMESTAMP by showIfAppropriate. notNow and never write under whatever key it
     * holds.
     */
    private static String prefKey;
    /**
     * Reused while it belongs to the activity that shows it; released once the user answers.
     */
    private static Dialog dialog;

    private static void showRatingDialog(final Activity activity, final String packageName) {
        // The dialog is rebuilt only when none is cached or the cached one is owned by a different
        // activity. Otherwise the existing instance is reused.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so Back cannot close it. Every button stores an answer and clears
            // the cached dialog, so an answer is always recorded.
            builder.setMessage("Welcome Back!\nYou have used this app for some time now, do you wish to rate/review it?\n\nThanks in advance")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            never();
                            dialog.cancel();
                            RatingDialog.dialog = null;
                            // Storing never happens before the rating page opens, so the user is
                            // not asked again after choosing Yes.
                            URLOpener.openRateURL(activity, packageName);
                        }
                    })
                    .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            never();
                            dialog.cancel();
                            RatingDialog.dialog = null;
                        }
                    })
                    .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            notNow();
                            dialog.cancel();
                            RatingDialog.dialog = null;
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
        preferences.edit().putLong(prefKey, System.currentTimeMillis()).commit();
    }

    /**
     * Method to setup the shared preference to never show the dialog again
     */
    protected static void never() {
        preferences.edit().putLong(prefKey, NEVER_SHOW).commit();
    }

    public static boolean showIfAppropriate(Activity activity) {
        boolean shown = false;
        try {
                // A true value under rating_never_show in the default shared preferences skips the
                // whole check.
                if(!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rating_never_show", false)) {
                    preferences = activity.getPreferences(Activity.MODE_PRIVATE);
                    prefKey = RATE_TIMESTAMP;
                    Log.d(TAG, "Using prefKey: " + prefKey);
                    // The first call only seeds the key with the current time and shows nothing.
                    // The earliest prompt therefore comes more than three days later.
                    if (!preferences.contains(prefKey)) {
                        preferences.edit().putLong(prefKey, System.currentTimeMillis()).commit();
                    } else {
                        final long timestamp = preferences.getLong(prefKey, NEVER_SHOW);
                        Log.d(TAG, "Timestamp: " + timestamp);
                        Log.d(TAG, "Timestamp Diff: " + (System.currentTimeMillis() - timestamp));
                        // With the key stored four days ago, the difference exceeds 259,200,000 ms
                        // and the dialog shows. NEVER_SHOW (-1) is excluded explicitly.
                        if (timestamp != NEVER_SHOW && System.currentTimeMillis() - timestamp > TIME_BEFORE_DIALOG) {
                            showRatingDialog(activity, activity.getPackageName());
                            shown = true;
                        }
                    }
            }
        } catch (Exception e) {
            // Any failure is logged and reported to the caller as not shown.
            Log.e(TAG, e.getLocalizedMessage());
        }
        return shown;
    }
}

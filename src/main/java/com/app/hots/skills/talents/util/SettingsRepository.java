/*
 * Wraps each read and write of the default shared preferences in one static call keyed by name.
 * The store is looked up again on every call.
 */
package com.app.hots.skills.talents.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default shared preferences, the same store that the settings screen,
 * AdController and MainActivity read directly. Getters without a default give 0, false or null.
 */
public class SettingsRepository {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key) {
        // Reading a key that was stored with a different type throws ClassCastException instead of
        // returning the default.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        // commit() writes to disk on the caller's thread before it returns, and its success flag
        // is dropped. Every other put method does the same.
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // The default is null, so callers must handle a key that was never written.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}

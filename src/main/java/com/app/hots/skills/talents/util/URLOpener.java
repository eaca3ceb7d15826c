package com.app.hots.skills.talents.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gd.lib.common.util.ProToken;

/**
 * Opens addresses and store pages with ACTION_VIEW intents.
 */
public class URLOpener {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void openURL(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the store page of the given package, where it can be rated.
     */
    public static void openRateURL(Activity activity, String packageName) {
        openURL(activity, STORE_PAGE + packageName);
    }

    /**
     * Opens the store page of the pro token that ProToken checks for.
     */
    public static void openProUrl(Activity activity) {
        openRateURL(activity, ProToken.TokenPackage.TIER1.getPackageName());
    }
}

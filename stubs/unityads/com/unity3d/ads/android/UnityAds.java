// Stand-in for the Unity Ads 1.x SDK, which is not served as this API. No network: init reports a
// finished fetch, an ad can be shown once initialised, and show plays it to the end at once. As on
// the ads dashboard, rewardedVideoZone is the incentivised zone: only its videos report a reward key.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {

    private static final String REWARDED_ZONE = "rewardedVideoZone";

    private static IUnityAdsListener listener;
    private static String zone;

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return listener != null;
    }

    public static void setZone(String zoneId) {
        zone = zoneId;
    }

    public static void show() {
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(REWARDED_ZONE.equals(zone) ? zone : null, false);
        listener.onHide();
    }
}

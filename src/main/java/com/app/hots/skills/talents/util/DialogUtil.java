/*
 * Builds ready-to-show Dialog objects from layout resources: a plain message with an OK button, an
 * in-app web browser, and a panel about removing ads. Each factory inflates its layout, finds its
 * views by id, fills them and wires button listeners that dismiss the dialog. None of the
 * factories calls show, so the caller must. The ads panel reads its numbers from
 * SettingsRepository under keys held by AdController, and passes its two action buttons on to
 * URLOpener and AdController.
 */
package com.app.hots.skills.talents.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.AdController;

public class DialogUtil {

    protected static final String TAG = "DialogUtil";

    /**
     * The text view is created in code and appended to the layout's container, so the layout only
     * needs the container and the OK button.
     */
    public static Dialog createOkAlert(Context context, String title, String text) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        dialog.setContentView(R.layout.okdialog);

        LinearLayout main = (LinearLayout) dialog.findViewById(R.id.ok_diag_ll_container);

        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setPadding(5, 5, 5, 5);
        main.addView(tv);

        Button button = (Button) dialog.findViewById(R.id.okdiag_btn_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Takes an Activity rather than a plain Context. The page starts loading before this returns,
     * so it loads while the caller has not yet shown the dialog.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static Dialog createWebViewDialog(Activity context, String url) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.webview_dialog);
        dialog.setTitle("In-App Browser, back to close.");
        WebView webView = (WebView) dialog.findViewById(R.id.webViewDialog);
        webView.getSettings().setJavaScriptEnabled(true);

        //Enable pinch to zoom without scrollbars and overview of page
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Returning true after loading the link in the same view keeps every followed link inside
        // this dialog instead of passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "WebView Page Finished");
            }

            // Errors are only logged after the default handling runs, and the dialog stays open.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(TAG, "WebView error:" + description);
            }
        });
        webView.loadUrl(url);
        return dialog;
    }

    public static Dialog createNoAdsAlert(final Activity context) {
        final Dialog dialog = new Dialog(context);
        // Called before the settings are read and before the reward-ad button can reach
        // AdController.
        AdController.initIfNeeded(context);
        dialog.setTitle("Remove Ads");
        dialog.setContentView(R.layout.noadsdialog);

        Long noAdsTime = SettingsRepository.getLong(context, AdController.NO_ADS_TS_KEY);
        // The stored value is read as an end time in epoch milliseconds. When that time has
        // passed, timeLeft is zero or negative and the line is hidden.
        long timeLeft = noAdsTime - System.currentTimeMillis();
        TextView timeLeftView = (TextView) dialog.findViewById(R.id.noads_disable_to);
        if (timeLeft > 0) {
            // Whole hours, truncated: 5,400,000 ms left is 1.5 hours and shows as 1.
            int hours = (int) (timeLeft / 1000 / 60 / 60);
            timeLeftView.setText("Ads Disabled for: " + hours + " hours");
        } else {
            timeLeftView.setVisibility(View.GONE);
        }

        int adsWatched = SettingsRepository.getInt(context, AdController.ADS_WATCHED_KEY);
        TextView adsWatchedView = (TextView) dialog.findViewById(R.id.noads_ads_watched);
        adsWatchedView.setText("Ads watched: " + adsWatched);

        TextView adWatchIncView = (TextView) dialog.findViewById(R.id.noads_ad_watch_inc);
        // One extra hour per watched ad on top of 13, capped at 48
        int disableHours = Math.min(((adsWatched) * 1) + 13, 48);
        // For example, 10 watched ads give 23 hours, and from 35 ads onward the value stays at 48.
        adWatchIncView.setText("Disable hours added by watching: " + disableHours);

        Button goProButton = (Button) dialog.findViewById(R.id.noads_diag_gopro);
        goProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action button dismisses the panel first, so it is gone before the pro link
                // or the reward ad takes over.
                dialog.dismiss();
                URLOpener.openProUrl(context);
            }
        });
        Button showAdButton = (Button) dialog.findViewById(R.id.noads_diag_showad);
        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdController.showRewardAd(context);
            }
        });
        Button closeButton = (Button) dialog.findViewById(R.id.noads_diag_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}

/*
 * Decides when to offer a Unity Ads interstitial and credits rewarded videos with an ad-free
 * period, all through one static AdController that holds the current Activity and a Handler.
 * Activities call onResume or loadAd(Activity), which refresh that Activity and, when no load is
 * pending and more than 30 minutes have passed since LAST_AD_TS, run the private loadAd gate: pro
 * token, active no-ads window, first-launch skip, then a daily cap with a 24-hour cooldown. A
 * passing gate initialises the SDK once and offers a non-cancelable postpone dialog, from loadAd
 * or from onFetchCompleted; either button leads to showAd, which records the time and daily count
 * and clears isLoading. Rewarded videos go through showRewardAd and are credited in
 * onVideoCompleted.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.util.SettingsRepository;
import com.app.hots.skills.talents.util.Toaster;
import com.gd.lib.common.util.ProToken;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.concurrent.TimeUnit;

/**
 * Class: AdController
 * Description: Hold the logic for loading the Unity Ads
 */
public class AdController implements IUnityAdsListener {

	private static final String TAG = "AdController";
	
	/**
	 * Created by the first init call; later calls only swap its activity.
	 */
	private static AdController instance;
	
	/**
	 * Minimum gap between LAST_AD_TS and the next load attempt, checked with a strict
	 * greater-than.
	 */
	private static final long DELAY = TimeUnit.MINUTES.toMillis(30);
	/**
	 * One day, used both for the daily-cap cooldown and to push back the first ad in
	 * loadAd(Activity).
	 */
	private static final long DAY_IN_MS = TimeUnit.DAYS.toMillis(1);
	/**
	 * Preference holding the millisecond time the daily-cap cooldown ends, or -1 when none is
	 * running.
	 */
	private static final String COOLDOWN_KEY = "cooldown";

	/**
	 * Preference holding when showAd last showed an ad; loadAd(Activity) may instead seed it a day
	 * in the future.
	 */
	private static final String LAST_AD_TS = "last_ad_ts";
	
	/**
	 * Compared with a strict greater-than against the stored "ads" count, so the cooldown starts
	 * on the first load attempt after the 21st ad.
	 */
	private static final int MAX_ADS_PER_DAY = 20;

	private Activity activity;
	/**
	 * Created on the thread that first calls init; dialogs and delayed shows are posted through
	 * it.
	 */
	private Handler handler;
	/**
	 * True from a passing gate until showAd runs, a fetch fails or a dialog fails to show; while
	 * true, new load requests are ignored.
	 */
	private boolean isLoading = false;
	
	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		Log.d(TAG, "Video Complete: " + rewardItemKey + " - " + skipped);
		// Credited only when rewardItemKey is non-null and skipped is false. The credit is one more
		// watched ad plus a longer no-ads window.
		if(rewardItemKey != null && !skipped) {
			Log.d(TAG, "Video Complete with Reward, setting TS");
			
			//Get and update the Ads completed for the NoAds
			int adsCompleted = SettingsRepository.getInt(activity, ADS_WATCHED_KEY);
			adsCompleted++;
			SettingsRepository.putInt(activity, ADS_WATCHED_KEY, adsCompleted);
			
			Long adFreeTs = SettingsRepository.getLong(activity, NO_ADS_TS_KEY);
			
			// Extends an unexpired window instead of restarting it from now.
			long timeToUse = Math.max(adFreeTs, System.currentTimeMillis());
			
			// For example, on the fifth credited ad the window grows by 12 h + 5 × 1 h = 17 h;
			// from the 36th ad on, the sum reaches the 48 h cap.
			long timeToAdd = Math.min ( NO_ADS_TIME + (PER_AD_BONUS * adsCompleted), MAX_NO_ADS_TIME);
			SettingsRepository.putLong(activity, NO_ADS_TS_KEY, 
					timeToUse + timeToAdd);
		}

	}
	
	private AdController(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * One controller for the app. Each call hands it the latest Activity for preferences and
	 * dialogs.
	 */
	public static void init(Activity activity) {
		// Keeping the same instance preserves isLoading and the init flag across Activities.
		if(instance == null) {
			instance = new AdController(activity, new Handler());
		} else {
			instance.activity = activity;
		}
	}

	/**
	 * Unlike loadAd(Activity), this does not seed a missing LAST_AD_TS, so with no stored value
	 * the delta is the current time plus one and a load is attempted at once.
	 */
	protected static void onResume(Activity activity) {
		Log.d(TAG, "--- On Resume ---");
		
		try{
			AdController.init(activity);
			// Points the SDK at the resumed Activity before any show.
			UnityAds.changeActivity(activity);
			
			if(instance.isLoading){
				Log.d(TAG, "IsLoading is true");
			}
			
			else {
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				
				long ts = prefs.getLong(LAST_AD_TS, -1);
				long tsDelta = System.currentTimeMillis() - ts;
				
				
				Log.d(TAG, "Ad Ts:" + ts + "  ---  Delta: " + tsDelta);
				
				if(tsDelta > DELAY) {
					instance.loadAd();
				}
			}
			
		} catch(Exception e) {
			Log.e(TAG, "Err", e);
		}
	}
	
	public static void loadAd(Activity activity){
		try {
			
			AdController.init(activity);
			UnityAds.changeActivity(activity);
			
			if(instance.isLoading){
				Log.d(TAG, "IsLoading is true");
			}
			
			else {
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				
				long ts = prefs.getLong(LAST_AD_TS, -1);

				if(ts == -1){
					
					// On the first call the stored time is now plus one day, so the delta stays
					// negative for a day and the 30-minute check passes only about 24.5 hours
					// later.
					prefs.edit().putLong(LAST_AD_TS, System.currentTimeMillis() + DAY_IN_MS).commit();
					
				} else {
					
					long tsDelta = System.currentTimeMillis() - ts;
					
					Log.d(TAG, "Ad Ts:" + ts + "  ---  Delta: " + tsDelta);
					
					if(tsDelta > DELAY) {
						instance.loadAd();
					} 
					
				}
				
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Exception on ShowAd", e);
		}
	}
	
	private void loadAd(){
		Log.i(TAG, "LoadAd");
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		// False until the first call that gets past the pro-token and no-ads checks; that call
		// only sets the flag, so no ad is offered on it.
		boolean not_first_load = prefs.getBoolean("not_first", false);

		// An installed tier-1 pro token skips ads entirely and leaves isLoading false.
		if(ProToken.isTokenInstalled(activity, ProToken.TokenPackage.TIER1))
		{
			Log.i(TAG, "Pro Token Active, no Ads loading...");
		}
		
		else {
			
			// Millisecond end time stored under NO_ADS_TS_KEY; the -1 default never blocks.
			long adsCutVal = prefs.getLong(NO_ADS_TS_KEY, -1);
			if(System.currentTimeMillis() < adsCutVal) {
				
				Log.d(TAG, "No Ads Reward Currently Active!");
			}
			
			else if(!not_first_load){
				prefs.edit().putBoolean("not_first", true).commit();
			} else {
				
				int numberOfAds = prefs.getInt("ads", 0);
				long cd = prefs.getLong(COOLDOWN_KEY, -1);
				// While a cooldown is running, return without setting isLoading; once it has
				// passed, clear it and restart the daily count at zero.
				if(cd != -1) {
					
					if(System.currentTimeMillis() <= cd){
						
						long cdLeft = cd - System.currentTimeMillis();
						
						// Integer division, so 90 seconds left logs as 1 minute.
						long minutesLeft = cdLeft / TimeUnit.MINUTES.toMillis(1);
						
						Log.d(TAG, "Cooldown in effect! Minutes left: " + minutesLeft);
						return;
					} else {
						
						Log.d(TAG, "Reset Number of Ads, New Day");
						
						prefs.edit().putLong(COOLDOWN_KEY, -1).commit();
						numberOfAds = 0;
						prefs.edit().putInt("ads", numberOfAds).commit();
					}
				}
				
				// Setting the cooldown loads no ad; the first attempt after it expires resets the
				// count.
				if(numberOfAds > MAX_ADS_PER_DAY){
					Log.d(TAG, "Max Ads Per Day, Setting Cooldown");
					
					prefs.edit().putLong(COOLDOWN_KEY, System.currentTimeMillis() + DAY_IN_MS).commit();
				} else {
		
					// The SDK is initialised once per controller with this object as listener, so
					// fetch and video callbacks arrive here.
					if(!init){
						UnityAds.init(activity, "UNITY_GAME_ID", this);
						init = true;	
					}
					
					// If an ad is already available, offer it after 2 seconds; otherwise
					// onFetchCompleted offers it when the SDK reports one.
					if(UnityAds.canShow()) {
						
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									Dialog d = createPostponeDialog(activity);
									d.show();
								} catch (Exception e) {
									Log.e(TAG, "Error", e);
									// Clearing the flag lets a later resume try again.
									isLoading = false;
								}
							}
						}, 2000);
						
						
					}
		
					// Blocks further loads until showAd, onFetchFailed or a failed dialog clears it.
					isLoading = true;
				}
			}
		}
		
	}

	/**
	 * Set after the first UnityAds.init call, from loadAd or initIfNeeded.
	 */
	private boolean init = false;
	
	private Dialog createPostponeDialog(final Activity activity) {

		final Dialog dialog = new Dialog(activity);
		// Not cancelable, so the dialog closes only through its two buttons, each of which leads
		// to showAd and so clears isLoading.
		dialog.setCancelable(false);
		dialog.setTitle("Ad Loaded");
		dialog.setContentView(R.layout.adpostponedialog);

		Button postponeButton = (Button) dialog.findViewById(R.id.ad_diag_btn_postpone);
		postponeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// show the ad after a 10 second delay
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showAd();
					}
				}, TimeUnit.SECONDS.toMillis(10));
			}
		});

		Button showButton = (Button) dialog.findViewById(R.id.ad_diag_btn_show);
		showButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showAd();
			}
		});

		return dialog;
	}
	
	private void showAd() {
		Log.d(TAG, "Show Ad");
		Log.d(TAG, "Can Show?" + UnityAds.canShow());
		
		if(UnityAds.canShow()) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// Stamped before showing, so the 30-minute gap runs from the show attempt.
			prefs.edit().putLong(LAST_AD_TS, System.currentTimeMillis()).commit();
						
			try {
				UnityAds.setZone("defaultZone");
				UnityAds.show();
			} catch (Exception e) {
				Log.e(TAG, "Exception on show", e);
			}

			// Counts toward the daily cap that loadAd checks.
			int numberOfAds = prefs.getInt("ads", 0);
			prefs.edit().putInt("ads", numberOfAds + 1).commit();
		}
		
		// Cleared even when no ad could be shown, so the next gap check can start a new load.
		isLoading = false;
	}

	@Override
	public void onFetchCompleted() {
		Log.d(TAG, "Fetch Complete");

		Log.d(TAG, "Fetch - Can Show?" + UnityAds.canShow());
		// Offers the dialog only for a pending load; fetches while isLoading is false are ignored.
		if(isLoading && UnityAds.canShow()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Dialog d = createPostponeDialog(activity);
						d.show();
					} catch (Exception e) {
						Log.e(TAG, "Error", e);
						isLoading = false;
					}
				}
			});
		}
	}

	@Override
	public void onFetchFailed() {
		Log.d(TAG, "Fetch Failed");
		// Releases the pending load so a later resume can retry.
		isLoading = false;
	}

	@Override
	public void onHide() {
		Log.d(TAG, "OnHide");
	}

	@Override
	public void onShow() {
		Log.d(TAG, "OnShow");
	}

	@Override
	public void onVideoStarted() {
		Log.d(TAG, "Video Started");
	}

	/**
	 * Count of credited rewarded videos; nothing here resets it, so each bonus keeps growing
	 * toward the cap.
	 */
	public static final String ADS_WATCHED_KEY = "ADS_WATCHED";
	
	public static final String NO_ADS_TS_KEY = "NO_ADS_TS_KEY";
	/**
	 * Base ad-free time per credited video, plus PER_AD_BONUS for each video credited so far,
	 * capped at MAX_NO_ADS_TIME.
	 */
	public static final long NO_ADS_TIME = TimeUnit.HOURS.toMillis(12);
	public static final long MAX_NO_ADS_TIME = TimeUnit.HOURS.toMillis(48);
	public static final long PER_AD_BONUS = TimeUnit.HOURS.toMillis(1);

	public static void initIfNeeded(Activity a) {
		// Does nothing before init has created the controller or once the SDK is initialised.
		if(instance != null && !instance.init ) {
			UnityAds.init(a, "UNITY_GAME_ID", instance);
			instance.init = true;
		}
	}

	/**
	 * Plays a video in the rewarded zone without the gap, cap or isLoading checks; the reward is
	 * granted later in onVideoCompleted.
	 */
	public static void showRewardAd(Activity context) {
		
		try{
			UnityAds.changeActivity(context);
			if(UnityAds.canShow()){
				UnityAds.setZone("rewardedVideoZone");
				UnityAds.show();
			}
	
		} catch(Exception e){
			// SDK exceptions are reported to the user as a toast instead of propagating.
			Toaster.showToast(context, "Unable to show Ad at this time.");
			Log.e(TAG, "Exception on show", e);
		}
		
	}
}

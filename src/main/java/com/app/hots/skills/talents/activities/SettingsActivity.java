/*
 * Builds the settings screen from the preferences resource and adds behaviour to some entries. A
 * check for an installed pro token decides whether the go-pro entry shows a pro summary or opens
 * the pro page, and whether the watch-ad entry is disabled or shows a reward ad. The version entry
 * shows the package version and the build time. The link entries each open the address held in
 * their own summary.
 */
package com.app.hots.skills.talents.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.util.BuildTime;
import com.app.hots.skills.talents.util.URLOpener;
import com.gd.lib.common.util.ProToken;

public class SettingsActivity extends PreferenceActivity {

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        PreferenceManager.getDefaultSharedPreferences(this);
		final Preference goPro = findPreference("ad_go_pro");
		boolean isPro = false;
        // The assignment inside the condition keeps the token check's result in isPro, and the
        // watch-ad block below uses it.
        if (isPro=ProToken.isTokenInstalled(this, ProToken.TokenPackage.TIER1))
		{
        	// Pro users get only this summary and no click listener.
        	goPro.setSummary("You are Pro! No Ads :)");
		}
		else
		{
			goPro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(final Preference preference) {
					URLOpener.openProUrl(SettingsActivity.this);
					// Returning false means the click is not reported as handled, so default
					// preference handling still runs.
					return false;
				}});

		}
		
		{
        // For pro users the entry is disabled. Otherwise a tap initialises the ad controller if
        // needed before showing the rewarded ad.
        final Preference watchAd = findPreference("ad_watch");
        if (isPro){
        	watchAd.setEnabled(false);}
        else
		watchAd.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				AdController.initIfNeeded(SettingsActivity.this);
				AdController.showRewardAd(SettingsActivity.this);
				return false;
			}
		});
		}
        
        // The summary becomes the version name plus the build time, for example "1.2 | Built …";
        // if the package lookup throws, it is left blank.
        Preference pref = findPreference("current_version");
        String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version+= " | Built "+BuildTime.getBuildTimeString(this);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
        pref.setSummary(version);
        
        // The link opened is the summary text, so changing an address means changing that entry's
        // summary in the preferences resource.
        pref = findPreference("homepage");
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				URLOpener.openURL(SettingsActivity.this, preference.getSummary().toString());
				return false;
			}
		});
		

        pref = findPreference("twitter");
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				URLOpener.openURL(SettingsActivity.this, preference.getSummary().toString());
				return false;
			}
		});
        
		pref = findPreference("facebook");
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				URLOpener.openURL(SettingsActivity.this, preference.getSummary().toString());
				return false;
			}
		});
		
		pref = findPreference("devplan");
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(final Preference preference) {
				URLOpener.openURL(SettingsActivity.this, preference.getSummary().toString());
				return false;
			}
		});

    }
}

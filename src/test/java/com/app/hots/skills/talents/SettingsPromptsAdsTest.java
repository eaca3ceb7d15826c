/*
 * Checks the settings screen, the rate and Go Pro prompts, AdController's ad scheduling, the
 * no-ads dialog, the help and companion rows, and the backup agent. Most cases go through fresh
 * MainActivity starts. Time is simulated by backdating stored timestamps against now() and by
 * idling the paused main looper for set durations. Prompt timestamps live in MainActivity's own
 * preferences from getPreferences(0), while ad state lives in the default preferences: last_ad_ts,
 * ads, cooldown, not_first and the no-ads end. freshProcess clears static fields held by
 * AdController, RatingDialog and ProDialog, and stamps the daily-refresh timestamps with the
 * current time.
 */
package com.app.hots.skills.talents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupAgent;
import android.app.backup.BackupManager;
import android.app.backup.IBackupManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.app.hots.skills.talents.activities.AdController;
import com.app.hots.skills.talents.activities.MainActivity;
import com.app.hots.skills.talents.activities.SettingsActivity;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.data.TalentHandler;
import com.app.hots.skills.talents.util.BuildTime;
import com.app.hots.skills.talents.util.ProDialog;
import com.app.hots.skills.talents.util.RatingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import static com.app.hots.skills.talents.HomeRefreshRotationNewsTest.prefs;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11. AdController keeps its loading flag statically: every test that loads an ad ends it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPromptsAdsTest {

    /**
     * STORE is the store listing prefix, and installing PRO_PKG is what turns on Pro mode in
     * proTokenTurnsAdsAndProPromptOff.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=", PRO_PKG = "com.gd.protoken.tier1";
    static final String RATE = RatingDialog.RATE_TIMESTAMP, PRO = ProDialog.TIMESTAMP_KEY, NO_ADS = AdController.NO_ADS_TS_KEY;
    /**
     * Durations in milliseconds, so for example DAY is 86,400,000.
     */
    static final long MIN = 60000, HOUR = 60 * MIN, DAY = 24 * HOUR;

    @Before
    public void freshProcess() {
        // each test has a new application: drop what the app keeps of an earlier test's activity
        ReflectionHelpers.setStaticField(AdController.class, "instance", null);
        // The dialogs are held statically, so a dialog built on a previous test's activity would
        // otherwise remain.
        ReflectionHelpers.setStaticField(RatingDialog.class, "dialog", null);
        ReflectionHelpers.setStaticField(ProDialog.class, "dialog", null);
        // Fresh daily-refresh timestamps keep those refreshes out of the starts below.
        prefs().edit().putLong("ROTATE_TS", now()).putLong("HEROESPOPSTATS_TS", now()).commit();
    }

    @Test
    public void settingsShowTheCodesDefaultsAndVersionAndOpenTheirPages() {
        SettingsActivity s = settings();
        String on = "large_portraits hero_name show_random talent_numbers update_hotslogs_talents update_load_guides";
        // Keys listed in on must be checked, and colorblind_mode and rating_never_show must not
        // be. The test uses substring matching, and neither extra key occurs inside on.
        for (String key : (on + " colorblind_mode rating_never_show").split(" ")) {
            assertEquals(key, on.contains(key), ((CheckBoxPreference) s.findPreference(key)).isChecked());
        }
        assertEquals("EU", ((ListPreference) s.findPreference("news_realm")).getValue());
        assertEquals("2", ((ListPreference) s.findPreference("update_hotslogs_talents_freq")).getValue());
        assertTrue(BuildTime.getBuildTime(s) > 0);
        assertEquals("1.0 | Built " + BuildTime.getBuildTimeString(s), s.findPreference("current_version").getSummary());

        for (String key : new String[] {"homepage", "twitter", "facebook", "devplan"}) {
            click(s, key);
            // Each link preference opens the URL shown as its own summary.
            assertEquals(s.findPreference(key).getSummary(), next().getDataString());
        }
        click(s, "ad_go_pro");
        assertEquals(STORE + PRO_PKG, next().getDataString());
        click(s, "ad_watch");
        assertEquals(1, prefs().getInt(AdController.ADS_WATCHED_KEY, 0));
        // Watching one ad from settings counts it and moves the no-ads end more than 12 hours
        // ahead.
        assertTrue(prefs().getLong(NO_ADS, 0) > now() + 12 * HOUR);
    }

    @Test
    public void promptsRecordTheFirstStartThenShowOneAtATime() {
        // The first start records both prompt clocks in MainActivity's own preferences.
        SharedPreferences p = home().getPreferences(0);
        assertTrue(p.contains(RATE) && p.contains(PRO));
        p.edit().putLong(RATE, now() - 6 * DAY).putLong(PRO, now() - 6 * DAY).commit();
        // Removing last_ad_ts shows that starts which show a prompt do not record an ad time,
        // while the later start that shows none does.
        prefs().edit().remove("last_ad_ts").commit();
        assertTrue(prompt(AlertDialog.BUTTON_POSITIVE).contains("rate/review"));
        assertEquals(STORE + "com.app.hots.skills.talents", next().getDataString());
        assertFalse(prefs().contains("last_ad_ts"));

        assertTrue(prompt(AlertDialog.BUTTON_POSITIVE).contains("'Go Pro'"));
        assertEquals(STORE + PRO_PKG, next().getDataString());
        home();
        // The third start shows no further prompt, so the total stays at two.
        assertEquals(2, dialogs());
        assertTrue(prefs().contains("last_ad_ts"));
    }

    @Test
    public void promptClocksWithNotNowNeverAndRatingNeverShow() {
        SharedPreferences p = home().getPreferences(0);
        // Rate at 3 days less a minute and Pro at 5 days less a minute are not yet due, so no
        // prompt is shown.
        p.edit().putLong(RATE, now() - 3 * DAY + MIN).putLong(PRO, now() - 5 * DAY + MIN).commit();
        home();
        assertEquals(0, dialogs());

        for (String key : new String[] {RATE, PRO}) {
            // Due is one minute past each threshold, for example 3 days and 1 minute ago for RATE.
            long due = now() - (key.equals(RATE) ? 3 : 5) * DAY - MIN;
            p.edit().putLong(key, due).commit();
            prompt(AlertDialog.BUTTON_NEUTRAL);
            // The neutral button restarts the clock at about now.
            assertTrue(p.getLong(key, 0) > now() - MIN);
            home();
            p.edit().putLong(key, due).commit();
            prompt(AlertDialog.BUTTON_NEGATIVE);
            // The negative button stores -1, which keeps the prompt from showing again.
            assertEquals(-1, p.getLong(key, 0));
        }
        home();
        // Two dialogs per key, and the final start, with both clocks at -1, adds none.
        assertEquals(4, dialogs());

        p.edit().putLong(RATE, now() - 9 * DAY).putLong(PRO, now() - 9 * DAY).commit();
        prefs().edit().putBoolean("rating_never_show", true).commit();
        home();
        // With rating_never_show set, even nine-day-old clocks give no prompt.
        assertEquals(4, dialogs());
    }

    @Test
    public void adsFirstRecordThenPostponeDialogShowsNowOrTenSecondsLater() {
        home();
        // The very first start puts last_ad_ts about a day in the future.
        assertTrue(prefs().getLong("last_ad_ts", 0) > now() + DAY - MIN);
        homeAdDue();
        idle(3);
        // The first due start only sets not_first and shows no ad dialog, even after three
        // seconds.
        assertTrue(prefs().getBoolean("not_first", false));
        assertEquals(0, dialogs());

        MainActivity later = homeAdDue();
        postponeDialog(R.id.ad_diag_btn_show);
        // The dialog belongs to the latest activity, not to the first screen where the ads
        // started.
        assertSame(later, owner(ShadowDialog.getLatestDialog())); // not the first screen, where the ads started
        assertEquals(1, prefs().getInt("ads", 0));
        assertTrue(prefs().getLong("last_ad_ts", 0) > now() - MIN);
        // The last ad is due, but the no-ads end an hour ahead keeps the dialog from showing, so
        // the count stays at one.
        prefs().edit().putLong("last_ad_ts", now() - 31 * MIN).putLong(NO_ADS, now() + HOUR).commit();
        home();
        idle(3);
        assertEquals(1, dialogs());

        prefs().edit().remove(NO_ADS).commit();
        homeAdDue();
        postponeDialog(R.id.ad_diag_btn_postpone);
        // Postponing delays the ad by ten seconds: nine seconds in, the count is unchanged, and
        // one more second makes it 2.
        idle(9);
        assertEquals(1, prefs().getInt("ads", 0));
        idle(1);
        assertEquals(2, prefs().getInt("ads", 0));
    }

    @Test
    public void pastTwentyAdsADayCooldownThenTheCountRestarts() {
        home();
        prefs().edit().putBoolean("not_first", true).putInt("ads", 20).commit();
        homeAdDue();
        postponeDialog(R.id.ad_diag_btn_show);
        // Showing the ad with the count already at 20 raises it to 21.
        assertEquals(21, prefs().getInt("ads", 0));

        for (int i = 0; i < 2; i++) {
            homeAdDue();
            idle(3);
            assertEquals(1, dialogs());
            // Past 20 ads, each due start shows no dialog and sets a cooldown about a day ahead,
            // within five minutes.
            assertTrue(Math.abs(prefs().getLong("cooldown", 0) - now() - DAY) < 5 * MIN);
        }
        prefs().edit().putLong("cooldown", now() - 1).commit();
        homeAdDue();
        postponeDialog(R.id.ad_diag_btn_show);
        // Once the cooldown has passed, the count restarts and the next ad shown makes it 1.
        assertEquals(1, prefs().getInt("ads", 0));
    }

    @Test
    public void proTokenTurnsAdsAndProPromptOff() {
        install(PRO_PKG);
        // RATE at -1 leaves only the nine-day-old Pro prompt due, yet none shows.
        home().getPreferences(0).edit().putLong(RATE, -1).putLong(PRO, now() - 9 * DAY).commit();
        prefs().edit().putBoolean("not_first", true).putInt("ads", 3).commit();
        MainActivity main = homeAdDue();
        idle(3);
        assertEquals(0, dialogs());
        assertEquals(View.GONE, main.findViewById(R.id.main_btn_gopro).getVisibility());

        SettingsActivity s = settings();
        assertEquals("You are Pro! No Ads :)", s.findPreference("ad_go_pro").getSummary());
        assertFalse(s.findPreference("ad_watch").isEnabled());
    }

    @Test
    public void noAdsWatchAddsTwelveHoursPlusOnePerAdUpTo48() {
        // The end is 5 hours and 1 minute ahead, and the dialog reports whole hours, so it shows
        // 5.
        long end = now() + 5 * HOUR + MIN;
        prefs().edit().putInt("ads", 1).putInt(AdController.ADS_WATCHED_KEY, 2).putLong(NO_ADS, end).commit();
        Dialog d = noAdsDialog();
        assertEquals("Ads Disabled for: 5 hours", text(d, R.id.noads_disable_to));
        assertEquals("Ads watched: 2", text(d, R.id.noads_ads_watched));
        assertEquals("Disable hours added by watching: 15", text(d, R.id.noads_ad_watch_inc));
        d.findViewById(R.id.noads_diag_showad).performClick();
        assertEquals(3, prefs().getInt(AdController.ADS_WATCHED_KEY, 0));
        // The click adds the 15 hours shown and raises the watched count from 2 to 3.
        assertEquals(end + 15 * HOUR, prefs().getLong(NO_ADS, 0));

        prefs().edit().putInt(AdController.ADS_WATCHED_KEY, 40).commit();
        d = noAdsDialog();
        // With 40 ads watched, the hours shown are capped at 48.
        assertEquals("Disable hours added by watching: 48", text(d, R.id.noads_ad_watch_inc));
        d.findViewById(R.id.noads_diag_showad).performClick();
        // 63 is the 15 hours added earlier plus the capped 48.
        assertEquals(end + 63 * HOUR, prefs().getLong(NO_ADS, 0));
    }

    @Test
    public void helpMailsDeveloperAndCompanionRowOpensStoreUntilInstalled() {
        MainActivity main = home();
        main.findViewById(R.id.main_ic_help).performClick();
        // Help starts a chooser that wraps the mail intent in EXTRA_INTENT.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("Hero Talents", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        main.findViewById(R.id.ow_ll).performClick();
        assertEquals(STORE + "com.app.overwatch.companion", next().getDataString());
        install("com.app.overwatch.companion");
        // Robolectric needs an icon for the installed package before the home screen can look it
        // up.
        shadowOf(main.getPackageManager()).setApplicationIcon("com.app.overwatch.companion", new ColorDrawable()); // every app has one
        // Once the companion package is installed, a new home screen hides the row.
        assertEquals(View.GONE, home().findViewById(R.id.ow_ll).getVisibility());
    }

    @Test
    public void backupAgentKeepsDefaultPrefsAndSavingABuildTellsBackupManager() throws Exception {
        MainActivity main = home();
        // The agent class is taken from the manifest's backupAgentName.
        Object agent = Class.forName(main.getApplicationInfo().backupAgentName).newInstance();
        BackupAgentController.of((BackupAgent) agent).create();
        // Reads private fields of the agent to check that its first helper backs up only the
        // default preferences file.
        Map<String, Object> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
        String[] groups = ReflectionHelpers.getField(helpers.values().iterator().next(), "mPrefGroups");
        assertArrayEquals(new String[] {PreferenceManager.getDefaultSharedPreferencesName(main)}, groups);

        List<Object> told = new ArrayList<>();
        // Replacing the backup service with a proxy records the argument of each dataChanged call
        // and ignores every other call.
        BackupManager.sService = (IBackupManager) Proxy.newProxyInstance(IBackupManager.class.getClassLoader(),
                new Class<?>[] {IBackupManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dataChanged")) told.add(args[0]);
                    return null;
                });
        HeroRepository.init(main);
        TalentHandler.saveBuild(main, HeroRepository.getHeroes().get(0), "Mine", new int[7]);
        // Saving a build reports one data change, for the app's own package.
        assertEquals(List.of("com.app.hots.skills.talents"), told);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Last ad over 30 min ago. */
    private static MainActivity homeAdDue() {
        // 31 minutes puts the last ad just past the 30-minute gap.
        prefs().edit().putLong("last_ad_ts", now() - 31 * MIN).commit();
        return home();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static SettingsActivity settings() {
        MainActivity main = home();
        main.findViewById(R.id.main_ic_settings).performClick();
        // Builds SettingsActivity from the intent that the settings icon sent.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void click(SettingsActivity s, String key) {
        // A preference click needs the screen that holds it.
        s.findPreference(key).performClick(s.getPreferenceScreen());
    }

    /** A start that shows one prompt: taps the button, returns the text. */
    private static String prompt(int button) {
        int shown = dialogs();
        MainActivity main = home();
        // Exactly one new dialog must appear on this start, built on this start's activity.
        assertEquals(shown + 1, dialogs());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(main, owner(d));
        assertTrue(d.isShowing());
        d.getButton(button).performClick();
        // Idling runs the dismissal posted by the button, which the isShowing check depends on.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        return shadowOf(d).getMessage().toString();
    }

    private static void postponeDialog(int button) {
        // The ad dialog shows two seconds after the start.
        idle(2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
    }

    private static Dialog noAdsDialog() {
        View goPro = home().findViewById(R.id.main_btn_gopro);
        assertEquals(View.VISIBLE, goPro.getVisibility());
        goPro.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The activity a dialog was built on. */
    private static Object owner(Dialog d) {
        // The dialog's context wraps the activity it was built on.
        return ((ContextWrapper) d.getContext()).getBaseContext();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}

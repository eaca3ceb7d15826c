/*
 * Serves as the app's home screen. onCreate loads the hero repository, wires each menu button to
 * its screen, and picks at most one of a rating prompt, a pro prompt or an ad. It then starts
 * background refreshes of the free hero rotation and the hero pick stats, but only when their
 * stored timestamps are more than a day old. onResume updates the pro button, hands this activity
 * to UnityAds and may play the hint animations. Both AsyncTask subclasses fetch on a worker
 * thread, then store results on the UI thread in default SharedPreferences or SettingsRepository,
 * along with the timestamp that the daily checks read back.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.hots.skills.hotslogs.HotsLogsClient;
import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.clients.RotationClient;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.util.DialogUtil;
import com.app.hots.skills.talents.util.LoggingHelper;
import com.app.hots.skills.talents.util.ProDialog;
import com.app.hots.skills.talents.util.RatingDialog;
import com.app.hots.skills.talents.util.SettingsRepository;
import com.app.hots.skills.talents.util.Toaster;
import com.app.hots.skills.talents.util.URLOpener;
import com.gd.lib.common.util.MailSender;
import com.gd.lib.common.util.ProToken;
import com.unity3d.ads.android.UnityAds;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.map.ObjectMapper;

public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG,"Starting...");
        setContentView(R.layout.main);

        // HeroRepository is initialised before hasHeroes is checked; an empty repository is only
        // logged, and startup carries on.
        HeroRepository.init(this);
        if (!HeroRepository.hasHeroes()) {
            Log.e(TAG,"No Heroes...");
        }

        bindButtons();

        Handler handler = new Handler();

        // The prompts short-circuit in order: the pro dialog is only tried when the rating dialog
        // returns false, and an ad is only loaded when both return false, so at most one of the
        // three happens per creation.
        if (!RatingDialog.showIfAppropriate(this)) {
            if (!ProDialog.showIfAppropriate(this)) {
                AdController.loadAd(this);
            }
        }

        // Both refreshes are checked on every creation of the activity, including recreation, but
        // each one fetches only when its own timestamp is over a day old.
        updateRotation();
        updateHeroPickStats();
    }

    /**
     * Every button starts its screen with the application context; the help icon sends feedback
     * mail instead, and the promo row is hidden when the package it points to is already
     * installed.
     */
    protected void bindButtons() {
        Button heroButton = (Button) findViewById(R.id.main_btn_heroes);
        heroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),HeroSelectionActivity.class));
            }
        });
        Button bgButton = (Button) findViewById(R.id.main_btn_bgs);
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),BattleGroundsActivity.class));
            }
        });

        Button myBuildsButton = (Button) findViewById(R.id.main_btn_builds);
        myBuildsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a timer that MyBuildsActivity stops in its onResume once the builds are
                // drawn.
                LoggingHelper.startTracking("My Builds Click");
                startActivity(new Intent(getApplicationContext(),MyBuildsActivity.class));
            }
        });

        Button rotationButton = (Button) findViewById(R.id.main_btn_rotation);
        rotationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),RotationActivity.class));
            }
        });
        ImageView settings = (ImageView) findViewById(R.id.main_ic_settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
            }
        });
        Button news = (Button) findViewById(R.id.main_btn_news);
        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),NewsActivity.class));
            }
        });
        Button stats = (Button) findViewById(R.id.main_btn_stats);
        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),StatsActivity.class));
            }
        });
        Button tips = (Button) findViewById(R.id.main_btn_tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),TipsActivity.class));
            }
        });
        Button players = (Button) findViewById(R.id.main_btn_playerinfo);
        players.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),PlayerProfileActivity.class));
            }
        });

        ImageView suggestions = (ImageView) findViewById(R.id.main_ic_help);
        suggestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailSender.sendFeedbackMail(MainActivity.this, R.string.app_name);
            }
        });

        LinearLayout owLL = (LinearLayout) findViewById(R.id.ow_ll);
        // When the package is missing, the row stays visible and a tap opens its store page
        // through URLOpener.
        if (overwatchAppInstalled()) {
            owLL.setVisibility(View.GONE);
        } else {
            owLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URLOpener.openRateURL(MainActivity.this,"com.app.overwatch.companion");
                }
            });

        }
    }


    /**
     * Detects the package by asking the PackageManager for its icon; an uninstalled package throws
     * NameNotFoundException, and any exception at all yields false.
     */
    private boolean overwatchAppInstalled() {
        boolean ret = false;
        try {
            getPackageManager().getApplicationIcon("com.app.overwatch.companion");
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Treats the stored "hints" value as a cycle of six resumes: 0 shows the hints and stores 1,
     * values 1 to 5 only store the next value, and 6 is reset to 0 first. So the hints play on the
     * resume that reads 0 and again on every sixth resume after that.
     */
    private void initHints() {

        int hints = SettingsRepository.getInt(this,"hints");
        if (hints == 6) {
            hints = 0;
        }
        if ( hints != 0) {
            SettingsRepository.putInt(this,"hints",hints+1);

        } else {
            View hintView = findViewById(R.id.main_hint_feedback);
            // Slides the feedback hint 30 pixels left and back: after a 500 ms delay each pass
            // takes 400 ms, REVERSE alternates direction, and a repeat count of 8 gives nine
            // passes.
            TranslateAnimation anim = new TranslateAnimation(0,-30,0,0);
            anim.setStartOffset(500);
            anim.setDuration(400);
            anim.setRepeatCount(8);
            final View feedbackHint = hintView;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The hint is visible only while its animation runs; onAnimationEnd hides it
                    // again.
                    feedbackHint.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    feedbackHint.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setRepeatMode(Animation.REVERSE);
            anim.setInterpolator(new LinearInterpolator());
            hintView.startAnimation(anim);

            hintView = findViewById(R.id.main_hint_settings);
            // Same timing and repeats as the feedback hint, but moving 30 pixels to the right.
            anim = new TranslateAnimation(0,30,0,0);
            anim.setStartOffset(500);
            anim.setDuration(400);
            anim.setRepeatCount(8);
            final View settingsHint = hintView;
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    settingsHint.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    settingsHint.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim.setRepeatMode(Animation.REVERSE);
            anim.setInterpolator(new LinearInterpolator());
            hintView.startAnimation(anim);


            // Storing 1 after showing starts the next six-resume cycle.
            SettingsRepository.putInt(this,"hints",hints+1);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateGoPro();
        // Called on every resume so UnityAds is given this activity as the current one.
        UnityAds.changeActivity(this);

        initHints();
    }

    /**
     * Hides the button for TIER1 pro token holders. Otherwise it is shown only when the "ads"
     * count in default preferences is non-zero: 0 keeps it hidden, while 3 shows it and a tap
     * opens the no-ads dialog.
     */
    protected void updateGoPro() {
        Button goPro = (Button) findViewById(R.id.main_btn_gopro);
        boolean pro = ProToken.isTokenInstalled(this, ProToken.TokenPackage.TIER1);
        if (pro) {
            goPro.setVisibility(View.GONE);
        } else {

            int numberOfAds = PreferenceManager.getDefaultSharedPreferences(this).getInt("ads",0);

            if (numberOfAds == 0) {
                goPro.setVisibility(View.GONE);
            } else {
                goPro.setVisibility(View.VISIBLE);
                goPro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.createNoAdsAlert(MainActivity.this).show();
                    }
                });
            }

            Animation animation = new AlphaAnimation(1f, 0.3f); //fade from opaque to partly transparent
            animation.setDuration(500); //half second duration for each animation cycle
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE); //repeating indefinitely
            animation.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
            goPro.startAnimation(animation); //to start animation
        }
    }

    private void updateRotation() {
        // A missing timestamp reads as -1, so the elapsed time exceeds a day and the first launch
        // fetches. Only persistHeroes writes this timestamp, so a failed or empty fetch is retried
        // on the next creation.
        long ts = PreferenceManager.getDefaultSharedPreferences(this).getLong(RotationActivity.TS,-1);
        //Once per day
        if ((System.currentTimeMillis() - ts) > TimeUnit.DAYS.toMillis(1) ){
            RotationNetworkTask task = new RotationNetworkTask();
            task.execute();
        }
    }

    private void updateHeroPickStats() {
        // Same daily check as updateRotation, keyed on HEROESPOPSTATS_TS, which only the pick
        // stats task writes, after a non-null result.
        long ts = PreferenceManager.getDefaultSharedPreferences(this).getLong("HEROESPOPSTATS_TS",-1);
        //Once per day
        if ((System.currentTimeMillis() - ts) > TimeUnit.DAYS.toMillis(1) ){
            HeroesPickStatsNetworkTask task = new HeroesPickStatsNetworkTask();
            task.execute();
        }

    }

    /**
     * Calls HotsLogsClient.getHeroPickStats on a worker thread; onPostExecute runs on the UI
     * thread, where the preference writes, the toast and the repository update happen.
     */
    class HeroesPickStatsNetworkTask extends AsyncTask<Void,Void,List<HeroPickStats>> {

        private static final String TAG = "HeroesPickStatsNetworkTask";

        public HeroesPickStatsNetworkTask() {
        }

        @Override
        protected List<HeroPickStats> doInBackground(Void... params) {
            List<HeroPickStats> result = null;
            try {
                // Any exception is logged and becomes a null result, which onPostExecute treats as
                // failure.
                result = HotsLogsClient.getHeroPickStats();

            } catch (Exception e) {
                Log.e(TAG, "Client Error", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<HeroPickStats> result) {
            if (result == null) {
                Log.e(TAG, "Failed to get new Stats");
            } else {
                //Store timestamp
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                // The timestamp is committed first, so it is set even when the serialization below
                // throws. Unlike the rotation task, a non-null empty list also counts as success.
                prefs.edit().putLong("HEROESPOPSTATS_TS",System.currentTimeMillis()).commit();

                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // The stats are stored as JSON under HEROPICKSTATS and handed to
                    // HeroRepository in memory; if writeValueAsString throws, neither happens and
                    // no toast is shown.
                    String jsonData = mapper.writeValueAsString(result);
                    SettingsRepository.putString(MainActivity.this,"HEROPICKSTATS",jsonData);
                    Toaster.showToast(MainActivity.this,"Heroes Popularity & Win Stats Updated.");
                    HeroRepository.setHeroPickStats(result);
                } catch (Exception e) {
                    Log.e(TAG,"Mapper exception",e);
                }



            }
        }
    }

    /**
     * Calls RotationClient.getFreeRotation on a worker thread; an exception is logged and becomes
     * null.
     */
    class RotationNetworkTask extends AsyncTask<Void,Void,List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {

            List<String> result = null;
            try {
                result = RotationClient.getFreeRotation();

            } catch (Exception e) {
                Log.e(TAG, "Client Error", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<String> result)
        {
            // Both null (a client error) and an empty list are failures: nothing is stored, so the
            // timestamp stays old and the next creation fetches again.
            if ((result == null) || (result.size() == 0))  {
                Log.e(TAG, "Result:" + result);
            } else  {

                Toaster.showToast(MainActivity.this.getApplicationContext(), "Hero Rotation Updated");
                persistHeroes(result);
            }

        }
}

    /**
     * Commits the timestamp and the JSON list as two separate edits, timestamp first. If the list
     * fails to serialize, the new timestamp is still saved and the earlier ROTATE_LIST value
     * stays.
     */
    public void persistHeroes(List<String> result) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putLong(RotationActivity.TS,System.currentTimeMillis()).commit();

        try {
            ObjectMapper objectMapper = new ObjectMapper();
            prefs.edit().putString(RotationActivity.ROTATE_LIST,objectMapper.writeValueAsString(result)).commit();

        } catch (Exception e) {
            Log.e(TAG,"Json shit",e);
        }
    }
}

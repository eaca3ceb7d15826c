/*
 * Shows a hero's win rates against other heroes for one league, reading stored stats first and
 * fetching new ones in the background on request. A spinner pick calls newLeagueSelected, which
 * loads stored stats from HotsLogsRepository and draws them through populate. The button calls
 * updateLeague, which starts a NetworkTask unless the shown stats are under a day old. leagueId
 * and stats are the state both paths share, and the task's result replaces stats only while its
 * league is still selected.
 */
package com.app.hots.skills.talents.ui.hero;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.HotsLogsClient;
import com.app.hots.skills.hotslogs.HotsLogsRepository;
import com.app.hots.skills.hotslogs.WinStatsTable;
import com.app.hots.skills.hotslogs.dto.HeroVsHeroesStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.HeroActivity;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.util.Toaster;
import com.app.hots.skills.talents.util.URLOpener;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Stats View showing the hero's win rates per league.
 */
public class HeroStatsView extends RelativeLayout {

    private static final String TAG = "HeroStatsView";
    /**
     * One day in milliseconds, 86,400,000; updateLeague refuses to refetch stats whose update date
     * is more recent than this.
     */
    private static final long DAY_IN_MS = TimeUnit.DAYS.toMillis(1);

    private HeroActivity activity;
    private HeroData.Hero hero;
    private LinearLayout contentLL;
    private TextView lastUpdatedLeague;

    private Button leagueButton;
    /**
     * League of the shown stats; -1 matches the spinner's first entry.
     */
    private int leagueId = -1;
    private HeroVsHeroesStats stats;

    public HeroStatsView(HeroActivity context, HeroData.Hero hero) {
        super(context);
        this.activity = context;
        this.hero = hero;
        inflate(context, R.layout.statsactivity, this);

        TextView headlineLeague = (TextView) findViewById(R.id.stats_league_head_label);
        headlineLeague.setText("Hero Win % vs Heroes");

        contentLL = (LinearLayout) findViewById(R.id.stats_content_ll);

        Spinner leagueSpinner = (Spinner) findViewById(R.id.stats_league_spinner);
        leagueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Spinner positions are shifted down by one, so position 0 becomes league -1 and
                // position 3 becomes league 2.
                newLeagueSelected(position - 1);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {}
        });

        leagueButton = (Button) findViewById(R.id.stats_league_update);
        leagueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                updateLeague();
            }
        });

        LinearLayout hotslogsLL = (LinearLayout) findViewById(R.id.stats_hotslogs_ll);
        hotslogsLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                URLOpener.openURL(activity, "https://www.hotslogs.com/Default?utm_source=hotscompanion&utm_medium=mobileapp&utm_campaign=referrer");
            }
        });

        this.lastUpdatedLeague = (TextView) findViewById(R.id.stats_league_last_update);

        newLeagueSelected(-1);
    }

    protected void updateLeague() {
        // Example: stats updated three hours ago are under DAY_IN_MS old, so only the toast
        // appears; stats from two days ago, or none at all, go on to the fetch.
        if (stats != null && (System.currentTimeMillis() - stats.getUpdateDate()) < DAY_IN_MS) {
            Toaster.showToast(activity, "Already up to date.");
        } else {
            // The progress bar replaces the table until onPostExecute calls populate, which clears
            // the container again.
            contentLL.removeAllViews();

            ProgressBar pb = new ProgressBar(activity);
            pb.setIndeterminate(true);
            contentLL.addView(pb);

            // The task receives the league now, so a later spinner change cannot alter which
            // league it fetches and stores.
            NetworkTask task = new NetworkTask(leagueId);
            task.execute();
        }
    }

    protected void newLeagueSelected(int league) {
        this.leagueId = league;
        this.contentLL.removeAllViews();
        this.lastUpdatedLeague.setText("");

        // Null from the repository means nothing is stored for this league yet, which the button
        // reports as Get instead of Update.
        stats = HotsLogsRepository.getHeroWinStats(activity, hero, league);
        if (stats == null) {
            leagueButton.setText("Get");
        } else {
            populate();
            leagueButton.setText("Update");
        }
    }

    private void populate() {
        contentLL.removeAllViews();
        if (stats != null) {
            Date date = new Date(stats.getUpdateDate());
            lastUpdatedLeague.setText("Last update: " + date.toString());
            contentLL.addView(new WinStatsTable(activity, stats.getStats()));
        }
    }

    class NetworkTask extends AsyncTask<Void, Void, HeroVsHeroesStats> {

        private int league;

        public NetworkTask(int league) {
            this.league = league;
        }

        @Override
        protected HeroVsHeroesStats doInBackground(Void... voids) {
            // Any client exception is logged and becomes null, which onPostExecute reports with a
            // toast.
            HeroVsHeroesStats stats = null;

            try {
                stats = HotsLogsClient.getHeroWinStats(hero, league);
            } catch (Exception e) {
                Log.e(TAG, "Client Error", e);
            }

            return stats;
        }

        @Override
        protected void onPostExecute(HeroVsHeroesStats stats) {
            if (stats == null) {
                Toaster.showToast(getContext(), "Failed to get new Stats");
            } else {
                // Shown only while its league is still selected; it is stored either way.
                if (league == leagueId) {
                    HeroStatsView.this.stats = stats;
                }
                HotsLogsRepository.persistHeroVsHeroesStats(activity, hero, league, stats);
            }
            // populate redraws from the stats field, so after a failure or a fetch for another
            // league it restores the table of the league still selected, or leaves the container
            // empty when that league has no stats.
            HeroStatsView.this.populate();
        }
    }
}

/*
 * Shows a table of win statistics for the league picked in a spinner. Selecting a league first
 * shows that league's cached overview from HotsLogsRepository, or an empty area with a "Get"
 * button if there is none. The button starts a NetworkTask only when there is no cached data or it
 * is at least a day old. The task saves each good result under the league it asked for and shows
 * it only if that league is still selected. Spinner positions map to league ids one lower, so
 * position 0 is id -1, which is also the starting id.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.HotsLogsClient;
import com.app.hots.skills.hotslogs.HotsLogsRepository;
import com.app.hots.skills.hotslogs.WinStatsTable;
import com.app.hots.skills.hotslogs.dto.LeagueOverviewStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.util.Toaster;
import com.app.hots.skills.talents.util.URLOpener;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StatsActivity extends Activity {
	private static final String TAG = "StatsActivity";

    /**
     * Cached stats younger than this are treated as current by updateLeague.
     */
    private final static long DAY_IN_MS = TimeUnit.DAYS.toMillis(1);

 	private LinearLayout contentLL;

	private LeagueOverviewStats stats;

	private TextView lastUpdatedLeague;

	private Button leagueButton;

	/**
	 * Holds the selected league id; -1 matches spinner position 0 and is the id shown on create.
	 */
	private int leagueId = -1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statsactivity);

		findViewById(R.id.stats_league_head_label).setVisibility(View.GONE);
		contentLL = (LinearLayout) findViewById(R.id.stats_content_ll);
		final Spinner leagueSpinner = (Spinner) findViewById(R.id.stats_league_spinner);
		leagueSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Position 0 becomes id -1 and position 3 becomes id 2.
				newLeagueSelected(position - 1);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> adapter) {
			}
		});
		leagueButton = (Button) findViewById(R.id.stats_league_update);
		leagueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				updateLeague();
			}
		});

		final LinearLayout hotslogsLL = (LinearLayout) findViewById(R.id.stats_hotslogs_ll);
		hotslogsLL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
                URLOpener.openURL(StatsActivity.this, "https://www.hotslogs.com/Default?utm_source=hotscompanion&utm_medium=mobileapp&utm_campaign=referrer");

                
            }});

		lastUpdatedLeague = (TextView) findViewById(R.id.stats_league_last_update);

		// The cached data for the default id is shown as soon as the screen is created.
		newLeagueSelected(-1);
	}

	/**
	 * With stats updated 10 hours ago, the age is 36,000,000 ms, under 86,400,000, so only a toast
	 * appears. Otherwise the content is replaced by a spinning bar and a task is started for the
	 * current leagueId.
	 */
	protected void updateLeague() {
        if (stats != null && (System.currentTimeMillis() - stats.getUpdateDate()) <DAY_IN_MS) {
            Toaster.showToast(this, "Already up to date.");
        }
		else{
			contentLL.removeAllViews();
			final ProgressBar pb = new ProgressBar(this);
			pb.setIndeterminate(true);
			contentLL.addView(pb);
			 final StatsActivity.NetworkTask task = new StatsActivity.NetworkTask(
					 leagueId);
			 task.execute();
		}
	
	}

	/**
	 * The button reads "Get" when nothing is cached for the league and "Update" when something is.
	 */
	protected void newLeagueSelected(final int leagueId) {
		this.leagueId = leagueId;
		contentLL.removeAllViews();
		lastUpdatedLeague.setText("");
		stats = HotsLogsRepository.getLeagueOverview(this, leagueId);
		
		if (stats == null) {
			leagueButton.setText("Get");
		} else {
			populate();
			leagueButton.setText("Update");
		}
	}

	/**
	 * Also removes the progress bar. With null stats the area stays empty and the last-update
	 * label keeps its text.
	 */
	private void populate() {
		contentLL.removeAllViews();
		if (stats != null) {
			final Date date = new Date(stats.getUpdateDate());
			lastUpdatedLeague.setText("Last update: " + date.toString());

			contentLL.addView(new WinStatsTable(StatsActivity.this,
					stats.getStats()));
		}
	}

	class NetworkTask extends AsyncTask<Void, Void, LeagueOverviewStats> {
		/**
		 * The id is fixed when the task is made, so a late result is saved under the league it was
		 * requested for even if the selection changed meanwhile.
		 */
		private int league;

		public NetworkTask(int league) {
			this.league = league;
		}

		@Override
		protected LeagueOverviewStats doInBackground(final Void... params) {
			LeagueOverviewStats result = null;
			try {
				result = HotsLogsClient.getLeagueOverviewStats(league);
			} catch (final Exception e) {
				Log.e(TAG, "Client Error", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(final LeagueOverviewStats result) {
			// On failure populate still runs below and redraws whatever stats are held for the
			// selected league in place of the progress bar.
			if (result == null) {

				Toaster.showToast(getApplicationContext(),
						"Failed to get new Stats");
			} else {
				// Shown only while its league is still selected; it is stored either way.
				if (league == leagueId) {
					stats = result;
				}
				HotsLogsRepository.persistLeagueOverviewStats(
						StatsActivity.this, league, result);
			}
			// Redraws from the field, so a result for a league that is no longer selected is saved
			// but not shown.
			populate();
		}
	}
}

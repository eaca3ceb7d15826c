/*
 * Two-tab panel for a hero's builds: the popular tab shows builds fetched in the background
 * through HLPopBuilds, and the mine tab shows builds saved through TalentHandler. Both tabs draw
 * into one container. showingPop records which tab is on screen, so a fetch that ends late does
 * not draw over the saved builds. Fetched builds are sorted, cached through PopularBuildCache and
 * kept in popularBuilds, so later visits redraw from memory. A failed or empty fetch falls back to
 * the cached builds with a notice.
 */
package com.app.hots.skills.talents.ui.hero;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.HLPopBuilds;
import com.app.hots.skills.hotslogs.dto.PopularBuild;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.PopularBuildCache;
import com.app.hots.skills.talents.data.TalentBuild;
import com.app.hots.skills.talents.data.TalentHandler;
import com.app.hots.skills.talents.ui.BuildViewItem;
import com.app.hots.skills.talents.ui.dialogs.ViewBuildDialog;
import com.app.hots.skills.talents.util.TalentViewInterface;
import com.app.hots.skills.talents.util.Toaster;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HeroBuildsView extends RelativeLayout implements TalentViewInterface {

	private static final String TAG = "HeroBuildsView";

	/**
	 * Tier labels in build-array order; each popular build's talent names are matched against the
	 * hero's list under the label at the same position.
	 */
	private static final String[] levels = { "1", "4", "7", "10", "13", "16", "20" };

	private List<PopularBuild> popularBuilds;
	private Activity activity;
	private HeroData.Hero hero;
	private boolean includeNumbers;
	private LinearLayout container;
	private TextView popTV;
	private TextView mineTV;
	/** Which tab shows: a fetch that ends while the saved builds show leaves them in place. */
	private boolean showingPop;

	public HeroBuildsView(Activity context, HeroData.Hero hero) {
		super(context);
		activity = context;
		this.hero = hero;
		inflate(context, R.layout.hero_builds_view, this);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once, so a changed preference shows only in a newly built view.
		includeNumbers = sharedPref.getBoolean("talent_numbers", true);
		container = (LinearLayout) findViewById(R.id.hero_builds_container);
		popTV = (TextView) findViewById(R.id.hero_builds_popular);
		mineTV = (TextView) findViewById(R.id.hero_builds_mine);

		popTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToPop();
			}
		});

		mineTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToMine();
			}
		});

		// Starting on the popular tab triggers the first fetch, since popularBuilds is still null.
		switchToPop();
	}

	private void switchToMine() {
		showingPop = false;
		mineTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border));
		popTV.setBackgroundDrawable(null);
		container.removeAllViews();
		List<TalentBuild> myTalentBuilds = TalentHandler.getBuildsByHero(hero, activity);
		if (myTalentBuilds.size() == 0) {
			TextView textView = new TextView(activity);
			textView.setText("No Builds Yet");
			container.addView(textView);
		} else {

			for (TalentBuild talentBuild : myTalentBuilds) {

				Log.e(TAG, "Adding:" + talentBuild.getBuildName());
				final TalentBuild b = new TalentBuild(talentBuild);
				BuildViewItem child = new BuildViewItem(activity, b, includeNumbers, false);
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passing this view as the interface makes the dialog editable and lets a
						// delete call refreshBuilds, which redraws this tab.
						ViewBuildDialog dialog = new ViewBuildDialog(activity, b, HeroBuildsView.this);
						dialog.show();
					}
				});
				container.addView(child);
			}
		}
	}

	private void switchToPop() {
		showingPop = true;
		popTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border));
		mineTV.setBackgroundDrawable(null);
		container.removeAllViews();

		// popularBuilds is set only from a non-empty fetch or a cached list. A failed fetch with
		// no cache therefore fetches again on the next visit.
		if (popularBuilds == null) {
			getBuilds();
		} else {
			populatePopular(true);
		}

	}

	/**
	 * purge is false only when a notice has just been added above the rows and must stay.
	 */
	private void populatePopular(boolean purge) {
		if (purge) {
			container.removeAllViews();
		}
		Map<String, List<HeroData.HeroTalent>> talents = hero.getHeroTalents();

		for (PopularBuild popBuild : popularBuilds) {
			// Each entry becomes the matching talent's index on that tier. PlayerChoice gives -2
			// and a name that is not found gives -1, the markers ViewBuildDialog reads.
			int[] build = new int[levels.length];
			for (int i = 0; i < levels.length; i++) {
				String talentName = popBuild.getTalents()[i];
				if (!talentName.equals("PlayerChoice")) {
					List<HeroData.HeroTalent> talentsOnLevel = talents.get(levels[i]);
					for (int j = 0; j < talentsOnLevel.size(); j++) {
						// Names match case-insensitively and the first hit wins. For "fury" on
						// [Rage, Fury], j=0 sets -1 and j=1 sets 1, and the break keeps later
						// talents from resetting it.
						if (talentsOnLevel.get(j).getTalentName().equalsIgnoreCase(talentName)) {
							build[i] = j;
							break;
						} else {
							build[i] = -1;
						}
					}
				} else {
					build[i] = -2;
				}
			}
			// The row title is the game count, " games" and getWinP joined with no separator; 250
			// with "55%" gives "250 games55%".
			final TalentBuild talentBuild = new TalentBuild(hero.getName(), popBuild.getGames() + " games" + popBuild.getWinP(), build);
			BuildViewItem child = new BuildViewItem(activity, talentBuild, includeNumbers, false);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null interface puts the dialog in save mode, so a popular build can be
					// stored under a chosen name but not deleted.
					ViewBuildDialog dialog = new ViewBuildDialog(activity, talentBuild, null);
					dialog.show();
				}
			});
			container.addView(child);
		}
	}

	private void getBuilds() {
		// The spinner stays until onPostExecute clears the container or a tab switch removes all
		// views.
		ProgressBar progressbar = new ProgressBar(getContext());
		progressbar.setIndeterminate(true);
		container.addView(progressbar);
		// Each call starts a new task, whose result is applied in onPostExecute on the UI thread.
		NetworkTask task = new NetworkTask(hero.getName());
		task.execute();
	}

	/**
	 * Inner, not static, so on completion it writes into this view's fields and container.
	 */
	class NetworkTask extends AsyncTask<Void, Void, List<PopularBuild>> {

		private String heroName;

		public NetworkTask(String heroName) {
			this.heroName = heroName;
		}

		@Override
		protected List<PopularBuild> doInBackground(Void... params) {
			List<PopularBuild> builds = null;
			// Any exception from the fetch is logged and becomes a null result, which
			// onPostExecute reports as a connection failure.
			try {
				builds = HLPopBuilds.getBuilds(heroName);
			} catch (Exception e) {
				Log.e(TAG, "Client Error", e);
			}
			return builds;
		}

		@Override
		protected void onPostExecute(List<PopularBuild> result) {
			// Null means the request failed and an empty list means none were available; both fall
			// back to the cache, and only the toast differs.
			if (result == null || result.size() == 0) {
				Log.e(TAG, "Result:" + result);
				if (result == null) {
					Toaster.showToast(getContext(), "Failed to get Popular builds, connected?");
				} else {
					Toaster.showToast(getContext(), "No Builds at HotSLogs at this time.");
				}
				// The popular tab fetches again when it is next opened.
				if (!showingPop) {
					return;
				}
				container.removeAllViews();
				List<PopularBuild> cachedBuilds = PopularBuildCache.getBuilds(activity, heroName);
				if (cachedBuilds == null) {
					TextView child = new TextView(activity);
					child.setText(
					        "Unable to get popular builds at this time.\n"
					        + "Popular builds are from HotsLogs.com, the site does not always have "
					        + "popular builds available for all heroes. After most Patches the builds "
					        + "data is purged and it may take a day or two before there are builds "
					        + "available again.\nTry again later!");
					container.addView(child);
				} else {
					// The cached list becomes the in-memory list, so later visits to the tab show
					// it without fetching again.
					popularBuilds = cachedBuilds;
					TextView child = new TextView(activity);
					child.setText("Unable to get popular builds at this time.\n"
					        + "However the App saved the latest popular builds data you saw for "
					        + "this Hero and will show this data until HotsLogs.com has the builds "
					        + "up an running again or until you are online again.");
					container.addView(child);
					// false keeps the notice just added above the cached rows.
					populatePopular(false);
				}
			} else {
				popularBuilds = result;
				// Sorted by PopularBuild's natural ordering before caching, so the cache and the
				// screen share one order.
				Collections.sort(popularBuilds);
				PopularBuildCache.update(activity, heroName, popularBuilds);
				// While the saved builds show, the result is only stored; switching back draws it
				// from memory.
				if (showingPop) {
					populatePopular(true);
				}
			}
		}

	}

	@Override
	public void refreshBuilds() {
		// Always shows the saved builds tab, even if the popular one was on screen, so the list
		// reflects a delete made through a dialog.
		switchToMine();
	}

}

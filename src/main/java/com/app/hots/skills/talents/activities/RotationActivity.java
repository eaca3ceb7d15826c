/*
 * Shows the current free hero rotation as hero tiles in three rows. On create it restores the last
 * saved list and time from the default shared preferences, and it fetches a new list only when
 * nothing could be restored or when the user taps sync. A fetch runs in NetworkTask off the main
 * thread. A good result replaces heroNames, is saved by persistHeroes and is drawn by
 * updateHeroes. resolve must run before loadState and sync, because both use the views it looks
 * up.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.clients.RotationClient;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.ui.hero.HeroGridItem;
import com.app.hots.skills.talents.util.Toaster;

import java.io.IOException;
import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class RotationActivity extends Activity {

	/**
	 * Preference key under which the rotation is stored as a JSON array of hero names.
	 */
	public final static String ROTATE_LIST = "ROTATE_LIST";

	private static final String TAG = "RotationActivity";

	/**
	 * Preference key for the time of the last save in epoch milliseconds; loadState treats a
	 * missing value, read as -1, as never saved.
	 */
	static final String TS = "ROTATE_TS";

	/**
	 * Stays null until a saved list is parsed or a fetch succeeds; onCreate fetches only while it
	 * is null.
	 */
	private List<String> heroNames;

	private LinearLayout baseHeroes;
	private LinearLayout baseHeroes2ndRow;
	private LinearLayout extraHeroes;

	private ProgressBar progressBar;

	/**
	 * Read once on create and handed to every HeroGridItem built by updateHeroes.
	 */
	private List<HeroPickStats> heroPickStats;

	private TextView lastUpdate;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_rotation);

		// The repository is initialised before getHeroPickStats here and getHero in updateHeroes
		// use it.
		HeroRepository.init(this);
		heroPickStats = HeroRepository.getHeroPickStats();

		resolve();

		// The bar stays hidden until sync shows it; onPostExecute hides it again.
		progressBar.setVisibility(View.GONE);

		loadState();

		// heroNames is also null when a timestamp exists but the stored JSON is missing or fails
		// to parse, so those cases fetch too.
		if (heroNames == null) {
			sync();
		} else {
			updateHeroes();
		}

		final ImageView sync = (ImageView) findViewById(R.id.hero_rotation_sync);
		final View.OnClickListener syncListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The rows are emptied at once so the grid is blank while the fetch runs; if the
				// fetch fails they stay empty.
				baseHeroes.removeAllViews();
				extraHeroes.removeAllViews();
				baseHeroes2ndRow.removeAllViews();
				sync();
			}
		};
		sync.setOnClickListener(syncListener);

		final TextView text = (TextView) findViewById(R.id.hero_rotation_text);
		text.setOnClickListener(syncListener);
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can only be executed once.
	 */
	protected void sync() {
		Toaster.showToast(this, "Attempting to Sync Heroes");
		progressBar.setVisibility(View.VISIBLE);
		final RotationActivity.NetworkTask task = new RotationActivity.NetworkTask();
		task.execute();
	}

	protected void resolve() {

		lastUpdate = (TextView) findViewById(R.id.hero_rotation_last_update);
		baseHeroes = (LinearLayout) findViewById(R.id.hero_rotation_ll_base);
		baseHeroes2ndRow = (LinearLayout) findViewById(R.id.hero_rotation_ll_base2);
		extraHeroes = (LinearLayout) findViewById(R.id.hero_rotation_ll_extra);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	/**
	 * The list is read only when a timestamp exists. If parsing fails the error is logged and
	 * heroNames stays null.
	 */
	private void loadState() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final long ts = prefs.getLong(TS, -1);
		if (ts != -1) {
			final Date lastDate = new Date(ts);
			// java.sql.Date prints only the date part, such as 2015-03-04, so no time of day is
			// shown here.
			lastUpdate.setText(lastDate.toString());
			final String json = prefs.getString(ROTATE_LIST, null);
			if (json != null) {
				try {
					heroNames = Arrays.asList(getMapper().readValue(json, String[].class));
				} catch (final Exception e) {
					Log.e(TAG, "Json shit", e);
				}
			}
		}
	}

	/**
	 * The timestamp is committed before the list, so if serialising the list fails the new time is
	 * saved next to the previous list.
	 */
	public void persistHeroes() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putLong(TS, System.currentTimeMillis()).commit();
		try {
			prefs.edit().putString(ROTATE_LIST, getMapper().writeValueAsString(heroNames)).commit();
		} catch (final Exception e) {
			Log.e(TAG, "Json shit", e);
		}

	}

	private static ObjectMapper mapper;

	/**
	 * One mapper is created lazily and shared by every instance through the static field.
	 */
	private static ObjectMapper getMapper() {
		if (mapper == null) {
			mapper = new ObjectMapper();
		}
		return mapper;
	}

	/**
	 * Rewrites two spellings, ignoring case, to the forms passed to HeroRepository.getHero. Other
	 * names pass through unchanged. The hero grid reads the rotation through it too.
	 */
	static String fixName(String name) {
		if (name.equalsIgnoreCase("E.T.C")) {
			name = "E.T.C.";
		} else if (name.equalsIgnoreCase("Sergeant Hammer")) {
			name = "Sgt. Hammer";
		}
		return name;
	}

	/**
	 * Rebuilds all three rows from heroNames, which must not be null. The name and colour-blind
	 * options are read from preferences on each call.
	 */
	public void updateHeroes() {
		baseHeroes.removeAllViews();
		baseHeroes2ndRow.removeAllViews();
		extraHeroes.removeAllViews();
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		final boolean includeName = defaultSharedPreferences.getBoolean("hero_name", true);
		final boolean colorBlind = defaultSharedPreferences.getBoolean("colorblind_mode", false);
		// The index moves on for every name, including ones that can't be drawn. For example, with
		// seven names where the second is unknown, the first row gets two tiles, indexes 3 to 5
		// fill the second row and index 6 goes below.
		int heroIndex = 0;
		for (final String heroNameP : heroNames) {
			final String heroName = fixName(heroNameP);
			final HeroData.Hero hero = HeroRepository.getHero(heroName);
			if (hero == null) {
				Toaster.showToast(this, "Unable to determine hero");
				Log.e(TAG, "Unable to determine: " + heroName);
			} else {
				try {
					// If the tile constructor throws IOException, that hero is logged and skipped,
					// but its slot still counts.
					final HeroGridItem item = new HeroGridItem(this, hero, true, includeName, false, heroPickStats, true,
							colorBlind);
					// first three heroes in the first row, next three in the second, the rest below
					if (heroIndex < 3) {
						baseHeroes.addView(item);
					} else if (heroIndex > 2 && heroIndex < 6) {
						baseHeroes2ndRow.addView(item);
					} else {
						extraHeroes.addView(item);
					}

					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							final Intent intent = new Intent(RotationActivity.this.getApplicationContext(),
									HeroActivity.class);
							// The extra holds the repository hero's name, not the raw rotation
							// string.
							intent.putExtra("HERO", hero.getName());
							Log.d("HeroSelection", "Hero Clicked " + hero.getName());
							RotationActivity.this.startActivity(intent);
						}
					});
				} catch (final IOException e1) {
					Log.e(TAG, "", e1);
				}
			}
			++heroIndex;
		}

	}

	/**
	 * Fetches the rotation in the background, where any exception is logged and becomes a null
	 * result, then applies it on the main thread.
	 */
	class NetworkTask extends AsyncTask<Void, Void, List<String>> {

		@Override
		protected List<String> doInBackground(final Void... params) {
			List<String> freeRotation = null;
			try {
				freeRotation = RotationClient.getFreeRotation();
			} catch (final Exception e) {
				Log.e(TAG, "Client Error", e);
			}
			return freeRotation;
		}

		@Override
		protected void onPostExecute(final List<String> result) {
			progressBar.setVisibility(View.GONE);

			// Null and empty lists both count as failure and leave heroNames and the saved data as
			// they were.
			if (result == null || result.size() == 0) {
				Log.e(TAG, "Result:" + result);
				Toaster.showToast(getApplicationContext(), "Failed to get Hero Rotation");
			} else {
				heroNames = result;
				// Unlike the date-only label from loadState, this shows the full date and time of
				// the fetch.
				lastUpdate.setText(Calendar.getInstance().getTime().toString());
				// The list is saved before it is drawn.
				persistHeroes();
				updateHeroes();
			}
		}
	}

}

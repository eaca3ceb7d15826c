/*
 * Displays a list of per-hero win statistics as a table the user can sort. The constructor adds a
 * header row and calls sort(). sort() removes every row, re-adds the same header, sorts the shared
 * list in place with the comparator picked by the sorting field, and adds one body row per entry.
 * Clicking a header column switches sorting between that column's two directions and calls sort()
 * again. Tapping a hero name in a body row starts HeroActivity with that name as the "HERO" extra.
 */
package com.app.hots.skills.hotslogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.HeroWinStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.HeroActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WinStatsTable extends TableLayout {

	/**
	 * Sort mode used by getComparator. 0 and 1 sort hero names A–Z and Z–A, 2 and 3 sort win
	 * percent high-to-low and low-to-high, and 4 and 5 sort games played high-to-low and
	 * low-to-high. Starting at 2 lists the highest win rate first.
	 */
	private int sorting = 2;
	/**
	 * Built once and re-added after every removeAllViews, so the header's click listeners survive
	 * each re-sort.
	 */
	private WinStatsTableHeader winStatsTableHeader;
	private Activity activity;
	/**
	 * '#' digits drop trailing zeros: 50.0 prints as "50" and 12.34 as "12.3". HALF_UP rounding is
	 * set in the constructor.
	 */
	private DecimalFormat df = new DecimalFormat("##.#");
	/**
	 * The same list object the caller passed in; Collections.sort reorders it in place.
	 */
	private List<HeroWinStats> stats;

	public WinStatsTable(Activity context, List<HeroWinStats> list) {
		super(context);
		inflate(context, R.layout.winstats, this);
		activity = context;
		winStatsTableHeader = new WinStatsTableHeader(context);
		addView(winStatsTableHeader);
		// Must run before sort(), because sort() builds the rows and each row formats its value
		// through df.
		df.setRoundingMode(RoundingMode.HALF_UP);
		stats = list;
		// Builds the header and all body rows for the first time, in the default win-percent
		// order.
		sort();
	}

	/**
	 * Appends one row per entry after the header that sort() has already added, in the list's
	 * current order. An empty list leaves only the header.
	 */
	private void populate(List<HeroWinStats> stats) {
		this.stats = stats;
		for (HeroWinStats s : stats) {
			addView(new WinStatsTableRow(getContext(), s));
		}
	}

	public void sort() {
		// Clearing and re-adding the header keeps it as the first child, so body rows always
		// follow it.
		removeAllViews();
		addView(winStatsTableHeader);
		Collections.sort(stats, getComparator());
		populate(stats);
	}

	/**
	 * Builds a fresh comparator for the current sort mode. Each pair of cases compares one getter
	 * in opposite directions, by swapping lhs and rhs. Only modes 0–5 are handled.
	 */
	private Comparator<? super HeroWinStats> getComparator() {

		Comparator<HeroWinStats> result = null;

		switch (sorting) {
		case 0:
			result = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return lhs.getCharacter().compareTo(rhs.getCharacter());
				}
			};
			break;
		case 1:
			result = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return rhs.getCharacter().compareTo(lhs.getCharacter());
				}
			};
			break;
		case 2:
			result = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return rhs.getWinPercent().compareTo(lhs.getWinPercent());
				}
			};
			break;
		case 3:
			result = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return lhs.getWinPercent().compareTo(rhs.getWinPercent());
				}
			};
			break;
		case 4:
			result = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return rhs.getGamesPlayed().compareTo(lhs.getGamesPlayed());
				}
			};
			break;
		case 5:
			result = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return lhs.getGamesPlayed().compareTo(rhs.getGamesPlayed());
				}
			};
			break;
		}

		return result;
	}

	class WinStatsTableHeader extends TableRow {
		public WinStatsTableHeader(Context context) {
			super(context);
			inflate(context, R.layout.winstatsheader, this);
			TextView hero = (TextView) findViewById(R.id.winstats_col_hero);
			hero.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles between 0 and 1. From a win or games mode, the first click lands on
					// 0 (A–Z).
					sorting = sorting == 0 ? 1 : 0;
					sort();
				}
			});

			TextView win = (TextView) findViewById(R.id.winstats_col_win);
			win.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// From any mode other than 2 this selects 2 (highest first), and a second
					// click selects 3.
					sorting = sorting == 2 ? 3 : 2;
					sort();
				}
			});

			TextView games = (TextView) findViewById(R.id.winstats_col_games);
			games.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle for games played: 4 (most first), then 5.
					sorting = sorting == 4 ? 5 : 4;
					sort();
				}
			});
		}
	}

	class WinStatsTableRow extends TableRow {

		/**
		 * Fills the inflated row from one entry. The hero cell gets a listener that captures this
		 * entry's name.
		 */
		public WinStatsTableRow(Context context, final HeroWinStats heroWinStats) {
			super(context);
			inflate(context, R.layout.winstatsrow, this);

			TextView hero = (TextView) findViewById(R.id.winstats_col_hero);
			hero.setText(heroWinStats.getCharacter());
			hero.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					WinStatsTableRow.this.heroClicked(heroWinStats.getCharacter());

				}
			});

			TextView win = (TextView) findViewById(R.id.winstats_col_win);
			// The value is multiplied by 100 before formatting, so 0.537 displays as "53.7".
			win.setText(df.format(heroWinStats.getWinPercent() * 100));

			TextView games = (TextView) findViewById(R.id.winstats_col_games);
			games.setText(String.valueOf(heroWinStats.getGamesPlayed()));
		}

		/**
		 * Starts the activity through the activity given to the outer table, not through the row's
		 * own context, passing the name under the key "HERO".
		 */
		protected void heroClicked(String heroName) {
			Intent intent = new Intent(this.getContext(), HeroActivity.class);
			intent.putExtra("HERO", heroName);
			Log.d("StatsRow", "Hero Clicked " + heroName);
			activity.startActivity(intent);
		}
	}
}

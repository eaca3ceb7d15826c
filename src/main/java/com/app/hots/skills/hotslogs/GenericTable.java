/*
 * Shows a scrollable five-column table built from a list of profile hero, map or win stats. The
 * constructor inflates the layout, adds a header row and calls sort. sort clears the table,
 * re-adds the header and lets populate append one row per element. The header and the rows both
 * pick their layout from the class of the first element, so they must hide and weight the same
 * columns to stay aligned.
 */
package com.app.hots.skills.hotslogs;

import android.app.Activity;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.HeroWinStats;
import com.app.hots.skills.hotslogs.dto.ProfileHeroStats;
import com.app.hots.skills.hotslogs.dto.ProfileMapStats;
import com.app.hots.skills.hotslogs.dto.ProfileWinStats;
import com.app.hots.skills.talents.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.List;

public class GenericTable extends ScrollView {

	private List<?> stats;
	private Activity activity;
	private TableLayout container;
	/**
	 * Selector read by getComparator; the default 2 picks descending win percent.
	 */
	private int sorting = 2;
	/**
	 * Keeps at most one decimal place, with halves rounded up once the constructor sets the mode,
	 * e.g. 52.25 gives "52.3" and 52.0 gives "52".
	 */
	private DecimalFormat df = new DecimalFormat("##.#");
	private GenericTableHeader genericHeader;

	public GenericTable(Activity context, List<?> list) {
		super(context);
		inflate(context, R.layout.generictable, this);
		activity = context;
		df.setRoundingMode(RoundingMode.HALF_UP);
		// stats must be assigned before the header is built, because the inner header class reads
		// stats.get(0) to choose its labels.
		stats = list;
		// With an empty list only the layout is inflated: no header is created and container stays
		// null, since both the header and the rows need a first element.
		if (!list.isEmpty()) {
			genericHeader = new GenericTableHeader(context);
			container = (TableLayout) findViewById(R.id.generic_table);
			container.addView(genericHeader);
			sort();
		}
	}

	/**
	 * Chooses the row type by testing the first element against each stat class, then casts every
	 * element to that type, so a list mixing types throws ClassCastException and an empty list
	 * throws IndexOutOfBoundsException on get(0).
	 */
	private void populate(List<?> stats) {
		this.stats = stats;
		if (stats.get(0) instanceof ProfileHeroStats) {
			for (Object h : stats) {
				container.addView(new GenericTableRow(getContext(), (ProfileHeroStats) h));
			}
		}

		if (stats.get(0) instanceof ProfileMapStats) {
			for (Object h : stats) {
				container.addView(new GenericTableRow(getContext(), (ProfileMapStats) h));
			}
		}

		if (stats.get(0) instanceof ProfileWinStats) {
			for (Object h : stats) {
				container.addView(new GenericTableRow(getContext(), (ProfileWinStats) h));
			}
		}
	}

	/**
	 * Rebuilds the table in place: removing all views and re-adding the header keeps it as the
	 * first row, then rows are appended from stats in list order.
	 */
	public void sort() {
		container.removeAllViews();
		container.addView(genericHeader);
		populate(stats);
	}

	/**
	 * Maps sorting to an order: 0 and 1 compare by character ascending and descending, 2 and 3 by
	 * win percent descending and ascending, and 4 and 5 by games played descending and ascending.
	 * Any other value returns null.
	 */
	private Comparator<? super HeroWinStats> getComparator() {
		Comparator<HeroWinStats> comparator = null;
		switch (sorting) {
		case 0:
			comparator = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return lhs.getCharacter().compareTo(rhs.getCharacter());
				}
			};
			break;
		case 1:
			comparator = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return rhs.getCharacter().compareTo(lhs.getCharacter());
				}
			};
			break;
		case 2:
			comparator = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return rhs.getWinPercent().compareTo(lhs.getWinPercent());
				}
			};
			break;
		case 3:
			comparator = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return lhs.getWinPercent().compareTo(rhs.getWinPercent());
				}
			};
			break;
		case 4:
			comparator = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return rhs.getGamesPlayed().compareTo(lhs.getGamesPlayed());
				}
			};
			break;
		case 5:
			comparator = new Comparator<HeroWinStats>() {
				@Override
				public int compare(HeroWinStats lhs, HeroWinStats rhs) {
					return lhs.getGamesPlayed().compareTo(rhs.getGamesPlayed());
				}
			};
			break;
		}
		return comparator;
	}

	class GenericTableHeader extends TableRow {

		/**
		 * Labels the five header cells to match GenericTableRow: map stats hide col2 and give col1
		 * a width of 0 with weight 4, and win stats also hide col4 and give col1 weight 5, so col1
		 * takes a larger share of the row.
		 */
		public GenericTableHeader(Context context) {
			super(context);
			inflate(context, R.layout.genericheader, this);
			TextView col1 = (TextView) findViewById(R.id.generic_header_col1);
			TextView col2 = (TextView) findViewById(R.id.generic_header_col2);
			TextView col3 = (TextView) findViewById(R.id.generic_header_col3);
			TextView col4 = (TextView) findViewById(R.id.generic_header_col4);
			TextView col5 = (TextView) findViewById(R.id.generic_header_col5);

			if (stats.get(0) instanceof ProfileHeroStats) {
				col1.setText("Hero");
				col2.setText("Lvl");
				col3.setText("Games");
				col4.setText("Avg Length");
				col5.setText("Win %");
			}
			if (stats.get(0) instanceof ProfileMapStats) {
				col1.setText("Map");
				col1.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 4));
				col2.setVisibility(GONE);
				col3.setText("Games");
				col4.setText("Avg Length");
				col5.setText("Win %");
			}
			if (stats.get(0) instanceof ProfileWinStats) {
				col1.setText("Hero");
				col1.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
				col2.setVisibility(GONE);
				col3.setText("Games");
				col4.setVisibility(GONE);
				col5.setText("Win %");
			}
		}
	}

	class GenericTableRow extends TableRow {

		private TextView col1;
		private TextView col2;
		private TextView col3;
		private TextView col4;
		private TextView col5;

		/**
		 * Inflates the row layout and looks up the five cells; each typed constructor calls this
		 * first, so the cells are set before it writes them.
		 */
		public GenericTableRow(Context context) {
			super(context);
			inflate(context, R.layout.genericrow, this);
			col1 = (TextView) findViewById(R.id.generic_row_col1);
			col2 = (TextView) findViewById(R.id.generic_row_col2);
			col3 = (TextView) findViewById(R.id.generic_row_col3);
			col4 = (TextView) findViewById(R.id.generic_row_col4);
			col5 = (TextView) findViewById(R.id.generic_row_col5);
		}

		public GenericTableRow(Context context, ProfileHeroStats stat) {
			this(context);
			col1.setText(stat.getName());
			col2.setText(stat.getHeroLevel());
			col3.setText(stat.getGamesPlayed());
			col4.setText(stat.getLength());
			col5.setText(stat.getWinPercentage());
		}

		public GenericTableRow(Context context, ProfileMapStats stat) {
			this(context);
			col1.setText(stat.getName());
			col1.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 4));
			col2.setVisibility(GONE);
			col3.setText(stat.getGamesPlayed());
			col4.setText(stat.getLength());
			col5.setText(stat.getWinPercentage());
		}

		public GenericTableRow(Context context, ProfileWinStats stat) {
			this(context);
			col1.setText(stat.getHero());
			col1.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
			col2.setVisibility(GONE);
			col3.setText(stat.getGamesPlayed());
			col4.setVisibility(GONE);
			col5.setText(stat.getWinPercentage());
			
		}
	}
}

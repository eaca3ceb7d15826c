/*
 * Shows every hero as a tappable grid cell, narrowed by universe and role filters, owned and
 * favorite toggles and a search box, and ordered by a spinner choice. onCreate builds one
 * HeroGridItem per hero into allHeroes. applyFilter then copies the matching items into
 * heroesInGrid, and sortHeroes orders that list and reattaches HeroAdapter, which hands the grid
 * those same item views. The filter toggles, the sort order and the stats checkbox are saved to
 * preferences so they are restored on the next visit. Tapping a cell, or the random button, opens
 * HeroActivity with that hero's name.
 */
package com.app.hots.skills.talents.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.data.RoleEnum;
import com.app.hots.skills.talents.data.UniverseEnum;
import com.app.hots.skills.talents.ui.RoleFilter;
import com.app.hots.skills.talents.ui.UniverseFilter;
import com.app.hots.skills.talents.ui.hero.HeroGridItem;
import com.app.hots.skills.talents.util.DialogUtil;
import com.app.hots.skills.talents.util.SettingsRepository;
import com.app.hots.skills.talents.util.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

public class HeroSelectionActivity extends Activity {

	private static final String TAG = "HeroSelectionActivity";
	/**
	 * Keys under which SettingsRepository keeps the owned and favorite toggles between visits.
	 */
	private static final String FILTER_OWNED = "FILTER_OWNED";
	private static final String FILTER_FAV = "FILTER_FAV";

	private GridView heroGrid;
	private HeroAdapter adapter;
	private UniverseFilter universeFilter;
	private RoleFilter roleFilter;

	/**
	 * Holds one grid item per hero, built once in onCreate and never filtered; applyFilter and
	 * showStatsChanged walk all of them.
	 */
	private List<HeroGridItem> allHeroes = new ArrayList<HeroGridItem>();
	/**
	 * The filtered and sorted subset that HeroAdapter shows; applyFilter rebuilds it, so it stays
	 * empty until the first onResume.
	 */
	private List<HeroGridItem> heroesInGrid = new ArrayList<HeroGridItem>();

	/**
	 * Shared by all instances and created on first use in getMapper.
	 */
	private static ObjectMapper mapper;

	private boolean filterOwned = false;
	private boolean filterFav = false;
	boolean colorBlind = false;

	private EditText searchED;

	private Spinner sortSpinner;

	private CheckBox showStatsCB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_selection);
		// Owned and favorite toggles come back from their last saved state.
		filterOwned = SettingsRepository.getBoolean(this, FILTER_OWNED);
		filterFav = SettingsRepository.getBoolean(this, FILTER_FAV);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		universeFilter = new UniverseFilter(this);
		roleFilter = new RoleFilter(this);

		LinearLayout filterLL = (LinearLayout) findViewById(R.id.hero_filter_gridview);
		filterLL.addView(universeFilter);
		filterLL.addView(roleFilter);

		// Runs before any HeroRepository read below.
		HeroRepository.init(this);

		// get preferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Inverts the large_portraits setting, so an unset preference gives large portraits.
		boolean smallPortraits = prefs.getBoolean("large_portraits", true) ? false : true;
		boolean includeName = prefs.getBoolean("hero_name", true);
		boolean showRandom = prefs.getBoolean("show_random", true);
		colorBlind = prefs.getBoolean("colorblind_mode", false);
		boolean gridStatsEnabled = prefs.getBoolean("grid_stats_enabled", true);

		showStatsCB = (CheckBox) findViewById(R.id.hero_grid_statscb);
		showStatsCB.setChecked(gridStatsEnabled);
		showStatsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showStatsChanged();
			}
		});

		List<HeroPickStats> heroPickStats = HeroRepository.getHeroPickStats();
		// Names in this list are matched exactly against Hero.getName below to mark the
		// free-rotation cells.
		List<String> freeHeroes = getFreeHeroes();

		adapter = new HeroAdapter();
		try {
			heroGrid = (GridView) findViewById(R.id.hero_gridview);

			// Builds a throwaway item from the first hero only to learn how wide a cell is; it is
			// never added to the grid.
			if (HeroRepository.hasHeroes()) {
				HeroGridItem gridItem = new HeroGridItem(this, HeroRepository.getHeroes().get(0), smallPortraits, includeName, false, heroPickStats, gridStatsEnabled, colorBlind);
				int width = measureCellWidth(this, gridItem);
				// Each column takes the measured width plus 5 pixels, e.g. a cell measuring 120
				// gives columns of 125.
				heroGrid.setColumnWidth(width + 5);
			}

			for (final HeroData.Hero hero : HeroRepository.getHeroes()) {
				boolean isFree = freeHeroes.contains(hero.getName());

				HeroGridItem heroGridItem = new HeroGridItem(this, hero, smallPortraits, includeName, isFree, heroPickStats, gridStatsEnabled, colorBlind);
				// The listener captures this hero, so selectRandomHero can reach it through
				// performClick.
				heroGridItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent heroIntent = new Intent(getApplicationContext(), HeroActivity.class);
						heroIntent.putExtra("HERO", hero.getName());
						Log.d("HeroSelection", "Hero Clicked " + hero.getName());
						startActivity(heroIntent);
					}
				});
				allHeroes.add(heroGridItem);
			}
			Button randomButton = (Button) findViewById(R.id.hero_random_button);
			ImageView randomHelp = (ImageView) findViewById(R.id.hero_random_help);
			// With show_random off, both views are gone, leaving more room for the grid.
			if (showRandom) {
				randomButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectRandomHero();
					}
				});

				randomHelp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.createOkAlert(HeroSelectionActivity.this, "Random Hero",
								"Using the Random button will select a random hero based on your current filter. This can be used instead of using the Random hero function in game where restrictions cannot be made or just for fun. You can disable the button in the settings if want a bigger grid for heroes.")
								.show();
					}
				});

			} else {
				randomButton.setVisibility(View.GONE);
				randomHelp.setVisibility(View.GONE);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		int sorting = prefs.getInt("grid_sorting", 0);
		// heroesInGrid is still empty here, so this call logs and returns; the saved order takes
		// effect when onResume runs applyFilter, which sorts by the spinner position set just
		// below.
		sortHeroes(sorting);

		sortSpinner = (Spinner) findViewById(R.id.hero_grid_sort_spinner);
		sortSpinner.setSelection(sorting);
		sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sortingChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		searchED = (EditText) findViewById(R.id.hero_grid_search);
		searchED.setImeActionLabel("OK", KeyEvent.KEYCODE_ENTER);
		// Each keystroke re-runs applyFilter over all heroes, so the grid narrows while typing.
		searchED.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				applyFilter();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Called by the spinner listener: stores the chosen position under grid_sorting, which
	 * onCreate reads back, then re-sorts the current grid.
	 */
	protected void sortingChanged() {
		int sorting = sortSpinner.getSelectedItemPosition();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreferences.edit().putInt("grid_sorting", sorting).commit();
		sortHeroes(sorting);
	}

	private void sortHeroes(int sorting) {

		// Nothing to order when the filter matched no hero, or before applyFilter has filled the
		// list.
		if (heroesInGrid.size() == 0) {
			Log.i(TAG, "Aborting sort, no Heroes in grid.");
			return;
		}

		Log.i(TAG, "Sorting Heroes: " + sorting);
		// Sorting happens in place on heroesInGrid, which HeroAdapter reads by position, so the
		// adapter is notified and set again to redraw in the new order.
		Collections.sort(heroesInGrid, getComparator(sorting));
		adapter.notifyDataSetChanged();
		heroGrid.setAdapter(adapter);

	}

	/**
	 * Maps a spinner position to an ordering: 0 and 1 compare hero names ascending and descending,
	 * while 2 and 3 compare win rate and popularity with the operands swapped so the highest comes
	 * first.
	 */
	private Comparator<? super HeroGridItem> getComparator(int sorting) {
		Comparator comparator = null;
		switch (sorting) {
			case 0: // NAME ASC
				comparator = new Comparator<HeroGridItem>() {

					@Override
					public int compare(HeroGridItem lhs, HeroGridItem rhs) {
						return lhs.getHero().getName().compareTo(rhs.getHero().getName());
					}
				};
				break;
			case 1: // NAME DESC
				comparator = new Comparator<HeroGridItem>() {

					@Override
					public int compare(HeroGridItem lhs, HeroGridItem rhs) {
						return rhs.getHero().getName().compareTo(lhs.getHero().getName());
					}
				};
				break;
			case 2: // Winrate Desc
				comparator = new Comparator<HeroGridItem>() {

					@Override
					public int compare(HeroGridItem lhs, HeroGridItem rhs) {
						// If lhs has the higher rate, rhs.compareTo(lhs) is negative and lhs sorts
						// first.
						return rhs.getWinRate().compareTo(lhs.getWinRate());
					}
				};
				break;
			case 3: // Popularity Desc
				comparator = new Comparator<HeroGridItem>() {

					@Override
					public int compare(HeroGridItem lhs, HeroGridItem rhs) {
						return rhs.getPopularity().compareTo(lhs.getPopularity());
					}
				};
				break;
		}

		return comparator;

	}

	/**
	 * Saves the checkbox state and applies it to every item, including those hidden by the filter,
	 * so they already match when a filter change brings them back.
	 */
	protected void showStatsChanged() {
		boolean gridStatsEnabled = showStatsCB.isChecked();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putBoolean("grid_stats_enabled", gridStatsEnabled).commit();
		for (HeroGridItem h : allHeroes) {
			h.showStats(gridStatsEnabled);
		}
	}

	protected void selectRandomHero() {
		if (!heroesInGrid.isEmpty()) {
			Random random = new Random();
			// nextInt(size) picks an index from 0 to size - 1, e.g. 0, 1 or 2 for three visible
			// heroes; performClick runs that item's listener and opens its HeroActivity.
			heroesInGrid.get(random.nextInt(heroesInGrid.size())).performClick();
		}
	}

	/**
	 * Reads the ROTATE_LIST preference, a JSON array of hero names. A missing or unparseable value
	 * yields an empty list, so no hero is marked free. Names are spelled as RotationActivity.fixName
	 * gives them, as the hero list has them.
	 */
	private List<String> getFreeHeroes() {
		// Get rotation hero list
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String listJSON = prefs.getString(RotationActivity.ROTATE_LIST, null);
		List<String> freeHeroes;
		try {
			if (listJSON == null) {
				freeHeroes = new ArrayList<String>();
			} else {
				freeHeroes = new ArrayList<String>();
				for (String name : getMapper().readValue(listJSON, String[].class)) {
					freeHeroes.add(RotationActivity.fixName(name));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Json shit", e);
			freeHeroes = new ArrayList<String>();
		}
		return freeHeroes;
	}

	/**
	 * Lazily creates the single ObjectMapper held in the static field.
	 */
	private static ObjectMapper getMapper() {
		if (mapper == null) {
			mapper = new ObjectMapper();
		}
		return mapper;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds heroesInGrid from the current search text and filters on each resume; the first
		// resume fills the grid for the first time.
		applyFilter();
		AdController.onResume(this);
	}

	@SuppressLint("DefaultLocale")
	public void applyFilter() {

		// Lowercased before it is passed to each item's filter; the DefaultLocale lint warning is
		// suppressed for this call.
		String searchText = searchED.getText().toString().toLowerCase();
		Set<UniverseEnum> universes = universeFilter.getFilter();
		Set<RoleEnum> roles = roleFilter.getFilter();

		// Cleared and refilled from allHeroes in their stored order, so the spinner order holds
		// again only once sortHeroes runs at the end.
		heroesInGrid.clear();

		for (HeroGridItem gridItem : allHeroes) {
			// Each item is updated with the colorblind flag before filter decides whether it stays
			// visible, for shown and hidden items alike.
			gridItem.update(colorBlind);
			if (gridItem.filter(universes, roles, filterFav, filterOwned, searchText)) {
				heroesInGrid.add(gridItem);
			}
		}
		// The adapter is reattached here and again in sortHeroes; when the filter leaves nothing,
		// sortHeroes returns early and this is the only refresh.
		adapter.notifyDataSetChanged();
		heroGrid.setAdapter(adapter);
		sortHeroes(sortSpinner.getSelectedItemPosition());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hero_selection_menu, menu);
		// Sets each toggle icon from the state restored in onCreate.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getItemId() == R.id.filter_owned) {
				menu.getItem(i).setIcon(filterOwned ? R.drawable.ic_owned : R.drawable.ic_not_owned);
			}

			if (menu.getItem(i).getItemId() == R.id.filter_fav) {
				menu.getItem(i).setIcon(filterFav ? R.drawable.ic_fav : R.drawable.ic_not_fav);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean superReturn = true;
		switch (item.getItemId()) {
			case R.id.filter_owned:
				// Flip, persist, update the icon, then refilter so the grid matches before the
				// toast appears.
				filterOwned = !filterOwned;
				SettingsRepository.putBoolean(this, FILTER_OWNED, filterOwned);
				item.setIcon(filterOwned ? R.drawable.ic_owned : R.drawable.ic_not_owned);
				applyFilter();
				Toaster.showToast(this, filterOwned ? "Only showing your heroes." : "Owned filter disabled");
				break;

			case R.id.filter_fav:
				filterFav = !filterFav;
				SettingsRepository.putBoolean(this, FILTER_FAV, filterFav);
				item.setIcon(filterFav ? R.drawable.ic_fav : R.drawable.ic_not_fav);
				applyFilter();
				Toaster.showToast(this, filterFav ? "Only showing your favorites." : "Favorite filter disabled");
				break;

			case R.id.grid_help:
				showHelp();
				break;

			// Any other item, including the home arrow enabled in onCreate, goes to the base
			// Activity handling.
			default:
				superReturn = super.onOptionsItemSelected(item);
				break;
		}
		return superReturn;
	}

	private void showHelp() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Hero Selection Help");
		dialog.setContentView(R.layout.hero_select_help_diag);
		TextView fav = (TextView) dialog.findViewById(R.id.hero_select_help_fav_text);
		// The favorite hint uses the mana color in colorblind mode and the favorite color
		// otherwise.
		fav.setTextColor(getResources().getColor(colorBlind ? R.color.stat_mana : R.color.favorite));
		Button button = (Button) dialog.findViewById(R.id.helpdiag_btn_ok);
		button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Serves heroesInGrid to the GridView by position; getItem and getItemId carry no data, and no
	 * view is recycled.
	 */
	public class HeroAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return heroesInGrid.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Returns the prebuilt item itself and ignores convertView, so each hero keeps one
			// view and its state across filters and sorts.
			return heroesInGrid.get(position);
		}

	}

	/**
	 * Offers the two filter views as a fixed two-row list, with the universe filter at position 0
	 * and the role filter at position 1.
	 */
	public class FilterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return universeFilter;
			} else if (position == 1) {
				return roleFilter;
			} else {
				return null;
			}
		}

	}

	/**
	 * Measures a cell's natural width by placing it in a temporary FrameLayout with wrap-content
	 * params, so it has layout params while being measured, then detaching it.
	 */
	public int measureCellWidth(Context context, View cell) {

		int widthMeasureSpec;
		int heightMeasureSpec;
		int cellWidth;

		FrameLayout buffer = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		buffer.addView(cell, layoutParams);

		// forceLayout marks the cell so measure recomputes its size instead of reusing a cached
		// result.
		cell.forceLayout();

		// As measure specs, 1000 carries no mode bits and so reads as UNSPECIFIED, letting the
		// cell report its own width.
		widthMeasureSpec = 1000;
		heightMeasureSpec = 1000;

		cell.measure(widthMeasureSpec, heightMeasureSpec);
		cellWidth = cell.getMeasuredWidth();
		Log.i("Measure", "Width: " + cellWidth);

		// Removing the cell leaves it with no parent once measuring is done.
		buffer.removeAllViews();
		return cellWidth;
	}

}

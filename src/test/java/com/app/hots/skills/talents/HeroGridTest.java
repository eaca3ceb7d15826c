/*
 * Exercises the hero grid and the hero page in Robolectric. Each test starts from a main activity
 * built in home() after StandIn is started. home() waits until pick stats and the rotation are
 * stored in the default preferences, then clears the owned and favourite marks on every hero. Grid
 * contents are read by asking the adapter for each position's view. The static helpers next, tab,
 * image and lines are also used by BattlegroundsTest.
 */
package com.app.hots.skills.talents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.app.hots.skills.talents.activities.*;
import com.app.hots.skills.talents.data.*;
import com.app.hots.skills.talents.ui.hero.HeroGridItem;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

import java.util.*;

import standin.StandIn;

import static com.app.hots.skills.talents.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeroGridTest {

	private MainActivity main;

	@Before
	public void home() throws Exception {
		StandIn.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get(); // fetches the rotation (every hero), pick stats
		// Blocks until both keys exist in the default preferences, which is the same store that
		// SettingsRepository reads.
		Robo.await(() -> PreferenceManager.getDefaultSharedPreferences(main).getAll().keySet().containsAll(List.of("HEROPICKSTATS", "ROTATE_LIST")));
		// Clears both marks on every hero so that each test starts with none set.
		for (HeroData.Hero hero : HeroRepository.getHeroes()) {
			ExtraHeroStatuses.setOwned(main, hero.getName(), false);
			ExtraHeroStatuses.setFavorite(main, hero.getName(), false);
		}
	}

	/**
	 * Returns the controller, not the activity, so that a test can pause and resume the grid.
	 */
	private ActivityController<HeroSelectionActivity> grid() {
		main.findViewById(main_btn_heroes).performClick();
		return Robolectric.buildActivity(HeroSelectionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/**
	 * getNextStartedActivity pops the intent, so each call consumes one started activity. The new
	 * activity is built from that same intent, which carries its extras over.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The first child of sliding_tabs is SlidingTabLayout's strip, and its i-th child is the tab
	 * for page i.
	 */
	static TextView tab(Activity page, int i) {
		return (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(sliding_tabs)).getChildAt(0)).getChildAt(i);
	}

	static Drawable image(View root, int id) {
		return ((ImageView) root.findViewById(id)).getDrawable();
	}

	/**
	 * Example: two visible views reading "Pop: 11.9%" and "Win: 46.4%" give "Pop: 11.9%|Win:
	 * 46.4%|".
	 */
	static String lines(View root, int... ids) { // "-" for a hidden view
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			View v = root.findViewById(id);
			sb.append(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() : "-").append('|');
		}
		return sb.toString();
	}

	/**
	 * Asks the adapter for the view at position i, passing no view to reuse.
	 */
	private static View cell(Activity grid, int i) {
		GridView g = grid.findViewById(hero_gridview);
		return g.getAdapter().getView(i, null, g);
	}

	private static String shown(Activity grid) {
		String names = "";
		for (int i = 0; i < ((GridView) grid.findViewById(hero_gridview)).getAdapter().getCount(); i++) {
			names += lines(cell(grid, i), hero_grid_name);
		}
		return names;
	}

	/**
	 * The icon is picked by value.ordinal(), so the icons must follow the enum's declaration
	 * order; for example, FREE_HERO, the fifth role, is the fifth icon of row 1.
	 */
	private static void tapFilter(Activity grid, int row, Enum<?> value) { // row 0: universes, 1: roles
		((ViewGroup) ((ViewGroup) grid.findViewById(hero_filter_gridview)).getChildAt(row)).getChildAt(value.ordinal()).performClick();
	}

	/**
	 * Inflates the options menu into a RoboMenu and selects the item. It then returns the resource
	 * id the item's icon was created from, which shows the state the toggle has moved to.
	 */
	private static int tapMenu(Activity activity, int id) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
		return shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId();
	}

	@Test
	public void gridShowsCellsFiltersSearchSortsStatsRandomHelpAndUp() {
		// These rotation names differ from the grid's names ("E.T.C" against "E.T.C."), yet the
		// free filter later still matches both heroes.
		main.persistHeroes(List.of("E.T.C", "Sergeant Hammer"));
		HeroSelectionActivity grid = grid().get();
		assertEquals("Abathur|E.T.C.|Kael'thas|Sgt. Hammer|Sonya|Uther|", shown(grid));
		View abathur = cell(grid, 0);
		assertEquals(R.drawable.role_specialist, shadowOf(image(abathur, hero_icon_role)).getCreatedFromResId());
		assertEquals("Pop: 11.9%|Win: 46.4%|", lines(abathur, hero_grid_popularity, hero_grid_win));
		((CheckBox) grid.findViewById(hero_grid_statscb)).performClick();
		assertEquals("-|-|", lines(abathur, hero_grid_popularity, hero_grid_win));

		Spinner sort = grid.findViewById(hero_grid_sort_spinner);
		// Tries positions 2, 3 and then 1; each expected prefix is indexed by position, so
		// position 1 expects "Kael'thas|E.T.C.|". The loop ends on 1, the sort that the second
		// grid keeps. settle lets the spinner's selection take effect.
		for (int i : new int[] { 2, 3, 1 }) {
			sort.setSelection(i);
			Robo.settle(50);
			assertTrue(shown(grid).startsWith(new String[] { "", "Uther|Sonya|", "E.T.C.|Uther|", "Kael'thas|E.T.C.|" }[i]));
		}
		tapFilter(grid, 1, RoleEnum.FREE_HERO);
		assertEquals("Sgt. Hammer|E.T.C.|", shown(grid));
		((EditText) grid.findViewById(hero_grid_search)).setText("e.T");
		grid.findViewById(hero_random_button).performClick();
		assertEquals("E.T.C.", next(grid, HeroActivity.class).getActionBar().getTitle().toString());
		// Set only so that the next grid can be shown to keep it.
		tapFilter(grid, 0, UniverseEnum.STARCRAFT);

		HeroSelectionActivity again = grid().get(); // filter icons and sort kept, not the search
		// Free, StarCraft and no search together leave one hero.
		assertEquals("Sgt. Hammer|", shown(again));
		assertEquals(1, ((Spinner) again.findViewById(hero_grid_sort_spinner)).getSelectedItemPosition());
		again.findViewById(hero_random_help).performClick();
		assertEquals("Random Hero", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		tapMenu(again, grid_help);
		assertEquals("Hero Selection Help", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// The framework navigates up to the manifest's parent (Robolectric does not go there).
		assertTrue(shadowOf(again).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), again.getParentActivityIntent().getComponent().getClassName());
	}

	/**
	 * Opens the hero page for the given grid cell; with the default sort, 0 is Abathur and 4 is
	 * Sonya.
	 */
	private HeroActivity heroPage(int cell) {
		HeroSelectionActivity grid = grid().get();
		cell(grid, cell).performClick();
		return next(grid, HeroActivity.class);
	}

	/**
	 * The four bars' progress values, each followed by a space.
	 */
	private static String bars(Activity page) {
		String bars = "";
		for (int id : new int[] { hero_info_dmg, hero_info_utility, hero_info_survivability, hero_info_complexity }) {
			bars += ((ProgressBar) page.findViewById(id)).getProgress() + " ";
		}
		return bars;
	}

	@Test
	public void heroPageTabsSwitchAmongInfoAbilitiesAndSkins() {
		HeroActivity page = heroPage(0);
		ViewPager pager = page.findViewById(viewpager);
		// the 160 px splash is decoded at half size, then scaled from 320 dpi to the screen's 160
		assertEquals(40, ((BitmapDrawable) image(pager, hero_info_splash)).getBitmap().getWidth());
		assertEquals("Abathur|Hive Tinkerer|2,000 Gold / $3.99|Popularity: 11.9%|Win Rate: 46.4%|Difficulty: Very Hard|"
				+ "Tags: Global Presence, Lane Pusher|", lines(pager, hero_info_name, hero_info_title, hero_info_price,
				hero_info_popularity, hero_info_win, hero_info_difficulty, hero_info_tags));
		assertEquals(10, ((ViewGroup) page.findViewById(hero_info_stats_table)).getChildCount()); // 2 titles, 5 + 3 stats, no dps
		// Polled rather than read once, because the bars reach these values only some time after
		// setup.
		Robo.await(() -> bars(page).equals("30 100 20 90 "));

		tab(page, 1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tab(page, 1).isSelected());
		// Child 3 is the fourth ability row; views that are hidden show as "-".
		View droneSwarm = ((ViewGroup) page.findViewById(hero_ability_view_ll)).getChildAt(3);
		assertEquals("Drone Swarm|-|Trait|-|-|", lines(droneSwarm, ability_name, ability_shortcut, ability_extra, ability_cost, ability_cooldown));

		tab(page, 5).performClick();
		// Four steps up from the first skin's image reach the container that holds one child per
		// skin.
		ViewGroup skins = (ViewGroup) page.findViewById(hero_skin_img).getParent().getParent().getParent().getParent(); // page
		String shown = "";
		for (int i = 0; i < skins.getChildCount(); i++) {
			shown += lines(skins.getChildAt(i), hero_skin_name, hero_skin_price);
		}
		assertEquals("Abathur|Free|Master Abathur|10,000 gold|Crystal Abathur|$9.99|", shown);

		// obtain takes downTime, eventTime, action, x, y and meta state. Actions 0, 2 and 1 are
		// down, move and up, and x runs 300, 220, 140, 60: a 240 px leftward drag that moves the
		// pager from page 5 to page 6.
		for (int i = 0; i < 4; i++) { // a swipe: down, two moves, up
			pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, i == 0 ? 0 : i == 3 ? 1 : 2, 300 - i * 80, 100, 0));
		}
		assertEquals(6, pager.getCurrentItem());
		// The tab marking follows the swipe through the pager's page-selected listener.
		assertTrue(tab(page, 6).isSelected());
		assertFalse(tab(page, 5).isSelected());
	}

	@Test
	public void ownedAndFavouriteTogglesShowSayAndMarkTheGrid() {
		ActivityController<HeroSelectionActivity> grid = grid();
		cell(grid.get(), 5).performClick();
		HeroActivity page = next(grid.get(), HeroActivity.class);
		// Cell 5 is Uther. Its name view is taken once, and its colour is read again after each
		// pause and resume.
		TextView name = cell(grid.get(), 5).findViewById(hero_grid_name);
		// The filled owned icon shows that the toggle has switched on.
		assertEquals(R.drawable.ic_owned, tapMenu(page, filter_owned));
		assertTrue(ShadowToast.showedToast("Hero is now marked as Owned"));
		// The grid shows the new colour only after a pause and resume.
		grid.pause().resume();
		assertEquals(page.getColor(R.color.owned), name.getCurrentTextColor());
		assertEquals(R.drawable.ic_fav, tapMenu(page, filter_fav));
		assertTrue(ShadowToast.showedToast("Hero is now Favorite"));
		grid.pause().resume();
		assertEquals(page.getColor(R.color.favorite), name.getCurrentTextColor());
		tapMenu(grid.get(), filter_owned);
		tapMenu(grid.get(), filter_fav);
		// Uther holds both marks, so he alone passes the owned and favourite filters together.
		assertEquals("Uther|", shown(grid.get()));
	}

	@Test
	public void zoomIconsShowTheSplashAndASkin() {
		HeroActivity page = heroPage(4);
		page.findViewById(hero_info_zoom).performClick();
		assertNotNull(image(next(page, FullImageActivity.class).getWindow().getDecorView(), full_img));
		tab(page, 5).performClick();
		((View) page.findViewById(hero_skin_img).getParent()).findViewById(hero_info_zoom).performClick(); // the base skin's
		assertNotNull(image(next(page, FullImageActivity.class).getWindow().getDecorView(), full_img));
	}

	@Test
	public void filterRules() throws Exception {
		List<HeroGridItem> items = new ArrayList<>(); // E.T.C. free, Sonya owned, Uther favourite
		for (String name : List.of("E.T.C.", "Sonya", "Uther")) {
			// items.isEmpty() is true only for the first item, which makes E.T.C. the only free
			// hero.
			items.add(new HeroGridItem(main, HeroRepository.getHero(name), false, true, items.isEmpty(), List.of(), true, false));
		}
		// Set after the items are built, and the filter still sees these marks.
		ExtraHeroStatuses.setOwned(main, "Sonya", true);
		ExtraHeroStatuses.setFavorite(main, "Uther", true);
		Set<RoleEnum> free = EnumSet.of(RoleEnum.FREE_HERO), freeWarriors = EnumSet.of(RoleEnum.FREE_HERO, RoleEnum.WARRIOR);
		Set<RoleEnum> roles = EnumSet.allOf(RoleEnum.class); // as when no role icon is tapped
		Object[][] cases = { // roles, favourite filter, owned filter, search
				{ free, false, false, "" }, { free, false, true, "" }, { freeWarriors, true, false, "" }, { freeWarriors, false, true, "" },
				{ roles, true, false, "" }, { roles, false, true, "" }, { roles, false, false, "the" }, { free, false, false, "the" } };
		String shown = "";
		for (Object[] c : cases) {
			for (HeroGridItem item : items) {
				shown += item.filter(EnumSet.allOf(UniverseEnum.class), (Set<RoleEnum>) c[0], (Boolean) c[1], (Boolean) c[2], (String) c[3]) ? "Y" : "-";
			}
			shown += " ";
		}
		// Each group follows the case order, and its letters follow item order: E.T.C., Sonya,
		// Uther. Example: the free role with no filters passes only E.T.C. ("Y--"). The full role
		// set with the owned filter passes only Sonya ("-Y-"). The free role with the search "the"
		// passes no one ("---").
		assertEquals("Y-- YY- Y-- YY- --Y -Y- --Y --- ", shown);
	}
}

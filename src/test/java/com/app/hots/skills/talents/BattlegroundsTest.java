/*
 * Drives the battlegrounds screens in Robolectric, starting each time from a freshly built main
 * activity. list() taps the main screen's battlegrounds button and builds the activity that it
 * started. skyTemple() then taps the list's second row and builds the page that opens. The checks
 * read views through the helpers shared from HeroGridTest, and through rows, which flattens a
 * table's cells into one string.
 */
package com.app.hots.skills.talents;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hots.skills.talents.activities.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

import static com.app.hots.skills.talents.HeroGridTest.*;
import static com.app.hots.skills.talents.R.id.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BattlegroundsTest {

	/**
	 * Each call starts StandIn and builds a new main activity, so every test begins from the same
	 * home screen.
	 */
	private static BattleGroundsActivity list() throws Exception {
		StandIn.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(main_btn_bgs).performClick();
		return next(main, BattleGroundsActivity.class);
	}

	private static BGInfoActivity skyTemple() throws Exception {
		BattleGroundsActivity list = list();
		((ViewGroup) list.findViewById(layout_container)).getChildAt(1).performClick();
		return next(list, BGInfoActivity.class);
	}

	/** The cells' texts, a value's (not in the text colour) marked "*", a row's cells joined by " ". */
	private static String rows(Activity page, int table) {
		// Example: a row holding Type, Initial and Respawn, with the last two in a different
		// colour, adds "|Type Initial* Respawn*".
		String rows = "";
		for (int r = 0; r < ((ViewGroup) page.findViewById(table)).getChildCount(); r++) {
			ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(table)).getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView cell = (TextView) row.getChildAt(c);
				rows += (c > 0 ? " " : "|") + cell.getText() + (cell.getCurrentTextColor() == page.getColor(R.color.hotstext) ? "" : "*");
			}
		}
		return rows;
	}

	@Test
	public void listShowsARowPerBattlegroundAndATapOpensItsPage() throws Exception {
		BattleGroundsActivity list = list();
		ViewGroup rows = list.findViewById(layout_container);
		assertNotNull(image(rows.getChildAt(1), bg_image));
		assertEquals("Cursed Hollow|Sky Temple|", lines(rows.getChildAt(0), bg_name) + lines(rows.getChildAt(1), bg_name));
		rows.getChildAt(1).performClick();
		assertEquals("Sky Temple", next(list, BGInfoActivity.class).getActionBar().getTitle().toString());
	}

	@Test
	public void pageTabsSwitchAmongInfoTimingsAndNotes() throws Exception {
		BGInfoActivity page = skyTemple();
		ViewPager pager = page.findViewById(viewpager);
		assertNotNull(image(pager, bg_info_splash));
		// Only the start of the text is compared, so the rest of the description is free to
		// change.
		assertTrue(lines(pager, bg_info_name, bg_info_desc).startsWith("Sky Temple|Sky Temple\nTemples wake up in turn."));

		// Tab i selects page i, and the tab reports itself as selected once the pager has moved.
		tab(page, 1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tab(page, 1).isSelected());
		assertEquals("|First Temples|2:00*|Next Temples|2:00 after the last one ends*|Temple Capture|Stand on a temple to hold it*",
				rows(page, bg_timings_objective_table));
		assertEquals("|Type Initial* Respawn*|Siege Camp 0:30* 3:00*|Bruiser Camp 0:30* 4:00*", rows(page, bg_timings_merc_table));

		tab(page, 2).performClick();
		assertEquals(2, pager.getCurrentItem());
		// The trailing "|" is the one that lines appends after each view.
		assertEquals(" - Split up when two temples are active at once.\n\n - Guardians defend each temple; clear them fast.\n\n|",
				lines(pager, bg_notes));
	}

	@Test
	public void zoomIconShowsTheFullMap() throws Exception {
		BGInfoActivity page = skyTemple();
		page.findViewById(bg_info_zoom).performClick();
		// The zoom icon starts FullImageActivity, and that activity's full_img view must hold a
		// drawable.
		assertNotNull(image(next(page, FullImageActivity.class).getWindow().getDecorView(), full_img));
	}
}

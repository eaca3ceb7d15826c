/*
 * Fills the bg_timings_view layout with two tables for a battleground: map objective timings and
 * mercenary timings. The objective table gets three name/value pairs (timing, respawn, condition),
 * each as two single-cell rows, with names in the header color and values in the value color. The
 * mercenary table gets a three-column header row, then one row per MercTiming with its name,
 * initial and respawn times. The private builders create every row in code, using the stored
 * activity as the context of each view.
 */
package com.app.hots.skills.talents.ui.bg;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.BGInfoActivity;
import com.app.hots.skills.talents.data.Battleground;

public class BGTimingsView extends RelativeLayout {
	
	private BGInfoActivity bgActivity;

	public BGTimingsView(BGInfoActivity bgActivity, Battleground bg) {
		super(bgActivity);
		
		// Must be assigned before any builder runs, since every row and TextView is created with
		// this activity as its context.
		this.bgActivity = bgActivity;
		
		this.inflate(bgActivity, R.layout.bg_timings_view, this);
		
		// Map Objectives
		
		TableLayout objLayout = (TableLayout) this.findViewById(R.id.bg_timings_objective_table);
		
		// Resolved once and passed to buildObjRow, so the name row and value row of each pair
		// differ only in color.
		int headerColor = this.getResources().getColor(R.color.hotstext);
		int valueColor = this.getResources().getColor(R.color.stat_life);

		// Rows are added name first, then value, so each value appears directly under its own
		// name.
		objLayout.addView(buildObjRow(bg.getMapTimingName(), headerColor), new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		objLayout.addView(buildObjRow(bg.getMapTimingValue(), valueColor), new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		
		objLayout.addView(buildObjRow(bg.getMapRespawnName(), headerColor), new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		objLayout.addView(buildObjRow(bg.getMapRespawnValue(), valueColor), new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		
		objLayout.addView(buildObjRow(bg.getMapConditionName(), headerColor), new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		objLayout.addView(buildObjRow(bg.getMapConditionValue(), valueColor), new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		
		
		
		// Mercenary timings
		
		TableLayout mercLayout = (TableLayout) this.findViewById(R.id.bg_timings_merc_table);
		
		// The header goes in first so it sits above all mercenary rows; its column colors match
		// those used in buildMercRow.
		mercLayout.addView(buildMercHeader(), new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

		
		// An empty timing list leaves only the header row.
		for (Battleground.MercTiming merc : bg.getMercTimings()){
			mercLayout.addView(buildMercRow(merc), new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
	                TableLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Same black row styling as the other builders, but with larger 20sp text for the column
	 * titles Type, Initial and Respawn.
	 */
	private View buildMercHeader() {
       TableRow row  = new TableRow(bgActivity);
       row.setBackgroundColor(Color.BLACK);
       // Adds 4 pixels below the row's text, inside its black background.
       row.setPadding(0, 0, 0, 4);
       row.setLayoutParams(new TableRow.LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.WRAP_CONTENT));

       // One LayoutParams instance with 5-pixel side margins is given to all three cells of this
       // row.
       TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.WRAP_CONTENT);

       layoutParams.setMargins(5, 0, 5, 0);

       TextView statText = new TextView(bgActivity);
       statText.setText("Type");
       statText.setTextSize(20);
       statText.setLayoutParams(layoutParams);
       statText.setTextColor(this.getResources().getColor(R.color.hotstext));

       row.addView(statText);

       TextView statBase = new TextView(bgActivity);
       statBase.setText("Initial");
       statBase.setTextSize(20);
       statBase.setLayoutParams(layoutParams);
       statBase.setTextColor(this.getResources().getColor(R.color.stat_attack));

       row.addView(statBase);
       
       TextView respawn = new TextView(bgActivity);
       respawn.setText("Respawn");
       respawn.setTextSize(20);
       respawn.setLayoutParams(layoutParams);
       respawn.setTextColor(this.getResources().getColor(R.color.stat_life));

       row.addView(respawn);

       return row;
	}
	
	/**
	 * Builds a single-cell row for one objective label or value in the given color at 18sp, used
	 * for both halves of each name/value pair.
	 */
	private TableRow buildObjRow(String name, int color) {
       TableRow row  = new TableRow(bgActivity);
       row.setBackgroundColor(Color.BLACK);
       row.setPadding(0, 0, 0, 4);
       row.setLayoutParams(new TableRow.LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.WRAP_CONTENT));

       TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.WRAP_CONTENT);

       layoutParams.setMargins(5, 0, 5, 0);

       TextView statText = new TextView(bgActivity);
       statText.setText(name);
       statText.setTextSize(18);
       statText.setLayoutParams(layoutParams);
       statText.setTextColor(color);

       row.addView(statText);

       return row;
	}

	/**
	 * Builds one mercenary row with three cells in the same order and colors as the header: name,
	 * initial time and respawn time, at 18sp.
	 */
	private TableRow buildMercRow(Battleground.MercTiming mercTiming) {
       TableRow row  = new TableRow(bgActivity);
       row.setBackgroundColor(Color.BLACK);
       row.setPadding(0, 0, 0, 4);
       row.setLayoutParams(new TableRow.LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.WRAP_CONTENT));

       TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
               LayoutParams.MATCH_PARENT,
               LayoutParams.WRAP_CONTENT);

       layoutParams.setMargins(5, 0, 5, 0);

       TextView statText = new TextView(bgActivity);
       statText.setText(mercTiming.getName());
       statText.setTextSize(18);
       statText.setLayoutParams(layoutParams);
       statText.setTextColor(this.getResources().getColor(R.color.hotstext));

       row.addView(statText);

       TextView statBase = new TextView(bgActivity);
       statBase.setText(mercTiming.getInitial());
       statBase.setTextSize(18);
       statBase.setLayoutParams(layoutParams);
       statBase.setTextColor(this.getResources().getColor(R.color.stat_attack));

       row.addView(statBase);
       
       TextView respawn = new TextView(bgActivity);
       respawn.setText(mercTiming.getRespawn());
       respawn.setTextSize(18);
       respawn.setLayoutParams(layoutParams);
       respawn.setTextColor(this.getResources().getColor(R.color.stat_life));

       row.addView(respawn);

       return row;
    }
}

/*
 * Builds a hero's detail page. It shows splash art with a zoom button that opens
 * FullImageActivity, plus the name, title, price, popularity and win rate from the pick stats,
 * role and universe icons, a stats table, difficulty, description and up to two tags. The stats
 * table has one row per stat, grouped under a header row for each stat set when the hero has
 * several. setRatings fills the four rating labels and starts a Timer whose task posts
 * updateRatings to the UI thread. The rating bars then fill step by step until the tick counter
 * reaches timerMax and the timer is cancelled.
 */
package com.app.hots.skills.talents.ui.hero;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.HeroPickStats;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.FullImageActivity;
import com.app.hots.skills.talents.activities.HeroActivity;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.ui.DrawableHelper;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeroInfoView extends RelativeLayout {

	private ProgressBar comPb;
	private ProgressBar survPb;
	private ProgressBar utiPb;
	private ProgressBar dmgPb;
	/**
	 * Runs the ratings animation for this view and is cancelled after the last tick.
	 */
	private Timer timer = new Timer();
	private int timerMax = 100;
	/**
	 * Tick counter shared by all four bars; each tick sets a bar's progress to this value until
	 * the value passes that bar's scaled rating.
	 */
	private int timerCurr = 1;
	private HeroActivity activity;
	private static boolean rowEven = false;
	private HeroData.Hero hero;

	public HeroInfoView(HeroActivity heroActivity, final HeroData.Hero hero, List<HeroPickStats> pickStats) { 
		super(heroActivity);
		this.activity = heroActivity;
		this.hero = hero;
		inflate(heroActivity, R.layout.hero_info_view, this);
		ImageView splash = (ImageView) findViewById(R.id.hero_info_splash);
        ImageView zoom = (ImageView) findViewById(R.id.hero_info_zoom);
        try {
			splash.setImageDrawable(DrawableHelper.getHeroSplash(heroActivity, hero));
        } catch(IOException e) {
            Log.e("HeroInfoView", "Unable to load image", e);
        }

        zoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FullImageActivity.class);
                intent.putExtra("TYPE", "SPLASH");
                // FullImageActivity receives the hero name as FILE together with TYPE SPLASH.
                intent.putExtra("FILE", hero.getName());
                activity.startActivity(intent);
            }
        });

		TextView heroName = (TextView) findViewById(R.id.hero_info_name);
		heroName.setText(hero.getName());
		    		
		TextView heroTitle = (TextView) findViewById(R.id.hero_info_title);
		heroTitle.setText(hero.getTitle());
		
		TextView heroPrice = (TextView) findViewById(R.id.hero_info_price);
		heroPrice.setText(hero.getPrice());

        double popD = 0D;
        double winD = 0D;

        // Same lookup as the grid cell: the name match ignores case, the last match wins, and the
        // values stay 0.0 if none match.
        for(HeroPickStats hps: pickStats) {
            if(hps.getName().equalsIgnoreCase(hero.getName())) {
                popD = hps.getPopularity();
                winD = hps.getWin();
            }
        }

        TextView pop = (TextView) findViewById(R.id.hero_info_popularity);
        TextView win = (TextView) findViewById(R.id.hero_info_win);
        pop.setText("Popularity: " + popD + "%");
        win.setText("Win Rate: " + winD + "%");
		
		ImageView heroRole = (ImageView) findViewById(R.id.hero_info_role);
        heroRole.setImageResource(hero.getRole().getDrawable());
		
		ImageView heroUniverse = (ImageView) findViewById(R.id.hero_info_universe);
        heroUniverse.setImageResource(hero.getUniverse().getDrawable());
		
		TableLayout statsLayout = (TableLayout) findViewById(R.id.hero_info_stats_table);
		// Only the exact stat name "dps" is skipped; other names such as "atk_dps" are still
		// shown.
		if(hero.getHeroStats().size() == 1) {//Only one hero title, just display stats normally
			for(HeroData.HeroStat heroStat : hero.getHeroStats().get(0).getStats()) {
				if(!heroStat.getStatName().equals("dps")) { //Dont show DPS, it is attack dmg/speed
					statsLayout.addView(buildStatsRow(heroStat), new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		} else {// This hero has multiple titles, display first the name of the stat set
			for(HeroData.HeroStats heroStats : hero.getHeroStats()) {
				// A header row names each stat set before its stats.
				statsLayout.addView(buildMultiHeroNameHeader(heroStats.getHeroName()), new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				rowEven = false;
				for(HeroData.HeroStat heroStat : heroStats.getStats()) {
					if(!heroStat.getStatName().equals("dps")) { //Dont show DPS, it is attack dmg/speed
						statsLayout.addView(buildStatsRow(heroStat), new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}
				}
			}
		}

		setRatings(hero);
		
		TextView diff = (TextView) findViewById(R.id.hero_info_difficulty);
		diff.setText("Difficulty: " + hero.getDifficulty());
		
		TextView desc = (TextView) findViewById(R.id.hero_info_desc);
		desc.setText(hero.getDesc().trim());
		
		TextView tags = (TextView) findViewById(R.id.hero_info_tags);
		if(hero.getTags() != null && hero.getTags().size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("Tags: ");
			// At most the first two tags are shown; for example, tags ["A", "B", "C"] give "Tags:
			// A, B".
			sb.append(hero.getTags().get(0));
			if(hero.getTags().size() >= 2) {
				sb.append(", " + hero.getTags().get(1));
			}
			tags.setText(sb.toString());
		} else {
			// INVISIBLE keeps the tag line's space in the layout.
			tags.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The labels show each rating out of 10, for example "Damage 7/10"; the bars are left for the
	 * timer to fill.
	 */
	protected void setRatings(HeroData.Hero hero) {
		HeroData.HeroRatings ratings = hero.getRatings();
    	dmgPb = (ProgressBar) findViewById(R.id.hero_info_dmg);
    	TextView dmgTx = (TextView) findViewById(R.id.hero_info_damage_tx);
    	int damage = ratings.getDamage();
    	dmgTx.setText("Damage " + damage + "/10");
    	
    	utiPb = (ProgressBar) findViewById(R.id.hero_info_utility);
    	TextView utiTx = (TextView) findViewById(R.id.hero_info_utility_tx);
    	int utility = ratings.getUtility();
    	utiTx.setText("Utility " + utility + "/10");
    	
    	survPb = (ProgressBar) findViewById(R.id.hero_info_survivability);
    	TextView survTx = (TextView) findViewById(R.id.hero_info_survivability_tx);
    	int survivability = ratings.getSurvivability();
    	survTx.setText("Survivability " + survivability + "/10");
    	
    	comPb = (ProgressBar) findViewById(R.id.hero_info_complexity);
    	TextView comTx = (TextView) findViewById(R.id.hero_info_complexity_tx);
    	int complexity = ratings.getComplexity();
    	comTx.setText("Complexity " + complexity + "/10");
    	
        // The TimerTask runs on the Timer's own thread, so it posts updateRatings to this view's
        // UI thread instead of changing the bars itself.
        TimerTask ratingsTask = new TimerTask() {
			
			@Override
			public void run() {
				HeroInfoView.this.post(new Runnable() {
					
					@Override
					public void run() {
			    		updateRatings();
					}

				});
			}
		};

		// The first tick comes after 1000 ms and then one every 20 ms, so 100 ticks take about two
		// seconds.
		timer.scheduleAtFixedRate(ratingsTask, 1000, 20L);
	}

	/**
	 * Ratings are scaled by ten to match the tick range 1 to timerMax. For example, damage 7 gives
	 * 70, so the damage bar follows ticks 1 to 70 and then stays at 70 while the other bars go on.
	 */
	protected void updateRatings() {
		HeroData.HeroRatings ratings = hero.getRatings();
		int complexity = ratings.getComplexity() * 10;
    	int survivability = ratings.getSurvivability() * 10;
    	int utility = ratings.getUtility() * 10;
    	int damage = ratings.getDamage() * 10;
		if(timerCurr <= complexity) {
    		comPb.setProgress(timerCurr);
		}
    	if(timerCurr <= damage) {
    		dmgPb.setProgress(timerCurr);
    	}
    	if(timerCurr <= survivability) {
    		survPb.setProgress(timerCurr);
    	}
    	if(timerCurr <= utility) {
    		utiPb.setProgress(timerCurr);
    	}
    	// Stops the schedule once the counter reaches timerMax; a bar with a rating of 10 gets its
    	// last value, 100, on this tick.
    	if(timerCurr >= timerMax) {
    		timer.cancel();
    	}
    	timerCurr++;
	}

	/**
	 * Header row for a hero with several stat sets: an empty first cell pushes the name into the
	 * second column, where the stat values sit. Both cells share one set of layout params with 5
	 * px side margins.
	 */
	private View buildMultiHeroNameHeader(String heroName) {
		TableRow row = new TableRow(activity);
		row.setBackgroundColor(Color.BLACK); 
		row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 5, 0);
		TextView emptyCell = new TextView(activity);
		emptyCell.setText("");
		emptyCell.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		emptyCell.setLayoutParams(layoutParams);
		row.addView(emptyCell);
		
		TextView nameCell = new TextView(activity);
		nameCell.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
		nameCell.setBackgroundColor(Color.BLACK);
		nameCell.setText(heroName);
		nameCell.setLayoutParams(layoutParams);
		row.addView(nameCell);
		return row;
	}

	private TableRow buildStatsRow(HeroData.HeroStat heroStat) {
		rowEven = !rowEven;
		TableRow row = new TableRow(activity);
		row.setBackgroundColor(Color.BLACK); 
		row.setPadding(0, 0, 0, 4);
		row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5, 0, 5, 0);
		String statName = heroStat.getStatName();
		// The label comes from getPrettyStatName, but the colour below is chosen from the raw
		// name.
		statName = getPrettyStatName(statName);
		TextView statText = new TextView(activity);
		statText.setText(statName);
		statText.setLayoutParams(layoutParams);
		statText.setTextColor(getColor(heroStat.getStatName()));
		row.addView(statText);
		
		String statBaseStr = heroStat.getStatBase();
		// Values longer than five characters are cut, so "12.3456" becomes "12.34".
		if(statBaseStr.length() > 5) {
			statBaseStr = statBaseStr.substring(0, 5);
		}
		TextView statBase = new TextView(activity);
		String statGainStr = heroStat.getStatGain();
		// The gain is added unless it is "0" or contains "behavior"; for example, base "12.34" and
		// gain "1.5" give "12.34 (+1.5 per level)".
		if(!statGainStr.equals("0") && !statGainStr.contains("behavior")) {
			if(statGainStr.length() > 5) {
				statGainStr = statGainStr.substring(0, 5);
			}
			statBaseStr = statBaseStr + " (+" + statGainStr + " per level)";
		}
		statBase.setText(statBaseStr);
		statBase.setLayoutParams(layoutParams);
		row.addView(statBase);
		return row;
	}

	/**
	 * The substring checks run in order, so "life_regen" gets the life colour, "energy_regen" the
	 * mana colour and every "atk" stat the attack colour; any other name uses the default text
	 * colour.
	 */
	private int getColor(String statName) {
		if(statName.contains("life")){
			return getResources().getColor(R.color.stat_life);
		}
		if(statName.contains("energy")) {
			return getResources().getColor(R.color.stat_mana);
		}
		if(statName.contains("atk")) {
			return getResources().getColor(R.color.stat_attack);
		}
		return getResources().getColor(R.color.hotstext);
	}

	/**
	 * Maps raw stat keys to readable labels; unknown keys are returned unchanged.
	 */
	private String getPrettyStatName(String statName) {
		if(statName.equals("life")) {
			statName = "Life";
		} else if(statName.equals("life_regen")) {
			statName = "Life Regen";
		} else if(statName.equals("energy")) {
			// The energy label depends on an exact match of the hero name, while "energy_regen"
			// always reads "Mana Regen".
			if(hero.getName().equals("Chen")) {//Some heroes use a different resource than mana
				statName = "Brew";
			} else if(hero.getName().equals("Sonya")) {
				statName = "Fury";
			} else {
				statName = "Mana";
			}
		} else if(statName.equals("energy_regen")) {
			statName = "Mana Regen";
		} else if(statName.equals("atk_speed")) {
			statName = "Attack Speed";
		} else if(statName.equals("atk_range")) {
			statName = "Attack Range";
		} else if(statName.equals("atk_dmg")) {
			statName = "Attack Damage";
		} else if(statName.equals("atk_dps")) {
			statName = "Damage Per Second";
		}
		return statName;
	}

}

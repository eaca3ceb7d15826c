/*
 * Lets the user assemble a talent build for a hero, one choice per tier, and save, load or share
 * it. currentBuild holds the chosen talent's list position for each of the seven levels, with -1
 * for none. Taps on HeroTalentsLevelView rows reach onTalentClick, which records the choice,
 * updates that tier's icon and number and moves on to the next tier. Loading and decoding write
 * currentBuild and sharing reads it, while updateUIBasedOnCurrentBuild redraws every tier from it.
 * Only one level view sits in container at a time, and switchTalentTierView swaps it and marks the
 * selected tier label.
 */
package com.app.hots.skills.talents.ui.hero;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.TalentActivityInterface;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroesFireUtil;
import com.app.hots.skills.talents.data.TalentBuild;
import com.app.hots.skills.talents.data.TalentHandler;
import com.app.hots.skills.talents.ui.DrawableHelper;
import com.app.hots.skills.talents.ui.dialogs.LoadBuildDialog;
import com.app.hots.skills.talents.ui.dialogs.SaveBuildDialog;
import com.app.hots.skills.talents.ui.dialogs.SharingBuildDialog;
import com.app.hots.skills.talents.util.DialogUtil;
import com.app.hots.skills.talents.util.TalentViewInterface;
import com.app.hots.skills.talents.util.Toaster;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Displays a talent tree for a hero.
 */
public class HeroTalentsView extends RelativeLayout implements
		SaveBuildCallback {

	private static final String LOG_TAG = "HeroTalentsView";

	private Activity activity;

	private HeroData.Hero hero;

	/**
	 * Level keys into the hero's talent map; the array index is the tier index used by every
	 * parallel array here.
	 */
	private static final String[] levels = { "1", "4", "7", "10", "13", "16",
			"20" };

	/**
	 * One slot per tier holding the chosen talent's index in that level's list; -1 leaves the tier
	 * unchosen and draws the placeholder.
	 */
	private int[] currentBuild = { -1, -1, -1, -1, -1, -1, -1 };

	private HeroTalentsLevelView[] talentViews = new HeroTalentsLevelView[levels.length];
	private ImageView[] tierViews = new ImageView[levels.length];
	private TextView[] tierTexts = new TextView[levels.length];
	private LinearLayout container;

	private SaveBuildDialog saveBuildDialog;
	private LoadBuildDialog loadBuildDialog;
	private SharingBuildDialog sharingBuildDialog;

	public HeroTalentsView(Activity context, HeroData.Hero hero) {
		super(context);
		this.activity = context;
		this.hero = hero;
		inflate(context, R.layout.hero_talents_view, this);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// When the talent_numbers preference is false the tier number labels are hidden; it
		// defaults to true.
		boolean showNumberTiers = prefs.getBoolean("talent_numbers", true);

		// TODO taltiergrid is not used yet.
		LinearLayout talentGrid = (LinearLayout) findViewById(R.id.hero_talents_tier_layout);

		// Build the Tier tree
		Map<String, List<HeroData.HeroTalent>> talents = hero.getHeroTalents();
		container = (LinearLayout) findViewById(R.id.hero_talents_tier_container);
		// Must run before the loop below, which attaches listeners to tierViews and reads
		// tierTexts.
		resolveTiers();
		TalentActivityInterface talentActivityInterface = null;
		if (context instanceof TalentActivityInterface) {
			talentActivityInterface = (TalentActivityInterface) context;
		}
		for (int i = 0; i < levels.length; i++) {
			final String level = levels[i];
			final int tier = i;
			tierViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switchTalentTierView(tier);
				}
			});

			// All seven level views are built up front and kept in talentViews; switching tiers
			// only changes which one is attached.
			HeroTalentsLevelView levelView = new HeroTalentsLevelView(activity,
					level, talents.get(level), this, talentActivityInterface);
			talentViews[i] = levelView;

			if (!showNumberTiers) {
				tierTexts[i].setVisibility(View.GONE);
			}
		}

		// Starts on tier 0, matching the border given to tierTexts[0] at the end of the
		// constructor.
		container.addView(talentViews[0]);

		saveBuildDialog = new SaveBuildDialog(context, this);
		loadBuildDialog = new LoadBuildDialog(context, this);
		sharingBuildDialog = new SharingBuildDialog(activity, this);

		Button saveButton = (Button) findViewById(R.id.hero_talents_view_save);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveBuildDialog.show();
			}
		});

		Button loadButton = (Button) findViewById(R.id.hero_talents_view_load);
		loadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadBuilds();
			}
		});

		Button sharingButton = (Button) findViewById(R.id.hero_talents_view_share);
		sharingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share URL is built from currentBuild at tap time, so it reflects the latest
				// choices.
				sharingBuildDialog.show(HeroesFireUtil.getShareURL(
						HeroTalentsView.this.hero, currentBuild));
			}
		});

		ImageView helpImg = (ImageView) findViewById(R.id.hero_talents_help);
		helpImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHelp();
			}
		});

		updateUIBasedOnCurrentBuild();
		tierTexts[0].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.border_tlr));
	}

	protected void loadBuilds() {
		List<TalentBuild> list = TalentHandler.getBuildsByHero(hero, activity);
		if (list.isEmpty()) {
			Toaster.showToast(activity, "Hero has no builds yet.");
		} else {
			loadBuildDialog.show(list);
		}
	}

	protected void showHelp() {
		DialogUtil
				.createOkAlert(
						getContext(),
						"Talent Help",
						"Tap a talent to add it to the build, the next tier will follow. Tap any tier to jump to the talents of that tier.")
				.show();
	}

	private void resolveTiers() {
		tierViews[0] = (ImageView) findViewById(R.id.talent_img_tier1);
		tierViews[1] = (ImageView) findViewById(R.id.talent_img_tier2);
		tierViews[2] = (ImageView) findViewById(R.id.talent_img_tier3);
		tierViews[3] = (ImageView) findViewById(R.id.talent_img_tier4);
		tierViews[4] = (ImageView) findViewById(R.id.talent_img_tier5);
		tierViews[5] = (ImageView) findViewById(R.id.talent_img_tier6);
		tierViews[6] = (ImageView) findViewById(R.id.talent_img_tier7);

		tierTexts[0] = (TextView) findViewById(R.id.talent_nr_tier1);
		tierTexts[1] = (TextView) findViewById(R.id.talent_nr_tier2);
		tierTexts[2] = (TextView) findViewById(R.id.talent_nr_tier3);
		tierTexts[3] = (TextView) findViewById(R.id.talent_nr_tier4);
		tierTexts[4] = (TextView) findViewById(R.id.talent_nr_tier5);
		tierTexts[5] = (TextView) findViewById(R.id.talent_nr_tier6);
		tierTexts[6] = (TextView) findViewById(R.id.talent_nr_tier7);
	}

	public void setTalentIcon(int index, HeroData.HeroTalent talent) {
		try {
			tierViews[index].setImageDrawable(DrawableHelper.getTalentImage(
					getContext(), talent));
		} catch (IOException ex) {
			// On failure the tier keeps its previous image.
			Log.e("TalentTier", "Unable to get image", ex);
		}
	}

	@Override
	public void saveBuild(String saveName) {
		// Called through SaveBuildCallback with the name chosen in the dialog; the current picks
		// are saved under it, and an activity that also implements TalentViewInterface refreshes
		// its build list.
		TalentHandler.saveBuild(activity, hero, saveName, currentBuild);

		if (activity instanceof TalentViewInterface) {
			((TalentViewInterface) activity).refreshBuilds();
		}
	}

	private void switchTalentTierView(int tier) {
		for (int i = 0; i < tierViews.length; i++) {
			// Every label is reset to translucent black before the chosen tier gets the bordered
			// background, so only one tier looks selected.
			tierTexts[i].setBackgroundColor(Color.parseColor("#AA000000"));
		}

		tierTexts[tier].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.border_tlr));
		container.removeAllViews();
		container.addView(talentViews[tier]);
	}

	public void onTalentClick(HeroData.HeroTalent talent, int talentIndex, String level) {
		// Example: level "7" maps to tier 2; picking its first talent stores 0, shows "1" and
		// opens tier 3. A pick on level "20", the last tier, leaves the view where it is.
		int currentTier = levelToIndex(level);
		setTalentIcon(currentTier, talent);

		currentBuild[currentTier] = talentIndex;

		tierTexts[currentTier].setText(String.valueOf(talentIndex + 1));
		if (currentTier < levels.length - 1) {
			switchTalentTierView(currentTier + 1);
		}
	}

	private int levelToIndex(String level) {
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].equals(level)) {
				return i;
			}
		}
		return -1;
	}

	public void loadBuild(TalentBuild build) {
		// The save dialog then shows the loaded build's name.
		saveBuildDialog.setSaveName(build.getBuildName());
		for (int tierIndex = 0; tierIndex < levels.length; tierIndex++) {
			currentBuild[tierIndex] = build.getBuild()[tierIndex];

			updateUIBasedOnCurrentBuild();
		}
	}

	private void updateUIBasedOnCurrentBuild() {
		for (int tierIndex = 0; tierIndex < levels.length; tierIndex++) {
			HeroData.HeroTalent chosenTalent = null;
			if (currentBuild[tierIndex] > -1) {
				List<HeroData.HeroTalent> talentsOnLevel = hero.getHeroTalents()
						.get(levels[tierIndex]);

				// An index past the end of the level's list, such as 4 on a level with three
				// talents, counts as no choice and draws the placeholder with a label like "Lvl
				// 13".
				if (currentBuild[tierIndex] < talentsOnLevel.size()) {
					chosenTalent = talentsOnLevel.get(currentBuild[tierIndex]);
				}
			}

			if (chosenTalent != null) {
				try {
					tierViews[tierIndex].setImageDrawable(DrawableHelper
							.getTalentImage(getContext(), chosenTalent));
					// The number label is set only after the image loads; on IOException the tier
					// keeps its old number and image.
					tierTexts[tierIndex].setText(String
							.valueOf(currentBuild[tierIndex] + 1));
				} catch (IOException ex) {
					Log.e("TalentTier", "Unable to get image", ex);
				}
			} else {
				tierViews[tierIndex].setImageResource(R.drawable.placeholder);
				tierTexts[tierIndex].setText("Lvl " + levels[tierIndex]);
			}
		}
	}

	public void loadHeroesFireBuild(String build) {
		// Replaces the whole array with the decoded build rather than copying into it, then
		// redraws every tier.
		currentBuild = HeroesFireUtil.decodeHeroesBuild(build);
		updateUIBasedOnCurrentBuild();
	}

	public void shareBuild(String shareURL) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The message joins the hero name and the share URL, and the chooser lets the user pick
		// the sending app.
		String msg = "Check out my HotS Build for " + hero.getName() + ":\n"
				+ shareURL
				+ "\nCreated with this awesome HotS App for Android https://goo.gl/2Px1LG";
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
		sendIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(sendIntent, "Share Build via"));
	}

}

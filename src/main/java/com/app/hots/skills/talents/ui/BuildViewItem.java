/*
 * Builds a row view for a saved talent build: an optional hero portrait, the build name with its
 * timestamp, and one icon and label per talent tier. The hero is looked up by name in
 * HeroRepository. Each tier's stored index selects a talent from that hero's list for the tier's
 * level. Load times of the inflate, the portrait and the talent icons are recorded through
 * LoggingHelper.
 */
package com.app.hots.skills.talents.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.data.TalentBuild;
import com.app.hots.skills.talents.util.LoggingHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuildViewItem extends RelativeLayout {

	private static final String TAG = "Build View";
	/**
	 * Hero levels at which a talent tier opens. Index i here matches index i of the build array
	 * and of both view arrays, and the strings are the keys of the hero's talent map.
	 */
	private static final String[] levels = { "1", "4", "7", "10", "13", "16", "20" };
	private ImageView[] talentImages = new ImageView[levels.length];
	private TextView[] tierText = new TextView[levels.length];

	public BuildViewItem(Context context, TalentBuild build, boolean includeNumbers, boolean includePortrait) {
		super(context);
		
		long startTime = System.currentTimeMillis();
		inflate(context, R.layout.build_view_item, this);
		
		LoggingHelper.addEntry("Build View Item Inflate", System.currentTimeMillis() - startTime);
		
		ImageView img = (ImageView) this.findViewById(R.id.build_image);
		HeroData.Hero hero = HeroRepository.getHero(build.getHeroName());
		
		if (includePortrait) {
			try {
				startTime = System.currentTimeMillis();
				img.setImageDrawable(DrawableHelper.getHeroPortraitHighDensity(context, hero));
				LoggingHelper.addEntry("Build View Port Img", System.currentTimeMillis() - startTime);
			} catch (IOException e) {
				Log.e(TAG, "Unable to load talent image", e);
			}
		} else {
			img.setVisibility(View.GONE);
		}
		
		TextView buildName = (TextView) this.findViewById(R.id.build_name);
		// A timestamp below 0 means there is none, so the name is shown alone. Otherwise the time,
		// formatted as yyyy-MM-dd HH:mm:ss, is appended in parentheses.
		long ts =  build.getTimestamp();
		String nameStr = build.getBuildName();
		if (ts > -1) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			nameStr += "   ( " + dateFormat.format(new Date(ts)) + " )";
		}
		buildName.setText(nameStr);
		
		// Must run before the loop, since the view arrays hold nulls until resolveImgs fills them
		// from the inflated layout.
		resolveImgs();
		
		startTime = System.currentTimeMillis();
		for (int i = 0; i < levels.length; i++) {			
			int talent = build.getBuild()[i];
			// -2 means any talent, -1 means none chosen
			if (talent != -2 && talent != -1 
					&& talent <= hero.getHeroTalents().get(levels[i]).size()-1) {
				HeroData.HeroTalent heroTalent = hero.getHeroTalents().get(levels[i]).get(talent);
				try {
					long imageStartTime = System.currentTimeMillis();
					talentImages[i].setImageDrawable(DrawableHelper.getTalentImage(getContext(), heroTalent));
					LoggingHelper.addEntry("One Talent Image Load", System.currentTimeMillis() - imageStartTime);
				} catch (IOException e) {
					Log.e("Ability VIew", "Unable to load talent image", e);
				}
			}
			
			if (talent == -2) {
				tierText[i].setText("Any");
			} else {
				if (includeNumbers) {
					// Indices are shown one-based, so stored talent 0 displays as "1". When
					// numbers are off the label is hidden, but "Any" is still shown for -2.
					tierText[i].setText(talent == -1 ? "n/a" : String.valueOf(talent + 1));
				} else {
					tierText[i].setVisibility(View.GONE);
				}
			}
		}
		LoggingHelper.addEntry("Build View All Talents", System.currentTimeMillis() - startTime);
	}
	
	/**
	 * Shortcut that always includes the portrait.
	 */
	public BuildViewItem(Context context, TalentBuild build, boolean includeNumbers) {
		this(context, build, includeNumbers, true);
	}

	/**
	 * Binds the seven tier icons and labels in level order. The array sizes follow levels.length,
	 * so adding a tier needs both a new level and new view ids here.
	 */
	private void resolveImgs() {
		this.talentImages[0] = (ImageView) this.findViewById(R.id.build_img_tier1);
		this.talentImages[1] = (ImageView) this.findViewById(R.id.build_img_tier2);
		this.talentImages[2] = (ImageView) this.findViewById(R.id.build_img_tier3);
		this.talentImages[3] = (ImageView) this.findViewById(R.id.build_img_tier4);
		this.talentImages[4] = (ImageView) this.findViewById(R.id.build_img_tier5);
		this.talentImages[5] = (ImageView) this.findViewById(R.id.build_img_tier6);
		this.talentImages[6] = (ImageView) this.findViewById(R.id.build_img_tier7);

		this.tierText[0] = (TextView) this.findViewById(R.id.build_nr_tier1);
		this.tierText[1] = (TextView) this.findViewById(R.id.build_nr_tier2);
		this.tierText[2] = (TextView) this.findViewById(R.id.build_nr_tier3);
		this.tierText[3] = (TextView) this.findViewById(R.id.build_nr_tier4);
		this.tierText[4] = (TextView) this.findViewById(R.id.build_nr_tier5);
		this.tierText[5] = (TextView) this.findViewById(R.id.build_nr_tier6);
		this.tierText[6] = (TextView) this.findViewById(R.id.build_nr_tier7);
	}
}

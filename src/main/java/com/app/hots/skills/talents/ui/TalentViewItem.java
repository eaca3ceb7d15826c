/*
 * Builds one row of a talent list by inflating the talent_view_item layout into itself and filling
 * its image, name, cooldown, description, pick-rate and win-rate views. The first constructor
 * passes an empty suffix to the second. The second reads a HeroTalent and may replace its pick and
 * win figures with overrides from the talent activity interface, looked up by the lower-cased
 * talent name. The third reuses the same layout for a plain header and HTML description, hiding
 * the cooldown and both stat views.
 */
package com.app.hots.skills.talents.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.TalentActivityInterface;
import com.app.hots.skills.talents.data.HeroData;

import java.io.IOException;

/**
 * Silences the lint warning for the locale-less toLowerCase used to build the override key below.
 */
@SuppressLint("DefaultLocale")
public class TalentViewItem extends RelativeLayout {

	public TalentViewItem(Context context, HeroData.HeroTalent talent,
			TalentActivityInterface talentActivityInterface) {
		this(context, talent, "", talentActivityInterface);
	}

	public TalentViewItem(Context context, HeroData.HeroTalent talent, String extra,
			TalentActivityInterface talentActivityInterface) {
		super(context);
		this.inflate(context, R.layout.talent_view_item, this);

		ImageView img = (ImageView) this.findViewById(R.id.talent_image);
		// A failed image load is only logged, and the rest of the row is still filled in.
		try {
			img.setImageDrawable(DrawableHelper.getTalentImage(context, talent));
		} catch (IOException e) {
			Log.e("talent VIew", "Unable to load talent image", e);
		}

		TextView talentName = (TextView) this.findViewById(R.id.talent_name);
		talentName.setText(talent.getTalentName() + extra);

		TextView cooldown = (TextView) this.findViewById(R.id.talent_cd);
		// A null cooldown sets the view to GONE, so it takes no space instead of showing an empty
		// label.
		if (talent.getCooldown() == null) {
			cooldown.setVisibility(View.GONE);
		} else {
			cooldown.setText("Cooldown: " + talent.getCooldown() + " seconds");
		}

		TextView talentDesc = (TextView) this.findViewById(R.id.talent_desc);
		talentDesc.setText(Html.fromHtml(talent.getTalentDesc()));

		Double[] override = null;
		if (talentActivityInterface != null) {
			if (talentActivityInterface.getTalentOverrides() != null) {
				override = talentActivityInterface.getTalentOverrides().get(
						talent.getTalentName().toLowerCase());
			}
		}

		TextView pick = (TextView) this.findViewById(R.id.talent_pick);
		// An override array is read as pick at index 0 and win at index 1, so it needs at least
		// two entries.
		pick.setText("Picked: "
				+ (override != null ? override[0] : talent.getPick()) + "%");

		TextView win = (TextView) this.findViewById(R.id.talent_win);
		double winPercentage = override != null ? override[1] : talent.getWin();
		// Win rates under 0.01 show as n/a; for example an override of {12.5, 0.0} gives Picked:
		// 12.5% and Win: n/a.
		if (winPercentage < .01) {
			win.setText("Win: n/a");
		} else {
			win.setText("Win: " + winPercentage + "%");
		}
	}

	public TalentViewItem(Context context, String header, String description) {
		super(context);
		this.inflate(context, R.layout.talent_view_item, this);

		TextView talentName = (TextView) this.findViewById(R.id.talent_name);
		talentName.setText(header);

		TextView cooldown = (TextView) this.findViewById(R.id.talent_cd);
		cooldown.setVisibility(View.GONE);

		TextView talentDesc = (TextView) this.findViewById(R.id.talent_desc);
		talentDesc.setText(Html.fromHtml(description));

		TextView pick = (TextView) this.findViewById(R.id.talent_pick);
		pick.setVisibility(View.GONE);

		TextView win = (TextView) this.findViewById(R.id.talent_win);
		win.setVisibility(View.GONE);
	}
}

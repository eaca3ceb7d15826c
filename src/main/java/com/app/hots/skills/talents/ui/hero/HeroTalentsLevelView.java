/*
 * Lists the talents of one level as TalentViewItem rows and sends each tap back to
 * HeroTalentsView.onTalentClick with the talent, its position in the list and the level string,
 * which the tree view turns into a tier and a build entry.
 */
package com.app.hots.skills.talents.ui.hero;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.TalentActivityInterface;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.ui.TalentViewItem;

import java.util.List;

/**
 * Displays the talents of one level.
 */
public class HeroTalentsLevelView extends RelativeLayout {

	public HeroTalentsLevelView(final Activity context, final String level,
			List<HeroData.HeroTalent> talents, final HeroTalentsView heroTalentsView,
			TalentActivityInterface talentActivityInterface) {
		super(context);

		inflate(context, R.layout.hero_talents_level_view, this);

		LinearLayout layout = (LinearLayout) findViewById(R.id.hero_talents_level_ll);

		for (int i = 0; i < talents.size(); i++) {
			final HeroData.HeroTalent talent = talents.get(i);
			TalentViewItem item = new TalentViewItem(context, talent, talentActivityInterface);
			layout.addView(item);

			// The listener needs a final copy of the loop counter; this position is what the build
			// stores, so talent 0 shows as 1 in the tier label.
			final int talentIndex = i;
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					heroTalentsView.onTalentClick(talent, talentIndex, level);
				}
			});
		}
	}

}

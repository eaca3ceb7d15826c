/*
 * Builds a list row for a hero guide that shows its name, update date, view count, rating and vote
 * count. New guides show "New" and "<5 Votes" instead of a score.
 */
package com.app.hots.skills.talents.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.GuideDTO;

public class GuideItem extends RelativeLayout {

	public GuideItem(Context context, GuideDTO guide) {
		super(context);
		inflate(context, R.layout.hero_guide_item, this);

		TextView name = (TextView) this.findViewById(R.id.guide_name);
		name.setText(guide.getName());
		
		TextView date = (TextView) this.findViewById(R.id.guide_date);
		date.setText(guide.getUpdated());
		
		TextView views = (TextView) this.findViewById(R.id.guide_views);
		views.setText(guide.getViews() + " views");
		
		TextView rating = (TextView) this.findViewById(R.id.guide_rating);
		TextView votes = (TextView) this.findViewById(R.id.guide_votes);
		
		if (guide.isNew()) {
			rating.setText("New");
			rating.setTextColor(getResources().getColor(R.color.stat_mana));
			votes.setText("<5 Votes");
		} else {
			rating.setText(guide.getRating() + "/10");
			
			// The rating must be an integer string here, since parseInt throws otherwise. A score
			// above 7 is colored with stat_life, 5 to 7 yellow, and 4 or below with stat_attack,
			// e.g. "5" shows yellow.
			int r = Integer.parseInt(guide.getRating());
			if (r > 7) {
				rating.setTextColor(getResources().getColor(R.color.stat_life));
			} else if (r > 4) {
				rating.setTextColor(Color.YELLOW);
			} else {
				rating.setTextColor(getResources().getColor(R.color.stat_attack));
			}

			votes.setText(guide.getVotes() + " votes");
		}
	}
}

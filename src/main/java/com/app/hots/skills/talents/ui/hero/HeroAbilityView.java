/*
 * Inflates the hero ability layout into itself and adds one AbilityViewItem per ability of the
 * given hero, in the order getHeroAbilities returns them; nothing changes after construction.
 */
package com.app.hots.skills.talents.ui.hero;

import android.widget.LinearLayout;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.HeroActivity;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.ui.AbilityViewItem;

public class HeroAbilityView extends LinearLayout {

	public HeroAbilityView(HeroActivity heroActivity, HeroData.Hero hero) {
		super(heroActivity);
		inflate(heroActivity, R.layout.hero_ability_view, this);
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.hero_ability_view_ll);

		for (HeroData.HeroAbility abil : hero.getHeroAbilities()) {
			AbilityViewItem viewItem = new AbilityViewItem(heroActivity, abil);
			layout.addView(viewItem);
		}
	}
}

/*
 * Builds a row view for one hero ability by inflating ability_view_item and filling its icon,
 * name, shortcut, cost, cooldown, tags and HTML description. Each optional field is set to GONE
 * when absent or zero, so the layout collapses around it.
 */
package com.app.hots.skills.talents.ui;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroData;

import java.io.IOException;

public class AbilityViewItem extends RelativeLayout {

	public AbilityViewItem(Context context, HeroData.HeroAbility ability) {
		super(context);
		inflate(context, R.layout.ability_view_item, this);

		ImageView img = (ImageView) this.findViewById(R.id.ability_image);

		// A failed icon load is only logged; the rest of the row is still filled.
		try {
			img.setImageDrawable(DrawableHelper.getAbilityImage(context, ability));
		} catch (IOException e) {
			Log.e("Ability VIew", "Unable to load ability image", e);
		}

		TextView abilityName = (TextView) this.findViewById(R.id.ability_name);
		abilityName.setText(ability.getAbilityName());

		TextView shortcut = (TextView) this.findViewById(R.id.ability_shortcut);
		if (ability.getShortcut() == null) {
			shortcut.setVisibility(View.GONE);
		} else {
			shortcut.setText(" (" + ability.getShortcut() + ")");
		}

		TextView cost = (TextView) this.findViewById(R.id.ability_cost);
		// A null or zero mana cost hides the label, so free abilities show no cost line.
		if (ability.getManaCost() == null || ability.getManaCost() == 0) {
			cost.setVisibility(View.GONE);
		} else {
			cost.setText("Cost: " + ability.getManaCost());
		}

		TextView cooldown = (TextView) this.findViewById(R.id.ability_cooldown);
		if (ability.getCooldown() == 0) {
			cooldown.setVisibility(View.GONE);
		} else {
			cooldown.setText("Cooldown: " + ability.getCooldown() + " seconds");
		}

		TextView extra = (TextView) this.findViewById(R.id.ability_extra);
		// Tags are appended in the order Mount, Trait, Heroic Ability, each only when its Boolean
		// is non-null and true.
		String extraInfo = "";

		if (ability.getMount() != null && ability.getMount()) {
			extraInfo += "Mount";
		}

		if (ability.getTrait() != null && ability.getTrait()) {
			extraInfo += "Trait";
		}

		if (ability.getHeroic() != null && ability.getHeroic()) {
			extraInfo += "Heroic Ability";
		}

		// The aim type stands alone when no tag was set. Otherwise it is joined after the tags
		// with " - ", e.g. a heroic ability with aim type X gives "Heroic Ability - X".
		if (ability.getAimType() != null) {
			if (extraInfo.isEmpty()) {
				extraInfo = ability.getAimType();
			} else {
				extraInfo += " - " + ability.getAimType();
			}
		}

		if (extraInfo.isEmpty()) {
			extra.setVisibility(View.GONE);
		} else {
			extra.setText(extraInfo);
		}

		TextView abilityDesc = (TextView) this.findViewById(R.id.ability_desc);
		// The description is parsed as HTML, so markup in the data renders as styled text.
		abilityDesc.setText(Html.fromHtml(ability.getAbilityDesc()));
	}
}

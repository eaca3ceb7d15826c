/*
 * Rarity tiers of a skin, each paired with the drawable resource of its badge; BASIC stores -1 in
 * place of a resource id.
 */
package com.app.hots.skills.talents.data.skins;

import com.app.hots.skills.talents.R;

public enum SkinLevel {
	
	BASIC(-1),
	MASTER(R.drawable.skin_master),
	RARE(R.drawable.skin_rare),
	EPIC(R.drawable.skin_epic),
	LEGENDARY(R.drawable.skin_legendary);
	
	private int drawable;
	
	SkinLevel(int drawable){
		this.drawable = drawable;
	}

	public int getDrawable() {
		return drawable;
	}

}

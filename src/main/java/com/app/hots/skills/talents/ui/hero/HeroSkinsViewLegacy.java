package com.app.hots.skills.talents.ui.hero;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.SkinDataLegacy;

import java.util.List;

@Deprecated
public class HeroSkinsViewLegacy extends RelativeLayout {

    public HeroSkinsViewLegacy(final Activity context, final HeroData.Hero hero) {
        super(context);
        inflate(context, R.layout.basic_scroll_layout, this);
        LinearLayout container = (LinearLayout) findViewById(R.id.layout_container);

        // Three passes over the same list fix the display order: base skins first, then master
        // skins, then every other skin. Each pass keeps the list's own order, and a skin that is
        // both base and master shows once, with the base skins.
        List<SkinDataLegacy> allSkins = hero.getSkins();
        for (SkinDataLegacy skin : allSkins) {
            if (skin.isBaseSkin()) {
                container.addView(new HeroSkinItemLegacy(context, skin));
            }
        }
        for (SkinDataLegacy skin : allSkins) {
            if (skin.isMasterSkin() && !skin.isBaseSkin()) {
                container.addView(new HeroSkinItemLegacy(context, skin));
            }
        }
        for (SkinDataLegacy skin : allSkins) {
            if (!skin.isBaseSkin() && !skin.isMasterSkin()) {
                container.addView(new HeroSkinItemLegacy(context, skin));
            }
        }
    }
}

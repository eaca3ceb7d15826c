/*
 * Builds the skins tab for one hero from the skin add-on. When the add-on is present, each skin it
 * reports for the hero becomes a HeroSkinItem row in the scroll layout's container, in the order
 * getSkins returns them. Otherwise the container holds only an AddOnDownloadInfo view.
 */
package com.app.hots.skills.talents.ui.hero;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.skins.HeroSkins;
import com.app.hots.skills.talents.data.skins.SkinAddonHandler;
import com.app.hots.skills.talents.data.skins.SkinData;
import com.app.hots.skills.talents.ui.AddOnDownloadInfo;
import com.app.hots.skills.talents.ui.HeroSkinItem;

public class HeroSkinsViewAddon extends RelativeLayout {

    public HeroSkinsViewAddon(final Activity context, final HeroData.Hero hero) {
        super(context);
        inflate(context, R.layout.basic_scroll_layout, this);
        LinearLayout container = (LinearLayout) findViewById(R.id.layout_container);

        final boolean hasAddon = SkinAddonHandler.hasAddon(context);
        // The two branches exclude each other, so the container never mixes skin rows with the
        // download notice.
        if (hasAddon) {
            HeroSkins heroSkins = SkinAddonHandler.getSkinsForHero(context, hero);
            for (SkinData skin : heroSkins.getSkins()) {
                container.addView(new HeroSkinItem(context, skin));
            }
        } else {
            AddOnDownloadInfo info = new AddOnDownloadInfo(context);
            container.addView(info);
        }
    }
}

/*
 * Shows one hero skin entry from SkinDataLegacy: its image, name, price and backstory, plus a zoom
 * button that opens FullImageActivity with TYPE "SKIN" and the skin's image name as FILE.
 */
package com.app.hots.skills.talents.ui.hero;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.FullImageActivity;
import com.app.hots.skills.talents.data.SkinDataLegacy;
import com.app.hots.skills.talents.ui.DrawableHelper;

import java.io.IOException;

@Deprecated
public class HeroSkinItemLegacy extends RelativeLayout {

	public HeroSkinItemLegacy(Activity context, SkinDataLegacy skinData) {
		super(context);
		inflate(context, R.layout.hero_skin_item, this);
    	ImageView img = (ImageView) findViewById(R.id.hero_skin_img);
		// A failed image load is only logged; the rest of the item is still filled in.
		try {
			img.setImageDrawable(DrawableHelper.getHeroSkin(context, skinData.getImgName()));
		} catch(IOException e) {
			Log.e("HeroSkinItem", "Unable to load img", e);
		}
		
		TextView skinName = (TextView) findViewById(R.id.hero_skin_name);
		skinName.setText(skinData.getSkinName());
		
		TextView price = (TextView) findViewById(R.id.hero_skin_price);
		// A base skin shows "Free" even if it is also flagged as a master skin; other skins show
		// the price after a dollar sign, so a price of 10 gives "$10".
		if(skinData.isBaseSkin()) {
			price.setText("Free");
		} else if(skinData.isMasterSkin()) {
			price.setText("10,000 gold");
		} else {
			price.setText("$" + skinData.getPrice());
		}
		
		TextView desc = (TextView) findViewById(R.id.hero_skin_desc);
		desc.setText(skinData.getBackstory());

        ImageView zoom = (ImageView) findViewById(R.id.hero_info_zoom);

        zoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FullImageActivity.class);
                intent.putExtra("TYPE", "SKIN");
                intent.putExtra("FILE", skinData.getImgName());
                context.startActivity(intent);
            }
        });
	}

}

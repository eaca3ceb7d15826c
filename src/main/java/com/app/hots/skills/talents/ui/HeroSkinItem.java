/*
 * Builds a card for one skin from the add-on data: image, title, price, rarity badge, backstory
 * and features. The image is decoded through SkinAddonHandler, so hasAddon must already have set
 * the add-on's context.
 */
package com.app.hots.skills.talents.ui;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.skins.SkinAddonHandler;
import com.app.hots.skills.talents.data.skins.SkinData;
import com.app.hots.skills.talents.data.skins.SkinLevel;

import java.io.IOException;

public class HeroSkinItem extends RelativeLayout {

	private ImageView img;
	private SkinData skinData;

	public HeroSkinItem(Context context, SkinData skinData) {
		super(context);
		inflate(context, R.layout.skin_item_view, this);
		this.skinData = skinData;

		img = (ImageView) this.findViewById(R.id.skin_item_img);
		setImage(0);

		TextView skinName = (TextView) this.findViewById(R.id.skin_item_name);
		skinName.setText(skinData.getTitle());
		
		TextView price = (TextView) this.findViewById(R.id.skin_item_price);
		// Master skins always show a fixed gold price, whatever the data says. For other skins, an
		// empty price string shows "Free".
		if (skinData.getSkinLevel().equals(SkinLevel.MASTER)) {
			price.setText("10 000 gold");
		} else {
			price.setText(skinData.getPrice().isEmpty() ? "Free" : skinData.getPrice());
		}
		
		ImageView skinLevel = (ImageView) this.findViewById(R.id.skin_item_level);
		// The badge resource comes from the SkinLevel enum.
		skinLevel.setImageResource(skinData.getSkinLevel().getDrawable());
		
		TextView backstory = (TextView) this.findViewById(R.id.skin_item_backstory);
		backstory.setText(skinData.getBackstory());
		
		TextView features  = (TextView) this.findViewById(R.id.skin_item_features);
		// A null features value is shown as empty text.
		features.setText(skinData.getFeatures() == null ? "" :skinData.getFeatures());
	}

	/**
	 * Loads the first name in the skin's image list through the add-on. A load error is logged and
	 * leaves the image blank.
	 */
	private void setImage(int i) {
		try {
			img.setImageDrawable(SkinAddonHandler.getSkinDrawable(skinData.getImgName().get(0)));
		} catch (IOException e) {
			Log.e("Skin VIew", "Unable to load skin image", e);
		}
	}
}

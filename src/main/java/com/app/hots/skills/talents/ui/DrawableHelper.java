/*
 * Loads images from the app's own assets as Drawables, decoding each with a given source density
 * and sample size. Hero portraits, ability icons and talent icons are cached in two static maps
 * keyed by asset path, one for density 160 and one for 240, so repeat lookups skip decoding.
 * Splash, map and skin images are decoded on every call.
 */
package com.app.hots.skills.talents.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.SkinDataLegacy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DrawableHelper {

	private static final String TAG = "DrawableHelper";
	/**
	 * Shared by all callers and threads; nothing here removes entries, so each cached Drawable
	 * lives as long as the class.
	 */
	private static Map<String, Drawable> drawableCacheDefaultDensity = new ConcurrentHashMap<String, Drawable>();
	private static Map<String, Drawable> drawableCacheDefaultHighDensity = new ConcurrentHashMap<String, Drawable>();

	public static Drawable getHeroPortrait(Context context, HeroData.Hero hero) throws IOException {
		return getScaledDrawable(context, "images/heroes/" + hero.getImgUrl());
	}
	
	public static Drawable getHeroPortraitHighDensity(Context context, HeroData.Hero hero) throws IOException {
		// The key is the full asset path, so the same file at 160 and 240 density is held
		// separately in the two maps.
		if (drawableCacheDefaultHighDensity.get("images/heroes/" + hero.getImgUrl()) == null) {
			drawableCacheDefaultHighDensity.put("images/heroes/" + hero.getImgUrl(), getScaledDrawable(context, "images/heroes/" + hero.getImgUrl(), 240, 1));
		}

		return drawableCacheDefaultHighDensity.get("images/heroes/" + hero.getImgUrl());
	}

	public static Drawable getHeroSplash(Context context, HeroData.Hero hero) throws IOException {
		Drawable drawable = null;
		// Uses the first skin marked as base; returns null when the hero has none.
		for (SkinDataLegacy skinData : hero.getSkins()) {
			if (skinData.isBaseSkin()) {
				drawable = getScaledDrawable(context, "images/skins/" + skinData.getImgName(), 320, 2 );
				break;
			}
		}

		return drawable;
	}

	private static Drawable getScaledDrawable(Context context, String file) throws IOException {
		if (drawableCacheDefaultDensity .get(file) == null) {
			drawableCacheDefaultDensity .put(file, getScaledDrawable(context, file, 160, 1));
		}

		return drawableCacheDefaultDensity .get(file);
	}

	/**
	 * inDensity tells the decoder which density the image was drawn for, and an inSampleSize above
	 * 1 skips pixels, e.g. 2 halves each side.
	 */
	private static Drawable getScaledDrawable(Context context, String file, int density, int inSampleSize) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDensity = density;
		opts.inSampleSize = inSampleSize;
		Drawable d;
		// try-with-resources closes the asset stream even when decoding throws.
		try (InputStream in = context.getAssets().open(file)) {
			d = Drawable.createFromResourceStream(context.getResources(), null, in, null, opts);
		}
		return d;
	}

	public static Drawable getAbilityImage(Context context, HeroData.HeroAbility ability) throws IOException {
		return getScaledDrawable(context, "images/icons/" + ability.getAbilityImg() + ".png");
	}

	public static Drawable getTalentImage(Context context, HeroData.HeroTalent talent) throws IOException {
		return getScaledDrawable(context, "images/icons/" + talent.getTalentImg() + ".png");
	}

	public static Drawable getMap(Context context, String mapImg) throws IOException {
		return getScaledDrawable(context, mapImg, 320, 1);
	}

	public static Drawable getMapThumb(Context context, String mapImg) throws IOException {
		// The thumbnail sits next to the full image with -t before the extension, e.g. maps/a.jpg
		// becomes maps/a-t.jpg.
		return getScaledDrawable(context, mapImg.replace(".jpg", "-t.jpg"), 320, 1);
	}

	public static Drawable getHeroSkin(Context context, String imgName) throws IOException {
		return getScaledDrawable(context, "images/skins/" + imgName, 320, 2 );
	}
}

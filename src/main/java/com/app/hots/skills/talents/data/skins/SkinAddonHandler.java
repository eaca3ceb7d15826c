/*
 * Reads skin data and skin images from a separate add-on package through that package's asset
 * manager. hasAddon opens the add-on's package context and must succeed before the other methods
 * run, because they use the static assetManager and context it stores. getSkinsForHero parses
 * data/skindata.json once into a map keyed by hero name. getSkinDrawable decodes images from the
 * add-on's skins folder.
 */
package com.app.hots.skills.talents.data.skins;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.app.hots.skills.talents.data.HeroData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class SkinAddonHandler {

	private static final String ADDON_PACKAGE = "com.app.hots.skills.talents.skins.addon";
	private static AssetManager assetManager;
	private static Map<String, HeroSkins> heroes;
	private static Context context;

	/**
	 * Returns false when the add-on package is not installed. Once the asset manager is set, later
	 * calls return true without looking up the package again.
	 */
	public static boolean hasAddon(Activity activity) {
		if (assetManager == null)
			try {
				context = activity.createPackageContext(ADDON_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
				assetManager = context.getAssets();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return false;
			}

		return true;
	}

	public static HeroSkins getSkinsForHero(Activity activity, HeroData.Hero hero) {
		// An empty map also triggers a reload, so a failed parse is retried on the next call
		// rather than kept.
		if (heroes == null || heroes.size() == 0) {
			ObjectMapper mapper = new ObjectMapper();
			heroes = new HashMap<>();

			try {
				List<HeroSkins> heroesList = Arrays.asList(mapper.readValue(assetManager.open("data/skindata.json"),
						HeroSkins[].class));

				for (HeroSkins heroSkins : heroesList) {
					heroes.put(heroSkins.getHeroName(), heroSkins);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Returns null for a hero that is absent from the JSON.
		return heroes.get(hero.getName());
	}

	public static Drawable getSkinDrawable(String imgName) throws IOException {
		// Density 320 with sample size 2 decodes at half width and half height, e.g. 1000x800
		// pixels becomes 500x400.
		return getScaledDrawable(context, "skins/" + imgName, 320, 2 );
	}

	private static Drawable getScaledDrawable(Context context, String file, int density, int inSampleSize) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDensity = density;
		opts.inSampleSize = inSampleSize;
		Drawable d;
		try (InputStream in = assetManager.open(file)) {
			d = Drawable.createFromResourceStream(context.getResources(), null, in, null, opts);
		}
		return d;
	}
}

/*
 * Shows one image full-screen, chosen by the TYPE extra: SPLASH looks up the hero named by FILE,
 * while SKIN and MAP pass FILE straight to DrawableHelper. TYPE is matched ignoring case; any
 * other value leaves the image empty, and load failures are only logged.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.ui.DrawableHelper;

import java.io.IOException;

/**
 * Class:  FullImageActivity
 * Description: Used to show the full Map, Skin, or Hero Splash image
 */
public class FullImageActivity extends Activity {

	private static final String TAG = "FullImageActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullimg);
		
		ImageView img = (ImageView) findViewById(R.id.full_img);
		
		String type = getIntent().getStringExtra("TYPE");
		String file = getIntent().getStringExtra("FILE");
		
		// Requires the TYPE extra; a missing one makes this call throw.
		if(type.equalsIgnoreCase("SPLASH")) {
			
			HeroData.Hero hero = HeroRepository.getHero(file);
			
			try {
				img.setImageDrawable(
						DrawableHelper.getHeroSplash(this, hero));
			} catch (IOException e) {
				Log.e(TAG, "Unable to load image", e);
			}
		}
		
		else if(type.equalsIgnoreCase("SKIN")) {
			
			try {
				img.setImageDrawable(DrawableHelper.getHeroSkin(this, file));
			} catch (IOException e) {
				Log.e(TAG, "Unable to load image", e);
			}
			
		}
		
		else if(type.equalsIgnoreCase("MAP")) {
			
			try {
				img.setImageDrawable(DrawableHelper.getMap(this, file));
			} catch (IOException e) {
				Log.e(TAG, "Unable to load image", e);
			}
			
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action-bar home button acts like Back and leaves this screen.
		case android.R.id.home:
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Renders a toggleable filter icon whose on/off state is saved in SettingsRepository under FILTER_
 * plus the filter name. A click flips the state, dims or brightens the icon, saves the new state,
 * and then asks the HeroSelectionActivity to reapply its filters.
 */
package com.app.hots.skills.talents.ui;

import android.view.View;
import android.widget.ImageView;

import com.app.hots.skills.talents.activities.HeroSelectionActivity;
import com.app.hots.skills.talents.util.SettingsRepository;

public class GenericFilterImg extends ImageView {

	private boolean active = false;
	private String filterName;

	public GenericFilterImg(final HeroSelectionActivity context, int drawable, final String filterName) {
		super(context);

		this.filterName = filterName;
		setImageDrawable(getResources().getDrawable(drawable));
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeState();
				context.applyFilter();
			}
		});
		// Restores the saved state, so the filter keeps its setting across new instances.
		active  = SettingsRepository.getBoolean(context, "FILTER_" + this.filterName);
		updateImgByState();
	}

	protected void changeState() {
		active = !active;
		updateImgByState();
		SettingsRepository.putBoolean(this.getContext(), "FILTER_" + this.filterName, active);
	}
	
	protected void updateImgByState() {
		if (active) {
			// Alpha 255 is fully opaque; inactive icons use 100, about 40 percent.
			this.setAlpha(255);
		} else {
			this.setAlpha(100);
		}
	}
	
	public boolean isActive() {
		return this.active;
	}
}

package com.app.hots.skills.talents.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.hots.skills.talents.util.URLOpener;

/**
 * Says that the skins add-on is not installed; a tap opens the add-on's store page.
 */
public class AddOnDownloadInfo extends TextView {

	private static final String ADDON_PACKAGE = "com.app.hots.skills.talents.skins.addon";

	public AddOnDownloadInfo(final Activity activity) {
		super(activity);
		setText("The skins add-on is not installed.\nTap here to get it from the store.");
		setPadding(10, 10, 10, 10);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				URLOpener.openRateURL(activity, ADDON_PACKAGE);
			}
		});
	}
}

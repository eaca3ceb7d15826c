/*
 * Moves builds in and out of the app as text. The URL field, filled by show, can be handed to
 * URLOpener.openURL or to the talent view's shareBuild. A separate code field loads a build
 * through loadHeroesFireBuild. All four buttons are wired in the constructor. The activity is kept
 * because URLOpener takes it, while the dialog's own context serves everything else.
 */
package com.app.hots.skills.talents.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.ui.hero.HeroTalentsView;
import com.app.hots.skills.talents.util.URLOpener;

public class SharingBuildDialog {

	private Dialog dialog;
	private Activity activity;

	public SharingBuildDialog(Activity context, HeroTalentsView talentView) {
		this.talentView = talentView;
		activity = context;
		dialog = new Dialog(context);
		dialog.setTitle("Build Sharing");
		dialog.setContentView(R.layout.sharingdialog);

		Button cancel = (Button) dialog.findViewById(R.id.share_build_diag_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button load = (Button) dialog.findViewById(R.id.share_build_diag_load);
		load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBuild();
			}
		});

		Button openUrl = (Button) dialog.findViewById(R.id.share_build_diag_open_url);
		openUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl();
			}
		});

		Button share = (Button) dialog.findViewById(R.id.share_build_diag_share_url);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareBuild();
			}
		});

	}

	private HeroTalentsView talentView;

	protected void openUrl() {
		// Read at click time, so an edit the user made after show is what gets opened.
		EditText input = (EditText) dialog.findViewById(R.id.share_build_url);
		String buildUrl = input.getText().toString();
		URLOpener.openURL(activity, buildUrl);
	}

	protected void loadBuild() {
		EditText input = (EditText) dialog.findViewById(R.id.share_build_load_code);
		String buildCode = input.getText().toString();
		// The typed code is passed unchanged, with no empty check here, and the dialog closes
		// whatever loadHeroesFireBuild does with it.
		talentView.loadHeroesFireBuild(buildCode);
		dialog.dismiss();
	}

	protected void shareBuild() {
		EditText input = (EditText) dialog.findViewById(R.id.share_build_url);
		String buildUrl = input.getText().toString();
		// Unlike loading, sharing leaves the dialog open.
		talentView.shareBuild(buildUrl);
	}

	public void show(String url) {
		// Each show overwrites the URL field, discarding any earlier edit.
		EditText input = (EditText) dialog.findViewById(R.id.share_build_url);
		input.setText(url);
		dialog.show();
	}
}

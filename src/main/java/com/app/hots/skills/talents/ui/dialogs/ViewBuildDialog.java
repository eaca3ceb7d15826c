/*
 * Shows one talent build as seven tier rows, titled with the build name and, when present, its
 * save time. Each entry of the build array is the index of the chosen talent in the hero's list
 * for the matching level, or a negative marker. The viewInterface argument picks the mode. With
 * one, Edit opens the build editor, and Delete removes the saved build and refreshes the caller.
 * Without one, the edit button becomes Save: it opens a SaveBuildDialog that calls back into
 * saveBuild, and Delete is hidden.
 */
package com.app.hots.skills.talents.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.BuildEditorActivity;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.data.TalentBuild;
import com.app.hots.skills.talents.data.TalentHandler;
import com.app.hots.skills.talents.ui.TalentViewItem;
import com.app.hots.skills.talents.ui.hero.SaveBuildCallback;
import com.app.hots.skills.talents.util.TalentViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewBuildDialog implements SaveBuildCallback {

	protected static final String TAG = "ViewBuildDialog";
	/**
	 * Level labels used as keys into the hero's talent map; position i lines up with index i of
	 * the build array, so the array needs at least seven entries.
	 */
	private static final String[] levels = { "1", "4", "7", "10", "13", "16", "20" };
	private Dialog dialog;
	private Activity activity;
	private TalentBuild build;

	public ViewBuildDialog(final Activity context, final TalentBuild build, final TalentViewInterface viewInterface) {
		activity = context;
		this.build = build;
		dialog = new Dialog(context);
		long ts = build.getTimestamp();
		String buildStr = build.getBuildName();
		// A negative timestamp is treated as absent, and the title is then just the build name.
		if (ts > -1) {
			// Formats in the device's default time zone and locale.
			SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			buildStr = buildStr + "   ( " + fm.format(new Date(ts)) + " )";
		}
		dialog.setTitle(buildStr);
		dialog.setContentView(R.layout.builddialog);
		final LinearLayout main = (LinearLayout) dialog.findViewById(R.id.build_diag_ll_container);

		// Looked up by name once and shared by the row loop and the Edit listener.
		final HeroData.Hero hero = HeroRepository.getHero(build.getHeroName());

		for (int i = 0; i < levels.length; i++) {
			int talent = build.getBuild()[i];
			Log.i(TAG, "Level: " + i + "  Talent: " + talent);
			// -2 marks a tier left to the player's choice, -1 a tier without a saved talent
			if (talent == -2) {
				TalentViewItem viewItem = new TalentViewItem(context, "Player Choice (At level " + levels[i] + ")",
				        "Similar builds are grouped together by the least impactful talent. This is done to help show a greater variety of builds. Pick your favorite talent for the missing tier!");
				main.addView(viewItem);
			} else if (talent == -1 || talent > hero.getHeroTalents().get(levels[i]).size() -1 ) {
				TalentViewItem viewItem = new TalentViewItem(context, "No Talent (At level " + levels[i] + ")",
				        "No Talent Saved at this tier, or the talent was remove in a patch.");
				main.addView(viewItem);
			} else {
				HeroData.HeroTalent heroTalent = hero.getHeroTalents().get(levels[i]).get(talent);
				TalentViewItem viewItem = new TalentViewItem(context, heroTalent, " (At level " + levels[i] + ")", null);
				main.addView(viewItem);
			}
		}

		Button btn_ok = (Button) dialog.findViewById(R.id.build_diag_btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btn_edit = (Button) dialog.findViewById(R.id.build_diag_btn_edit);
		if (viewInterface != null) {
			btn_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closed before the editor starts. The editor gets getHeroesFireName under
					// "hero" and the build name under "build-app".
					dialog.dismiss();
					Intent i = new Intent(context, BuildEditorActivity.class);
					i.putExtra("hero", hero.getHeroesFireName());
					i.putExtra("build-app", build.getBuildName());
					context.startActivity(i);
				}
			});
		} else {
			btn_edit.setText("Save");
			btn_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This dialog is passed as the callback, so the name entered there ends up in
					// saveBuild below; this dialog stays open meanwhile.
					SaveBuildDialog sd = new SaveBuildDialog(context, ViewBuildDialog.this);
					sd.show();
				}
			});
		}

		Button btn_del = (Button) dialog.findViewById(R.id.build_diag_btn_del);
		if (viewInterface != null) {
			btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes from storage first, then asks the caller to redraw its list so the
					// removed build disappears.
					TalentHandler.deleteBuild(context, build);
					viewInterface.refreshBuilds();
					dialog.dismiss();
				}
			});
		} else {
			btn_del.setVisibility(View.GONE);
		}
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void saveBuild(String saveName) {
		// Stores the same talent array under the new name for the hero looked up again by name.
		// The list refresh happens only when the activity itself implements TalentViewInterface;
		// otherwise the save shows no change here.
		TalentHandler.saveBuild(activity, HeroRepository.getHero(build.getHeroName()), saveName, build.getBuild());
		if (activity instanceof TalentViewInterface) {
			((TalentViewInterface) activity).refreshBuilds();
		}
	}
}

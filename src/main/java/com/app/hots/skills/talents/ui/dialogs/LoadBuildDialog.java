/*
 * Lists a hero's saved builds in a scrolling dialog, one row per build. A tap hands the build to
 * the talent view through loadBuild, and a long press deletes it through TalentHandler. The dialog
 * and its container are made once in the constructor. Each show call rebuilds the rows from the
 * list it is given, so one instance can be shown again with a fresh list.
 */
package com.app.hots.skills.talents.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.TalentBuild;
import com.app.hots.skills.talents.data.TalentHandler;
import com.app.hots.skills.talents.ui.BuildViewItem;
import com.app.hots.skills.talents.ui.hero.HeroTalentsView;

import java.util.List;

public class LoadBuildDialog {

	private Dialog dialog;
	private LinearLayout container;

	public LoadBuildDialog(Context context, HeroTalentsView talentsView) {
		this.talentsView = talentsView;
		dialog = new Dialog(context);
		dialog.setTitle("Tap = Load; Long = Delete");
		dialog.setContentView(R.layout.basic_scroll_layout);
		container = (LinearLayout) dialog.findViewById(R.id.layout_container);
	}

	private HeroTalentsView talentsView;

	public void show(List<TalentBuild> builds) {
		populate(builds);
		dialog.show();
	}

	private void populate(final List<TalentBuild> builds) {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(dialog.getContext());
		boolean numbers = sharedPref.getBoolean("talent_numbers", true);
		// Cleared first so a second show call replaces the old rows instead of adding to them.
		container.removeAllViews();

		for (final TalentBuild b : builds) {
			BuildViewItem item = new BuildViewItem(dialog.getContext(), b, numbers,
			        false);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					talentsView.loadBuild(b);
					dialog.dismiss();
				}
			});
			item.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The dialog closes rather than dropping the row, since the rows reflect only
					// the list last passed to show.
					TalentHandler.deleteBuild(dialog.getContext(), b);
					dialog.dismiss();
					// Returning true consumes the long press, so the tap listener does not also
					// load the build being deleted.
					return true;
				}
			});
			container.addView(item);
		}
	}
}

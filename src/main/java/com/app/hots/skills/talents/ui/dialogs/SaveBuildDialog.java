/*
 * Asks for a build name and passes it to a SaveBuildCallback when it is at least two characters
 * long; otherwise it shows a short toast and keeps the dialog open. Both buttons are wired once in
 * the constructor, and setSaveName can prefill the field before show.
 */
package com.app.hots.skills.talents.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.ui.hero.SaveBuildCallback;

public class SaveBuildDialog {

	private Dialog dialog;

	public SaveBuildDialog(Context context, SaveBuildCallback saveBuildCallback) {
		this.saveBuildCallback = saveBuildCallback;
		dialog = new Dialog(context);
		dialog.setTitle("Save Build");
		dialog.setContentView(R.layout.savedialog);

		Button cancel = (Button) dialog.findViewById(R.id.save_build_diag_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button save = (Button) dialog.findViewById(R.id.save_build_diag_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveBuild();
			}
		});

	}

	private SaveBuildCallback saveBuildCallback;

	protected void saveBuild() {
		EditText input = (EditText) dialog.findViewById(R.id.save_build_diag_save_name);
		String saveName = input.getText().toString();
		// Length counts raw characters with no trimming, so "a " (letter plus space) passes while
		// "a" is rejected.
		if (saveName.length() < 2) {
			Toast.makeText(dialog.getContext(), "Name must be at least 2 characters",
			        Toast.LENGTH_SHORT).show();
		} else {
			// Dismissed only after the callback returns, so a callback that throws leaves the
			// dialog open.
			saveBuildCallback.saveBuild(saveName);
			dialog.dismiss();
		}
	}

	public void show() {
		dialog.show();
	}

	public void setSaveName(String buildName) {
		EditText input = (EditText) dialog.findViewById(R.id.save_build_diag_save_name);
		input.setText(buildName);
	}
}

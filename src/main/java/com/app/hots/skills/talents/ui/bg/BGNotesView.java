/*
 * Lists a battleground's notes as plain text in the bg_note_view layout, each note prefixed with a
 * dash and followed by a blank line; with no notes the text is empty.
 */
package com.app.hots.skills.talents.ui.bg;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.BGInfoActivity;
import com.app.hots.skills.talents.data.Battleground;

public class BGNotesView extends RelativeLayout {

	public BGNotesView(BGInfoActivity bgActivity, Battleground bg) {
		super(bgActivity);
		
		this.inflate(bgActivity, R.layout.bg_note_view, this);
		
		TextView notes = (TextView) this.findViewById(R.id.bg_notes);
		
		StringBuilder sb = new StringBuilder();
		for (String note : bg.getNotes()) {
			sb.append(" - " + note + "\n\n");
		}
		
		notes.setText(sb.toString());
	}

}

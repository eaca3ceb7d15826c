/*
 * Builds a list row for one battleground that shows its name and a thumbnail image.
 */
package com.app.hots.skills.talents.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.Battleground;

import java.io.IOException;

@SuppressLint("DefaultLocale")
public class BGViewItem extends RelativeLayout {

	public BGViewItem(Context context, Battleground battleground) {
		super(context);
		inflate(context, R.layout.bgviewitem, this);

		ImageView img = (ImageView) this.findViewById(R.id.bg_image);

		// The thumbnail path comes from the map image name via DrawableHelper.getMapThumb. If
		// loading fails, the error is logged and the image view stays empty.
		try {
			img.setImageDrawable(DrawableHelper.getMapThumb(context, battleground.getMapImg()));
		} catch (IOException e) {
			Log.e("talent VIew", "Unable to load talent image", e);
		}

		TextView name = (TextView) this.findViewById(R.id.bg_name);
		name.setText(battleground.getName());
	}
}

/*
 * Fills the bg_info_view layout with a battleground's map image, name and HTML-rendered
 * description, and wires the zoom icon to open the same map file in FullImageActivity.
 */
package com.app.hots.skills.talents.ui.bg;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.BGInfoActivity;
import com.app.hots.skills.talents.activities.FullImageActivity;
import com.app.hots.skills.talents.data.Battleground;
import com.app.hots.skills.talents.ui.DrawableHelper;

import java.io.IOException;

public class BGInfoView extends RelativeLayout {

	/**
	 * Kept so the click listener can start the full-image activity after the constructor has
	 * returned.
	 */
	private BGInfoActivity activity;
	
	public BGInfoView(BGInfoActivity bgActivity, final Battleground bg) {
		super(bgActivity);
		
		this.activity = bgActivity;
		
		this.inflate(bgActivity, R.layout.bg_info_view, this);
		
		ImageView splash = (ImageView) this.findViewById(R.id.bg_info_splash);
		ImageView zoom = (ImageView) this.findViewById(R.id.bg_info_zoom);
		
		// An image load failure is only logged; the name, description and zoom action are still
		// set up.
		try {
			splash.setImageDrawable(DrawableHelper.getMap(bgActivity, bg.getMapImg()));
		} catch (IOException e) {
			Log.e("BGInfOView", "Unable to load image", e);
		}
		
		zoom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), FullImageActivity.class);
				// The extras carry the map image name under FILE, the same name used for the
				// splash, tagged with TYPE MAP.
				intent.putExtra("TYPE", "MAP");
				intent.putExtra("FILE", bg.getMapImg());
				activity.startActivity(intent);
			}
		});
		
		TextView bgName = (TextView) this.findViewById(R.id.bg_info_name);
		bgName.setText(bg.getName());
		
		TextView bgDesc = (TextView) this.findViewById(R.id.bg_info_desc);
		bgDesc.setText(Html.fromHtml(bg.getDesc()));
		
	}
}

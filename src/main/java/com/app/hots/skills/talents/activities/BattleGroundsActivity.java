/*
 * Lists every battleground from BGRepository as a tappable row and opens BGInfoActivity for the
 * chosen one, passing its name. Each resume lets AdController consider an ad. A separate helper
 * builds a dialog with the map image, a full-screen hint and the HTML description.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.BGRepository;
import com.app.hots.skills.talents.data.Battleground;
import com.app.hots.skills.talents.ui.BGViewItem;
import com.app.hots.skills.talents.ui.DrawableHelper;

import java.io.IOException;
import java.util.List;

/**
 * Class: BattleGroundsActivity
 * Description: The Activity which lists the Battlegrounds
 */
public class BattleGroundsActivity extends Activity {

	private static final String TAG = "BattleGroundsActivity";

	private List<Battleground> bgs;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshes the controller's Activity and may start an ad load.
		AdController.onResume(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.basic_scroll_layout);
		
		// Initialised with this Activity before getBGs is read.
		BGRepository.init(this);
		bgs = BGRepository.getBGs();
		
		LinearLayout container = (LinearLayout) findViewById(R.id.layout_container);
		
		// A null list leaves the container empty.
		if (bgs != null) {
			
			for (Battleground b : bgs) {
				// Final copy so each click listener captures its own row's battleground.
				final Battleground bg = b;

				BGViewItem bgv = new BGViewItem(getApplicationContext(), b);
				
				container.addView(bgv);
				
				bgv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load(bg);
					}
				});
			}
		}
	}

	protected void load(Battleground g) {
		
		Intent in = new Intent(this.getApplicationContext(),
				BGInfoActivity.class);
		// BGInfoActivity reads this "BG" extra and looks the battleground up again by name.
		in.putExtra("BG", g.getName());
		Log.d("HeroSelection", "BG Clicked " + g.getName());
		startActivity(in);
	}
	
	/**
	 * Builds but does not show the dialog; the caller must call show.
	 */
	public Dialog createOkAlert(final Context context, final Battleground g) {
		final Dialog d = new Dialog(context);
		d.setTitle(g.getName());
		d.setContentView(R.layout.okdialog);

		LinearLayout l = (LinearLayout) d
				.findViewById(R.id.ok_diag_ll_container);

		ImageView iv = new ImageView(context);
		
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// With a map image, tapping it opens FullImageActivity in MAP mode with that file name;
		// without one, placeholder text is shown instead.
		if (g.getMapImg() != null) {
			try {
				iv.setImageDrawable(DrawableHelper.getMap(
						context, g.getMapImg()));
				iv.setAdjustViewBounds(true);
				l.addView(iv);
				
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(BattleGroundsActivity.this,
								FullImageActivity.class);
						i.putExtra("TYPE", "MAP");
						i.putExtra("FILE", g.getMapImg());
						startActivity(i);
					}
				});

			} catch (IOException e) {
				// A failed load leaves the image out, but the full-screen hint below is still
				// added.
				Log.e(TAG, "Unable to load map", e);
			}
			
			TextView tvfl = new TextView(context);
			tvfl.setTextAppearance(context, android.R.style.TextAppearance_Small);
			tvfl.setText("Click for full screen");
			tvfl.setLayoutParams(lParam);
			l.addView(tvfl);
		} else {
			TextView tv = new TextView(context);
			tv.setTextAppearance(context, android.R.style.TextAppearance_Small);
			tv.setText("Map overview coming soon.");
			tv.setLayoutParams(lParam);
			l.addView(tv);
		}

		TextView info = new TextView(context);
		info.setPadding(5, 3, 5, 0);
		// The description is rendered from HTML and followed by a newline.
		info.setText(TextUtils.concat(Html.fromHtml(g.getDesc()), "\n"));
		info.setLayoutParams(lParam);
		l.addView(info);

		Button okButton = (Button) d.findViewById(R.id.okdiag_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		return d;
	}

}

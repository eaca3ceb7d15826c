/*
 * Shows the guides for a hero, fetched off the UI thread by NetworkTask through GuideClient and
 * drawn by populate into the container as GuideItem rows. The constructor either starts the fetch
 * at once or, when the "update_load_guides" setting is off, shows a tappable prompt that starts
 * it. The checkbox saves "load_guide_inapp". Each guide's click handler reads that checkbox when
 * clicked and opens either an in-app web view dialog or an external browser.
 */
package com.app.hots.skills.talents.ui.hero;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.clients.GuideClient;
import com.app.hots.skills.talents.data.GuideDTO;
import com.app.hots.skills.talents.data.HeroData;
import com.app.hots.skills.talents.ui.GuideItem;
import com.app.hots.skills.talents.util.DialogUtil;
import com.app.hots.skills.talents.util.SettingsRepository;
import com.app.hots.skills.talents.util.Toaster;

import java.util.List;

public class HeroGuidesView extends RelativeLayout {

	private static final String TAG = "HeroGuidesView";
	private String heroName;
	
	private LinearLayout container;
	/**
	 * Set only by a successful fetch; null means nothing has been loaded yet.
	 */
	private List<GuideDTO> guides;
    private CheckBox cb;
    private Activity context;

	public HeroGuidesView(Activity context, HeroData.Hero hero) {
		super(context);
        this.context = context;
		inflate(context, R.layout.hero_guides_layout, this);
		this.container = (LinearLayout) findViewById(R.id.layout_container);
		this.heroName = hero.getHeroesFireName();

        boolean loadGuides = SettingsRepository.getBoolean(context, "update_load_guides", true);
        if(loadGuides) {
            getGuides();
        } else {
            TextView tv = new TextView(getContext());
            tv.setText("Automatic Loading of guides disabled, click here to load.");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the prompt before getGuides adds its progress bar.
                    container.removeAllViews();
                    getGuides();
                }
            });

            container.addView(tv);
        }

        cb = (CheckBox) findViewById(R.id.hero_guides_cb_load);
        // Defaults to true when the setting was never stored; each toggle is saved at once.
        cb.setChecked(SettingsRepository.getBoolean(context, "load_guide_inapp", true));
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsRepository.putBoolean(getContext(), "load_guide_inapp", isChecked);
            }
        });
	}
	
	/**
	 * Adds an indeterminate progress bar as a placeholder, which populate clears with
	 * removeAllViews once the task finishes.
	 */
	protected void getGuides() {
		ProgressBar progressbar = new ProgressBar(getContext());
		progressbar.setIndeterminate(true);
		container.addView(progressbar);
		NetworkTask task = new NetworkTask(heroName);
		task.execute();
	}
	
	class NetworkTask extends AsyncTask<Void, Void, List<GuideDTO>> {
		private String heroName;
		
		public NetworkTask(String heroName) {
			this.heroName = heroName;
		}
		
	    @Override
	    protected List<GuideDTO> doInBackground(Void... params) {
	    	// Any exception from the client is logged and turned into a null result, which
	    	// onPostExecute treats as failure.
	    	List<GuideDTO> guides = null;
	    	try {
	    		guides = GuideClient.getGuides(heroName);
	    	} catch(Exception e) {
	    		Log.e(TAG, "Client Error", e);
	    	}
	    	return guides;
	    }

	    @Override
	    protected void onPostExecute(List<GuideDTO> result) {
			// An empty list also counts as failure. guides then keeps its earlier value, so the
			// retry text appears only if no earlier fetch succeeded.
			if(result == null || result.size() == 0) {
				Log.e(TAG, "Result:" + result);
				Toaster.showToast(getContext(), "Failed to get Guides");
			} else {
				guides = result;
			}
	    	// onPostExecute runs on the UI thread, so populate may change the views directly.
	    	populate();
	    }
	}
	
	public void populate() {
		container.removeAllViews();
		if(guides == null) {
			TextView tv = new TextView(getContext());
			tv.setText("Failed to get guides, make sure you have an active internet connection then click this text to retry.\n"
					+ "If the problem continues and you think something is wrong with the App, tell us about it and it will be fixed :)");
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					container.removeAllViews();
					getGuides();
				}
			});

			container.addView(tv);
		} else {
			for(GuideDTO guide : guides) {
				GuideItem guideItem = new GuideItem(getContext(), guide);
				container.addView(guideItem);
                // Captured in each pass of the loop so each click handler opens its own guide's
                // URL.
                final String guideUrl = guide.getUrl();
				guideItem.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        // The checkbox is read at click time, so toggling it also affects guides
                        // already shown.
                        if (cb.isChecked()){
                            DialogUtil.createWebViewDialog(context, guideUrl).show();
                        } else {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(guideUrl));
                            context.startActivity(browserIntent);
                        }
					}
				});
			}
		}
	}
}

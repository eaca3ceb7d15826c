package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.hots.imported.SlidingTabLayout;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.BGRepository;
import com.app.hots.skills.talents.data.Battleground;
import com.app.hots.skills.talents.ui.bg.BGInfoView;
import com.app.hots.skills.talents.ui.bg.BGNotesView;
import com.app.hots.skills.talents.ui.bg.BGTimingsView;

/**
 * Class: BGInfoActivity
 * Description: Stores the Info/Timings/Notes about 1 Battleground
 */
public class BGInfoActivity extends Activity {
	
	public static final String LOG_TAG = "BGInfoActivity";

	/**
	 * Constant order is the tab order and the page index used by the adapter.
	 */
	enum Tabs {
		INFO("Info"), TIMINGS("Timings"), NOTES("Notes");
		
		private String title;
		private Tabs(String title){
			this.title = title;
		}
	}

	private SlidingTabLayout mSlidingTabLayout;

	/**
	 * A {@link android.support.v4.view.ViewPager} which will be used in
	 * conjunction with the {@link SlidingTabLayout}.
	 * 
	 */
	private ViewPager mViewPager;

	private Battleground bg;
	
	private BGInfoView bgInfoView;
	private BGTimingsView bgTimingsView;
	private BGNotesView bgNotesView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The repository must be initialised before getBG is called.
		BGRepository.init(this);

		setContentView(R.layout.hero);
		
		Bundle extras = getIntent().getExtras();
		// Expects the "BG" extra, which BattleGroundsActivity.load sets to the battleground name.
		String name = extras.getString("BG");
		
		bg = BGRepository.getBG(
				name);
		
		// The info page is built up front; timings and notes are created on first display.
		bgInfoView = new BGInfoView(this, bg);
		
		// Get the ViewPager and set it's SamplePagerAdapter so that it can
        // display items
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new SamplePagerAdapter());
		
        /**
         * Find the {@link SlidingTabLayout} from the inflated XML, and set it
         * up
         */

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
		
		getActionBar().setTitle(name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		AdController.onResume(this);
	}
	
	class SamplePagerAdapter extends PagerAdapter {

		/**
		 * @return the number of pages to display
		 */
		@Override
		public int getCount() {
			// The page count follows the Tabs enum, so adding a constant adds a page.
			return Tabs.values().length;
		}

		/**
		 * @return true if the value returned from
		 *         {@link #instantiateItem(ViewGroup, int)} is the same object
		 *         as the {@link View} added to the {@link ViewPager}.
		 */
		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Identity check, because instantiateItem returns the page view itself as its key.
			return o == view;
		}

		/**
		 * Return the title of the item at {@code position}. This is important
		 * as what this method returns is what is displayed in the
		 * {@link SlidingTabLayout}.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return Tabs.values()[position].title;
		}

		/**
		 * Instantiate the {@link View} which should be displayed at
		 * {@code position}, creating the tab's view on first use.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.setBackgroundColor(Color.BLACK);
			
			Tabs tab = Tabs.values()[position];
			
			View view;
			
			switch(tab) {
				case INFO:
					container.addView(bgInfoView);
					view = bgInfoView;
					break;
				case TIMINGS:
					// The view is cached across destroyItem, which removes it from the container
					// first. This keeps re-adding it valid, since a view with a parent cannot be
					// added again.
					if(bgTimingsView==null)
						bgTimingsView = new BGTimingsView(BGInfoActivity.this, bg);
					
					container.addView(bgTimingsView);
					view = bgTimingsView;
					break;
				case NOTES:
					if(bgNotesView==null)
						bgNotesView = new BGNotesView(BGInfoActivity.this, bg);
					
					container.addView(bgNotesView);
					view = bgNotesView;
					break;
				// Reached only by a Tabs constant without its own case; it shows a placeholder
				// page.
				default:
					view = getLayoutInflater().inflate(R.layout.pager_item, 
							container, false);
					// Add the newly created View to the ViewPager
					container.addView(view);

					// Retrieve a TextView from the inflated View, and update it's
					// text
					TextView title = (TextView) view.findViewById(R.id.item_title);
					title.setText("Coming Soon");

					// Log the instantiation
					Log.i(LOG_TAG, "instantiateItem() [position: " + position
							+ "]");
					break;
			}
			
			// Return the View
			return view;
		}

		/**
		 * Destroy the item from the {@link ViewPager}. In our case this is
		 * simply removing the {@link View}.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the cached instance is reused when the page returns.
			container.removeView((View) object);

			Log.i(LOG_TAG, "destroyItem() [position: " + position + "]");
		}

	}

}

/*
 * Lists gameplay tips read from a bundled JSON asset. Jackson parses the asset into Tips objects,
 * and each one becomes a TipItem added to the scroll container. If reading or parsing fails, the
 * stack trace is printed and the screen stays empty.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.Tips;

import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class TipsActivity extends Activity {

	private static final String TAG = "TipActivity";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_scroll_layout);
		List<Tips> tips = null;

		final ObjectMapper mapper = new ObjectMapper();
		try {
			// Arrays.asList wraps the parsed array; any exception leaves tips null, so no items
			// are added.
			tips = Arrays.asList(mapper.readValue(getAssets().open("data/tips.json"),
					Tips[].class));
			Log.i(TAG, "Tips: " + tips.size());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		final LinearLayout contentLL = (LinearLayout) findViewById(R.id.layout_container);
		if (tips != null) {
			for (final Tips tip : tips) {
				final TipItem tipItem = new TipItem(this, tip);
				contentLL.addView(tipItem);
			}
		}
	}

	/**
	 * Reuses the news item layout: the tip text goes in the heading and the description in the
	 * content.
	 */
	class TipItem extends RelativeLayout {
		public TipItem(final Context context, final Tips tip) {
			super(context);
			inflate(context, R.layout.news_item, this);
			final TextView name = (TextView) findViewById(R.id.news_head);
			name.setText(tip.getTip());

			// The date view is hidden because a tip only sets the heading and the content.
			findViewById(R.id.news_date).setVisibility(View.GONE);

			final TextView description = (TextView) findViewById(R.id.news_content);
			description.setText(tip.getDescription());
		}

	}

}

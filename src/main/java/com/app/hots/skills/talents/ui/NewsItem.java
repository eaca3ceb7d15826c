/*
 * Builds a list row for one news entry by inflating news_item and copying the entry's header, date
 * and content strings unchanged into its three text views.
 */
package com.app.hots.skills.talents.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.NewsEntry;

public class NewsItem extends RelativeLayout {

	public NewsItem(Context context, NewsEntry newsEntry) {
		super(context);
		inflate(context, R.layout.news_item, this);

		TextView header = (TextView) this.findViewById(R.id.news_head);
		header.setText(newsEntry.getHeader());
		
		TextView date = (TextView) this.findViewById(R.id.news_date);
		date.setText(newsEntry.getDate());
		
		TextView content = (TextView) this.findViewById(R.id.news_content);
		content.setText(newsEntry.getContent());
	}
}

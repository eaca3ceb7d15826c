/*
 * Shows a scrolling list of news entries, fetched on a background AsyncTask from one of two
 * regional base URLs chosen by the "news_realm" preference. getNews adds a spinner and starts the
 * task. onPostExecute keeps a non-empty result in news and calls populate, which clears the
 * container. populate then draws the entries, retries once automatically, or shows a tap-to-retry
 * message. Tapping an entry opens its link with an ACTION_VIEW intent.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.clients.NewsClient;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.data.NewsEntry;
import com.app.hots.skills.talents.ui.NewsItem;
import com.app.hots.skills.talents.util.Toaster;

import java.util.List;

public class NewsActivity extends Activity {

    private static final String TAG = "NewsActivity";
    private static final String URL_EU="http://eu.battle.net";
    private static final String URL_US="http://us.battle.net";

    private LinearLayout container;
    private List<NewsEntry> news;
    private String realm;
    /**
     * Allows one automatic retry; it is never set back to true, so each later failure shows the
     * retry text.
     */
    private boolean firstTry = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.basic_scroll_layout);
        // Defaults to "EU"; any other stored value makes the task use URL_US.
        realm = PreferenceManager.getDefaultSharedPreferences(this).getString("news_realm","EU");
        HeroRepository.init(this);
        container = (LinearLayout)findViewById(R.id.layout_container);
        getNews();

    }

    private void getNews() {
        // The spinner is a child of container, so the removeAllViews at the start of populate
        // removes it.
        ProgressBar progressbar = new ProgressBar(this);
        progressbar.setIndeterminate(true);
        container.addView(progressbar);

        NetworkTask task = new NetworkTask();
        task.execute();
    }

    public void populate() {

        container.removeAllViews();

        // news stays null until a fetch returns a non-empty list, because failed or empty results
        // never overwrite it.
        if (news == null ) {
            if (firstTry) {
                firstTry = false;
                getNews();
            } else {
                TextView tv = new TextView(this);
                tv.setText("Failed to get News, make sure you have an internet connection then click this text to retry.\nIf the problem continues and think something is wrong with the App, tell us about it and it will be fixed :)");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the message before getNews adds a fresh spinner.
                        container.removeAllViews();
                        getNews();
                    }
                });
                container.addView(tv);
            }
        } else {
            // Add to view
            for (NewsEntry newsEntry: news) {
                NewsItem newsItem = new NewsItem(this,newsEntry);
                container.addView(newsItem);

                // Copied into a final local so each listener opens its own entry's link.
                final String newsUrl = newsEntry.getLink();
                newsItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsUrl));
                        startActivity(browserIntent);
                    }
                });

            }
        }
    }
    class NetworkTask extends AsyncTask<Void,Void,List<NewsEntry>> {

        @Override
        protected List<NewsEntry> doInBackground(Void... params) {

            try {
                // Any exception returns null, which onPostExecute treats like an empty result.
                return NewsClient.getNews(realm.equals("EU") ? URL_EU : URL_US);
            } catch (Exception e) {
                Log.e(TAG, "Client Error", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<NewsEntry> result) {
            // Null and empty lists both count as failure: a toast is shown and news keeps its
            // earlier value, yet populate still runs so the spinner is replaced.
            if ((result == null) || (result.size() == 0))  {
                Log.e(TAG, "Result:" + result);
                Toaster.showToast(NewsActivity.this.getApplicationContext(),"Failed to get News");
            } else {
                news = result;
            }
            populate();

        }
    }
}

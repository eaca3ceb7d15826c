/*
 * Shows the user's saved HotsLogs favorites as clickable rows and opens the profile that is
 * tapped. populate stores the activity and rebuilds the container from
 * HotsLogsProfileData.getFavorites. A tap swaps the rows for a spinner and fetches the profile on
 * a background task. On success the profile is handed to HotsLogsProfileActivity through its
 * static data field before that activity starts; on failure a toast is shown and the favorites are
 * rebuilt. populate must run before any load finishes, because onPostExecute uses the activity it
 * stores.
 */
package com.app.hots.skills.hotslogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.PlayerProfileData;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.HotsLogsProfileActivity;
import com.app.hots.skills.talents.data.HotsLogsProfileData;
import com.app.hots.skills.talents.util.Toaster;

import java.util.Map;

public class PlayerProfileFavoritesView extends RelativeLayout {

    /**
     * Set only by populate and null until then; the load task uses it both to start the profile
     * activity and to rebuild the list.
     */
    private Activity activity;
    private LinearLayout container;

    @SuppressWarnings("deprecation")
    public PlayerProfileFavoritesView(Context context) {
        super(context);
        inflate(context, R.layout.basic_scroll_layout, this);
        container = (LinearLayout) findViewById(R.id.layout_container);
    }

    public void populate(Activity context) {
        this.activity = context;
        Map<String, String> favorites = HotsLogsProfileData.getFavorites(context);
        // Clearing first keeps repeated populate calls, such as the one after a failed load, from
        // stacking duplicate rows.
        container.removeAllViews();
        if (favorites.isEmpty()) {
            TextView child = new TextView(context);
            child.setText("You dont have any favorites yet");
            container.addView(child);
        } else {
            // Map keys are player ids and values are display names, matching ProfileResult's
            // (favoriteName, playerId) constructor.
            for (final String key : favorites.keySet()) {
                ProfileResult res = new ProfileResult(context, favorites.get(key), key);
                container.addView(res);
                res.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final loop variable lets each row's listener capture its own player
                        // id.
                        loadProfile(key);
                    }
                });
            }
        }
    }


    protected void loadProfile(String playerId) {
        // The spinner replaces the list while the request runs and is removed again in
        // onPostExecute.
        container.removeAllViews();
        ProgressBar progressbar = new ProgressBar(getContext());
        progressbar.setIndeterminate(true);
        container.addView(progressbar);
        NetworkTaskLoadProfile nt = new NetworkTaskLoadProfile(playerId);
        nt.execute();
    }


    class NetworkTaskLoadProfile extends AsyncTask<Void,Void,PlayerProfileData> {
        private static final String TAG = "PlayerProfileFavoritesView-NetworkTask";
        private String playerId;

        public NetworkTaskLoadProfile(String playerId) {
            this.playerId = playerId;
        }

        @Override
        protected PlayerProfileData doInBackground(Void... params) {
            PlayerProfileData playerProfile;
            try {
                // Runs off the UI thread; any exception is logged and turned into null, which
                // onPostExecute reports as a failure.
                playerProfile = HotsLogsClient.getPlayerProfileFromURL(playerId);
            } catch (Exception e) {
                Log.e(TAG, "Client Error", e);
                playerProfile = null;
            }
            return playerProfile;
        }

        protected void onPostExecute(PlayerProfileData result) {
            // Removes the spinner; on success the list is not rebuilt here, so the container stays
            // empty until populate runs again.
            container.removeAllViews();
            if (result == null) {
                Log.e(TAG, "Failed to get new Stats");
                Toaster.showToast(getContext(), "Failed to communicate with HotsLogs.com");
                populate(activity);
            } else {
                // The profile is passed through the static field, which is set before the activity
                // is started.
                HotsLogsProfileActivity.data = result;
                activity.startActivity(new Intent(activity, HotsLogsProfileActivity.class));
            }
        }
    }

}

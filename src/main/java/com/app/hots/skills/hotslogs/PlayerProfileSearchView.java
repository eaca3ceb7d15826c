/*
 * Lets the user find a HotsLogs profile by name search or by typing a player id, then opens it.
 * For each field, the button and the keyboard search action call the same method, search or
 * viewID. search runs NetworkTask, whose result is either one PlayerProfileData, opened at once,
 * or a list of ProfileSearchResult kept in results and shown as clickable rows; viewID and row
 * taps run NetworkTaskLoadProfile. Each request first swaps the container contents for an
 * indeterminate spinner, and each onPostExecute clears it before showing rows or a toast. Profiles
 * reach HotsLogsProfileActivity through its static data field.
 */
package com.app.hots.skills.hotslogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.PlayerProfileData;
import com.app.hots.skills.hotslogs.dto.ProfileSearchResult;
import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.activities.HotsLogsProfileActivity;
import com.app.hots.skills.talents.util.Toaster;
import com.app.hots.skills.talents.util.URLOpener;

import java.util.List;

public class PlayerProfileSearchView extends RelativeLayout {

    /**
     * The hosting activity, used to start the profile activity and to reach the input method
     * service.
     */
    private Activity context;
    private LinearLayout container;
    private EditText searchField;
    private EditText idField;
    /**
     * The last list returned by a search, null until one arrives; kept so populate can rebuild the
     * rows after a profile load.
     */
    private List<ProfileSearchResult> results;

    @SuppressWarnings("deprecation")
    public PlayerProfileSearchView(final Activity context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.profile_search_layout, this);
        container = (LinearLayout) findViewById(R.id.layout_container);

        searchField = (EditText) findViewById(R.id.profile_search_text);
        Button searchButton = (Button) findViewById(R.id.profile_search);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for any other action lets the editor apply its default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        idField = (EditText) findViewById(R.id.profile_id_text);
        Button idButton = (Button) findViewById(R.id.profile_id_view);
        idButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewID();
            }
        });
        idField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    viewID();
                    handled = true;
                }
                return handled;
            }
        });

        // The HotsLogs row opens the site's home page through URLOpener.
        LinearLayout hotslogsLL = (LinearLayout) findViewById(R.id.stats_hotslogs_ll);
        hotslogsLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                URLOpener.openURL(context,"https://www.hotslogs.com/Default?utm_source=hotscompanion&utm_medium=mobileapp&utm_campaign=referrer");
            }
        });
    }

    /**
     * The id is passed on as typed, without the trimming and empty check that search applies.
     */
    protected void viewID() {
        loadProfile(idField.getText().toString());
    }

    protected void search() {
        // Trimming means whitespace-only input such as "  " has length 0 and is rejected with a
        // toast before any request is made.
        String search = searchField.getText().toString().trim();
        if (search.length() < 1) {
            Toaster.showToast(getContext(), "Invalid Search");
        } else {
            container.removeAllViews();
            ProgressBar progressbar = new ProgressBar(getContext());
            progressbar.setIndeterminate(true);
            container.addView(progressbar);
            NetworkTask searchTask = new NetworkTask(search);
            searchTask.execute();
        }
    }

    /**
     * Only appends rows, so callers clear the container first; when results is null it adds
     * nothing.
     */
    private void populate() {
        if (results != null) {
            for (ProfileSearchResult sr : results) {
                ProfileResult child = new ProfileResult(getContext(), sr);
                // Copied into a final local so each row's listener captures its own id.
                final String playerId = sr.getPlayerId();
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadProfile(playerId);
                    }
                });
                container.addView(child);
            }
        }
    }

    protected void loadProfile(String playerId) {
        container.removeAllViews();
        ProgressBar progressbar = new ProgressBar(getContext());
        progressbar.setIndeterminate(true);
        container.addView(progressbar);
        NetworkTaskLoadProfile nt = new NetworkTaskLoadProfile(playerId);
        nt.execute();
    }

    /**
     * The result type is Object because getSearchResults can return either a single profile or a
     * list, told apart with instanceof in onPostExecute.
     */
    class NetworkTask extends AsyncTask<Void,Void,Object> {
        private static final String TAG = "PlayerProfileSearchView-NetworkTask";
        private String search;

        public NetworkTask(String search) {
            this.search = search;
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object searchResults;
            try {
                // Any exception is logged and becomes null, which onPostExecute shows as a
                // communication failure.
                searchResults = HotsLogsClient.getSearchResults(search);
            } catch (Exception e) {
                Log.e(TAG, "Client Error", e);
                searchResults = null;
            }
            return searchResults;
        }

        protected void onPostExecute(Object result) {
            container.removeAllViews();
            if (result == null) {
                Log.e(TAG, "Failed to get new Stats");
                Toaster.showToast(getContext(), "Failed to communicate with HotsLogs.com");
            } else {
                // A single profile opens the profile activity directly and leaves results
                // unchanged.
                if(result instanceof PlayerProfileData) {
                    PlayerProfileData profile = (PlayerProfileData) result;
                    HotsLogsProfileActivity.data = profile;
                    context.startActivity(new Intent(context, HotsLogsProfileActivity.class));
                }
                if(result instanceof List) {
                    // Unchecked cast: the list's elements are assumed to be ProfileSearchResult,
                    // as populate needs.
                    results = (List<ProfileSearchResult>) result;
                    // An empty list leaves the container empty and only shows a toast.
                    if (results.isEmpty()) {
                        Toaster.showToast(getContext(), "No results found.");
                    } else {
                        // getCurrentFocus can return null, so the keyboard is hidden only when
                        // some view holds focus.
                        View view = context.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        populate();
                    }
                }
            }
        }
    }

    class NetworkTaskLoadProfile extends AsyncTask<Void,Void,PlayerProfileData> {
        private static final String TAG = "PlayerProfileSearchView-NetworkTaskLoadProfile";
        private String playerId;

        public NetworkTaskLoadProfile(String playerId) {
            this.playerId = playerId;
        }

        @Override
        protected PlayerProfileData doInBackground(Void... params) {
            PlayerProfileData playerProfile;
            try {
                playerProfile = HotsLogsClient.getPlayerProfileFromURL(playerId);
            } catch (Exception e) {
                Log.e(TAG, "Client Error", e);
                playerProfile = null;
            }
            return playerProfile;
        }

        protected void onPostExecute(PlayerProfileData result) {
            container.removeAllViews();
            // Both outcomes call populate to bring back the last search rows; after a viewID with
            // no earlier list search, results is null and the container stays empty.
            if (result == null) {
                Log.e(TAG, "Failed to get new Stats");
                Toaster.showToast(getContext(), "Failed to communicate with HotsLogs.com");
                populate();
            } else {
                HotsLogsProfileActivity.data = result;
                // The rows are rebuilt before the activity starts, so the list is already back
                // when the user returns.
                populate();
                context.startActivity(new Intent(context, HotsLogsProfileActivity.class));
            }
        }
    }
}

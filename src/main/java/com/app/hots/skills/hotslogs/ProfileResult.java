/*
 * Builds one row of a profile list, either from a search result (name, region, games and an
 * optional MMR) or from a saved favorite (name and id only). Both constructors inflate the same
 * item layout and fill or hide its four text views.
 */
package com.app.hots.skills.hotslogs;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.ProfileSearchResult;
import com.app.hots.skills.talents.R;

public class ProfileResult extends RelativeLayout {

    public ProfileResult(Context context, ProfileSearchResult sr) {
        super(context);
        inflate(context, R.layout.profile_result_item, this);

        TextView name = (TextView) findViewById(R.id.profile_result_name);
        TextView region = (TextView) findViewById(R.id.profile_result_region);
        TextView games = (TextView) findViewById(R.id.profile_result_games);
        TextView mmr = (TextView) findViewById(R.id.profile_result_mmr);

        name.setText(sr.getName());
        region.setText(sr.getRegion());
        games.setText("Games: " + sr.getGames());
        // MMR is shown only when it is positive, so a result with MMR 0 hides the label instead of
        // showing "MMR: 0".
        if (sr.getMmr() > 0) {
            mmr.setText("MMR: " + sr.getMmr());
        } else {
            mmr.setVisibility(GONE);
        }
    }


    public ProfileResult(Context context, String favoriteName, String playerId) {
        super(context);
        inflate(context, R.layout.profile_result_item, this);

        TextView name = (TextView) findViewById(R.id.profile_result_name);
        TextView region = (TextView) findViewById(R.id.profile_result_region);
        TextView games = (TextView) findViewById(R.id.profile_result_games);
        TextView mmr = (TextView) findViewById(R.id.profile_result_mmr);

        name.setText(favoriteName);
        // Favorite rows hide region and MMR and reuse the games text view to show the player id.
        region.setVisibility(GONE);
        mmr.setVisibility(GONE);
        games.setText("HotsLogs ID:" + playerId);
    }
}

/*
 * Renders a player's general profile summary from PlayerProfileData in one constructor pass. For
 * hero league, quick match and team league, the whole row is hidden when its text is null and is
 * otherwise filled with a rank icon and text. Combined level, games played and time played follow
 * as plain labels. Games and win rates for the four roles are HTML strings turned into styled text
 * with Html.fromHtml. setIcon maps icon codes "0" to "5" onto the league_0 to league_5 drawables.
 */
package com.app.hots.skills.hotslogs;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hots.skills.hotslogs.dto.PlayerProfileData;
import com.app.hots.skills.hotslogs.dto.ProfileGeneralStats;
import com.app.hots.skills.hotslogs.dto.ProfileRoleStats;
import com.app.hots.skills.talents.R;

public class PlayerProfileGeneralView extends RelativeLayout {


    @SuppressWarnings("deprecation") // Html.fromHtml(String) is deprecated
    public PlayerProfileGeneralView(Context context, PlayerProfileData data) {
        super(context);
        inflate(context, R.layout.profile_general, this);

        // General and role stats are used without null checks, so the data must hold both.
        ProfileGeneralStats stats = data.getGeneralStats();
        // Hiding the LinearLayout removes the icon and the text together, and the icon code is
        // read only when the text is present.
        if (stats.getHeroLeagueStr() == null) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.pr_gen_hero_league_ll);
            ll.setVisibility(GONE);
        } else {
            ImageView icon = (ImageView) findViewById(R.id.pr_gen_hero_league_icon);
            setIcon(icon, stats.getHeroLeagueIcon());
            TextView text = (TextView) findViewById(R.id.pr_gen_hero_league_text);
            text.setText(stats.getHeroLeagueStr());
        }
        if (stats.getQuickMatchStr() == null) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.pr_gen_quick_match_ll);
            ll.setVisibility(GONE);
        } else {
            ImageView icon = (ImageView) findViewById(R.id.pr_gen_quick_match_icon);
            setIcon(icon, stats.getQuickMatchIcon());
            TextView text = (TextView) findViewById(R.id.pr_gen_quick_match_text);
            text.setText(stats.getQuickMatchStr());
        }
        if (stats.getTeamLeagueStr() == null) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.pr_gen_team_league_ll);
            ll.setVisibility(GONE);
        } else {
            ImageView icon = (ImageView) findViewById(R.id.pr_gen_team_league_icon);
            setIcon(icon, stats.getTeamLeagueIcon());
            TextView text = (TextView) findViewById(R.id.pr_gen_team_league_text);
            text.setText(stats.getTeamLeagueStr());
        }

        // These totals are shown whatever their value; only the three league rows can be hidden.
        TextView combined = (TextView) findViewById(R.id.pr_gen_combined_level);
        combined.setText("Combined Hero Level: " + stats.getHeroLevel());

        TextView totalGames = (TextView) findViewById(R.id.pr_gen_games_played);
        totalGames.setText("Total Games Played: " + stats.getTotalGames());

        TextView timePlayed = (TextView) findViewById(R.id.pr_gen_time_played);
        timePlayed.setText("Total Time Played: " + stats.getTotalTime());

        // Each role value is passed through Html.fromHtml, so markup inside the string shows as
        // styled text rather than as raw tags.
        ProfileRoleStats role = data.getRoleStats();
        TextView warr_games = (TextView) findViewById(R.id.pr_gen_role_warrior_games);
        TextView warr_win = (TextView) findViewById(R.id.pr_gen_role_warrior_win);
        warr_games.setText(Html.fromHtml(role.getWarriorPlayed()));
        warr_win.setText(Html.fromHtml(role.getWarriorWinRate()));
        TextView ass_games = (TextView) findViewById(R.id.pr_gen_role_assassin_games);
        TextView ass_win = (TextView) findViewById(R.id.pr_gen_role_assassin_win);
        ass_games.setText(Html.fromHtml(role.getAssassinPlayed()));
        ass_win.setText(Html.fromHtml(role.getAssassinWinRate()));
        TextView sup_games = (TextView) findViewById(R.id.pr_gen_role_support_games);
        TextView sup_win = (TextView) findViewById(R.id.pr_gen_role_support_win);
        sup_games.setText(Html.fromHtml(role.getSupportPlayed()));
        sup_win.setText(Html.fromHtml(role.getSupportWinRate()));
        TextView spec_games = (TextView) findViewById(R.id.pr_gen_role_specialist_games);
        TextView spec_win = (TextView) findViewById(R.id.pr_gen_role_specialist_win);
        spec_games.setText(Html.fromHtml(role.getSpecialistPlayed()));
        spec_win.setText(Html.fromHtml(role.getSpecialistWinRate()));
    }

    /**
     * Resources.getDrawable(int) is deprecated, which is what the suppression covers.
     */
    @SuppressWarnings("deprecation")
    private void setIcon(ImageView icon, String leagueIcon) {
        // Codes are compared as strings, so "3" picks league_3; any code outside "0" to "5" leaves
        // the layout's image unchanged, and a null code throws a NullPointerException from equals.
        if (leagueIcon.equals("0")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.league_0));
        } else if (leagueIcon.equals("1")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.league_1));
        } else if (leagueIcon.equals("2")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.league_2));
        } else if (leagueIcon.equals("3")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.league_3));
        } else if (leagueIcon.equals("4")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.league_4));
        } else if (leagueIcon.equals("5")) {
            icon.setImageDrawable(getResources().getDrawable(R.drawable.league_5));
        }
    }
}

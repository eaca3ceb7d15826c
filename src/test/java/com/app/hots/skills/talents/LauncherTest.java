/*
 * Launches the app with AppStart.launch after StandIn.start() and checks that the first screen is
 * MainActivity with every navigation button and icon in buttons visible.
 */
package com.app.hots.skills.talents;

import android.app.Activity;
import android.view.View;

import com.app.hots.skills.talents.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theLauncherIntentStartsTheHomeScreenWithItsNavigation() throws Exception {
        StandIn.start();
        Activity activity = AppStart.launch();

        assertTrue(activity instanceof MainActivity);
        int[] buttons = { R.id.main_btn_heroes, R.id.main_btn_bgs, R.id.main_btn_builds, R.id.main_btn_rotation,
                R.id.main_btn_news, R.id.main_btn_stats, R.id.main_btn_tips, R.id.main_btn_playerinfo,
                R.id.main_ic_settings, R.id.main_ic_help };
        for (int id : buttons) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}

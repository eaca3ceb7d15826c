/*
 * Lists the user's saved talent builds and opens one in a dialog when it is tapped. onResume
 * re-initialises HeroRepository, reloads all builds from TalentHandler and redraws them, so
 * changes made elsewhere show on return. The dialog receives this activity as its
 * TalentViewInterface, through which refreshBuilds redraws the list. Timings go to LoggingHelper,
 * ending the timer that MainActivity starts on the My Builds click.
 */
package com.app.hots.skills.talents.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hots.skills.talents.R;
import com.app.hots.skills.talents.data.HeroRepository;
import com.app.hots.skills.talents.data.TalentBuild;
import com.app.hots.skills.talents.data.TalentHandler;
import com.app.hots.skills.talents.ui.BuildViewItem;
import com.app.hots.skills.talents.ui.dialogs.ViewBuildDialog;
import com.app.hots.skills.talents.util.LoggingHelper;
import com.app.hots.skills.talents.util.TalentViewInterface;

import java.util.Collections;
import java.util.List;

public class MyBuildsActivity extends Activity implements TalentViewInterface {

    private static final String TAG = "MyBuilds";

    /**
     * Reloaded in onResume and refreshBuilds; addBuilds sorts it in place.
     */
    private List<TalentBuild> builds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_builds);

    }

    @Override
    protected void onResume() {
        super.onResume();

        HeroRepository.init(this);
        builds = TalentHandler.getAllBuilds(this);
        long start = System.currentTimeMillis();
        addBuilds();
        LoggingHelper.addEntry("All Builds", System.currentTimeMillis() - start);
        // Stops the timer started by the My Builds button, so the logged span covers launching
        // this screen and drawing its builds.
        LoggingHelper.stopTracking("My Builds Click");
        LoggingHelper.printLog(true);
    }

    protected void addBuilds() {
        // The "talent_numbers" preference defaults to true and is passed to each BuildViewItem.
        boolean talentNumbers = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("talent_numbers",true);

        LinearLayout ll = (LinearLayout) findViewById(R.id.my_builds_container);
        // Clearing first lets addBuilds run again from onResume or refreshBuilds without
        // duplicating rows.
        ll.removeAllViews();
        long start = System.currentTimeMillis();
        if (builds.isEmpty()) {
            TextView child = new TextView(this);
            child.setText("You dont have any builds yet");
            ll.addView(child);
        } else {
            // Sorted by TalentBuild's natural ordering before any views are created.
            Collections.sort(builds);
            for (final TalentBuild build:builds) {
                start = System.currentTimeMillis();
                BuildViewItem viewItem = new BuildViewItem(this,build,talentNumbers);
                LoggingHelper.addEntry("Creating 1 Build View Item",System.currentTimeMillis() - start);
                ll.addView(viewItem);
                // Because build is final per iteration, each listener opens its own build.
                viewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBuild(build);
                    }
                });
            }
        }
    }

    protected void showBuild(TalentBuild build) {
        ViewBuildDialog dialog = new ViewBuildDialog(this,build,this);
        dialog.show();
    }

    /**
     * Called through TalentViewInterface by the dialog that showBuild passes this activity to; it
     * reloads from TalentHandler before redrawing.
     */
    @Override
    public void refreshBuilds() {
        builds =  TalentHandler.getAllBuilds(this);
        addBuilds();

    }
}

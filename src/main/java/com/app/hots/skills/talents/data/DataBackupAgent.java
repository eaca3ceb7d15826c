/*
 * Android backup agent that registers the app's default shared-preferences file for key/value
 * backup under a fixed key. This covers the owned and favorite flags that ExtraHeroStatuses stores
 * there.
 */
package com.app.hots.skills.talents.data;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class DataBackupAgent extends BackupAgentHelper {

    static final String PREFS_BACKUP_KEY = "hots.skill.talents.prefs";

    @Override
    public void onCreate() {
        // This is the file name that PreferenceManager.getDefaultSharedPreferences uses: the
        // package name followed by "_preferences".
        String PREFS_FILE = getPackageName() + "_preferences";
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREFS_FILE);
        addHelper(PREFS_BACKUP_KEY, helper);
    }
}

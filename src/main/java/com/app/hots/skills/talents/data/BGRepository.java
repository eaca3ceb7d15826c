/*
 * Holds the battleground list, loaded from the bundled asset data/maps.json into a static field
 * shared by all callers. init must run before getBGs or getBG. Later init calls do nothing while
 * the list is non-empty.
 */
package com.app.hots.skills.talents.data;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class BGRepository {

    private static final String TAG = "HeroRepository";
    private static List<Battleground> bgs;

    private BGRepository() {}

    public static void init(Activity activity) {

        if(!hasBGs()) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                // Jackson maps the JSON array onto Battleground objects. Any open or parse failure
                // is printed and leaves bgs unchanged, so hasBGs stays false and the next init
                // tries again.
                Battleground[] bgArray = mapper.readValue(activity.getAssets()
                        .open("data/maps.json"), Battleground[].class);
                // Arrays.asList returns a fixed-size list backed by the array, so add and remove
                // on it throw.
                bgs = Arrays.asList(bgArray);
                Log.i(TAG, "BGs: " + bgs.size());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean hasBGs() {
        return bgs != null && bgs.size() != 0;
    }

    public static List<Battleground> getBGs() { return bgs; }

    /**
     * Does a linear, case-insensitive match on name and returns the first hit, or null when none
     * matches.
     */
    public static Battleground getBG(String name) {
        Iterator<Battleground> iterator = bgs.iterator();
        while(iterator.hasNext()) {
            Battleground bg = iterator.next();
            if(bg.getName().equalsIgnoreCase(name)) {
                return bg;
            }
        }

        return null;
    }
}

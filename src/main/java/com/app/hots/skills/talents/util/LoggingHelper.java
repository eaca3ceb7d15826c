/*
 * Collects timing statistics per tag in static maps and writes them to the log on demand.
 * startTracking records a start time for a tag. stopTracking turns the elapsed milliseconds into a
 * sample through addEntry, which either creates a LogEntry or folds the time into the existing
 * one. printLog writes every entry and can swap in an empty map.
 */
package com.app.hots.skills.talents.util;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoggingHelper {
    private static final String TAG = "LoggingHelper";
    private static Map<String, LogEntry> logs = new ConcurrentHashMap<String, LogEntry>();


    /**
     * Start times per tag. stopTracking never removes a tag, so stopping twice records two
     * durations measured from the same start.
     */
    private static Map<String, Long> tracking = new ConcurrentHashMap<String, Long>();
    public static void addEntry(String tag, long millis){
        if (logs.get(tag) == null) {
            logs.put(tag, new LogEntry(millis));
        } else {
            logs.get(tag).addTime(millis);
        }
    }
    public static void printLog(boolean clear){
        Log.wtf(TAG, "--- Printing Log Content ---");
        for (String key : logs.keySet()) {
            Log.wtf(TAG, "  ---  " + key + "  ---  " + logs.get(key) + "  --- ---");
        }
        if (clear) {
            logs = new ConcurrentHashMap<String, LogEntry>();
        }
    }
    public static void startTracking(String tag){
        tracking.put(tag, System.currentTimeMillis());
    }
    public static void stopTracking(String tag){
        // A tag that was never started is ignored.
        if (tracking.get(tag) != null) {
            long diff = System.currentTimeMillis() - tracking.get(tag);
            addEntry(tag, diff);
        }
    }

    /**
     * The constructor seeds all fields from the first sample, so count is never zero and the
     * average cannot divide by zero.
     */
    public static class LogEntry{
        int count = 0;
        long totalTime = 0;
        long min = 0;
        long max = 0;
        public LogEntry(long initialTime){
            count = 1;
            totalTime = initialTime;
            min = initialTime;
            max = initialTime;
        }
        public void addTime(long millis){
            count++;
            totalTime += millis;
            if(millis < min){
                min = millis;
            }
            if(millis > max){
                max = millis;
            }
        }
        public String toString(){
            // Avg is integer division: samples of 3, 4 and 4 ms give a total of 11 and an average
            // of 3.
            return "\nCount:"+count+"\nTotal: "+totalTime+"\nAvg: "+(totalTime/count)+"\nMin: "+min+"\nMax:"+max;
        }
    }
}

/*
 * Reads the build time once from the classpath resource build.properties and parses its build.time
 * value as a UTC timestamp. The result is cached in milliseconds in a static field. Any exception
 * during reading or parsing is logged, and 0, the epoch, is cached instead, so a failure is not
 * retried. getBuildTimeString formats the cached value in the default locale and time zone.
 */
package com.app.hots.skills.talents.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * When this build of the app was made. The build writes its time into build.properties, which
 * ships inside the app's classes.
 */
public class BuildTime {

    private static final String TAG = "BuildTime";
    private static Long buildTime;

    public static long getBuildTime(Context context) {
        if (buildTime == null) {
            long time = 0;
            try {
                InputStream in = BuildTime.class.getResourceAsStream("/build.properties");
                Properties properties = new Properties();
                properties.load(in);
                in.close();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The 'Z' in the pattern is matched as literal text, not read as a zone, so the
                // UTC zone set above is what gives the value its meaning.
                time = format.parse(properties.getProperty("build.time")).getTime();
            } catch (Exception e) {
                Log.e(TAG, "Unable to read the build time", e);
            }
            buildTime = time;
        }
        return buildTime;
    }

    public static String getBuildTimeString(Context context) {
        return DateFormat.getDateTimeInstance().format(new Date(getBuildTime(context)));
    }
}

/*
 * Keeps per-hero owned and favorite flags in two static maps, each loaded lazily from default
 * shared preferences, where it is stored as a JSON object string. Every getter and setter loads
 * its map on first use. Each setter writes through at once by re-serializing the whole map. The
 * two maps and one ObjectMapper are process-wide static state shared by all callers.
 */
package com.app.hots.skills.talents.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ExtraHeroStatuses {
    private static final String TAG = "ExtraHeroStatuses";

    /**
     * Each key holds a JSON object mapping hero name to boolean, for example {"A":true,"B":false}.
     */
    private static final String OWNED_KEY = "HOTS_OWNED_HEROES";
    private static final String FAVORITES_KEY = "HOTS_FAVORITE_HEROES";

    /**
     * Null until first loaded. After that it holds the flags read at load plus every flag set
     * since in this process.
     */
    private static Map<String, Boolean> ownedHeroes;
    private static Map<String, Boolean> favoriteHeroes;

    private static ObjectMapper mapper;

    public static boolean getOwned(Context context, String heroName) {
        if(ownedHeroes == null) {
            loadOwned(context);
        }
        // A hero with no entry reads as false. The map is queried twice: once for the null check
        // and once for the value.
        return ownedHeroes.get(heroName) == null ? false : ownedHeroes.get(heroName);
    }

    public static boolean getFavorite(Context context, String heroName) {
        if(favoriteHeroes == null) {
            loadFavorites(context);
        }
        return favoriteHeroes.get(heroName) == null ? false : favoriteHeroes.get(heroName);
    }

    public static void setOwned(Context context, String name, boolean owned) {
        if(ownedHeroes == null) {
            loadOwned(context);
        }
        // The cache is updated before the write, so the new value is visible in memory even when
        // persisting fails and is only logged.
        ownedHeroes.put(name, owned);
        persistOwned(context);
    }

    public static void setFavorite(Context context, String name, boolean favorite) {
        if(favoriteHeroes == null) {
            loadFavorites(context);
        }
        favoriteHeroes.put(name, favorite);

        persistFavorites(context);
    }

    private static void persistOwned(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // commit writes synchronously and its boolean result is not checked. Serialization
            // errors are logged, not thrown.
            sharedPrefs.edit().putString(OWNED_KEY, getMapper().writeValueAsString(ownedHeroes)).commit();
        } catch (Exception ex) {
            Log.e(TAG, "Failed to write owned", ex);
        }
    }

    private static void persistFavorites(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            sharedPrefs.edit().putString(FAVORITES_KEY, getMapper().writeValueAsString(favoriteHeroes)).commit();
        } catch (Exception ex) {
            Log.e(TAG, "Failed to write favs", ex);
        }
    }

    /**
     * An absent key gives an empty map. A parse failure is logged and leaves favoriteHeroes as it
     * was, which is null on a first load.
     */
    private static void loadFavorites(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sharedPrefs.getString(FAVORITES_KEY, null);
        if(value == null) {
            favoriteHeroes = new HashMap<>();
        } else {
            // The anonymous TypeReference subclass keeps the generic type, so Jackson builds a
            // HashMap<String, Boolean> rather than a raw map.
            TypeReference<HashMap<String, Boolean>> typeRef
                    = new TypeReference<HashMap<String, Boolean>>() {};

            try {
                favoriteHeroes = getMapper().readValue(value, typeRef);
            } catch (Exception ex) {
                Log.e(TAG, "Failed to load favs", ex);
            }
        }
    }

    /**
     * Same flow as loadFavorites, applied to the owned key and map.
     */
    private static void loadOwned(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = sharedPrefs.getString(OWNED_KEY, null);
        if (value == null) {
            ownedHeroes = new HashMap<>();
        } else {
            TypeReference<HashMap<String, Boolean>> typeRef
                    = new TypeReference<HashMap<String, Boolean>>() {
            };

            try {
                ownedHeroes = getMapper().readValue(value, typeRef);
            } catch (Exception ex) {
                Log.e(TAG, "Failed to load owned", ex);
            }
        }
    }

    /**
     * Creates one mapper on first use and reuses it for every read and write.
     */
    private static ObjectMapper getMapper() {
        if(mapper == null) {
            mapper = new ObjectMapper();
        }
        return mapper;
    }
}

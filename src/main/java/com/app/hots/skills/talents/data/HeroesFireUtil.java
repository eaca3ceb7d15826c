package com.app.hots.skills.talents.data;

import com.app.hots.skills.talents.data.HeroData.Hero;

public class HeroesFireUtil {

    /**
     * Base-64 digit set: 0-9 are 0-9, A-Z are 10-35, a-z are 36-61, '-' is 62 and '_' is 63.
     */
    private final static String ALPHA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_";
    private static String URL_BASE = "http://www.heroesfire.com/hots/talent-calculator/";

    /**
     * Converts an int to an encoded string
     */
    public static String fromNumber(int n) {
        // Example: 100 = 1*64 + 36 gives "1a". Zero gives "0", because the loop body runs once.
        int d;
        String r = "";
        do {
            d = n % ALPHA.length();
            r = ALPHA.charAt(d) + r;
            n /= ALPHA.length();
        }
        while (n != 0);
        return r;
    }

    /**
     * Converts an encoded string into an int
     */
    public static int toNumber(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            n = (ALPHA.length() * n) + ALPHA.indexOf(c);
        }
        return n;
    }

    /**
     * Converts a HeroesFire Build Int into a 7 indexed array
     */
    public static int[] toCurrentBuildArray(int n) {
        // Every tier starts as -1, meaning no talent chosen.
        int[] build = new int[]{-1, -1, -1, -1, -1, -1, -1};
        String s = String.valueOf(n);
        // Starts at 1 to skip the leading "1" that fromIntArray adds. A digit d > 0 becomes index
        // d-1, and 0 leaves -1. Example: 1130 gives {0, 2, -1, ...}.
        for (int c = 1; c < s.length(); c++) {
            int digit = Integer.parseInt(String.valueOf(s.charAt(c)));
            if (digit > 0) build[c - 1] = digit - 1;
        }
        return build;
    }

    /**
     * Converts an encoded string of talent choices into a 7 indexed array
     */
    public static int[] decodeHeroesBuild(String s) {
        return toCurrentBuildArray(toNumber(s));
    }

    /**
     * Takes an array and converts it into an int
     */
    public static int fromIntArray(int[] a) {
        // The leading "1" keeps the zeros of unchosen tiers from being dropped. Each entry must be
        // -1..8 so it fits in one digit; -2 (a player's-choice tier) is written as -1, not chosen.
        // With 7 entries the result has 8 digits, which fits in an int.
        String s = "1";
        for (int i : a) {
            s += String.valueOf(Math.max(i, -1) + 1);
        }
        return Integer.valueOf(s);
    }

    public static String getShareURL(Hero hero, int[] build) {

        return URL_BASE + hero.getHeroesFireName() + "#"
                + HeroesFireUtil.fromNumber(HeroesFireUtil.fromIntArray(build));

    }
}

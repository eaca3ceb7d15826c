package com.gd.lib.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The paid "pro" check: the user is pro when the pro token app of the tier is installed.
 */
public class ProToken {

    public enum TokenPackage {
        TIER1("com.gd.protoken.tier1");

        private final String packageName;

        TokenPackage(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static boolean isTokenInstalled(Context context, TokenPackage token) {
        try {
            context.getPackageManager().getPackageInfo(token.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

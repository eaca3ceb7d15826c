/*
 * Shows a message briefly as a short Android toast using the given context.
 */
package com.app.hots.skills.talents.util;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

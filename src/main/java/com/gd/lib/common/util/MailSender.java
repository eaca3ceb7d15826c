package com.gd.lib.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gd.lib.common.R;

/**
 * Opens the user's mail app on a message to the developer.
 */
public class MailSender {

    /**
     * The subject is the app's name, taken from appNameRes.
     */
    public static void sendFeedbackMail(Activity activity, int appNameRes) {
        String mail = activity.getString(R.string.developer_mail);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(appNameRes));
        activity.startActivity(Intent.createChooser(intent, "Send Feedback"));
    }
}

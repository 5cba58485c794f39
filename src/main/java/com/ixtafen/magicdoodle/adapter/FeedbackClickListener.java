/*
 * Turns a star count from the rating dialog into an outside intent: either the store listing for
 * this app's own package or a mail draft to the feedback address kept in resources.
 */
package com.ixtafen.magicdoodle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtafen.magicdoodle.R;

public class FeedbackClickListener {
    /**
     * Used both to read the package name for the store link and to start the chosen intent.
     */
    private final Activity activity;

    public FeedbackClickListener(Activity activity) {
        this.activity = activity;
    }

    // Four or five stars open the store page, fewer a feedback mail.
    public void onRate(int stars) {
        Intent intent = stars >= 4
                ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
                : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_mail)));
        activity.startActivity(intent);
    }
}

/*
 * Builds a send intent for a PNG file and lets the user pick the receiving app through the system
 * chooser, titled from resources.
 */
package com.ixtafen.magicdoodle.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtafen.magicdoodle.R;

import java.io.File;

public class ShareDialog {

    public static class ShareDialogBuilder {
        private final Activity activity;
        private final String path;

        public ShareDialogBuilder(Activity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        // Offers the picture to other apps.
        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // The stream is a file Uri of the path as given, so the receiving app has to read that
            // file itself.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        }
    }
}

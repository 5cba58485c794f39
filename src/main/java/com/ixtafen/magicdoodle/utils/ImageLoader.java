/*
 * Decodes picture files on one background thread and hands each result back to the main thread
 * through a Handler. Callers tag each view with the path it should show, so a recycled view that
 * now wants another file drops the older result.
 */
package com.ixtafen.magicdoodle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader instance;
    /**
     * A single thread means decodes run one at a time, in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used; one loader is shared by all callers.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    // Decodes off the main thread at full size (the gallery passes no width or height). The
    // picture is set only if the view's tag still names the path.
    public void load(final String path, final ImageView imageView, int width, int height) {
        executor.execute(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            handler.post(() -> {
                if (bitmap != null && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }
}

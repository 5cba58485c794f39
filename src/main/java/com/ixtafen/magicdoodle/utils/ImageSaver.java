/*
 * Provides file helpers for works: reading back a serialized object, and copying a saved picture
 * into a public folder named after the app.
 */
package com.ixtafen.magicdoodle.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.ixtafen.magicdoodle.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageSaver {

    // Null when the file is missing or does not hold an object.
    public static Object readObject(String path) {
        // Read and class errors are swallowed, so callers test for null and cast the result
        // themselves.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    // Copies the picture into the app's folder of the public pictures folder; with scan the
    // media scanner adds it to the album.
    public static void save(Context context, String path, boolean scan) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        // The copy keeps the source file name, so copying the same picture twice overwrites the
        // earlier copy.
        File target = new File(dir, new File(path).getName());
        try {
            dir.mkdirs();
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // When the copy fails, nothing is scanned and the caller is not told.
            return;
        }
        if (scan) {
            // The scan gets the absolute path, with no mime type and no completion callback.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        }
    }
}

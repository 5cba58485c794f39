/*
 * Robolectric tests of the gallery of saved works, which reads the app's files/images folder. They
 * cover saving from the editor, page order and picture loading, the empty view, swipe snapping and
 * play, reopening a work, delete, save-to-album with and without storage permission, and share.
 * saveWork makes works through the real editor, so each test starts from real files. pictures()
 * sorts them by name and the tests take index 0 as the older work, while the gallery shows the
 * newest first. Loading happens on other threads, so checks wait with waitFor rather than a single
 * idle.
 */
package com.ixtafen.magicdoodle.activity;

import static com.ixtafen.magicdoodle.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixtafen.magicdoodle.R;
import com.ixtafen.magicdoodle.view.PaintingCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowWorkActivityTest {
    /**
     * The permission denied, granted and fed back to the gallery in the album test.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // Draws a stroke in a new painting, saves it and returns the gallery that opens.
    private ShowWorkActivity saveWork() throws Exception {
        NewWorkActivity editor = fromMain(R.id.new_work);
        stroke(editor.findViewById(R.id.painting_canvas), 100, 100);
        ShowWorkActivity gallery = save(editor);
        // Returns only once the gallery's list has laid out at least one page.
        waitFor(() -> pages(gallery).getChildCount() > 0);
        return gallery;
    }

    private RecyclerView pages(ShowWorkActivity gallery) {
        return gallery.findViewById(R.id.recycle_view);
    }

    private File[] pictures() {
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images").listFiles();
        // Needs the images folder to exist, since listFiles gives null when it does not.
        Arrays.sort(files);
        return files;
    }

    private String name(File png) {
        // The picture's name without .png also names the folder that holds its stroke data.
        return png.getName().replace(".png", "");
    }

    @Test
    public void saveOpensGalleryNewestFirst() throws Exception {
        NewWorkActivity editor = fromMain(R.id.new_work);
        stroke(editor.findViewById(R.id.painting_canvas), 100, 100);
        save(editor);
        // The progress dialog shown while saving is still the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(editor.isFinishing());
        File png = pictures()[0];
        // Saving writes the stroke data as myPainting in a folder named after the picture.
        assertTrue(new File(editor.getFilesDir(), name(png) + "/myPainting").exists());

        ShowWorkActivity gallery = saveWork();
        assertEquals(2, pictures().length);
        ImageView page = (ImageView) pages(gallery).getChildAt(0);
        // Each page's tag is its picture path; with two works the first page holds pictures()[1],
        // the newer.
        assertEquals(pictures()[1].getAbsolutePath(), page.getTag());
        // The picture replaces the placeholder once loaded.
        waitFor(() -> ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 320);
    }

    @Test
    public void pagesFillOnMainThreadAndReloadAfterSettle() throws Exception {
        saveWork();
        saveWork();
        ShowWorkActivity gallery;
        // Holding the main queue's lock keeps the list thread from handing on its works, and
        // until it does the adapter has none.
        synchronized (Looper.getMainLooper().getQueue()) {
            gallery = fromMain(R.id.show_work);
            // Sleeping 300 ms while still holding the lock shows that reading the works alone
            // never fills the adapter.
            Thread.sleep(300);
            assertEquals(0, pages(gallery).getAdapter().getItemCount());
        }
        RecyclerView list = pages(gallery);
        // Once the lock is released, the posted hand-over runs under waitFor's idling and both
        // pages appear.
        waitFor(() -> list.getChildCount() == 2);

        // As the recycler may: a page bound to another work while the list settles, then back
        // to its own, loads its picture again.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds a spare holder outside the list, with view type 2, and binds it by hand as the
        // recycler would.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 2);
        ImageView page = (ImageView) holder.itemView;
        adapter.bindViewHolder(holder, 1);
        waitFor(() -> ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 320);
        // A 1 px smooth scroll sets the list moving, so the rebind to page 0 happens mid-settle;
        // after a second of settling, binding back to page 1 must load the picture again.
        list.smoothScrollBy(1, 0);
        adapter.bindViewHolder(holder, 0);
        idle(1000);
        adapter.bindViewHolder(holder, 1);
        waitFor(() -> ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 320);
    }

    @Test
    public void emptyGalleryShowsEmptyView() throws Exception {
        ShowWorkActivity gallery = fromMain(R.id.show_work);
        // With no works the empty view turns visible once the list thread reports none.
        waitFor(() -> gallery.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dragSnapsToNearerPageAndPlayPlaysIt() throws Exception {
        saveWork();
        ShowWorkActivity gallery = saveWork();
        View list = pages(gallery);
        int pageWidth = pages(gallery).getChildAt(0).getWidth();
        // A slow drag of 0.6 page to the left snaps on to the second page.
        long t = SystemClock.uptimeMillis();
        float x = 250;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 6; i++) {
            x -= pageWidth / 10f;
            // Moves are 500 ms apart and the up comes 4 s after down, so the drag is slow; six
            // tenths of a page passes the midpoint, so the list snaps by distance to the next
            // page.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500 * i, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x, 100, 0));
        idle(2000);
        gallery.findViewById(R.id.play).performClick();
        Intent play = shadowOf(gallery).peekNextStartedActivity();
        assertTrue(play.getBooleanExtra("isPlayMode", false));
        // The second page is the older work, pictures()[0], whose name goes in myWork; peek leaves
        // the intent for follow.
        assertEquals(name(pictures()[0]), play.getStringExtra("myWork"));

        // The work plays by itself; stop closes it.
        NewWorkActivity player = follow(gallery);
        // Five seconds cover the whole replay of the one-point work, which starts without a tap.
        idle(5000);
        assertTrue(((PaintingCanvas) player.findViewById(R.id.painting_canvas)).hasContent());
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.play_progress)).getProgress());
        player.findViewById(R.id.stop).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void tapOpensEditorAndSavingGivesNewWork() throws Exception {
        ShowWorkActivity gallery = saveWork();
        pages(gallery).getChildAt(0).performClick();
        // Lets what the tap posted run before checking that the gallery has finished.
        idle(300);
        assertTrue(gallery.isFinishing());
        NewWorkActivity editor = follow(gallery);
        PaintingCanvas canvas = editor.findViewById(R.id.painting_canvas);
        // The editor opens with the saved strokes; saving again after one more stroke adds a
        // second file rather than replacing the first.
        assertTrue(canvas.hasContent());
        stroke(canvas, 200, 200);
        save(editor);
        assertEquals(2, pictures().length);
    }

    @Test
    public void deleteRemovesWork() throws Exception {
        ShowWorkActivity gallery = saveWork();
        File png = pictures()[0];
        gallery.findViewById(R.id.delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The positive answer removes the picture and its stroke folder, and with no work left the
        // empty view shows.
        assertFalse(png.exists());
        assertFalse(new File(gallery.getFilesDir(), name(png)).exists());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void saveToAlbumWithAndWithoutPermission() throws Exception {
        ShowWorkActivity gallery = saveWork();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                gallery.getString(R.string.app_name) + "/" + pictures()[0].getName());
        shadowOf(gallery.getApplication()).denyPermissions(STORAGE);
        gallery.findViewById(R.id.savetoablum).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Without permission the gallery asks first; the negative answer requests nothing.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        gallery.findViewById(R.id.savetoablum).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The request uses code 0; the shadow only records it, so the test feeds results by hand.
        assertEquals(0, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertFalse(album.exists());
        gallery.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result writes nothing and shows fail_save.
        assertEquals(gallery.getString(R.string.fail_save), ShadowToast.getTextOfLatestToast());
        gallery.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result writes the copy; delete both checks it and removes it for the next
        // part.
        assertTrue(album.delete());

        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery.findViewById(R.id.savetoablum).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // With permission already granted, the positive answer writes at once and shows
        // success_save.
        assertTrue(album.exists());
        assertEquals(gallery.getString(R.string.success_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsPicture() throws Exception {
        ShowWorkActivity gallery = saveWork();
        gallery.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent sits inside a chooser, and its stream is a file Uri of the saved
        // picture.
        assertEquals(Uri.fromFile(pictures()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

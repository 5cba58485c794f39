/*
 * Helpers the activity tests share to act as the user and as the Android host under Robolectric:
 * they open screens from the main menu, follow the intents those screens start, feed strokes into
 * a view, read back drawn pixels and answer the latest dialog or popup. Time moves only when they
 * advance the paused main looper. After a click the tests therefore call idle or waitFor before
 * checking what the click queued. follow must come after the activity has recorded its start
 * request.
 */
package com.ixtafen.magicdoodle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ixtafen.magicdoodle.activity.MainActivity;
import com.ixtafen.magicdoodle.activity.NewWorkActivity;
import com.ixtafen.magicdoodle.activity.ShowWorkActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

// What the tests do as a user and as the host.
public class Screens {

    /**
     * Runs every main-looper task due within the next ms milliseconds of the fake clock; idle(0)
     * runs only what is already due.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Waits for work of other threads, running the main thread meanwhile.
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, each time sleeping 10 ms of real time for other threads and
        // advancing the looper 10 ms, about 5 s in all; the final assert fails the test if done
        // never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    // Starts the activity that the given one started last, as the host does.
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second follow of
        // the same activity sees the next start or none; the intent must name a component for the
        // class lookup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        // setup drives the new activity through create, start, resume and visible, so the returned
        // screen has laid out its views.
        return (T) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    public static <T extends Activity> T fromMain(int button) throws ClassNotFoundException {
        // Each call builds a fresh main activity, so the screen returned has a new main behind it.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(button).performClick();
        return follow(main);
    }

    // A stroke through the given x, y pairs.
    public static void stroke(View canvas, float... xy) {
        // Expects a non-zero, even count of values; the loop runs one step past the last pair. i
        // == 0 gives DOWN, later pairs give MOVE, and i == length gives UP at the last pair again,
        // which p clamps to. A single pair (100, 100) gives DOWN then UP at the same point.
        for (int i = 0; i <= xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xy.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            int p = Math.min(i, xy.length - 2);
            // Every event has down time, event time and meta state 0.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[p], xy[p + 1], 0));
        }
    }

    // n points from (x, y), each (dx, dy) on from the last.
    public static float[] line(float x, float y, float dx, float dy, int n) {
        // Example: line(0, 0, 0, 2, 3) gives 0,0 then 0,2 then 0,4.
        float[] xy = new float[2 * n];
        for (int i = 0; i < n; i++) {
            xy[2 * i] = x + i * dx;
            xy[2 * i + 1] = y + i * dy;
        }
        return xy;
    }

    public static int pixel(View view, int x, int y) {
        // Draws the view into a fresh ARGB bitmap of its current size, so it needs a laid-out view
        // and x, y inside it; the result is packed ARGB with alpha in the top byte.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    // Picks an item of the option grid that is showing.
    public static void pick(int position) {
        // The latest popup window the application shadow recorded must hold a GridView; position
        // is passed as the item id too.
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grid.performItemClick(null, position, position);
    }

    public static void answer(int button) {
        // Button takes an AlertDialog BUTTON_ constant; idle(0) then runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    // Saves through the done button and opens the gallery that it starts.
    public static ShowWorkActivity save(NewWorkActivity editor) throws Exception {
        editor.findViewById(R.id.done).performClick();
        // Saving ends on another thread, so this waits until the editor has queued a start; peek
        // leaves the intent for follow to take.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return follow(editor);
    }
}

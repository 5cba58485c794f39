/*
 * Robolectric tests of the drawing editor: symmetry shapes, brush looks, paper colour with its
 * save prompt, undo, stroke playback with pause, speed and stop, and a play-only mode. Each test
 * gets a fresh editor opened from main's new-work button. It reads the canvas back pixel by pixel
 * through Screens.pixel, measuring from the canvas centre. Playback and menu animations run on the
 * paused main looper, so the assertions rely on idle moving the clock by set amounts.
 */
package com.ixtafen.magicdoodle.activity;

import static com.ixtafen.magicdoodle.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixtafen.magicdoodle.R;
import com.ixtafen.magicdoodle.brush.BrushEnum;
import com.ixtafen.magicdoodle.utils.Palette;
import com.ixtafen.magicdoodle.view.BrushTypeEnum;
import com.ixtafen.magicdoodle.view.PaintingCanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewWorkActivityTest {
    /**
     * WHITE is the empty canvas and LINE the default pen colour; both are matched exactly, so the
     * tested pixels must be fully covered.
     */
    private static final int WHITE = 0xFFFFFFFF, LINE = 0xFF1E88E5;
    private NewWorkActivity editor;
    private PaintingCanvas canvas;
    /**
     * Canvas centre, taken after setup has laid the canvas out.
     */
    private int cx, cy;

    @Before
    public void setUp() throws Exception {
        editor = fromMain(R.id.new_work);
        canvas = editor.findViewById(R.id.painting_canvas);
        cx = canvas.getWidth() / 2;
        cy = canvas.getHeight() / 2;
    }

    @Test
    public void shapeRepeatsStrokeAboutCentre() {
        editor.findViewById(R.id.shape).performClick();
        // pick uses the enum position as the grid position, so the grid's order must follow
        // BrushTypeEnum.
        pick(BrushTypeEnum.ROTATE_4_MIRROR.ordinal());
        stroke(canvas, cx + 40, cy + 100);
        // The dot at (40, 100) from the centre, turned by 90 degree steps, and its mirror images.
        int[][] copies = {{40, 100}, {-100, 40}, {-40, -100}, {100, -40}, {-40, 100}, {-100, -40}, {40, -100}, {100, 40}};
        for (int[] d : copies) {
            assertEquals(LINE, pixel(canvas, cx + d[0], cy + d[1]));
        }
        // (100, 100) from the centre is none of the eight copies, so it must stay white.
        assertEquals(WHITE, pixel(canvas, cx + 100, cy + 100));
    }

    @Test
    public void brushGivesItsLook() {
        editor.findViewById(R.id.pen).performClick();
        pick(BrushEnum.DOTS.ordinal());
        stroke(canvas, cx, cy);
        // A one-point stroke with the dots brush must leave exactly this colour at the touch
        // point.
        assertEquals(0xFF009688, pixel(canvas, cx, cy));
    }

    @Test
    public void paperOnEmptyAndDrawnCanvas() throws Exception {
        editor.findViewById(R.id.paper).performClick();
        pick(3);
        // The palette entry is OR-ed with an opaque alpha byte before comparing, since pixel
        // always returns alpha in the top byte.
        assertEquals(Palette.COLORS[3] | 0xFF000000, pixel(canvas, 5, 5));

        // With content it asks first; not save clears and opens the colours.
        stroke(canvas, cx, cy);
        editor.findViewById(R.id.paper).performClick();
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(canvas.hasContent());
        // The grid then shows again; colour 0 gives a white paper.
        pick(0);
        assertEquals(WHITE, pixel(canvas, 5, 5));

        // Save writes the work and clears the canvas.
        stroke(canvas, cx, cy);
        editor.findViewById(R.id.paper).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        File images = new File(editor.getFilesDir(), "images");
        // The save runs off the main thread, so the test waits for the cleared canvas before
        // counting files; the editor stays open.
        waitFor(() -> !canvas.hasContent());
        assertEquals(1, images.list().length);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void undoRemovesLastStroke() {
        stroke(canvas, cx, cy);
        stroke(canvas, cx + 50, cy);
        // Undo drops only the later stroke; the first dot must stay.
        editor.findViewById(R.id.undo).performClick();
        assertEquals(LINE, pixel(canvas, cx, cy));
        assertEquals(WHITE, pixel(canvas, cx + 50, cy));
    }

    @Test
    public void playbackReplaysStrokesInOrder() {
        // 60 points each: at 1x playback takes 1.8 s, the menu animation (run whole by idle) 0.5 s.
        stroke(canvas, line(cx - 60, cy - 60, 0, 2, 60));
        // Each call draws a vertical line from y cy - 60 down 118 px; the left one is drawn first,
        // the right one 120 px to its right.
        stroke(canvas, line(cx + 60, cy - 60, 0, 2, 60));
        ProgressBar progress = editor.findViewById(R.id.play_progress);
        ImageView playPause = editor.findViewById(R.id.play_pause);
        editor.findViewById(R.id.play).performClick();
        // Play clears the canvas before replay, so the left line's top is white again.
        assertEquals(WHITE, pixel(canvas, cx - 60, cy - 60));
        // Touches do nothing while the menu is lowered.
        stroke(canvas, cx, cy);
        // Running what is due now draws the left line's start but not yet the right line; the
        // touch made during play is checked at the end.
        idle(0);
        assertNotEquals(WHITE, pixel(canvas, cx - 60, cy - 60));
        assertEquals(WHITE, pixel(canvas, cx + 60, cy - 60));

        playPause.performClick();
        assertEquals(R.drawable.ic_startplay, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        int held = progress.getProgress();
        idle(1000);
        // While paused, a second of clock moves neither progress nor drawing.
        assertEquals(held, progress.getProgress());
        assertEquals(WHITE, pixel(canvas, cx + 60, cy - 60));
        playPause.performClick();
        assertEquals(R.drawable.ic_stop, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // After resume, 2 s more covers the 1.8 s of playback; progress reaches 100, and the
        // centre stays white because the touch during play was ignored.
        idle(2000);
        assertEquals(100, progress.getProgress());
        assertNotEquals(WHITE, pixel(canvas, cx + 60, cy - 60));
        assertEquals(WHITE, pixel(canvas, cx, cy));
    }

    @Test
    public void speedCyclesAndStopRestores() {
        // 80 points 3 px apart, from x 20 to 257 along the centre row.
        stroke(canvas, line(20, cy, 3, 0, 80));
        ProgressBar progress = editor.findViewById(R.id.play_progress);
        ImageView speed = editor.findViewById(R.id.speed);
        View playArea = editor.findViewById(R.id.play_area);
        editor.findViewById(R.id.play).performClick();
        idle(600);
        // After 600 ms at 1x the replay is still running.
        assertTrue(progress.getProgress() < 100);
        int[] icons = {R.drawable.ic_fast2, R.drawable.ic_fast3, R.drawable.ic_fast4};
        for (int i = 0; i < 3; i++) {
            speed.performClick();
            // 2 << i gives 2, 4 and 8 for the three clicks; the fourth click wraps to 1.
            assertEquals(2 << i, canvas.getSpeed());
            assertEquals(icons[i], shadowOf(speed.getDrawable()).getCreatedFromResId());
        }
        // At 8x the rest ends within 100 ms; the end lowers the play area again.
        idle(100);
        assertEquals(100, progress.getProgress());
        idle(300);
        // Lowered means translated down by its own height; delta 0 asks for an exact match.
        assertEquals(playArea.getHeight(), playArea.getTranslationY(), 0);
        speed.performClick();
        assertEquals(1, canvas.getSpeed());
        assertEquals(R.drawable.ic_fast1, shadowOf(speed.getDrawable()).getCreatedFromResId());

        // Stop, mid-play, shows the whole work and raises the menu.
        editor.findViewById(R.id.stop).performClick();
        editor.findViewById(R.id.play).performClick();
        idle(0);
        // x 200 lies on the line, cleared when replay starts; stop must bring it back at once.
        assertEquals(WHITE, pixel(canvas, 200, cy));
        editor.findViewById(R.id.stop).performClick();
        assertNotEquals(WHITE, pixel(canvas, 200, cy));
        idle(1000);
        // A menu translation of 0 means fully raised.
        assertEquals(0, editor.findViewById(R.id.menu).getTranslationY(), 0);

        // Back, mid-play, also raises the menu and leaves the canvas editable.
        editor.findViewById(R.id.play).performClick();
        idle(0);
        editor.onBackPressed();
        idle(1000);
        assertEquals(0, editor.findViewById(R.id.menu).getTranslationY(), 0);
        assertTrue(editor.isEditable());
    }

    @Test
    public void playModeTakesNoStrokes() {
        // cx, cy from the setUp editor are reused here as a point on the player's canvas, which
        // takes both canvases to be the same size.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewWorkActivity.class).putExtra("isPlayMode", true);
        NewWorkActivity player = Robolectric.buildActivity(NewWorkActivity.class, intent).setup().get();
        PaintingCanvas playCanvas = player.findViewById(R.id.painting_canvas);
        stroke(playCanvas, cx, cy);
        assertFalse(playCanvas.hasContent());
    }
}

/*
 * A drawing view that records each touch as normalized points in a PaintingTrack and paints them
 * into an off-screen bitmap, which onDraw copies to the screen. Each point is drawn once for every
 * rotated and mirrored copy about the centre. Undo, clear and paper changes rebuild the bitmap
 * from the track. Playback erases the bitmap and replays the points a few at a time in timed steps
 * on the main thread's Handler, and save writes both the track and the bitmap. The bitmap exists
 * only after the first size change, and release frees it and stops playback.
 */
package com.ixtafen.magicdoodle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtafen.magicdoodle.bean.PaintingTrack;
import com.ixtafen.magicdoodle.bean.PaintingTrack.Stroke;
import com.ixtafen.magicdoodle.brush.Brush;
import com.ixtafen.magicdoodle.brush.BrushEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Draws the work into a bitmap. Every drawing, undo, paper change, playback and save goes
// through the work's PaintingTrack.
public class PaintingCanvas extends View {

    /**
     * Callbacks to the host screen: playback progress from 0 to 100, the play or pause icon, the
     * end of playback, and the menu state that gates touch.
     */
    public interface PaintingListener {
        void onProgressChanged(int progress);

        void updatePlayIcon(boolean isPause);

        void onPlaybackFinished();

        int getMenuState();
    }

    // Playback draws this many points a step at speed 1, a step every STEP_DELAY ms.
    private static final int STEP_POINTS = 2;
    private static final int STEP_DELAY = 30;

    /**
     * One brush per class name, made on first use and reused by every stroke that names it.
     */
    private final Map<String, Brush> brushes = new HashMap<>();
    /**
     * Playback steps run on the main thread, the same thread that touches the bitmap in touch
     * handling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PaintingListener listener;
    /**
     * Starts as an empty work on white paper until setPainting or clear replaces it.
     */
    private PaintingTrack track = new PaintingTrack(0xFFFFFFFF);
    /**
     * The stroke of the current touch, set on ACTION_DOWN.
     */
    private Stroke stroke;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * These settings affect only strokes begun after they change, because each stroke copies them
     * when it starts.
     */
    private String brushName = BrushEnum.values()[0].getClsName();
    private int rotateNum = 1;
    private boolean symmetric;
    // prepared: a playback is under way, running or paused. It draws point playPoint of stroke
    // playStroke next.
    private boolean prepared, running;
    /**
     * playedPoints counts the points replayed so far and totalPoints counts all points of the
     * work; together they give the percentage.
     */
    private int playStroke, playPoint, playedPoints, totalPoints;
    private int speed = 1;

    private final Runnable playStep = new Runnable() {
        @Override
        public void run() {
            List<Stroke> strokes = track.getStrokes();
            // Each step draws at most STEP_POINTS × speed points (speed 3 draws 6 points every 30
            // ms) and moves into the next stroke when one ends.
            for (int n = STEP_POINTS * speed; n > 0 && playStroke < strokes.size(); n--) {
                Stroke s = strokes.get(playStroke);
                // With from and to one apart, drawPoints draws a single segment, and playPoint
                // moves on.
                drawPoints(s, playPoint, ++playPoint);
                playedPoints++;
                // points holds two floats per point, so size / 2 is the point count; finishing a
                // stroke moves to the next stroke's first point.
                if (playPoint == s.points.size() / 2) {
                    playStroke++;
                    playPoint = 0;
                }
            }
            invalidate();
            if (playStroke < strokes.size()) {
                // Example: 150 of 600 points gives 25. totalPoints is above 0 here, because every
                // stroke holds at least its down point.
                listener.onProgressChanged(playedPoints * 100 / totalPoints);
                handler.postDelayed(this, STEP_DELAY);
            } else {
                // Both flags are cleared at the end so that the next togglePlay prepares afresh.
                prepared = running = false;
                listener.onProgressChanged(100);
                listener.updatePlayIcon(false);
                listener.onPlaybackFinished();
            }
        }
    };

    public PaintingCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PaintingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new bitmap is made on every size change, and the drawing is rebuilt from the track
        // rather than copied.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        redraw();
    }

    @Override
    protected void onDraw(Canvas c) {
        // Before the first size change there is nothing to show.
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
    }

    // Strokes are taken only while the menu is shown.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also declines the rest of the gesture.
        if (listener.getMenuState() != 2) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new stroke copies the current brush and symmetry settings and joins the track at
            // once, so it is saved and undone like the others while still being drawn.
            stroke = new Stroke(brushName, rotateNum, symmetric);
            track.getStrokes().add(stroke);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Points are stored as fractions (x 540 on a 1080 px wide view is 0.5), so the work
        // redraws at any size.
        stroke.points.add(event.getX() / getWidth());
        stroke.points.add(event.getY() / getHeight());
        int last = stroke.points.size() / 2;
        // Only the newest point is drawn; for the first point, drawPoints pairs it with itself, so
        // a dot appears.
        drawPoints(stroke, last - 1, last);
        invalidate();
        return true;
    }

    // Draws the stroke's points from index from up to to, each joined to the point before it,
    // once for every rotated copy about the centre and, if symmetric, its mirror image.
    private void drawPoints(Stroke s, int from, int to) {
        // Brush.create runs once per class name, and an unknown name throws from here.
        Brush brush = brushes.computeIfAbsent(s.brushName, Brush::create);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        for (int i = from; i < to; i++) {
            // The first point pairs with itself, giving a zero-length segment that round caps show
            // as a dot.
            int j = Math.max(i - 1, 0);
            for (int r = 0; r < s.rotateNum; r++) {
                for (int m = s.symmetric ? 2 : 1; m > 0; m--) {
                    // save and restore keep each copy's transform from leaking into the next copy.
                    canvas.save();
                    // Example: rotateNum 4 draws at 0, 90, 180 and 270 degrees about the centre.
                    canvas.rotate(360f * r / s.rotateNum, w / 2, h / 2);
                    if (m == 2) {
                        // Set after the rotation, the flip applies to the point first, so each
                        // mirrored copy is then rotated like the plain one.
                        canvas.scale(-1, 1, w / 2, h / 2);
                    }
                    brush.draw(canvas, s.points.get(2 * j) * w, s.points.get(2 * j + 1) * h,
                            s.points.get(2 * i) * w, s.points.get(2 * i + 1) * h);
                    canvas.restore();
                }
            }
        }
    }

    private void redraw() {
        if (bitmap == null) {
            return;
        }
        // Paper colour first, then every stroke in drawing order, so later strokes cover earlier
        // ones.
        bitmap.eraseColor(track.getColor());
        for (Stroke s : track.getStrokes()) {
            drawPoints(s, 0, s.points.size() / 2);
        }
        invalidate();
    }

    public boolean hasContent() {
        return !track.getStrokes().isEmpty();
    }

    public void undo() {
        // Expects at least one stroke, as hasContent reports; the bitmap has no layers, so
        // everything is redrawn.
        track.getStrokes().remove(track.getStrokes().size() - 1);
        redraw();
    }

    // A new empty work on the same paper.
    public void clear() {
        // Keeps the paper colour. The old track object is replaced rather than emptied, so a list
        // handed out earlier is left untouched.
        track = new PaintingTrack(track.getColor());
        redraw();
    }

    // No redraw here: the loading caller sets the paper colour next, which redraws.
    public void setPainting(PaintingTrack track) {
        this.track = track;
    }

    public void setPaperColor(int color) {
        track.setColor(color);
        redraw();
    }

    // Shows a saved picture of the work, scaled to the canvas.
    public void loadImage(String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        if (image != null && bitmap != null) {
            // Stretched over the whole bitmap. The track is not changed, so any later redraw
            // replaces this picture with the strokes.
            canvas.drawBitmap(image, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            invalidate();
        }
    }

    public void setBrushName(String brushName) {
        this.brushName = brushName;
    }

    public void setCentralSymmetryNum(int rotateNum) {
        this.rotateNum = rotateNum;
    }

    public void setAxialSymmetry(boolean symmetric) {
        this.symmetric = symmetric;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    // Readies playback on blank paper without starting it.
    public void preparePlay() {
        // Cancels any pending step so that an old playback cannot run on after the reset.
        handler.removeCallbacks(playStep);
        prepared = true;
        running = false;
        playStroke = playPoint = playedPoints = totalPoints = 0;
        for (Stroke s : track.getStrokes()) {
            totalPoints += s.points.size() / 2;
        }
        // Needs the bitmap, so it can be called only after the first size change.
        bitmap.eraseColor(track.getColor());
        invalidate();
        listener.onProgressChanged(0);
    }

    // Starts playback when none is under way, else pauses or resumes it.
    public void togglePlay() {
        if (!prepared) {
            preparePlay();
        }
        // Right after preparing, running is false, so this flip starts playback; later calls
        // alternate between pause and resume at the same position.
        running = !running;
        if (running) {
            handler.post(playStep);
        } else {
            handler.removeCallbacks(playStep);
        }
        listener.updatePlayIcon(running);
    }

    // Ends playback and shows the whole work again.
    public void stopPlay() {
        handler.removeCallbacks(playStep);
        prepared = running = false;
        listener.updatePlayIcon(false);
        // Redrawing from the track brings back the strokes that were not yet replayed.
        redraw();
    }

    // Writes the work as files/NAME/myPainting and files/images/NAME.png. NAME is the time of
    // saving, so names sort newest first. Runs off the main thread.
    public void save() {
        File files = getContext().getFilesDir();
        String name = String.valueOf(System.currentTimeMillis());
        File dir = new File(files, name);
        File images = new File(files, "images");
        // The mkdirs results are not checked; a missing folder shows up as an IOException below.
        dir.mkdirs();
        images.mkdirs();
        // Both streams close at the end of the block, in reverse order, even on error.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "myPainting")));
             FileOutputStream png = new FileOutputStream(new File(images, name + ".png"))) {
            out.writeObject(track);
            // The picture is whatever the bitmap holds now, so saving during playback captures a
            // partly replayed work.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        } catch (IOException e) {
            // Errors are only printed; save gives the caller no result.
            e.printStackTrace();
        }
    }

    public void release() {
        // Stops playback first so that no pending step draws into the recycled bitmap.
        handler.removeCallbacks(playStep);
        if (bitmap != null) {
            bitmap.recycle();
            // A null bitmap makes onDraw and redraw skip drawing until a size change makes a new
            // one.
            bitmap = null;
        }
    }
}

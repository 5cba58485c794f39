/*
 * A serializable record of a work, which PaintingCanvas draws from, replays and saves with object
 * streams. Each stroke keeps the brush class name and the symmetry settings in force when it
 * began, so old strokes keep their look after the settings change.
 */
package com.ixtafen.magicdoodle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// A work: its paper colour and its strokes in the order they were drawn.
public class PaintingTrack implements Serializable {
    private int color;
    /**
     * Handed out as the live list: PaintingCanvas adds and removes strokes on it directly.
     */
    private final List<Stroke> strokes = new ArrayList<>();

    public PaintingTrack(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<Stroke> getStrokes() {
        return strokes;
    }

    public static class Stroke implements Serializable {
        /**
         * A brush class name that Brush.create turns back into a brush at redraw.
         */
        public final String brushName;
        public final int rotateNum;
        public final boolean symmetric;
        // x, y pairs as fractions of the canvas width and height.
        public final List<Float> points = new ArrayList<>();

        public Stroke(String brushName, int rotateNum, boolean symmetric) {
            this.brushName = brushName;
            this.rotateNum = rotateNum;
            this.symmetric = symmetric;
        }
    }
}

/*
 * A base for brushes: each subclass sets up the shared anti-aliased, round-capped paint with its
 * own colour and width and draws one segment of a stroke with it. create builds a brush by
 * reflection from a class name, so every subclass needs a no-argument constructor that reflection
 * can reach.
 */
package com.ixtafen.magicdoodle.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

// Each brush gives its own look and colour.
public abstract class Brush {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Brush(int color, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    // Makes the brush from a class name that BrushEnum gives.
    public static Brush create(String clsName) {
        try {
            return (Brush) Class.forName(clsName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A bad name or a missing constructor becomes an unchecked exception that carries the
            // name.
            throw new IllegalArgumentException(clsName, e);
        }
    }

    // Draws the part of a stroke from (x0, y0) to (x1, y1), in pixels.
    public abstract void draw(Canvas canvas, float x0, float y0, float x1, float y1);
}

/*
 * A brush that ignores the segment start and draws a filled circle of radius 6 px at its end.
 */
package com.ixtafen.magicdoodle.brush;

import android.graphics.Canvas;

// A teal dot at each point, so a fast stroke leaves them spaced out.
public class DotBrush extends Brush {

    public DotBrush() {
        super(0xFF009688, 0);
    }

    @Override
    public void draw(Canvas canvas, float x0, float y0, float x1, float y1) {
        canvas.drawCircle(x1, y1, 6, paint);
    }
}

/*
 * A brush that draws each segment as one straight line, 8 px wide with round caps.
 */
package com.ixtafen.magicdoodle.brush;

import android.graphics.Canvas;

// A plain blue line.
public class LineBrush extends Brush {

    public LineBrush() {
        super(0xFF1E88E5, 8);
    }

    @Override
    public void draw(Canvas canvas, float x0, float y0, float x1, float y1) {
        canvas.drawLine(x0, y0, x1, y1, paint);
    }
}

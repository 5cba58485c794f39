/*
 * A brush that draws each segment twice with round caps, first with the wide translucent paint and
 * then with the thin opaque core.
 */
package com.ixtafen.magicdoodle.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

// A wide see-through pink line around a white core.
public class GlowBrush extends Brush {
    private final Paint core = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GlowBrush() {
        super(0x66FF4081, 24);
        core.setColor(0xFFFFFFFF);
        core.setStrokeWidth(4);
        core.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas, float x0, float y0, float x1, float y1) {
        // The core is drawn last so that it sits on top of the glow.
        canvas.drawLine(x0, y0, x1, y1, paint);
        canvas.drawLine(x0, y0, x1, y1, core);
    }
}

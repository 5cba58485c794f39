/*
 * Lists the brushes offered to the user, each with its icon, the class name stored in strokes and
 * an analytics id. Order matters, because PaintingCanvas starts with the first entry.
 */
package com.ixtafen.magicdoodle.brush;

import com.ixtafen.magicdoodle.R;

public enum BrushEnum {
    LINE(R.drawable.brush_line, LineBrush.class, "brush_line"),
    GLOW(R.drawable.brush_glow, GlowBrush.class, "brush_glow"),
    DOTS(R.drawable.brush_dots, DotBrush.class, "brush_dots");

    private final int drawableId;
    private final String clsName;
    // Analytics event of a pick.
    private final String umengId;

    BrushEnum(int drawableId, Class<? extends Brush> cls, String umengId) {
        this.drawableId = drawableId;
        // Only the name is kept, so it can be stored in serialized strokes and passed to
        // Brush.create.
        this.clsName = cls.getName();
        this.umengId = umengId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getClsName() {
        return clsName;
    }

    public String getUmengId() {
        return umengId;
    }
}

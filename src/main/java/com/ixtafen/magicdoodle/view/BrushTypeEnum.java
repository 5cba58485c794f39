/*
 * Lists the symmetry modes offered to the user, each with its icon, its number of rotated copies
 * and whether each copy is also mirrored. The two values match the parameters of PaintingCanvas's
 * setCentralSymmetryNum and setAxialSymmetry.
 */
package com.ixtafen.magicdoodle.view;

import com.ixtafen.magicdoodle.R;

// How a stroke is repeated about the canvas centre: rotated copies, each also mirrored or not.
public enum BrushTypeEnum {
    ROTATE_1(R.drawable.shape_1, 1, false),
    ROTATE_1_MIRROR(R.drawable.shape_1_mirror, 1, true),
    ROTATE_2(R.drawable.shape_2, 2, false),
    ROTATE_2_MIRROR(R.drawable.shape_2_mirror, 2, true),
    ROTATE_4(R.drawable.shape_4, 4, false),
    ROTATE_4_MIRROR(R.drawable.shape_4_mirror, 4, true),
    ROTATE_8(R.drawable.shape_8, 8, false),
    /**
     * Example: ROTATE_8_MIRROR draws each segment 8 × 2 = 16 times.
     */
    ROTATE_8_MIRROR(R.drawable.shape_8_mirror, 8, true);

    private final int drawableId;
    private final int rotateNum;
    private final boolean symmetric;

    BrushTypeEnum(int drawableId, int rotateNum, boolean symmetric) {
        this.drawableId = drawableId;
        this.rotateNum = rotateNum;
        this.symmetric = symmetric;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getRotateNum() {
        return rotateNum;
    }

    public boolean isSymmetric() {
        return symmetric;
    }
}

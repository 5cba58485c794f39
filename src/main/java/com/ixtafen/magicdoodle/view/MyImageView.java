/*
 * An ImageView whose size is set from the screen size.
 */
package com.ixtafen.magicdoodle.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtafen.magicdoodle.R;

// A page of the gallery.
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The screen width less 80dp wide, in the screen's proportions.
    public void setViewSize(Point screenSize) {
        // Changes the existing layout params in place, so they must already exist; no
        // requestLayout is made here.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) (screenSize.x - getResources().getDimension(R.dimen.dimen_80dp));
        // Example: a 1080×1920 screen with 80dp at 240 px gives width 840 and height 840 × 1920 /
        // 1080 = 1493.
        params.height = params.width * screenSize.y / screenSize.x;
    }
}

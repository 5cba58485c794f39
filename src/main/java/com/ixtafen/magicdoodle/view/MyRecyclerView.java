/*
 * A RecyclerView whose height is set from the screen size to match one gallery page.
 */
package com.ixtafen.magicdoodle.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixtafen.magicdoodle.R;

// The gallery's row of pages.
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // One page high (see MyImageView), so the row keeps its height while empty.
    public void setViewSize(Point screenSize) {
        // The int cast comes before the multiply, as in MyImageView, so both heights round the
        // same way.
        getLayoutParams().height = (int) (screenSize.x - getResources().getDimension(R.dimen.dimen_80dp))
                * screenSize.y / screenSize.x;
    }
}

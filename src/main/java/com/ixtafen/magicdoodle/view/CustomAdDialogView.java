/*
 * A frame layout with a fixed id, so a screen can find it by that id and remove it from its parent
 * to dismiss it.
 */
package com.ixtafen.magicdoodle.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtafen.magicdoodle.R;

// The ad view laid over a screen; back in the gallery dismisses it first.
public class CustomAdDialogView extends FrameLayout {

    public CustomAdDialogView(Context context) {
        super(context);
        setId(R.id.custom_ad_dialog_view);
    }

    /**
     * Requires the view to be attached, since its parent is cast to ViewGroup.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }
}

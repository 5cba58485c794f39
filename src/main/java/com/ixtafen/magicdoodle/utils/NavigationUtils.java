/*
 * Looks up the system's navigation bar height dimension by its resource name.
 */
package com.ixtafen.magicdoodle.utils;

import android.content.Context;
import android.content.res.Resources;

public class NavigationUtils {

    // The system's navigation bar height, 0 where there is none.
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, hence the check.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}

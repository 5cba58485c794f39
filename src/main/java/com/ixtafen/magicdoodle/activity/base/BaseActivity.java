/*
 * A common Activity base whose only behaviour is an editable flag, true unless overridden.
 */
package com.ixtafen.magicdoodle.activity.base;

import android.app.Activity;

public class BaseActivity extends Activity {

    protected boolean isEditable() {
        return true;
    }
}

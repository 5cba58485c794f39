/*
 * An AlertDialog builder that registers itself as the click handler of every button it adds. It
 * passes each click, with its button code, to one listener that is set separately.
 */
package com.ixtafen.magicdoodle.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

// One listener takes the clicks of all three buttons.
public class ConfirmDialog extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    /**
     * Read only when a button is pressed, so it may be set after the buttons but must be set
     * before any press.
     */
    private DialogInterface.OnClickListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setTitleRes(int id) {
        setTitle(id);
    }

    public void setMessageRes(int id) {
        setMessage(id);
    }

    public void setPositiveText(int id) {
        setPositiveButton(id, this);
    }

    public void setNeutralText(int id) {
        setNeutralButton(id, this);
    }

    public void setNegativeText(int id) {
        setNegativeButton(id, this);
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is one of the DialogInterface BUTTON constants, telling the listener whether the
        // positive, neutral or negative button was used.
        listener.onClick(dialog, which);
    }
}

/*
 * Click handler that AlertDialog.setPositiveButton attaches to the positive button, forwarding to
 * a DialogInterface listener.
 */
package com.fast.fastrouter.popup;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dismisses first, then reports DialogInterface.BUTTON_POSITIVE. A null listener only dismisses.
 */
class PositiveButtonListener implements View.OnClickListener {
    final AlertDialog dialog;
    private final DialogInterface.OnClickListener listener;

    PositiveButtonListener(AlertDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The listener receives a dialog on which dismiss has already been called.
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}

/*
 * Click handler that AlertDialog.setNegativeButton attaches to the negative button, forwarding to
 * a DialogInterface listener.
 */
package com.fast.fastrouter.popup;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dismisses first, then reports DialogInterface.BUTTON_NEGATIVE. A null listener only dismisses.
 */
class NegativeButtonListener implements View.OnClickListener {
    final AlertDialog dialog;
    private final DialogInterface.OnClickListener listener;

    NegativeButtonListener(AlertDialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener receives a dialog on which dismiss has already been called.
        this.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}

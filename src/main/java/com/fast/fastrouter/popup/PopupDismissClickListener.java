/*
 * Click listener that dismisses its popup first and then forwards the click to the wrapped
 * listener, skipping the forward when that listener is null.
 */
package com.fast.fastrouter.popup;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {

    final OverflowPopupWindow popup;
    private final View.OnClickListener listener;


    PopupDismissClickListener(OverflowPopupWindow popup, View.OnClickListener listener) {
        this.popup = popup;
        this.listener = listener;
    }


    @Override public void onClick(View view) {
        popup.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

}

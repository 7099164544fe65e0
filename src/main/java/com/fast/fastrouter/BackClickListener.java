/*
 * Lets a click anywhere take the same path as the system back key, including AboutActivity's
 * closing slide animation.
 */
package com.fast.fastrouter;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final AboutActivity activity;

    BackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }

}

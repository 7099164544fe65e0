/*
 * Posted by AutoLoginHelper after a password is stored. It reloads the WebView and marks a reload
 * as pending, so the next injectScripts call runs.
 */
package com.fast.fastrouter.login;

import android.webkit.WebView;

class ReloadTask implements Runnable {
    final AutoLoginHelper owner;
    private final WebView view;

    ReloadTask(AutoLoginHelper owner, WebView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            view.reload();
            owner.reloadPending = true;
        }
    }
}

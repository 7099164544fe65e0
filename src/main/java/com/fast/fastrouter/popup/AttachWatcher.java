/*
 * Polls through the activity's decor view until it has a window token and the header has a nonzero
 * height. It then adds the header to the window and collapses it, each exactly once. run posts
 * itself again while either condition is unmet, and stop removes a run that is still pending.
 */
package com.fast.fastrouter.popup;

import android.view.View;

class AttachWatcher implements Runnable {
    final PullHeaderLayout layout;
    private boolean collapsePending;
    private boolean addPending;

    AttachWatcher(PullHeaderLayout layout) {
        this.layout = layout;
        this.addPending = true;
        this.collapsePending = true;
    }

    private View decorView() {
        return layout.activity.getWindow().getDecorView();
    }

    @SuppressWarnings("UnusedReturnValue")
    public AttachWatcher start() {
        this.decorView().post(this);
        return this;
    }

    public void stop() {
        this.decorView().removeCallbacks(this);
    }

    @Override
    public void run() {
        boolean attached = this.decorView().getWindowToken() != null;
        boolean sized = this.layout.getHeaderHeight() != 0;
        if (attached && this.addPending) {
            this.addPending = false;
            this.layout.addToWindow();
        }

        if (sized && this.collapsePending) {
            this.collapsePending = false;
            this.layout.collapseHeader();
        }

        // Once both conditions hold, no further run is posted.
        if (!attached || !sized) {
            this.start();
        }
    }
}

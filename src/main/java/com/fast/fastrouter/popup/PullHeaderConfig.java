/*
 * Timing for PullHeaderLayout, both in ms: duration scales the snapBack animation, and delay is
 * the wait before an unpin snaps back.
 */
package com.fast.fastrouter.popup;

public class PullHeaderConfig {
    final PullHeaderLayout header;
	int duration;
    long delay;

    public PullHeaderConfig(PullHeaderLayout layout) {
        header = layout;
        this.duration = 800; // ms
        this.delay = 800;
    }
}

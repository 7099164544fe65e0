/*
 * Posted by unpin; after config.delay it animates the header back and clears pinned.
 */
package com.fast.fastrouter.popup;

class UnpinTask implements Runnable {
    final PullHeaderLayout owner;

    UnpinTask(PullHeaderLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.snapBack();
        owner.pinned = false;
    }
}

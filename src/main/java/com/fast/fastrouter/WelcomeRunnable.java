package com.fast.fastrouter;

class WelcomeRunnable implements Runnable {

    final WelcomeFragment fragment;

    WelcomeRunnable(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs once. If the fragment is paused at that moment, nothing navigates.
        if (!fragment.paused) {
            if (fragment.isGuideShown()) {
                fragment.enterMain();
            } else {
                fragment.showGuide();
            }
        }
    }

}

package com.fast.fastrouter;

class WelcomeRunnable implements Runnable {

    final WelcomeFragment fragment;

    WelcomeRunnable(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the fragment is paused at that moment, it runs again when the fragment resumes.
        if (!fragment.paused) {
            if (fragment.isGuideShown()) {
                fragment.enterMain();
            } else {
                fragment.showGuide();
            }
        } else {
            fragment.navigationMissed = true;
        }
    }

}

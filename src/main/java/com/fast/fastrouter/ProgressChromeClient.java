/*
 * Drives the horizontal progress bar in the fragment's layout from WebView load progress: it shows
 * the bar at 0 and fades it out at 100. The bar and a one-second fade-out animation are set up
 * once in the constructor and reused for every page.
 */
package com.fast.fastrouter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient
{
    final RouterWebFragment fragment;
    private final ProgressBar progressBar;
    private final Animation fadeAnimation;
    
    public ProgressChromeClient(RouterWebFragment webFragment, View fragmentRootView) {
        super();
        this.fragment = webFragment;
        
        this.progressBar = (ProgressBar) fragmentRootView.findViewById(R.id.routerWeb_progressBar_horizontal);
        // A max of 100 matches the 0 to 100 range the WebView reports, so equality with getMax
        // marks a finished load.
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        
        fadeAnimation = AnimationUtils.loadAnimation(
                fragment.c(), android.R.anim.fade_out);
        fadeAnimation.setDuration(1000);
    }
    
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Intermediate values, such as 45, only move the bar; visibility stays as the last 0 or
        // 100 left it.
        progressBar.setProgress(newProgress);

        // show the bar when loading starts, fade it out when done
        if (progressBar.getProgress() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (progressBar.getProgress() == progressBar.getMax()) {
            progressBar.startAnimation(fadeAnimation);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}

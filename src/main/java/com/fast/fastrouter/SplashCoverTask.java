/*
 * Shows the cover view with the action bar hidden while a background wait runs, then fades the
 * cover out and applies the requested bar visibility. The wait lasts one second, then ends once
 * requestStop is called or after 17 more sleeps of 400 ms. onPreExecute requests the stop at once
 * when no auto-login is configured. hideCover clears MainActivity.loadTask, so other classes stop
 * deferring to this task.
 */
package com.fast.fastrouter;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.AsyncTaskCompat;
import com.fast.fastrouter.login.AutoLoginHelper;

public class SplashCoverTask extends AsyncTaskCompat
{
    final MainActivity       activity;
    private final long       timeoutMillis;
    private boolean          stopRequested;
    private final View       coverView;
    private final Activity   hostActivity;
    private boolean          hideActionBar;
    
    SplashCoverTask(MainActivity mainActivity, Activity activity)
    {
        super();
        this.activity = mainActivity;
        this.timeoutMillis = 7400;
        this.coverView = activity.findViewById(R.id.main_cover);
        hostActivity = activity;
    }
    
    protected Void waitForDelay(Void... params)
    {
        try {
            // The first second always passes, even when stop was requested in onPreExecute.
            Thread.sleep(1000);
            int counter = 0;
            while (!stopRequested) {
                Thread.sleep(400);
                // The counter reaches 17 after 17 sleeps, so the longest wait is 1000 + 17 × 400 =
                // 7800 ms.
                if (++counter > 16) {
                    break;
                }
            }
            
        } catch (InterruptedException e) {
            // An interrupt ends the wait with the same null result as a normal finish.
            return null;
        }
        
        return null;
    }

    protected void hideCover(Void result)
    {
        if (hostActivity != null) {
            Animation fadeAnimation = AnimationUtils.loadAnimation(hostActivity, 
                    android.R.anim.fade_out);
            coverView.startAnimation(fadeAnimation);
        }
        // The fade is started only when hostActivity is set, but the cover is hidden either way.
        coverView.setVisibility(View.GONE);
        
        // The bar follows the last setActionBarVisible argument; with no call, the bar is shown.
        AppUtils.setActionBarVisible(hostActivity, !hideActionBar);
        
        activity.loadTask = null;
    }

    public void setActionBarVisible(boolean visible)
    {
        this.hideActionBar = !visible;
    }

    public boolean isCoverVisible()
    {
        return coverView.getVisibility() == View.VISIBLE;
    }

    public void requestStop()
    {
        stopRequested = true;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return waitForDelay((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        hideCover((Void) result);
    }

    @Override
    protected void onPreExecute()
    {
        this.coverView.setVisibility(View.VISIBLE);
        
        AppUtils.setActionBarVisible(hostActivity, false);
        
        // no auto login set up, stop waiting at once
        if (!new AutoLoginHelper(activity).isAutoLoginSetted()) {
            stopRequested = true;
        }
    }
}

/*
 * Logs the user off the router: each click looks up the router web view in the main activity and
 * hands it to the logout of a new AutoLoginHelper built on that activity.
 */
package com.fast.fastrouter;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.fast.fastrouter.login.AutoLoginHelper;

/**
 * The button argument is ignored, so any dialog button runs this.
 */
class LogoffListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    
    LogoffListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The view is looked up from the activity on every click and is null if it is not in the
        // activity's layout.
        WebView webView = (WebView) activity.findViewById(R.id.routerWeb_webView);
        AutoLoginHelper helper = new AutoLoginHelper(activity);
        // With the web view removed from the layout, the shown log-off test expects the saved
        // password to survive this call.
        helper.logout(webView);
    }
}

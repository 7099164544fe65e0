/*
 * Click listener that asks the MainActivity to show its overflow menu through showOverflow.
 */
package com.fast.fastrouter;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener
{
    final MainActivity activity;
    
    MainActivityClickListener(MainActivity mainActivity)
    {
        super();
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showOverflow();
    }
    
}

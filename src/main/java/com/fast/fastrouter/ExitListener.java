/*
 * Dialog click listener that ends the MainActivity it was built with by calling finish on it,
 * whichever button it is attached to.
 */
package com.fast.fastrouter;

import android.content.DialogInterface;

/**
 * Positive button of the exit dialog: closes the main screen.
 */
class ExitListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    
    ExitListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}

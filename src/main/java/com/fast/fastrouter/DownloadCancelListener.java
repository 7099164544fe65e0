/*
 * Cancel listener for the update download dialog. Cancelling the dialog, for example with the back
 * key, stops the UpdateChecker and shows a short hint toast on the application context.
 */
package com.fast.fastrouter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.fast.fastrouter.login.UpdateChecker;

class DownloadCancelListener implements DialogInterface.OnCancelListener
{
    final MainActivity activity;
    private final UpdateChecker downloader;
    
    DownloadCancelListener(MainActivity mainActivity, UpdateChecker downloader)
    {
        activity = mainActivity;
        this.downloader = downloader;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        this.downloader.cancel();
        Toast.makeText(this.activity.getApplicationContext(), R.string.update_progress_dialog_stop_hint, Toast.LENGTH_SHORT).show();
    }
}

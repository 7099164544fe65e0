/*
 * Handler for the update dialog's positive button. A click queues the APK download through the
 * task that showed the dialog.
 */
package com.fast.fastrouter.login;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final UpdateTask task;

    UpdateDialogClickListener(final UpdateTask task){
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.downloadApk();
    }
}

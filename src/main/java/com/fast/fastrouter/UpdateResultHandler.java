/*
 * Turns update check results into a message dialog for the activity, dismissing the progress
 * dialog shown during the check. An available update only dismisses the progress dialog here.
 */
package com.fast.fastrouter;

import com.fast.fastrouter.login.AppUtils;
import com.fast.fastrouter.login.UpdateListener;
import com.fast.fastrouter.login.UpdateStatus;
import com.fast.fastrouter.popup.AlertDialog;
import com.fast.fastrouter.popup.MessageProgressDialog;

class UpdateResultHandler implements UpdateListener
{
    final MainActivity activity;
    private final MessageProgressDialog progressDialog;
    
    UpdateResultHandler(MainActivity mainActivity, MessageProgressDialog progressDialog)
    {
        activity = mainActivity;
        this.progressDialog = progressDialog;
    }
    
    private void showMessageDialog(String message) {
        // A null message shows nothing and leaves the progress dialog open.
        if (message != null) {
            AlertDialog dialog = new AlertDialog(activity).setNegativeRes(
                    R.string.update_dialog_negative_button, null).setMessageText(message);
            dialog.setCancelable(true);
            
            this.progressDialog.dismiss();
            dialog.show();
        }
    }
    
    @Override
    public void onUpdateAvailable()
    {
        progressDialog.dismiss();
    }
    
    @Override
    public void onUpdateResult(UpdateStatus resultCode)
    {
        
        String message;
        // NOT_ALLOWED and CONNECTION_FAIL give the failure text. Every other status gives the
        // not-available text followed by the current version name.
        switch (resultCode) {
            case NOT_ALLOWED:
            case CONNECTION_FAIL:
                message = this.activity.getString(R.string.update_dialog_message_fail);
                break;
            default:
                message = this.activity.getString(R.string.update_dialog_message_not_available)
                        + AppUtils.getVersionName(this.activity.getApplicationContext());
                break;
        }
        
        showMessageDialog(message);
    }
}

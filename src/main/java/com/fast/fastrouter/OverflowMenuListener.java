/*
 * Dispatches clicks on the overflow menu's text items to the matching MainActivity method: log
 * off, update check, about or exit, chosen by the clicked view's id.
 */
package com.fast.fastrouter;

import android.view.View;

class OverflowMenuListener implements View.OnClickListener
{
    final MainActivity activity;
    
    OverflowMenuListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Views with any other id are ignored.
        switch (v.getId()) {
            case R.id.overflow_textView_log_off:
                this.activity.confirmLogoff();
                break;
            case R.id.overflow_textView_app_update:
                this.activity.checkUpdate();
                break;
            case R.id.overflow_textView_about:
                this.activity.openAbout();
                break;
            case R.id.overflow_textView_exit:
                this.activity.confirmExit();
                break;
        }
    }
}

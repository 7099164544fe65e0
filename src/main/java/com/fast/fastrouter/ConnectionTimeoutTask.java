/*
 * Timeout callback for a ConnectionCheckTask: any Poller progress cancels the check and reports
 * failure through handleResult(false), which loads the local error page. Polling stops once
 * fragment.f() returns false.
 */
package com.fast.fastrouter;

import com.fast.fastrouter.login.PollCallback;
import com.fast.fastrouter.login.Poller;

class ConnectionTimeoutTask extends PollCallback
{
    final ConnectionCheckTask task;
    
    ConnectionTimeoutTask(ConnectionCheckTask connectionCheckTask, Poller poller)
    {
        super(poller);
        task = connectionCheckTask;
    }
    
    @Override
    public void onProgress(int progress)
    {
        task.cancel(true);
        task.handleResult(Boolean.valueOf(false));
    }
    
    @Override
    public boolean shouldCancel()
    {
        return !task.fragment.f();
    }
    
}

/*
 * Runnable posted by RouterWebCallback.setResetTimeout that reloads the fragment through
 * checkAndLoad once the delay has passed.
 */
package com.fast.fastrouter;

class DelayedReloadRunnable implements Runnable
{
    final RouterWebCallback callback;
    
    DelayedReloadRunnable(RouterWebCallback routerWebCallback)
    {
        callback = routerWebCallback;
    }

    @Override
    public void run()
    {
        callback.client.fragment.checkAndLoad();
    }
}

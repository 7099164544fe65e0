/*
 * Runnable posted by WebFragmentCallback that retries checkAndLoad after its delay.
 */
package com.fast.fastrouter;

class RetryRunnable implements Runnable
{
    final WebFragmentCallback callback;
    
    RetryRunnable(WebFragmentCallback webFragmentCallback)
    {
        callback = webFragmentCallback;
    }

    @Override
    public void run()
    {
        callback.fragment.checkAndLoad();
    }
}

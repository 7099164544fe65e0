/*
 * Base class for PollTask and UpdateTask. executeTask returns the task itself, so a caller can
 * start a task and keep a reference to it in one expression.
 */
package com.fast.fastrouter.login;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Runs the task on the thread pool executor where the API has it,
 * otherwise falls back to execute().
 */
public abstract class AsyncTaskCompat extends AsyncTask {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AsyncTaskCompat executeTask(Object... params){
		// From Honeycomb on, plain execute() runs tasks one after another on a serial executor.
		// The thread pool lets poll and update tasks run at the same time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}else{
			execute(params);
		}
		return this;
    }
	
}

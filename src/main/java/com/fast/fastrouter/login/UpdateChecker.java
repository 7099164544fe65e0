/*
 * Front end for the app update check. check() starts an UpdateTask, which reports back through
 * notifyResult to the listener. The task and listener are static, so all checkers share one
 * running task and one listener.
 */
package com.fast.fastrouter.login;

import android.app.Activity;

public class UpdateChecker {

	private static UpdateTask task;
	private static UpdateListener listener = null;
	
	// A new checker drops any listener set on an earlier one
	public UpdateChecker(){
		listener = null;
	}
	
	void notifyResult(final UpdateStatus status){
		if(null == listener || null == status)
			return;
		// AVAILABLE goes to onUpdateAvailable and every other status goes to onUpdateResult. A
		// null status, which comes from a cancelled check, reaches neither.
		switch(status){
		case AVAILABLE:
			listener.onUpdateAvailable();
			break;
		case CONNECTION_FAIL:
		case NOT_ALLOWED:
		case NOT_AVAILABLE:
			listener.onUpdateResult(status);
			break;
		}
	}
	
	public UpdateChecker setListener(UpdateListener l){
		listener = l;
		return this;
	}
	
	public void cancel(){
		if(null != task){
			task.cancel(true);
			task = null;
		}
	}
	
	public void check(final Activity activity){
		if(null == task){
			task = new UpdateTask(this, activity);
		}else{
			// A finished or never-run task is replaced. A running task blocks a second check
			// unless it was cancelled, for example by the network test in onPreExecute.
			switch(task.getStatus()){
			case FINISHED:
			case PENDING:
				task = new UpdateTask(this, activity);
				break;
			case RUNNING:
				if(task.isCancelled()){
					task = new UpdateTask(this, activity);
				}else{
					return;
				}
				break;
			}
		}
		task.executeTask(new Void[]{});
	}
}

/*
 * Fallback callback that PollTask installs when none was set. It ignores progress and never asks
 * to cancel.
 */
package com.fast.fastrouter.login;

class DefaultPollCallback extends PollCallback {

	final PollTask task;
	
	DefaultPollCallback(final PollTask task, final Poller poller){
		super(poller);
		this.task = task;
	}

	@Override
	public void onProgress(int index) {
	}
}

/*
 * Hooks that a Poller calls on each tick. onProgress gets the 1-based tick number, and
 * shouldCancel, false by default, can stop the polling.
 */
package com.fast.fastrouter.login;

public abstract class PollCallback {
	final Poller poller;
	
	public PollCallback(final Poller poller){
		this.poller = poller;
	}
	
	public boolean shouldCancel(){
		return false;
	}
	
	abstract public void onProgress(int index);
}

/*
 * Background loop behind Poller. It sleeps for each configured interval in turn and reports the
 * tick number to the poller's callback on the UI thread.
 */
package com.fast.fastrouter.login;

class PollTask extends AsyncTaskCompat{
	
	final Poller poller;
	
	PollTask(final Poller poller){
		this.poller = poller;
	}
	
	protected Void doPoll(Void... params) {
		try {
			int i = 0;
			do{
				if(isCancelled()){
					return null;
				}
				// With intervals {1000, 3000}, it sleeps 1 s, publishes 1, sleeps 3 s, publishes
				// 2, then ends. The do-while needs at least one interval, which setIntervals
				// ensures.
				Thread.sleep(this.poller.intervals[i]);
				if(this.poller.callback.shouldCancel()){
					// cancel(true) marks the task as cancelled, so the next loop check returns.
					// Progress published after cancelling is not delivered to onProgressUpdate.
					cancel(true);
				}
				publishProgress(new Integer[]{ i + 1 });
				++i;
			}while(i < this.poller.intervals.length);
		} catch (InterruptedException e) { }
		return null;
	}
	
	protected void reportProgress(Integer... values){
		this.poller.callback.onProgress(values[0]);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return doPoll((Void[])params);
	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the loop and fills in a default callback and the single
		// 5-second interval, so doPoll never reads null.
		if(null == this.poller.callback){
			this.poller.callback = new DefaultPollCallback(this, this.poller);
		}
		if(null == this.poller.intervals){
			this.poller.setIntervals(new long[0]);
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Integer[])values);
	}
}

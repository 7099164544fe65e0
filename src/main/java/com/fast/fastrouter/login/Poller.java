/*
 * Public handle for repeating timed callbacks. Set a callback and intervals, then start() runs a
 * PollTask that walks the intervals once. The task reads callback and intervals straight from this
 * object on every tick, so changing them during a run affects the running loop.
 */
package com.fast.fastrouter.login;

public class Poller {

	PollCallback callback;
	long[] intervals;
	private PollTask task;
	private final long defaultInterval = 5 * 1000;
	
	public void start(){
		if(null == this.task){
			this.task = new PollTask(this);
		}else{
			switch(this.task.getStatus()){
			case FINISHED:
				this.task = new PollTask(this);
				break;
			case PENDING:
				break;
			case RUNNING:
				// A running task is cancelled and replaced, so only the new task keeps delivering
				// progress.
				cancel();
				this.task = new PollTask(this);
				break;
			default:
				break;
			}
		}
		this.task.executeTask(new Void[]{});
	}
	
	public void setCallback(final PollCallback callback){
		this.callback = callback;
	}
	
	public void setIntervals(long... intervals){
		// Null or empty input falls back to one 5-second interval. The array is copied, so later
		// changes to the caller's array do not affect polling.
		if(null == intervals || intervals.length == 0)
			intervals = new long[]{ defaultInterval };
		this.intervals = intervals.clone();
	}
	
	public void cancel(){
		if(null != this.task){
			this.task.cancel(true);
			this.task = null;
		}
	}
}

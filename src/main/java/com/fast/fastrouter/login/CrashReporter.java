/*
 * Entry point for crash logging. install() makes a CrashHandler the default uncaught exception
 * handler for every thread in the process.
 */
package com.fast.fastrouter.login;

import android.content.Context;

/**
 * Report the stack info to LOG file when crash occurs.
 * The Log file is stored in application's data directory,
 * which can only be accessed only by the owner.
 */
public class CrashReporter {

	private final String logPrefix = "CrashLog";
	private final Context context;
	
	public CrashReporter(final Context context){
		this.context = context;
	}
	
	public CrashReporter install(){
		// The instanceof check means repeated install() calls keep the first CrashHandler instead
		// of stacking new ones.
		if(!(Thread.getDefaultUncaughtExceptionHandler() 
				instanceof CrashHandler)){
			Thread.setDefaultUncaughtExceptionHandler(
					new CrashHandler(this, this.context));
		}
		return this;
	}
}

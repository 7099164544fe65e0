/*
 * Process-wide handler for uncaught exceptions. It shows a hint toast on a separate thread, writes
 * a text report to a private file, then relaunches LaunchActivity and kills the process. The
 * report collects the version code and name, the local time, every Build field and a stack trace.
 */
package com.fast.fastrouter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fast.fastrouter.LaunchActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

class CrashHandler implements Thread.UncaughtExceptionHandler{
	
	final CrashReporter reporter;
	final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;
	private final long threadId;
	
	CrashHandler(final CrashReporter reporter, final Context context){
		this.reporter = reporter;
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.threadId = Thread.currentThread().getId();
	}

	/**
	 * Build the readable stack info
	 */
	private String buildReport(final Throwable ex){
		StringBuffer sb = new StringBuffer();
		sb.append("versionCode=" + AppUtils.getVersionCode(this.context)
				+"\n")
			.append("versionName=" + AppUtils.getVersionName(this.context)
				+"\n");
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1. Minutes are not zero-padded, so 9:05
		// prints as 9:5.
		sb.append("time=" + calendar.get(Calendar.YEAR) + "-" 
				+ (calendar.get(Calendar.MONTH) + 1) + "-" 
				+ calendar.get(Calendar.DAY_OF_MONTH) + " " 
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":" 
				+ calendar.get(Calendar.MINUTE) + "\n");
		
		// Reflects over every declared field of Build. The try wraps the whole loop, so a field
		// whose value is null or cannot be read ends the loop, and the fields after it are
		// skipped.
		try {
			Field[] fields = Build.class.getDeclaredFields();
			for(Field f : fields){
				f.setAccessible(true);
				sb.append(f.getName() + "=" + f.get(null).toString() + "\n");
			}
		} catch (Exception e) {}
		
		if(null != ex){
			sb.append(ex.getMessage() + "\n");
			// When the exception has a cause, only the cause's stack is written, while the message
			// line still comes from the outer exception.
			Throwable source = null != ex.getCause() ? ex.getCause() : ex;
			StackTraceElement[] trace = source.getStackTrace();
            for(StackTraceElement stackTraceElement : trace){
            	sb.append(stackTraceElement.toString() + "\n");
            }
		}else{
			sb.append("Exception=NULL!\n");
		}
		sb.append("\n");
		return sb.toString();
	}
	
	private void killProcess(){
		android.os.Process.killProcess(android.os.Process.myPid()); 
		System.exit(1);
	}
	
	private boolean saveReport(final String report){
		boolean ret = false;
		FileOutputStream fos = null;
		try {
			// Each crash gets its own file in the app's private files directory, named CrashLog
			// followed by the epoch milliseconds, so reports from separate crashes do not
			// overwrite each other.
			fos = this.context.openFileOutput("CrashLog" 
					+ System.currentTimeMillis(), Context.MODE_PRIVATE);
			fos.write(report.getBytes());
			ret = true;
		} catch (IOException e) {
			ret = false;
		} finally {
			try {
				fos.close();
			} catch (Exception e) {}
		}
		return ret;
	}
	
	private void restartApp(){
		Intent intent = new Intent(this.context, LaunchActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context. The relaunch is
		// requested before this process is killed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
		killProcess();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The toast runs on its own thread with its own looper. The report is written before
		// restartApp kills the process, so the file exists before the process ends.
		new ToastThread(this).start();
		saveReport(buildReport(ex));
		restartApp();
	}
}

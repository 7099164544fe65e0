/*
 * Shows the crash hint toast from a new thread that prepares and runs its own Looper, which Toast
 * needs. loop() keeps the thread alive until the process is killed.
 */
package com.fast.fastrouter.login;

import android.os.Looper;
import android.widget.Toast;

import com.fast.fastrouter.R;

class ToastThread extends Thread{

	final CrashHandler handler;
	
	ToastThread(final CrashHandler handler){
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(this.handler.context, 
				R.string.crash_hint, Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}

/*
 * Creates a CrashReporter with the application context and installs it when the process starts,
 * before any activity is created.
 */
package com.fast.fastrouter;

import android.app.Application;

import com.fast.fastrouter.login.CrashReporter;

public class FastApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        CrashReporter crashReporter = new CrashReporter(getApplicationContext());
        crashReporter.install();
    }
}

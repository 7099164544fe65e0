/*
 * Tests the crash handler that the application installs. Running onCreate twice shows the handler
 * is set on the first call and kept on the second. An exception is then passed to the handler
 * directly while a SecurityManager turns System.exit into an exception. The test then checks four
 * results: one crash log in filesDir, a restart intent for LaunchActivity in a new task, the
 * recorded kill of this process, and the crash hint toast.
 */
package com.fast.fastrouter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.fast.fastrouter.LaunchActivity;
import com.fast.fastrouter.R;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashShowsHintWritesLogRestartsAndExits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The JVM-wide handler may hold an earlier test's application.
        Thread.setDefaultUncaughtExceptionHandler(null);
        app.onCreate();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A second onCreate must not replace the handler installed by the first.
        app.onCreate();
        assertTrue(handler instanceof CrashHandler);
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        Throwable cause = new IllegalStateException();
        Throwable crash = new RuntimeException("boom", cause);
        Calendar now = Calendar.getInstance();
        SecurityManager previous = System.getSecurityManager();
        // Allows everything except exit, which throws. The handler's exit therefore comes back as
        // a SecurityException and the test JVM keeps running. The old manager is restored in the
        // finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) { }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
            // Reached only if the handler returns without calling System.exit.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }

        // filesDir must hold exactly one file, so the handler writes nothing else there.
        File[] logs = app.getFilesDir().listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("CrashLog\\d+"));
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        // The header comes first. The date has no zero padding, and Calendar.MONTH counts from 0,
        // so month index 2 prints as 3. A run across midnight can see a different day.
        assertTrue(log, log.startsWith("versionCode=1\nversionName=1.0\ntime=" + now.get(Calendar.YEAR)
                + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + " "));
        // The log holds the message and, further on, the cause's first stack frame, each on a line
        // of its own.
        assertTrue(log.contains("\nboom\n" + cause.getStackTrace()[0] + "\n"));

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ShadowProcess records killProcess for this pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The toast may appear after the handler returns, so this polls for up to 5 s before
        // reading it.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(app.getString(R.string.crash_hint), ShadowToast.getTextOfLatestToast());
    }
}

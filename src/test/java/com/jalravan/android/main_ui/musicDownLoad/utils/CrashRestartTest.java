/*
 * Calls the application's crash handler directly and checks that it ends the process with status
 * 0, schedules a restart of MainActivity and reports the crash to the server. A temporary
 * SecurityManager turns the handler's System.exit into an exception that the test catches, and it
 * is removed in finally before the later checks. The restart is read from the next alarm
 * Robolectric recorded, and the report is found by polling the store's event list for up to 10
 * seconds.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalravan.android.TestAppApplication;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.security.Permission;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class CrashRestartTest {

    @Test
    public void aCrashLogsItAndRestartsTheMainScreen() throws InterruptedException {
        // Marks external storage as mounted before the crash, so handler code that checks the
        // storage state takes the mounted branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store store = TestBackend.server().store();
        // the handler ends the process with System.exit; here that exit is refused instead
        System.setSecurityManager(new SecurityManager() {
            // Permits every other check, so only process exit is refused while this manager is
            // installed.
            @Override public void checkPermission(Permission perm) { }
            // Carrying the status in the message lets the catch below check it, for example "exit
            // 0".
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            TestAppApplication.appCrashHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only when the handler returns without calling System.exit.
            fail("the process goes on after the crash");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Uninstalling the manager here keeps it from affecting the rest of the test run.
            System.setSecurityManager(null);
        }
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm holds a PendingIntent; its saved intent must target MainActivity and carry the
        // "crash" extra set to true.
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("crash", false));
        // the crash's report reached the server's event log
        long deadline = System.currentTimeMillis() + 10000;
        // Polls the events under the store's lock, returning at the first event of type "crash";
        // running out of time falls through to the fail below.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (store) {
                for (JsonObject e : store.events) {
                    if ("crash".equals(e.get("type").getAsString())) {
                        // The exception was created in this test method, so its stack trace names
                        // CrashRestartTest, and the payload must contain that name.
                        assertTrue(e.get("payloads").getAsString().contains("CrashRestartTest"));
                        return;
                    }
                }
            }
            Thread.sleep(10);
        }
        fail("no crash report on the server");
    }
}

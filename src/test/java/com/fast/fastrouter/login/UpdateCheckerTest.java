/*
 * Tests two failure paths of UpdateChecker. First, a check with no server listening must end in
 * the generic failure message. Second, notifyResult must drop null results, and once a newer
 * UpdateChecker exists it must drop results for the older one's listener.
 */
package com.fast.fastrouter.login;

import static org.junit.Assert.assertEquals;

import com.fast.fastrouter.MainActivity;
import com.fast.fastrouter.UpdateCheckTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateCheckerTest {

    @Test
    public void unreachableServerFails() throws Exception {
        // no update server runs in this class
        UpdateCheckTest.clickUpdate(Robolectric.setupActivity(MainActivity.class));
        assertEquals("Update check failed. Please try again later.", UpdateCheckTest.result());
    }

    @Test
    public void dispatchSkipsNullAndListenersOfOlderCheckers() {
        List<Object> calls = new ArrayList<>();
        UpdateChecker older = new UpdateChecker().setListener(new UpdateListener() {
            public void onUpdateAvailable() {
                calls.add("available");
            }

            public void onUpdateResult(UpdateStatus result) {
                calls.add(result);
            }
        });
        // Null is dropped and CONNECTION_FAIL is delivered.
        older.notifyResult(null);
        older.notifyResult(UpdateStatus.CONNECTION_FAIL);
        // Creating another checker makes the older one's listener stale, so the AVAILABLE result
        // after it is not recorded.
        new UpdateChecker();
        older.notifyResult(UpdateStatus.AVAILABLE);
        assertEquals(List.of(UpdateStatus.CONNECTION_FAIL), calls);
    }
}

/*
 * Saves a running bpm range of 150 to 170 through the AppPreference singleton, then checks that a
 * new BaseAppPreference, as after a restart, reads both values back.
 */
package common.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class BaseAppPreferenceTest {

    @Test
    public void bpmRangeSavedBySettingsIsLoadedAgainAfterRestart() {
        AppPreference.getInstance().setRunningBpm(150);
        AppPreference.getInstance().setRunningBpmEnd(170);

        BaseAppPreference reloaded = new BaseAppPreference();
        assertEquals(150, reloaded.getRunningBpm());
        assertEquals(170, reloaded.getRunningBpmEnd());
    }
}

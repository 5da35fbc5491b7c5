/*
 * Clicks the shake checkbox and the hand option on the sensor setting screen and checks that each
 * click stores "1" in AppPreference, under "ischecked" and "ishand".
 */
package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalravan.android.R;

import me.pjq.musicplayer.sdknew.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicSettingSensorActivityTest {

    @Test
    public void shakeChoiceIsWhereTheSettingScreensReadIt() {
        Activity screen = Robolectric.buildActivity(MusicSettingSensorActivity.class).setup().get();
        screen.findViewById(R.id.checkBoxs).performClick();
        screen.findViewById(R.id.hand).performClick();

        // The default "0" makes the assertion fail if the click stored nothing.
        assertEquals("1", AppPreference.getInstance().getJson("ischecked", "0"));
        assertEquals("1", AppPreference.getInstance().getJson("ishand", "0"));
    }
}

/*
 * Sets the music setting wheels and language checkboxes, confirms the download dialog, and reads
 * back the request the screen saved in AppPreference under "download_send_save". In the distance
 * case the test also waits until the backend's answer fills the music list. After each test the
 * DownloadManager of the application is shut down.
 */
package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.jalravan.android.R;
import com.jalravan.android.TestBackend;
import com.jalravan.android.main_ui.chooseView.WheelView;

import common.model.request.SongList;
import common.model.response.RecommendMusic;

import java.util.Arrays;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicSettingActivityTest {

    @After
    public void tearDown() {
        // DownloadManager is fetched per application; shutting it down keeps a download started
        // here from running on after the test.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).shutdown();
    }

    @Test
    public void confirmedSettingIsWhatTheDownloadAsksFor() {
        Activity screen = Robolectric.buildActivity(MusicSettingActivity.class).setup().get();
        ((WheelView) screen.findViewById(R.id.id_province)).setCurrentItem(5); // 60 分
        ((WheelView) screen.findViewById(R.id.id_bpm)).setCurrentItem(7); // 150 bpm
        ((WheelView) screen.findViewById(R.id.flame)).setCurrentItem(2); // 高
        ((CheckBox) screen.findViewById(3)).setChecked(false); // 日文
        screen.findViewById(R.id.download).performClick();
        // Only the positive button of the confirmation dialog starts the download and saves the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(150, AppPreference.getInstance().getRunningBpm());
        SongList sent = new Gson().fromJson(AppPreference.getInstance().getJson("download_send_save", ""), SongList.class);
        // Worked number: the wheel's 60 minutes become 60 × 60 = 3600 seconds.
        assertEquals(3600, sent.duration);
        // With a time target, tempo and tempo1 both carry the single 150 bpm that was also saved
        // as the running bpm.
        assertEquals(150, sent.tempo);
        assertEquals(150, sent.tempo1);
        assertEquals("high", sent.energy);
        // The Japanese box was unchecked, so only the four other languages remain, in this order.
        assertEquals(Arrays.asList("华语", "英语", "韩语", "其它"), Arrays.asList(sent.language));
    }

    @Test
    public void distanceTargetGetsSongsOfAnyTempo() {
        Activity screen = Robolectric.buildActivity(MusicSettingActivity.class).setup().get();
        ((WheelView) screen.findViewById(R.id.id_city)).setCurrentItem(10); // 10 公里: the bpm wheel goes to 0
        screen.findViewById(R.id.download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer arrives off the main thread, so the main looper is run until the music list
        // in AppPreference is non-empty.
        TestBackend.waitUntil(() -> !AppPreference.getInstance().getMusicList().isEmpty());

        // The distance target sends tempo 0, and the next assertion shows songs still come back.
        assertEquals(0, new Gson().fromJson(AppPreference.getInstance().getJson("download_send_save", ""), SongList.class).tempo);
        assertTrue(new Gson().fromJson(AppPreference.getInstance().getMusicList(), RecommendMusic.class).getSongs().length > 0);
    }
}

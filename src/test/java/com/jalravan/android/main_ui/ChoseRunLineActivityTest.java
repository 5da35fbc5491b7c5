/*
 * Drives the beat-and-exercise picker under Robolectric. The 160 bpm raw sound is registered with
 * ShadowMediaPlayer and every new player is collected, so the test can see which sound was started
 * and whether it is playing. It checks that next is refused until a beat is picked, then picks an
 * exercise and a beat, mutes, and confirms. The choice must be saved to AppPreference as
 * "bpm,exercise", the screen must finish, and the beat's player must be released.
 */
package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import com.jalravan.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class ChoseRunLineActivityTest {

    @Test
    public void nextSavesTheChosenBeatAndExercise() {
        // as md MainActivity opens it on the first run
        Context app = RuntimeEnvironment.getApplication();
        // the 160 bpm beat, a raw sound the picker plays through MediaPlayer
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bpm160),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Holds each MediaPlayer in creation order, so the last one is the player most recently
        // started by the screen.
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseRunLineActivity.class).putExtra("pager", "main");
        ActivityController<ChoseRunLineActivity> c = Robolectric.buildActivity(ChoseRunLineActivity.class, intent).setup();
        ChoseRunLineActivity activity = c.get();
        // Clicking next before a beat is chosen must only toast; the assertion reads the most
        // recent toast.
        activity.findViewById(R.id.nextstep).performClick();
        assertEquals("请先选择运动节拍", ShadowToast.getTextOfLatestToast());

        ((Gallery) activity.findViewById(R.id.fancyCoverFlow)).setSelection(1);
        // Idling runs whatever the selection posted to the main looper before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("慢跑", ((TextView) activity.findViewById(R.id.spend_dis)).getText().toString());
        ((Gallery) activity.findViewById(R.id.chose_bpm)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Taken as the beat player because it is the newest player at this point.
        MediaPlayer beat = players.get(players.size() - 1);
        // The shadow keeps the raw resource id the player was given, so this shows the 160 bpm
        // sound was chosen.
        assertEquals(R.raw.bpm160, shadowOf(beat).getSourceResId());
        assertTrue(beat.isPlaying());
        // mute silences the music stream the beat plays on
        activity.findViewById(R.id.voice_close).performClick();
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
        activity.findViewById(R.id.nextstep).performClick();

        // Index 2 of the bpm gallery and index 1 of the exercise gallery give the saved value
        // "160,manpao".
        assertEquals("160,manpao", AppPreference.getInstance().getBpmType());
        assertTrue(activity.isFinishing());
        // END is the state after release(), so finishing the screen has freed the beat player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(beat).getState());
        c.pause().stop().destroy();
    }
}

/*
 * Inflates the player layout and shows the album name, the current song's name, singer and bpm,
 * and a play or pause label. The song comes from MusicPlayerService.items, or from the first song
 * of the local list while the service has none. A self-reposting Runnable refreshes these values
 * once a second, only between attach and detach, so the view follows the service's play state
 * without callbacks from it.
 */
package me.pjq.musicplayer;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravan.android.R;

import java.util.ArrayList;

import me.pjq.musicplayer.utils.PlayerUtils;

/**
 * The player's main view: the album, the song playing (name, singer, bpm) and the play/pause
 * control, whose click the hosting fragment handles. It refreshes itself every second while shown.
 */
public class MusicPlayerMainView extends LinearLayout {
    /**
     * Static and public, so the hosting fragment can reach it; each new instance overwrites it, so
     * it refers to the most recently built view.
     */
    public static View mPlayPauseLinLayout;
    private TextView albumName;
    private TextView songName;
    private TextView singer;
    private TextView playPause;
    private ArrayList<MusicPlayerItem> musicList;

    /**
     * Reposts itself after each run, giving a refresh every 1000 ms until onDetachedFromWindow
     * removes it.
     */
    private Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            postDelayed(this, 1000);
        }
    };

    public MusicPlayerMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.music_player_main_view, this);
        albumName = (TextView) findViewById(R.id.album_name);
        songName = (TextView) findViewById(R.id.song_name);
        singer = (TextView) findViewById(R.id.song_singer);
        playPause = (TextView) findViewById(R.id.play_pause_text);
        mPlayPauseLinLayout = findViewById(R.id.play_pause_layout);
    }

    /**
     * A null album clears the name instead of failing.
     */
    public void setMusicList(MusicAlbumObject album) {
        albumName.setText(album == null ? "" : album.getListName());
    }

    /**
     * Local songs; the first is shown until the player has a song.
     */
    public void setMusicList(ArrayList<MusicPlayerItem> list) {
        musicList = list;
        refresh();
    }

    public void onNewIntent(Context context, Bundle bundle) {
        // Bundles without an album leave the current album name as it is, but still refresh the
        // song.
        MusicAlbumObject album = PlayerUtils.getBookFromBundle(bundle);
        if (album != null) {
            setMusicList(album);
        }
        refresh();
    }

    private void refresh() {
        // The service's static current song takes priority; the local list only fills the gap
        // before anything has played.
        MusicPlayerItem item = MusicPlayerService.items;
        if (item == null && musicList != null && !musicList.isEmpty()) {
            item = musicList.get(0);
        }
        songName.setText(item == null ? "" : item.getName());
        // For example, singer "A" at 128 bpm shows as "A  128bpm", with two spaces.
        singer.setText(item == null ? "" : item.getSinger() + "  " + item.getBpm() + "bpm");
        // The label names the action a tap will take: "暂停" (pause) while playing, "播放" (play)
        // otherwise.
        playPause.setText(PlayerUtils.isPlaying() ? "暂停" : "播放");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the refresh loop once the view is on screen.
        post(refresher);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop; without this the view would keep reposting itself after it leaves the
        // window.
        removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }
}

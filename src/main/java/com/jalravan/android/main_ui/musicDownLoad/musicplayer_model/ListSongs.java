package com.jalravan.android.main_ui.musicDownLoad.musicplayer_model;

import java.util.ArrayList;

import me.pjq.musicplayer.MusicPlayerItem;

/**
 * The list a radio song is handed to PlayerService in (ACTION_RADIO_SONG, extra "song"): the radio
 * plays one song at a time.
 */
public class ListSongs {

    /**
     * A list holding song; empty while the radio has no song yet.
     */
    public static ArrayList<MusicPlayerItem> addSong(MusicPlayerItem song) {
        ArrayList<MusicPlayerItem> songs = new ArrayList<>();
        if (song != null) {
            songs.add(song);
        }
        return songs;
    }
}

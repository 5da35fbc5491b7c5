package me.pjq.musicplayer.sdknew;

import me.pjq.musicplayer.MusicPlayerItem;

/**
 * Told of the song the player starts; a caller overrides the form it needs.
 */
public abstract class PlayMusicCallBack {

    public void songMsgResult(String name, String singer, String albumImg, int bpm) {
    }

    public void songMsgResult(MusicPlayerItem item) {
    }
}

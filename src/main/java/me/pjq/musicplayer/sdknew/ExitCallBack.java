package me.pjq.musicplayer.sdknew;

/**
 * Called by the player service once it has stopped.
 */
public interface ExitCallBack {

    void setExitCallBack();
}

/*
 * Wraps the system AudioManager to request and release audio focus on the music stream. It
 * forwards every focus change that the system reports to a MusicPlayerService listener. The helper
 * registers itself as the focus callback in both the request and the abandon calls.
 */
package me.pjq.musicplayer;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
  Context mContext;
  MusicPlayerService.OnAudioFocusChangeListener mListener;
  AudioManager mAudioManager;

  public AudioFocusHelper(Context ctx, MusicPlayerService.OnAudioFocusChangeListener listener) {
    mContext = ctx;
    mListener = listener;
    mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
  }

  public boolean requestFocus() {
    // Request audio focus for playback
    int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, // Use
                                                                                  // the
                                                                                  // music
                                                                                  // stream.
        AudioManager.AUDIOFOCUS_GAIN); // Request permanent focus.
    // Any result other than granted yields false.
    if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
      return true;
    }
    
    return false;
  }

  public boolean abandonFocus() {
    return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
  }

  @Override
  public void onAudioFocusChange(int focusChange) {
    // With a null listener, focus changes are still received but dropped.
    if (null != mListener) {
      mListener.onAudioFocusChange(focusChange);
    }
  }
}

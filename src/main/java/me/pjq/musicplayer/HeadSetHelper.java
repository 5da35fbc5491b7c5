/*
 * Keeps one shared listener for headset button clicks and registers or unregisters HeadSetReceiver
 * as the receiver of the system's media button events. MusicPlayerService sets its listener and
 * calls open() when it is created and close() when it is destroyed, so the receiver is registered
 * only while the service runs.
 */
package me.pjq.musicplayer;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the listener for headset button clicks and routes the media button to HeadSetReceiver.
 */
public class HeadSetHelper {
  private static HeadSetHelper instance;
  /**
   * A single slot: each call to setOnHeadSetListener replaces the previous listener, and the value
   * stays null until the first call.
   */
  private OnHeadSetListener headSetListener;

  public static HeadSetHelper getInstance() {
    if (instance == null) {
      instance = new HeadSetHelper();
    }
    return instance;
  }

  public void setOnHeadSetListener(OnHeadSetListener headSetListener) {
    this.headSetListener = headSetListener;
  }

  public OnHeadSetListener getOnHeadSetListener() {
    return headSetListener;
  }

  public void open(Context context) {
    // Only one registered receiver gets media buttons, so registering here claims them for this
    // app.
    audioManager(context).registerMediaButtonEventReceiver(new ComponentName(context, HeadSetReceiver.class));
  }

  public void close(Context context) {
    // Unregistering needs the same component that open() registered, which is why both build it
    // from HeadSetReceiver.class.
    audioManager(context).unregisterMediaButtonEventReceiver(new ComponentName(context, HeadSetReceiver.class));
  }

  private AudioManager audioManager(Context context) {
    return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * One callback for each number of presses; the player service pauses or resumes on one, plays
   * the next song on two and the previous song on three.
   */
  public interface OnHeadSetListener {
    void onClick();

    void onDoubleClick();

    void onThreeClick();
  }
}

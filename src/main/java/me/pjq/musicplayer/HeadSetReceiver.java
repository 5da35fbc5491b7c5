/*
 * Handles media button broadcasts by counting key releases within an 800 ms window, then reporting
 * one, two or three presses to the listener obtained from HeadSetHelper. Every broadcast this
 * receiver gets is aborted, whatever its action.
 */
package me.pjq.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

public class HeadSetReceiver extends BroadcastReceiver {

  /**
   * Static, so presses counted by one receiver instance are seen by the timer posted from another.
   */
  static int clickCount = 0;
  HeadSetHelper.OnHeadSetListener headSetListener = null;
  Handler mHandler = null;

  public HeadSetReceiver() {
    headSetListener = HeadSetHelper.getInstance().getOnHeadSetListener();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String intentAction = intent.getAction();
    if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
      KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
      if (null != headSetListener && keyRelease(keyEvent)) {
        clickCount++;

        // Count presses within a short window, then dispatch single/double/triple click
        if (null == mHandler) {
          mHandler = new Handler();
          mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // Four or more presses in the window match no branch, so nothing is dispatched and
              // the count is simply reset.
              if (clickCount == 1) {
                headSetListener.onClick();
              } else if (clickCount == 2) {
                headSetListener.onDoubleClick();
              } else if (clickCount == 3) {
                headSetListener.onThreeClick();
              }

              clickCount = 0;
              mHandler.removeCallbacks(this);
              mHandler = null;
            }
          }, 800);
        }

      }
    }

    abortBroadcast();
  }

  /**
   * Counting only ACTION_UP means a press, which also sends ACTION_DOWN, is counted once.
   */
  private boolean keyRelease(KeyEvent keyEvent) {
    return keyEvent.getAction() == KeyEvent.ACTION_UP;
  }
}

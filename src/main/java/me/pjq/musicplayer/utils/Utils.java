/*
 * Answers the player's network questions from the active network that ConnectivityManager reports.
 * No active network counts as no connection for both checks.
 */
package me.pjq.musicplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the player and the downloads.
 */
public class Utils {

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected();
  }

  public static boolean isWifiActive(Context context) {
    NetworkInfo info = activeNetwork(context);
    // A connected mobile network gives false here but true from isNetworkAvailable.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getActiveNetworkInfo();
  }
}

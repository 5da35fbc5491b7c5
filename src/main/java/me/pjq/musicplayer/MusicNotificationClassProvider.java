package me.pjq.musicplayer;

/**
 * What the app gives the player's notification: the screen it opens and its small icon.
 */
public interface MusicNotificationClassProvider {

  Class getNotificationClass();

  int getSmallIcon();
}

/*
 * Exposes the app's debug flag to the player library.
 */
package me.pjq.musicplayer.sdknew;

/**
 * Player library settings.
 */
public class PHLinit {

    public static boolean isDebug() {
        return ApplicationConfig.getInstance().isDebug();
    }
}

/*
 * Declares the single action a page script can trigger through the bridge.
 */
package com.jalravan.android.main_ui.musicDownLoad.utils.js;

public interface IAndroidForJs {
     void pushTopArtistRankingVC();
}

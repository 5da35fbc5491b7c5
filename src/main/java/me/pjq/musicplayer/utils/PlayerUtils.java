/*
 * Gives screens static calls for driving MusicPlayerService and reading its state. Each playback
 * command becomes an explicit intent that carries an action and one int extra and is delivered
 * with startService. The play list, the playing flag and the song callback are reached directly
 * through the service's static members. A play list is built by clearing the shared list and
 * appending items, either the ones given or ones made from the plain files in the download folder.
 * It is then started with jumpToItem or play.
 */
package me.pjq.musicplayer.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

import common.util.LocalPathResolver;

import me.pjq.musicplayer.MusicAlbumObject;
import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.PlayMusicCallBack;

/**
 * Commands for MusicPlayerService, sent as intents, and the player state screens read.
 */
public class PlayerUtils {
  public static final String START_TINGSHU_SOURCE_FROM = "startTingshuSourceFrom";

  public static void play(Context context) {
    command(context, MusicPlayerService.ACTION_PLAY, 0);
  }

  public static void pause(Context context) {
    command(context, MusicPlayerService.ACTION_PAUSE, 0);
  }

  /**
   * Pauses: the player keeps its place, so play resumes there.
   */
  public static void stop(Context context) {
    command(context, MusicPlayerService.ACTION_PAUSE, 0);
  }

  public static void playNext(Context context) {
    command(context, MusicPlayerService.ACTION_NEXT, 0);
  }

  public static void playPrev(Context context) {
    command(context, MusicPlayerService.ACTION_PREV, 0);
  }

  public static void jumpToItem(Context context, int position) {
    // The position goes in EXTRA_POSITION, the same extra the other commands fill with 0.
    command(context, MusicPlayerService.ACTION_JUMP, position);
  }

  /**
   * msec from the start of the current song.
   */
  public static void playSeekTo(Context context, int msec) {
    // The offset shares EXTRA_POSITION with jumpToItem; only the action tells the service which
    // meaning the number has.
    command(context, MusicPlayerService.ACTION_SEEK, msec);
  }

  /**
   * Every command passes through here. The intent names MusicPlayerService explicitly, so
   * startService creates the service if it is not running and then hands it the action. Commands
   * without an argument send 0.
   */
  private static void command(Context context, String action, int position) {
    Intent intent = new Intent(context, MusicPlayerService.class);
    intent.setAction(action);
    intent.putExtra(MusicPlayerService.EXTRA_POSITION, position);
    context.startService(intent);
  }

  public static void stopService(Context context) {
    context.stopService(new Intent(context, MusicPlayerService.class));
  }

  public static boolean isPlaying() {
    return MusicPlayerService.isPlayingMusic();
  }

  public static ArrayList<MusicPlayerItem> getNowPlayList() {
    // Returns the service's static list object itself, so anything the caller adds or removes
    // changes what the player holds.
    return MusicPlayerService.playList;
  }

  public static void clearPlayList(Context context) {
    MusicPlayerService.playList.clear();
  }

  /**
   * Adds songs behind the play list, e.g. as they finish downloading.
   */
  public static void appendList(Context context, ArrayList<MusicPlayerItem> list) {
    MusicPlayerService.playList.addAll(list);
  }

  /**
   * The play list becomes list; jumpToItem or play starts it.
   */
  public static void playListOnLine(Context context, ArrayList<MusicPlayerItem> list) {
    // Clearing first makes the new list replace what was queued instead of extending it; nothing
    // starts playing here.
    clearPlayList(context);
    appendList(context, list);
  }

  /**
   * The songs kept in the download folder become the play list.
   */
  public static ArrayList<MusicPlayerItem> playByDirectory(Context context) {
    ArrayList<MusicPlayerItem> list = new ArrayList<MusicPlayerItem>();
    // listFiles returns null when the folder is missing or unreadable. The list then stays empty
    // and the play list is simply cleared.
    File[] files = new File(LocalPathResolver.getOutputDir()).listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isFile()) {
          MusicPlayerItem item = new MusicPlayerItem();
          item.setId(file.getName());
          item.setName(file.getName());
          item.setUrl("file://" + file.getAbsolutePath());
          list.add(item);
        }
      }
    }
    // The items go into the shared play list, and the same list is returned so the caller can show
    // it.
    playListOnLine(context, list);
    return list;
  }

  /**
   * The downloaded song list, named as last saved.
   */
  public static MusicAlbumObject getDefaultMusicAlbum() {
    MusicAlbumObject album = new MusicAlbumObject();
    // The name comes from the description_songList preference and is empty if it was never saved.
    album.setListName(AppPreference.getInstance().getJson("description_songList", ""));
    album.setOnline(false);
    return album;
  }

  public static MusicAlbumObject getBookFromBundle(Bundle bundle) {
    // A null bundle gives null, and so does a bundle without a book entry, since getSerializable
    // returns null for a missing key.
    return bundle == null ? null : (MusicAlbumObject) bundle.getSerializable("book");
  }

  public static int getStartTingshuSourceFromBundle(Bundle bundle) {
    // A null bundle and a missing key both give 0, because getInt defaults to 0.
    return bundle == null ? 0 : bundle.getInt(START_TINGSHU_SOURCE_FROM);
  }

  /**
   * callBack hears of each song as it starts.
   */
  public static void getPlayingSongMsg(PlayMusicCallBack callBack) {
    MusicPlayerService.setMusicMsgBack(callBack);
  }

  public static boolean isNetworkAvailable(Context context) {
    return Utils.isNetworkAvailable(context);
  }

  public static boolean isWifiActive(Context context) {
    return Utils.isWifiActive(context);
  }
}

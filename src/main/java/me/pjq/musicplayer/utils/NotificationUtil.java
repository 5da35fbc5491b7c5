/*
 * Builds and posts the app's single ongoing playback notification and handles taps on its custom
 * buttons. showNotification fills a custom RemoteViews layout from the current MusicPlayerService
 * item and playing state, and posts it under NOTIFICATION_ID. Its content PendingIntent comes from
 * createPendingIntent and opens the activity class given through setNotificationClassProvider. The
 * play and next buttons send broadcasts that receiver_onclick handles. showNotification caches the
 * NotificationManager in nm, so dismissNotification does nothing until a notification has been
 * shown.
 */
package me.pjq.musicplayer.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import common.util.StatUtils;

import me.pjq.musicplayer.MusicAlbumObject;
import me.pjq.musicplayer.MusicNotificationClassProvider;
import me.pjq.musicplayer.MusicPlayerItem;
import me.pjq.musicplayer.MusicPlayerService;
import me.pjq.musicplayer.R;

public class NotificationUtil {
	/**
	 * Serves both as the notify id and as the request code of the content PendingIntent.
	 */
	public static final int NOTIFICATION_ID = 1000;
	private static final String TAG = NotificationUtil.class.getSimpleName();
	/**
	 * showNotification reads the small icon from this provider, so it must be set before the first
	 * notification.
	 */
	private static MusicNotificationClassProvider notificationClassProvider;

	public static void setNotificationClassProvider(MusicNotificationClassProvider notificationClassProvider) {
		NotificationUtil.notificationClassProvider = notificationClassProvider;
	}

	/**
	 * The album travels under the "book" extra. FLAG_UPDATE_CURRENT with a fixed request code
	 * reuses one PendingIntent and overwrites its extras, so only the latest album is delivered.
	 * Without a provider the intent names no component.
	 */
	public static PendingIntent createPendingIntent(Context context, MusicAlbumObject albumObject) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("book", albumObject);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (notificationClassProvider != null) {
			intent.setClass(context, notificationClassProvider.getNotificationClass());
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		return pendingIntent;
	}

	static NotificationManager nm = null;
	static boolean clickRegistered = false;

	/**
	 * A null album is replaced by an offline placeholder with a fixed list name. The result is
	 * null only when ctx is null.
	 */
	public static Notification showNotification(Context ctx, String singerName,MusicAlbumObject albumObject) {
		if (albumObject == null){
			albumObject = new MusicAlbumObject();
			albumObject.setListName("6月跑嗨乐马拉松音乐榜单");
			albumObject.setOnline(false);
		}

		Notification notification = null;
		if (ctx != null && albumObject != null) {
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx);
			// Together with FLAG_NO_CLEAR below, this keeps the notification after a tap and after
			// clear-all.
			notificationBuilder.setAutoCancel(false);

			PendingIntent pendingIntent = createPendingIntent(ctx, albumObject);
			notificationBuilder.setContentIntent(pendingIntent);

			String songName = albumObject.getListName();

			notificationBuilder.setContentTitle( "(" + songName + ")");//标题
			notificationBuilder.setContentText(singerName);
			notificationBuilder.setTicker("");
			notificationBuilder.setSmallIcon(notificationClassProvider.getSmallIcon());
			notificationBuilder.setWhen(System.currentTimeMillis());// 設置該通圖標顯示時間
			nm = (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
			notification = notificationBuilder.getNotification();
			
			RemoteViews rv=new RemoteViews(ctx.getPackageName(),R.layout.notification_layout);
			// When no item is current, the layout keeps its default icon and texts.
			MusicPlayerItem item  = MusicPlayerService.items;
			if ( item != null){
				if (PlayerUtils.isPlaying()){
					rv.setImageViewResource(R.id.play_button,R.drawable.notfi_playpng);
				}else{
					rv.setImageViewResource(R.id.play_button,R.drawable.notfi_stoping);
				}
				rv.setTextViewText(R.id.Song_Name, item.getName());
				rv.setTextViewText(R.id.Song_Singer, item.getSinger() + " "+ item.getBpm() +"bpm");
			}
			IntentFilter filter_click = new IntentFilter();
            filter_click.addAction(play);
            filter_click.addAction(next);
            // Registered once, on the application context: each registration delivers a click again.
            if (!clickRegistered) {
                ctx.getApplicationContext().registerReceiver(receiver_onclick, filter_click);
                clickRegistered = true;
            }
			// Both use request code 0 but different actions, so they yield two distinct
			// PendingIntents.
			rv.setOnClickPendingIntent(R.id.play_button,PendingIntent.getBroadcast(ctx, 0, new Intent(play), 0));
			rv.setOnClickPendingIntent(R.id.next_button,PendingIntent.getBroadcast(ctx, 0, new Intent(next), 0));
			// Assigned after building, this custom view takes the place of the builder's title and
			// text layout.
			notification.contentView = rv;								
			
				
			notification.flags |= android.app.Notification.FLAG_NO_CLEAR;
			// Posting again with the same id replaces the shown notification, which is how play
			// state and song text get refreshed.
			nm.notify(NOTIFICATION_ID, notification);
		}
		return notification;
	}
	static String play = "com.jalravan.play";
	static String next = "com.jalravan.next";
	/**
	 * The play action toggles playback by the current state. The next action acts only when an
	 * item is current: it records the skip with the "other" tag and a stat event before advancing.
	 */
	static BroadcastReceiver receiver_onclick = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(play)){
                        //do play or pause button thing
                        if(PlayerUtils.isPlaying()){
                              PlayerUtils.stop(context);
                            }else{
                              PlayerUtils.play(context);
                            }
                }else if(intent.getAction().equals(next)){
                        //do next button thing
                	MusicPlayerItem item  = MusicPlayerService.items;
                	if(item!= null){
        				Log.e("=======", "=======other==");
                		MusicPlayerService.setLogSiveLocal( item, "other");
                		StatUtils.onEvent(context, "notification_to_next");
                		PlayerUtils.playNext(context);
                	}
                }
        }
};

	
	/**
	 * cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
	 */
	public static void dismissNotification(Context ctx) {
		if (nm != null){
			nm.cancelAll();
		}
	}
}

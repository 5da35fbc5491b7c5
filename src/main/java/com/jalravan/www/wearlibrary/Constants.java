/*
 * Shared names for the wear link and local storage: four folder paths on external storage, and
 * pairs of *_PATH and *_KEY strings. In WearMessageHelper a path is what a message is sent to or a
 * data item is created at, and a key names the DataMap entry that holds the value. The folder
 * paths are built once, when the class is first loaded, from
 * Environment.getExternalStorageDirectory().
 */
package com.jalravan.www.wearlibrary;

import android.os.Environment;

public class Constants {
	/**
	 * 定义Wear应用中所有用到的常量及Path
	 */
	public static String local_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/phl/";
	/**
	 * Built the same way as local_path, from the external storage root plus a fixed folder name
	 * with a trailing slash.
	 */
	public static String test_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/";
	public static String log_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mtklog/";

	/**
	 * Like the other folder paths, it is mutable and is evaluated once, so a storage root that
	 * changes later is not reflected here.
	 */
	public static String sdk_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/speechsdk/";
	/**
	 * The heartbeat names come in two pairs, one for each direction between watch and phone, so
	 * each side can tell which device a heartbeat came from.
	 */
	public static final String WEAR_HEARTBEAT_CONNECTION_PATH = "/wear_heartbeat_connection_path";
	public static final String WEAR_HEARTBEAT_CONNECTION_KEY= "wear_heartbeat_connection_key";//key
	public static final String PHONE_HEARTBEAT_CONNECTION_PATH = "/phone_heartbeat_connection_path";
	public static final String PHONE_HEARTBEAT_CONNECTION_KEY= "phone_heartbeat_connection_key";//key
    /**
     * Every path value starts with a slash, while most keys do not; a key only has to match the
     * name used when a value was put into the DataMap.
     */
    public static final String SEND_MUSIC_PATH = "/send_music_path";//path
    public static final String SEND_MUSIC_KEY = "send_music_key";//key
    public static final String SEND_MUSIC_NAME_PATH = "/send_music_name_path";//path
    public static final String SEND_MUSIC_NAME_KEY = "send_music_name_key";//key
    public static final String SAVE_MUSIC_PATH = "/save_music_path";//path
    public static final String SAVE_MUSIC_KEY = "save_music_key";//key
    public static final String SAVE_MUSIC_NAME_PATH = "/save_music_name_path";//path
    public static final String SAVE_MUSIC_NAME_KEY = "/save_music_name_key";//key
    public static final String NEXT_MUSIC_PATH = "/next_music_path";//path
    public static final String NEXT_MUSIC_KEY = "next_music_key";//key

    public static final String RECEIVER_MUSIC_NAME_PATH="/receiver_music_name_path";//path
    public static final String RECEIVER_MUSIC_NAME_KEY="receiver_music_name_key";//key


	public static final String SEND_RUNLOG_PATH = "/send_runlog_path";//path
	public static final String SEND_RUNLOG_KEY = "send_runlog_key";//key

	/**
	 * sendStartActivityMessage sends to this path with an empty payload; the key is never used
	 * there.
	 */
	public static final String START_ACTIVITY_PATH = "/start_activity_path";//path
	public static final String START_ACTIVITY_KEY = "start_activity_key";//key

	public static final String SEND_SONG_NAME_PATH = "/send_song_name_path";//path
	public static final String SEND_SONG_NAME_KEY = "send_song_name_key";//key
	
	public static final String RECEIVER_SONG_NAME_PATH = "/receiver_song_name_path";//path
	public static final String RECEIVER_SONG_NAME_KEY = "receiver_song_name_key";//key
	
    /**
     * These paths and keys are upper case while most others are lower case, and the exact string
     * is what both ends must match.
     */
    public static final String GIVE_MUSIC_NAME_PATH = "/GIVE_MUSIC_NAME_PATH";//path
    public static final String GIVE_MUSIC_NAME_KEY = "GIVE_MUSIC_NAME_KEY";//key

    public static final String TCP_SEND_MUSIC_NAME_PATH = "/TCP_SEND_MUSIC_NAME_PATH";//path
    public static final String TCP_SEND_MUSIC_NAME_KEY = "TCP_SEND_MUSIC_NAME_KEY";//key

	public static final String IDLE_PATH = "/IDLE_PATH";//path
    public static final String IDLE_KEY = "IDLE_KEY";//key

    public static final String RINGING_PATH = "/RINGING_PATH";//path
    public static final String RINGING_KEY = "RINGING_KEY";//key


	/**
	 * The IP and port values each travel under their own path and key.
	 */
	public static final String IP_PATH="/ip_path";
	public static final String IP_KEY="ip_key";
	public static final String PORT_PATH="/port_path";
	public static final String PORT_KEY="port_key";
	public static final String TELL_WEAR_SEND_RUNLOG_PATH = "/tell_wear_send_runlog_path";//path
	public static final String TELL_WEAR_SEND_RUNLOG_KEY = "tell_wear_send_runlog_key";//key

	
	/**
	 * The suffixes RQS, RSP, COMPLETE and SUCCESS pair a request with its reply and its completion
	 * notice for the music and runlog transfers.
	 */
	public static final String SEND_RUNLOG_RSP_PATH = "/send_runlog_rsp_path";//path
	public static final String SEND_RUNLOG_RSP_KEY="send_runlog_rsp_key";//key

	public static final String SEND_MUSIC_RQS_PATH = "/send_music_rqs_path";//path
	public static final String SEND_MUSIC_RQS_KEY="send_music_rqs_key";//key

	public static final String SEND_RUNLOG_RQS_PATH = "/send_runlog_rqs_path";//path
	public static final String SEND_RUNLOG_RQS_KEY="send_runlog_rqs_key";//key

	public static final String SEND_RUNLOG_COMPLETE_PATH = "/SEND_RUNLOG_COMPLETE_PATH";//path
	public static final String SEND_RUNLOG_COMPLETE_KEY = "SEND_RUNLOG_COMPLETE_KEY";//key


	public static final String RECEIVER_MUSIC_RSP_PATH = "/receiver_music_rsp_path";//path
	public static final String RECEIVER_MUSIC_RSP_KEY = "receiver_music_rsp_key";//key

	/**
	 * Receipt confirmations use separate paths for music and for runlogs.
	 */
	public static final String RECEIVER_SUCCESS_MUSIC_PATH = "/receiver_success_music_path";//path
	public static final String RECEIVER_SUCCESS_MUSIC_KEY = "receiver_success_music_key";//key

	public static final String RECEIVER_SUCCESS_RUNLOG_PATH = "/receiver_success_runlog_path";//path
	public static final String RECEIVER_SUCCESS_RUNLOG_KEY = "receiver_success_runlog_key";//key

}

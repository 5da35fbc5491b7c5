package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Answer of POST /watch/run-logs; nothing reads it.
 */
public class RspWearEntity {
}

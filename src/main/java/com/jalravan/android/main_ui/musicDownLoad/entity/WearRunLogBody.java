package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of POST /watch/run-logs; nothing builds it yet.
 */
public class WearRunLogBody {
}

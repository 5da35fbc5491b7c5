package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of POST /private-messages; nothing builds it yet.
 */
public class PrivateMsgBody {
}

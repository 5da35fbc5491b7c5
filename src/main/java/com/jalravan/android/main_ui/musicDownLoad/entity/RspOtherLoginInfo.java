package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * ThinkSNS answer of get_other_login_info; nothing reads it.
 */
public class RspOtherLoginInfo {
}

package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * ThinkSNS answer of bind_other_login_info; nothing reads it.
 */
public class RspBindOtherLoginInfo {
}

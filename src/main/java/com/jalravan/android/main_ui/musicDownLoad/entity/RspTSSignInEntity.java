package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * ThinkSNS answer of updateUserInfo; nothing reads it.
 */
public class RspTSSignInEntity {
}

package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * ThinkSNS answer of sendCodeByPhone (-1: the code was sent).
 */
public class RspForgetPswEntity extends RspTsStatus {
}

package com.jalravan.android.main_ui.musicDownLoad.entity;

/**
 * Body of POST /sign-in for a phone account: a User with loginType "mobile".
 */
public class MobileUser extends User {
}

/*
 * Declares no fields or methods, so an instance carries no data at all.
 */
package com.jalravan.android.main_ui.musicDownLoad.entity;

public class UploadImgBody {
}

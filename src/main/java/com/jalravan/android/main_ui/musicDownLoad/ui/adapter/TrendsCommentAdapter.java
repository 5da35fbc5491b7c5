/*
 * Declares an empty class with no fields or methods.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.adapter;

public class TrendsCommentAdapter {
}

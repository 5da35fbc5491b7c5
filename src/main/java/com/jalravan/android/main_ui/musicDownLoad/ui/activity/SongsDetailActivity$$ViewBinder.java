/*
 * Connects SongsDetailActivity's view fields to its layout. bind looks up each id in source
 * through the Finder, casts the view to the field's type and stores it in the target. unbind sets
 * the same sixteen fields back to null. bind has to run after the layout is set, because
 * findRequiredView fails on any id it cannot find.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jalravan.android.R;

/**
 * T is bounded by SongsDetailActivity, so a subclass of it can use this binder too. The fields it
 * assigns directly must not be private.
 */
public class SongsDetailActivity$$ViewBinder<T extends SongsDetailActivity> implements ViewBinder<T> {
  /**
   * The quoted string names the field in the error raised when a view is missing or cannot be
   * cast. source is the object whose view tree is searched; for an activity that is its content.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_left, "field 'toolbarLeft'");
    target.toolbarLeft = finder.castView(view, R.id.toolbar_left, "field 'toolbarLeft'");
    view = finder.findRequiredView(source, R.id.toolbar_right_img, "field 'toolbarRightImg'");
    target.toolbarRightImg = finder.castView(view, R.id.toolbar_right_img, "field 'toolbarRightImg'");
    view = finder.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight'");
    target.toolbarRight = finder.castView(view, R.id.toolbar_right, "field 'toolbarRight'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.toobar, "field 'toobar'");
    target.toobar = finder.castView(view, R.id.toobar, "field 'toobar'");
    view = finder.findRequiredView(source, R.id.big_button, "field 'bigButton'");
    target.bigButton = finder.castView(view, R.id.big_button, "field 'bigButton'");
    view = finder.findRequiredView(source, R.id.songdetail_bg, "field 'songdetailBg'");
    target.songdetailBg = finder.castView(view, R.id.songdetail_bg, "field 'songdetailBg'");
    view = finder.findRequiredView(source, R.id.songdetail_head, "field 'songdetailHead'");
    target.songdetailHead = finder.castView(view, R.id.songdetail_head, "field 'songdetailHead'");
    view = finder.findRequiredView(source, R.id.songdetail_nickname, "field 'songdetailNickname'");
    target.songdetailNickname = finder.castView(view, R.id.songdetail_nickname, "field 'songdetailNickname'");
    view = finder.findRequiredView(source, R.id.listener_icon, "field 'listenerIcon'");
    target.listenerIcon = finder.castView(view, R.id.listener_icon, "field 'listenerIcon'");
    view = finder.findRequiredView(source, R.id.img_bg, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.img_bg, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.tempView, "field 'tempView'");
    target.tempView = finder.castView(view, R.id.tempView, "field 'tempView'");
    // The id list is stored in the field called layout, so the id name and the field name differ
    // only here.
    view = finder.findRequiredView(source, R.id.list, "field 'layout'");
    target.layout = finder.castView(view, R.id.list, "field 'layout'");
    view = finder.findRequiredView(source, R.id.quxianScroll, "field 'quxianScroll'");
    target.quxianScroll = finder.castView(view, R.id.quxianScroll, "field 'quxianScroll'");
  }

  /**
   * Clears all sixteen references so the target no longer holds views after unbinding. The views
   * themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.toolbarLeft = null;
    target.toolbarRightImg = null;
    target.toolbarRight = null;
    target.toolbarTitle = null;
    target.title = null;
    target.tab = null;
    target.toobar = null;
    target.bigButton = null;
    target.songdetailBg = null;
    target.songdetailHead = null;
    target.songdetailNickname = null;
    target.listenerIcon = null;
    target.imgBg = null;
    target.tempView = null;
    target.layout = null;
    target.quxianScroll = null;
  }
}

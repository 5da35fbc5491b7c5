package com.jalravan.android.main_ui.coverflowView;

/**
 * The cover flow adapter of musicDownLoad's FancyCoverFlow, under the name this package uses.
 */
public abstract class FancyCoverFlowAdapter
        extends com.jalravan.android.main_ui.musicDownLoad.utils.fancycoverflow.FancyCoverFlowAdapter {
}

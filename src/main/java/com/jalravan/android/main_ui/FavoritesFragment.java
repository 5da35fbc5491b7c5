package com.jalravan.android.main_ui;

/**
 * The "喜欢的音乐" tab: the entries of MySongListFragment.list of type "favorite", the ones
 * MyFavoritesFragment leaves out, with the same rows, tap and delete.
 */
public class FavoritesFragment extends MyFavoritesFragment {

    public FavoritesFragment() {
        liked = true;
    }
}

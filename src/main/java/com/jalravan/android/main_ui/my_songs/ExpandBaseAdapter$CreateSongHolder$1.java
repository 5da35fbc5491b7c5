package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.view.View;

import com.jalravan.android.main_ui.ChoseRunLineActivity;

/**
 * Click on the placeholder row.
 */
class ExpandBaseAdapter$CreateSongHolder$1 implements View.OnClickListener {
    final ExpandBaseAdapter.CreateSongHolder holder;
    final ExpandBaseAdapter adapter;

    ExpandBaseAdapter$CreateSongHolder$1(ExpandBaseAdapter.CreateSongHolder holder, ExpandBaseAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Started from the adapter's context, which the adapter took in its constructor.
        adapter.context.startActivity(new Intent(adapter.context, ChoseRunLineActivity.class));
    }
}

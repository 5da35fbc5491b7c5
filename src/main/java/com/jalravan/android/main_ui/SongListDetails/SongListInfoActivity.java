/*
 * Activity shell: on creation it adds a new SongListInfoFragment as its child, tagged with the
 * fragment's simple class name; the fragment does the rest.
 */
package com.jalravan.android.main_ui.SongListDetails;

import android.os.Bundle;

import com.jalravan.android.old.activity.BaseActivity;

public class SongListInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hosts SongListInfoFragment, which reads the extra "songListMsg" (a RecommendMusicNew).
        addChildFragment(new SongListInfoFragment(), SongListInfoFragment.class.getSimpleName());
    }
}

/*
 * Hosts CreatSongListFragment and reports resume and pause to Umeng analytics. When it finishes
 * and no MainActivity instance is recorded, it starts MainActivity with the isNull flag set.
 */
package com.jalravan.android.main_ui.my_songs;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalravan.android.main_ui.musicDownLoad.ui.activity.MainActivity;
import com.jalravan.android.old.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class CreatSongListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildFragment(new CreatSongListFragment(), CreatSongListActivity.class.getSimpleName());
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Null here means no main screen is recorded, so MainActivity is started to give the user
        // somewhere to return to.
        if (MainActivity.activity==null) {
            Log.i("oye", "null: ");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isNull",true);
            startActivity(intent);
        } else {
            Log.i("oye", "not null: ");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

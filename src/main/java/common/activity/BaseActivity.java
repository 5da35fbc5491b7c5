package common.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity; a screen that is one fragment adds it with addChildFragment.
 */
public class BaseActivity extends FragmentActivity {

    protected void addChildFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .commit();
    }
}

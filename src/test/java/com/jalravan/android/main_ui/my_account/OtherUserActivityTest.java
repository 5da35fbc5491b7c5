package com.jalravan.android.main_ui.my_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class OtherUserActivityTest {

    @Test
    public void showsAProfileThenFollowsAndUnfollows() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = new Store.User();
        synchronized (store) {
            me.id = store.newId();
            me.nickname = "新跑友";
            store.users.put(me.id, me);
        }
        AppPreference.getInstance().setToken(store.newToken(me));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserActivity.class).putExtra("userId", "user-03");
        ActivityController<OtherUserActivity> c = Robolectric.buildActivity(OtherUserActivity.class, intent).setup();
        OtherUserActivity activity = c.get();
        try {
            TextView name = (TextView) activity.findViewById(R.id.user_name);
            long deadline = System.currentTimeMillis() + 5000;
            while (!"节拍老周".equals(name.getText().toString()) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("节拍老周", name.getText().toString());

            ImageView follow = (ImageView) activity.findViewById(R.id.follow);
            follow.performClick();
            assertTrue(await(store, me, follow, R.drawable.yiguanzhu));
            follow.performClick();
            assertFalse(await(store, me, follow, R.drawable.guanzhu));
        } finally {
            c.destroy();
        }
    }

    /** Loops until the follow button shows icon; returns whether the server holds me following user-03. */
    private static boolean await(Store store, Store.User me, ImageView button, int icon) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (shadowOf(button.getDrawable()).getCreatedFromResId() != icon && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        synchronized (store) {
            return store.follows(me.id, "user-03");
        }
    }
}

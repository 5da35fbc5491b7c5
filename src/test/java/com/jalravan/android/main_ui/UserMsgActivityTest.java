/*
 * Tests the account screen against the test server. Each test puts a fresh user into the Store and
 * stores that user's token, then opens the screen and waits until it shows the user's height from
 * the server. The changes are made through the screen's own buttons, and the results are read from
 * the Store under its lock or, for sign-out, from the next started activity. tearDown stops the
 * shared download manager that sign-out uses.
 */
package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class UserMsgActivityTest {

    @After
    public void tearDown() {
        // sign-out stops the downloads through the shared manager: drop it with this test's application
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).shutdown();
    }

    @Test
    public void savesHeightAndGenderToTheServer() throws Exception {
        Store store = TestBackend.server().store();
        // A new user is made for each test, so the assertions see only this test's changes.
        Store.User me = signedIn(store);
        UserMsgActivity activity = open();

        ((EditText) activity.findViewById(R.id.hight)).setText("182");
        // The user starts out as "male", and one tap on the gender control must save "female".
        activity.findViewById(R.id.sex).performClick();
        // Leaving the screen saves the changes and finishes it, so the wait is for the finish.
        activity.findViewById(R.id.exit_user).performClick();
        TestBackend.waitUntil(() -> activity.isFinishing());

        assertTrue(activity.isFinishing());
        synchronized (store) {
            assertEquals("182", me.height);
            assertEquals("female", me.gender);
        }
    }

    @Test
    public void aDeselectedStyleIsNotSavedAgain() throws Exception {
        Store store = TestBackend.server().store();
        Store.User me = signedIn(store);
        synchronized (store) {
            // "Pop" is the only style chosen, so the first tag of the first row starts selected.
            me.styles.add("Pop");
        }
        UserMsgActivity activity = open();

        LinearLayout firstRow = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.cloud_mark)).getChildAt(0);
        firstRow.getChildAt(0).performClick(); // 流行, the only style chosen
        activity.findViewById(R.id.exit_user).performClick();
        TestBackend.waitUntil(() -> activity.isFinishing());

        synchronized (store) {
            assertFalse(me.styles.contains("Pop"));
        }
    }

    @Test
    public void signOutReturnsToTheStart() throws Exception {
        signedIn(TestBackend.server().store());
        // A stored WeChat user, which sign-out has to clear.
        AppPreference.getInstance().setJson("wx_user", "{\"openid\":\"o-2\",\"nickname\":\"试跑\"}");
        UserMsgActivity activity = open();

        activity.findViewById(R.id.titlebarRight).performClick();
        Intent next = null;
        // Polls for up to 5 seconds, idling the main looper so the sign-out callbacks can start
        // the next screen.
        long deadline = System.currentTimeMillis() + 5000;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }

        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AppPreference.getInstance().getJson("wx_user", ""));
    }

    /** A runner of the server, signed in on this phone: male, 170 cm. */
    private static Store.User signedIn(Store store) {
        // The user is added and the token issued under the Store's lock. Storing the token makes
        // the screen's requests act as this user.
        synchronized (store) {
            Store.User u = new Store.User();
            u.id = store.newId();
            u.nickname = "试跑";
            u.gender = "male";
            u.height = "170";
            store.users.put(u.id, u);
            AppPreference.getInstance().setToken(store.newToken(u));
            return u;
        }
    }

    /** Opens the account screen as the sliding menu does and waits until it shows the settings. */
    private static UserMsgActivity open() throws InterruptedException {
        UserMsgActivity activity = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
        TestBackend.waitUntil(() -> activity.findViewById(R.id.hight) != null);
        // Height "170" comes from the server, which shows that the screen loaded this user.
        assertEquals("170", ((EditText) activity.findViewById(R.id.hight)).getText().toString());
        return activity;
    }
}

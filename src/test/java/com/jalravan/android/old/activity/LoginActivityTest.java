/*
 * Registers a client through RegisterActivity, then signs in through LoginActivity, each time
 * clicking the screen's button and waiting for it to finish. The new client is found in the store
 * by the login name saved in AppPreference and must carry channel "yingyongbao". After login, the
 * saved token must map to that client's user.
 */
package com.jalravan.android.old.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void registeredClientSignsInWithItsToken() throws InterruptedException {
        Store store = TestBackend.server().store();

        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.registerButton).performClick();
        TestBackend.waitUntil(() -> register.isFinishing());
        Store.Client client = null;
        synchronized (store) {
            // Finds the client whose id equals the saved login name; with several matches the last
            // one wins, and with none client stays null.
            for (Store.Client c : store.clients) {
                if (c.clientId.equals(AppPreference.getInstance().getUserLoginName())) client = c;
            }
        }
        assertEquals("yingyongbao", client.channelId);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginButton).performClick();
        TestBackend.waitUntil(() -> login.isFinishing());
        synchronized (store) {
            assertEquals(client.userId, store.userByToken(AppPreference.getInstance().getToken()).id);
        }
    }
}

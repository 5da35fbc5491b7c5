/*
 * Checks that a guest who taps follow on another user's profile is sent to LoginActivity with a
 * toast. The stored token is set before the activity is built, and the test waits up to 10 seconds
 * for user-02's name and then for a started activity, idling the main looper between checks.
 */
package com.jalravan.android.main_ui.my_account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class SignInGateTest {

    @Test
    public void aGuestWhoFollowsIsSentToSignIn() throws InterruptedException {
        // Stores the token "youke" before launch, so every request from the screen carries it.
        AppPreference.getInstance().setToken("youke");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<OtherUserActivity> c = Robolectric.buildActivity(OtherUserActivity.class,
                new Intent(app, OtherUserActivity.class).putExtra("userId", "user-02")).setup();
        Activity screen = c.get();
        TextView name = (TextView) screen.findViewById(R.id.user_name);
        long deadline = System.currentTimeMillis() + 10000;
        while (name.getText().length() == 0 && System.currentTimeMillis() < deadline) idle();
        assertEquals("夜跑阿雅", name.getText().toString());

        // the server refuses the guest's follow with a 401
        screen.findViewById(R.id.follow).performClick();
        Intent next = null;
        deadline = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < deadline) {
            idle();
            // Reads started activities from the application rather than from the screen, and stops
            // at the first one found or at the deadline.
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }

    /**
     * Runs the callbacks queued on the main thread, then sleeps 10 ms so background work can
     * progress between polls.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}

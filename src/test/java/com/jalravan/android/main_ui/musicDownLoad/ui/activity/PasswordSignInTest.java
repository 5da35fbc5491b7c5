/*
 * Walks the forgotten-password flow from LoginActivityNext through RegisterPhoneREPwdActivity and
 * back to sign-in, against the TestBackend server. The reset screen is built from the intent the
 * login screen started. Each step types into fields with type, taps a button and waits with
 * waitForToast for the matching toast, reading the SMS code straight from the store. After the
 * reset, the old password must fail and the new one must sign in and open MainActivity; the
 * finally block restores the seeded password.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {

    @Test
    public void forgottenPasswordIsResetThenSignsIn() throws InterruptedException {
        Store store = TestBackend.server().store();
        ActivityController<LoginActivityNext> login = Robolectric.buildActivity(LoginActivityNext.class).setup();
        login.get().findViewById(R.id.for_pwd).performClick();
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        ActivityController<RegisterPhoneREPwdActivity> reset = Robolectric.buildActivity(RegisterPhoneREPwdActivity.class, next).setup();
        Activity screen = reset.get();
        try {
            // Lets the reset screen finish its start-up work before typing.
            idle(200);
            type(screen, R.id.register_phone_num, "13800000003");
            screen.findViewById(R.id.verify_time).performClick();
            // The code request is asynchronous; the toast marks that the server has stored the
            // code.
            waitForToast("短信发送成功");
            String code;
            synchronized (store) {
                // The code is read from the store under its lock, in place of the SMS the user
                // would receive.
                code = store.smsCodes.get("13800000003");
            }
            type(screen, R.id.verify_num, code);
            type(screen, R.id.password, "new-pass-3");
            type(screen, R.id.sure_password, "new-pass-3");
            screen.findViewById(R.id.loginButton).performClick();
            waitForToast("修改密码成功");
            // A successful reset closes the screen.
            assertTrue(screen.isFinishing());

            type(login.get(), R.id.phone_num, "13800000003");
            type(login.get(), R.id.password, "run-pass-3");
            login.get().findViewById(R.id.login).performClick();
            // The old password must now be refused.
            waitForToast("账号或密码错误");
            type(login.get(), R.id.password, "new-pass-3");
            login.get().findViewById(R.id.login).performClick();
            waitForToast("登陆成功,正在跳转页面中....");
            // the ThinkSNS token signs in on the server (POST /sign-in), whose token is kept
            long deadline = System.currentTimeMillis() + 10000;
            while (!login.get().isFinishing() && System.currentTimeMillis() < deadline) idle(10);
            // The reset screen's intent was already popped, so the next intent the login screen
            // started must open MainActivity.
            assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
            synchronized (store) {
                // The token kept in preferences must belong to the same user as the mobile number.
                assertEquals(store.userByMobile("13800000003").id, store.userByToken(AppPreference.getInstance().getToken()).id);
            }
        } finally {
            synchronized (store) {
                // Put back to the seeded password even if an assertion failed, so other tests can
                // sign in with it.
                store.userByMobile("13800000003").password = "run-pass-3";
            }
            reset.destroy();
            login.destroy();
            // Called with the reset screen and the name of its timer field after both activities
            // are destroyed.
            SignInTest.stopTimer(screen, "countdownTimer");
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Polls for up to ten seconds, idling between checks; the assertion after the loop reports
        // the latest toast text if the expected one never came.
        long deadline = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) idle(10);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The main looper is drained, the thread sleeps so background work can post its results, and
     * the looper is drained again to run them.
     */
    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

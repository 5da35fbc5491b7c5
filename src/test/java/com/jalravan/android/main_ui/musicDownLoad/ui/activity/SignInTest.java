/*
 * Drives the login screen's three sign-in routes under Robolectric against the shared test
 * backend. Each route must end on the home screen with a saved token that the backend maps to the
 * right user. The phone route goes from the login screen to the phone registration screen through
 * the intent that the login click started. It then tries an empty code and a wrong code before the
 * right one. Each test polls with idle, which drains the main looper, sleeps and drains again so
 * replies posted from other threads get run, and reads the store only inside synchronized blocks.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.avos.avoscloud.AVOSCloud;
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
public class SignInTest {

    @Test
    public void phoneSignInWithTheTextedCode() throws InterruptedException {
        // setup runs create, start and resume, so the screen's click handlers are wired before
        // performClick is called.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.login_phone).performClick();
        // The registration screen is built from the intent the click recorded, so it gets the same
        // extras the app passes it.
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        ActivityController<RegisterPhoneActivity> phone = Robolectric.buildActivity(RegisterPhoneActivity.class, next).setup();
        Activity screen = phone.get();
        // Lets the screen's start-up work queued on the main looper run before any text is
        // entered.
        idle(200);
        ((EditText) screen.findViewById(R.id.register_phone_num)).setText("13912345678");
        screen.findViewById(R.id.send_verify_code).performClick();
        // sentCodes maps a phone number to the code sent to it, and the click fills it, so this
        // read must come after the click.
        String code = AVOSCloud.sentCodes.get("13912345678");

        screen.findViewById(R.id.loginButton).performClick();
        // With the code field empty, pressing login must show the empty-code toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.verify_num)).setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.loginButton).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.verify_num)).setText(code);
        screen.findViewById(R.id.loginButton).performClick();
        // Sign-in completes on a background reply, so the loop idles in 10 ms steps until the
        // screen finishes or ten seconds pass; the assert below turns a timeout into a failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < deadline) idle(10);
        assertTrue(screen.isFinishing());
        // The login screen must finish as well, so it is not left behind the home screen.
        assertTrue(login.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Store store = TestBackend.server().store();
        synchronized (store) {
            // The saved token must resolve to the same account the backend holds for that phone
            // number.
            assertEquals(store.userByMobile("13912345678").id, store.userByToken(AppPreference.getInstance().getToken()).id);
        }
        phone.destroy();
        login.destroy();
        // Cancels the screen's countdown Timer so its thread does not outlive the test.
        stopTimer(screen, "timer");
    }

    @Test
    public void weChatSignInMakesTheServerAccount() throws InterruptedException {
        Store store = TestBackend.server().store();
        boolean known;
        synchronized (store) {
            // The store is shared across tests, so an earlier run may already have created this
            // openid's account; known records that.
            known = store.logins.containsKey("wechat:made-up-openid-0001");
        }
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.login_wechat).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (!login.get().isFinishing() && System.currentTimeMillis() < deadline) idle(10);
        assertTrue(login.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        synchronized (store) {
            Store.User user = store.userByToken(AppPreference.getInstance().getToken());
            assertEquals("晨跑的阿杰", user.nickname);
            assertEquals(user.id, store.logins.get("wechat:made-up-openid-0001"));
        }
        // isNew is expected true only when the account did not exist before; the default passed is
        // the opposite of the expected value, so an unset key always fails.
        assertEquals(!known, AppPreference.getInstance().getBoolean("isNew", known));
        login.destroy();
    }

    @Test
    public void weiboSignInReadsTheWeiboProfile() throws InterruptedException {
        Store store = TestBackend.server().store();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.login_sina).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (!login.get().isFinishing() && System.currentTimeMillis() < deadline) idle(10);
        assertTrue(login.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        synchronized (store) {
            Store.User user = store.userByToken(AppPreference.getInstance().getToken());
            assertEquals(user.id, store.logins.get("weibo:made-up-openid-0001"));
            assertEquals("male", user.gender);
        }
        // the profile the app keeps, parsed from Weibo's JSON answer
        String kept = AppPreference.getInstance().getJson("user", "");
        // The kept profile JSON must carry the province and a weibo loginType; passing kept as the
        // message prints the whole JSON on failure.
        assertTrue(kept, kept.contains("\"province\":\"上海\"") && kept.contains("\"loginType\":\"weibo\""));
        login.destroy();
    }

    // the screen's countdown runs on its own Timer thread, which it never cancels
    static void stopTimer(Activity activity, String field) {
        // Looks the field up on the activity's own class only, so an inherited field is not found;
        // any reflective failure becomes an AssertionError and fails the test.
        try {
            java.lang.reflect.Field f = activity.getClass().getDeclaredField(field);
            f.setAccessible(true);
            ((java.util.Timer) f.get(activity)).cancel();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long ms) throws InterruptedException {
        // Runs queued main-looper tasks, sleeps ms so background threads can post their replies,
        // then runs those replies as well.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

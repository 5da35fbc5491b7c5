/*
 * Tests the start of the app from the splash screen to the home screen, and the fall back to the
 * start when the server refuses the token. Each step builds the next activity from the intent that
 * nextStarted picked up off the application. nextStarted idles the main looper while it polls, so
 * asynchronous responses are delivered. The home's song lists are compared with the ones the test
 * server returns for the same token, fetched directly over HTTP. The "wx_user" JSON kept in
 * AppPreference stands for the signed-in state in both tests.
 */
package com.jalravan.android.main_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalravan.android.R;
import com.jalravan.android.TestBackend;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import common.retrofit.RetrofitManager;

import me.pjq.musicplayer.sdknew.AppPreference;
import me.pjq.musicplayer.sdknew.download.DownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startSignsInWithWeChatAndTheHomeShowsTheServersSongLists() throws Exception {
        // With no stored WeChat user, the splash screen has to send the app to the login screen.
        AppPreference.getInstance().setJson("wx_user", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent toLogin = nextStarted();
        assertEquals(WxLogin.class.getName(), toLogin.getComponent().getClassName());

        WxLogin login = Robolectric.buildActivity(WxLogin.class, toLogin).setup().get();
        login.findViewById(R.id.wx_login).performClick();
        Intent toHome = nextStarted();
        assertEquals(MusicPlayerMainActivity.class.getName(), toHome.getComponent().getClassName());
        // The login stores the WeChat user's JSON, which includes a nickname.
        assertTrue(AppPreference.getInstance().getJson("wx_user", "").contains("nickname"));

        MusicPlayerMainActivity home = Robolectric.buildActivity(MusicPlayerMainActivity.class, toHome).setup().get();
        List<String> names = new ArrayList<>();
        // The names the server returns under "previous" are the ones the home table must show.
        for (JsonElement list : homeRecommendations().getAsJsonArray("previous")) {
            names.add(list.getAsJsonObject().get("name").getAsString());
        }
        assertTrue(names.size() > 0);
        View table = home.findViewById(R.id.songlist_table);
        TestBackend.waitUntil(() -> texts(table).containsAll(names));
        // Asserting again after the wait puts the shown texts and the expected names into the
        // failure message.
        assertTrue(texts(table) + " shows " + names, texts(table).containsAll(names));
    }

    // signing out stops the downloads: its manager belongs to this test's application
    @After
    public void tearDown() {
        // Stops the download manager of this test's application.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).shutdown();
    }

    @Test
    public void aRefusedTokenSignsOutAndReturnsToTheStart() throws Exception {
        // A stored user together with a token the server does not accept.
        AppPreference.getInstance().setJson("wx_user", "{\"openid\":\"o-1\",\"nickname\":\"跑友\"}");
        AppPreference.getInstance().setToken("a-token-the-server-does-not-know");
        Robolectric.buildActivity(MusicPlayerMainActivity.class,
                new Intent().putExtra("songListId", "")).setup();
        // a request of the signed-in user, its error handled as the screens do
        RetrofitManager.getInstance().getJalravanService().getStyleSetting()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(setting -> { }, MusicPlayerMainActivity::systemErr);

        // The refused request has to lead back to the splash screen with the stored user cleared.
        Intent started = nextStarted();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("", AppPreference.getInstance().getJson("wx_user", ""));
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each time so posted callbacks can start
     * activities. Returns null if nothing started in that time.
     */
    private static Intent nextStarted() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        return next;
    }

    /** The home's lists as the server gives them to the signed-in user. */
    private static JsonObject homeRecommendations() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.url() + "home-recommendations").openConnection();
        // Sends the same bearer token the app uses, so the server returns the lists of the
        // signed-in user.
        c.setRequestProperty("Authorization", "Bearer " + AppPreference.getInstance().getToken());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * Collects the text of every TextView under the view, depth first, in child order. Any other
     * view that is not a ViewGroup contributes nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

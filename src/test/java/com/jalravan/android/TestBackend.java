package com.jalravan.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import me.pjq.musicplayer.sdknew.AppPreference;

/**
 * The backend replacement (stubs/server) started in-process once per test run on a free port. Robolectric runs
 * every test class in one sandbox class loader (robolectric.properties: sdk=35), so this static holds one server.
 */
public final class TestBackend {
    private static BackendServer server;
    private static boolean port80;

    private TestBackend() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Lets the server answer on port 80 and with TLS on 443 too (the fixed hosts of stubs/server/hosts), once per run. */
    public static synchronized void fixedHosts() {
        if (port80) return;
        try {
            server().listen(80);
            server().listenTls(443);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        port80 = true;
    }

    /** Base URL of the server, ending in "/". */
    public static String url() {
        return server().url();
    }

    /** Signs the app in as the seed user with this mobile: a fresh token of the server kept in AppPreference. */
    public static Store.User signIn(String mobile) {
        Store store = server().store();
        Store.User user = store.userByMobile(mobile);
        AppPreference.getInstance().setToken(store.newToken(user));
        return user;
    }

    /** Sends a JSON body to the server as the user (a fresh token), as the app would; returns the answer. */
    public static JsonObject post(Store.User user, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + server().store().newToken(user));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Runs the main looper until done holds (at most ten seconds); fails if it never does. */
    public static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The fragment of this type that the manager or a fragment in it holds, or null. */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }
}

package com.jalravan.android;

import java.io.IOException;

import backend.BackendServer;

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
}

package com.ZalreTec.KaraokeSingAndRecord;

import android.os.Looper;

import org.robolectric.Shadows;

import java.io.IOException;
import java.util.concurrent.Callable;

import searchstub.SearchServer;

/**
 * Starts the search stand-in once, points ServiceHandler at it, and waits for background work.
 */
class TestSupport {
    private static SearchServer server;

    static synchronized void startSearchServer() throws IOException {
        if (server == null) {
            server = SearchServer.start(0);
        }
        System.setProperty("youtube.api", server.address());
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

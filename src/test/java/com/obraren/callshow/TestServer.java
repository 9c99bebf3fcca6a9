package com.obraren.callshow;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.CallShowServer;

/**
 * The backend stand-in, started once for all tests on a free loopback port, with the app pointed
 * at it; and a wait for answers that arrive on the main looper.
 */
public class TestServer {

    private static CallShowServer server;

    public static synchronized String start() {
        if (server == null) {
            try {
                server = CallShowServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("api_base_url", server.baseUrl());
        }
        return server.baseUrl();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(10);
        }
    }

    /**
     * Runs the main looper for a while, for answers nobody waits on.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}

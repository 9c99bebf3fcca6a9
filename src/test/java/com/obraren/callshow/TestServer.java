/*
 * Gives tests a local CallShowServer and a way to wait for work that the Robolectric main looper
 * runs. start() creates one shared server the first time it is called, on a port the OS picks
 * (port 0). Every call to start() points the app at that server through the "api_base_url"
 * property, so a later start() undoes the redirect that startOwn() sets up. startOwn() starts a
 * separate server over a temporary copy of the data directory. await() and settle() idle the main
 * looper in short rounds so that callbacks posted there run.
 */
package com.obraren.callshow;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import stubserver.CallShowServer;

/**
 * The backend stand-in, started once for all tests on a free loopback port, with the app pointed
 * at it; and a wait for answers that arrive on the main looper.
 */
public class TestServer {

    /**
     * Shared by every test class in the JVM; because start() is synchronized, only one instance is
     * ever created.
     */
    private static CallShowServer server;

    public static synchronized String start() {
        if (server == null) {
            try {
                server = CallShowServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        // Set on every call, not only on creation, so it replaces a URL that startOwn() left
        // behind.
        System.setProperty("api_base_url", server.baseUrl());
        return server.baseUrl();
    }

    /**
     * A stand-in of its own, with a fresh state, on a copy of the data whose config.json is edited,
     * and the app pointed at it until the next start().
     */
    public static CallShowServer startOwn(UnaryOperator<String> config) throws IOException {
        Path dir = Files.createTempDirectory("stubdata");
        for (File file : new File("stubs/stubserver/data").listFiles()) {
            Path copy = dir.resolve(file.getName());
            if (file.isDirectory()) {
                // Directories are linked rather than copied, so only the top-level files,
                // config.json among them, belong to this server alone.
                Files.createSymbolicLink(copy, file.getAbsoluteFile().toPath());
            } else {
                Files.copy(file.toPath(), copy);
            }
        }
        Path configFile = dir.resolve("config.json");
        Files.writeString(configFile, config.apply(Files.readString(configFile)));
        // The data property is set only around this start call and cleared right after it, so
        // later starts use the default data.
        System.setProperty("stubserver.data", dir.toString());
        CallShowServer own = CallShowServer.start(0);
        System.clearProperty("stubserver.data");
        System.setProperty("api_base_url", own.baseUrl());
        return own;
    }

    public static void await(BooleanSupplier done) {
        // Polls for up to 10 seconds and idles the looper for about 10 ms between checks. A
        // condition that is already true returns at once, with no idling.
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
        // A do-while loop, so the looper is idled at least once even when millis is 0. For
        // example, settle(50) runs about five idle-and-sleep rounds.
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
